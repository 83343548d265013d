// Stand-in for Forge's ItemStackHandler (not available here): only what this mod calls.
package net.minecraftforge.items;

public class ItemStackHandler implements IItemHandler {
}
