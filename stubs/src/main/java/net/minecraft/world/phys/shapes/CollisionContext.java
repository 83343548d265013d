// Stand-in for Minecraft's CollisionContext (not available here): only what this mod calls.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    @Nullable Entity getEntity();

    static CollisionContext m_82749_() { return () -> null; }
    static CollisionContext m_82750_(Entity entity) { return () -> entity; }
}
