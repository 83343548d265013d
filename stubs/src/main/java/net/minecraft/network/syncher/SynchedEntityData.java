// Stand-in for Minecraft's SynchedEntityData (not available here): only what this mod calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
