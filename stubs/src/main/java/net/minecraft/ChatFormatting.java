// Stand-in for Minecraft's ChatFormatting (not available here): only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    ;
}
