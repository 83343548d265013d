// Stand-in for Minecraft's WalkAnimationState (not available here): only what this mod calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void m_267771_(float speed) {
        this.speed = speed;
    }
}
