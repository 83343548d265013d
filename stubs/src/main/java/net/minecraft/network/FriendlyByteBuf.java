// Stand-in for Minecraft's FriendlyByteBuf (not available here): only what this mod calls.
package net.minecraft.network;

public class FriendlyByteBuf {
}
