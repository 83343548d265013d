// Stand-in for Forge's IClientFluidTypeExtensions (not available here): only what this mod calls.
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
