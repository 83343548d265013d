// Stand-in for Forge's IItemHandler (not available here): only what this mod calls.
package net.minecraftforge.items;

public interface IItemHandler {
}
