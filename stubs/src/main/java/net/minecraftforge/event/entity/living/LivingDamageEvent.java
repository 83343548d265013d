// Stand-in for Forge's LivingDamageEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent {
}
