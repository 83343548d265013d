// Stand-in for Forge's EntityJoinLevelEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
