// Stand-in for Minecraft's Camera (not available here): only what this mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the view is: placed at the eyes of the entity it follows each frame. */
public class Camera {
    private Vec3 f_90552_ = new Vec3(0, 0, 0);

    public void setup(Entity entity, float partialTick) {
        f_90552_ = entity.m_20299_(partialTick);
    }

    public Vec3 m_90583_() {
        return f_90552_;
    }
}
