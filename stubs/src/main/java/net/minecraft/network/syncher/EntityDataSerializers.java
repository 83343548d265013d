// Stand-in for Minecraft's EntityDataSerializers (not available here): only what this mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
