// Stand-in for Minecraft's SharedSuggestionProvider (not available here): only what this mod calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
