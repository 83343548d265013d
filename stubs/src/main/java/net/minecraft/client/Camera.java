// Stand-in for Minecraft's Camera (not available here): only what this mod calls.
package net.minecraft.client;

public class Camera {
}
