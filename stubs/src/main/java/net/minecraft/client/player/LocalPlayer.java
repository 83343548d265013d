// Stand-in for Minecraft's LocalPlayer (not available here): only what this mod calls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
