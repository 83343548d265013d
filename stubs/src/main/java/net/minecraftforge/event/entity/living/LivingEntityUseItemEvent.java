// Stand-in for Forge's LivingEntityUseItemEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingEntityUseItemEvent {
}
