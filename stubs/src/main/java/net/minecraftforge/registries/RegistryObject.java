// Stand-in for Forge's RegistryObject (not available here): only what this mod calls.
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
