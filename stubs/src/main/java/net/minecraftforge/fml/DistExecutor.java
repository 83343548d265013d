// Stand-in for Forge's DistExecutor (not available here): only what this mod calls.
package net.minecraftforge.fml;

public class DistExecutor {
}
