// Stand-in for Minecraft's Component (not available here): only what this mod calls.
package net.minecraft.network.chat;

public interface Component {
}
