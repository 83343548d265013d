// Stand-in for Minecraft's FlyingMoveControl (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /** A hovering flyer has no gravity. */
    @Override
    public void tick() {
        if (hoversInPlace) {
            mob.m_20242_(true);
        }
    }
}
