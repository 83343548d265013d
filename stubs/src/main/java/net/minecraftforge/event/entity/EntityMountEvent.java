// Stand-in for Forge's EntityMountEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity;

public class EntityMountEvent {
}
