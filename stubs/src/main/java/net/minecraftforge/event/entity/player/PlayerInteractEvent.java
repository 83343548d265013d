// Stand-in for Forge's PlayerInteractEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
}
