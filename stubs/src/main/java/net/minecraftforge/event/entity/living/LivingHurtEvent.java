// Stand-in for Forge's LivingHurtEvent (not available here): only what this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
