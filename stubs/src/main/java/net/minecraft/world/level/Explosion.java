// Stand-in for Minecraft's Explosion (not available here): only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** What an explosion did: where, how big, and the blocks it destroyed. */
public class Explosion {
    final List<BlockPos> blocks = new ArrayList<>();
    private final Level level;
    @Nullable private final Entity source;
    private final double x, y, z;
    private final float radius;

    Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
    }
}
