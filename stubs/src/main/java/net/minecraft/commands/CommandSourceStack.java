// Stand-in for Minecraft's CommandSourceStack (not available here): only what this mod calls.
package net.minecraft.commands;

public class CommandSourceStack {
}
