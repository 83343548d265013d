// Stand-in for Minecraft's Commands (not available here): only what this mod calls.
package net.minecraft.commands;

public class Commands {
}
