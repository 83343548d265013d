// Stand-in for Forge's Tags (not available here): only what this mod calls.
package net.minecraftforge.common;

public class Tags {
}
