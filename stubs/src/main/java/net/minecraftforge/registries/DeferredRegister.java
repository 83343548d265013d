// Stand-in for Forge's DeferredRegister (not available here): only what this mod calls.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
