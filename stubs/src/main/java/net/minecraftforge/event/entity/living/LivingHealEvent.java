// Stand-in for Forge's LivingHealEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHealEvent {
}
