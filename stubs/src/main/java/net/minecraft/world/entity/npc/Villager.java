// Stand-in for Minecraft's Villager (not available here): only what this mod calls.
package net.minecraft.world.entity.npc;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE);
    private final Brain<Villager> brain = new Brain<>();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    /** Sets the profession (in the game a villager takes one with a job site; the host and tests set it here). */
    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }

    public Brain<Villager> m_6274_() {
        return brain;
    }

    /** An unemployed villager claims a free job site within 48 blocks once a second and takes its profession. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The profession is set the moment a site is claimed. In Minecraft the villager first
        // walks to the site.
        if (m_9236_() instanceof ServerLevel level && m_6084_() && villagerData.m_35571_() == VillagerProfession.NONE && f_19797_ % 20 == 0) {
            for (VillagerProfession profession : ForgeRegistries.VILLAGER_PROFESSIONS.getValues()) {
                Optional<BlockPos> site = level.m_8904_().m_217946_(profession::acquirableJobSite, (h, p) -> true, m_20183_(), 48);
                if (site.isPresent()) {
                    brain.m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(level.m_46472_(), site.get()));
                    villagerData = new VillagerData(profession);
                    return;
                }
            }
        }
    }
}
