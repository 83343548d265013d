// Stand-in for Minecraft's ZombieVillager (not available here): only what this mod calls.
package net.minecraft.world.entity.monster;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

/** Once a cure starts, it turns into a villager when the conversion time runs out. */
public class ZombieVillager extends Zombie {
    private int villagerConversionTime;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public boolean m_34408_() {
        return villagerConversionTime > 0;
    }

    public void m_34383_(@Nullable UUID starter, int ticks) {
        // starter is ignored; Minecraft keeps it to reward the curing player.
        this.villagerConversionTime = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_() && m_34408_() && --villagerConversionTime <= 0) {
            finishConversion();
        }
    }

    private void finishConversion() {
        Villager villager = EntityType.VILLAGER.m_20615_(m_9236_());
        villager.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        m_146870_();
        m_9236_().m_7967_(villager);
    }
}
