// Stand-in for Minecraft's ZombifiedPiglin (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie implements NeutralMob {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    private int remainingPersistentAngerTime;
    @Nullable private UUID persistentAngerTarget;

    /**
     * Only stored here; nothing reads the anger time or target, while in Minecraft they make the
     * piglin attack that target.
     */
    @Override
    public void m_7870_(int ticks) {
        this.remainingPersistentAngerTime = ticks;
    }

    @Override
    public void m_6925_(@Nullable UUID target) {
        this.persistentAngerTarget = target;
    }
}
