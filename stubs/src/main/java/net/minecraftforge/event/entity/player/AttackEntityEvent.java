// Stand-in for Forge's AttackEntityEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent {
}
