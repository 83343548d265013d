// Stand-in for Minecraft's MoveControl (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Movement is done by the mob's navigation in this stand-in; the control keeps the mob's flight mode. */
public class MoveControl {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void tick() {
    }
}
