/*
 * Defines a ground mob whose infected flag lives in synced entity data and in the saved tag under
 * the key Infected. Spawn initialisation sets the flag with a 10% chance. An infected rat targets
 * players, and on a hit that lands on the server against a server player it passes plague through
 * PlagueDisease.infectByRat with a 20% chance. Uninfected rats keep the melee goal but never pick
 * a player target. The spawn predicate allows spawning only at night, on the block type it checks
 * below the position, and then with a 30% chance.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ModSounds;
import com.example.examplemod.disease.PlagueDisease;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class RatEntity extends PathfinderMob {

    /**
     * Defaults to false in the define-data override. The target goal reads it on each start check,
     * so setInfected turns hostility on or off without rebuilding goals.
     */
    private static final EntityDataAccessor<Boolean> INFECTED =
            SynchedEntityData.m_135353_(RatEntity.class, EntityDataSerializers.f_135035_);

    // 受感染老鼠咬人后的传播概率（20%）
    private static final double BITE_INFECTION_CHANCE = 0.20;
    // 天然生成老鼠携带感染的概率（10%）
    private static final double SPAWN_INFECTED_CHANCE = 0.10;

    public RatEntity(EntityType<? extends RatEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        // super must run so the base mob's own synced slots are defined too. Without it, the
        // inherited getters fail.
        super.m_8097_();
        this.f_19804_.m_135372_(INFECTED, false);
    }

    public boolean isInfected() {
        return this.f_19804_.m_135370_(INFECTED);
    }

    public void setInfected(boolean infected) {
        this.f_19804_.m_135381_(INFECTED, infected);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key must match the one read in the load override below. A tag without it loads as
        // not infected.
        tag.m_128379_("Infected", this.isInfected());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setInfected(tag.m_128471_("Infected"));
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.5));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        // 攻击逻辑（只有受感染老鼠才会主动攻击玩家）
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                // Infection is checked before the base player search, so an uninfected rat skips
                // the search. A rat infected later starts targeting on the next check.
                return isInfected() && super.m_8036_();
            }
        });
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 12.0);
    }

    // ========== 疾病传播逻辑 ==========

    /**
     * 受感染老鼠攻击玩家时有 20% 概率将瘟疫传播给玩家。
     */
    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Infection follows only a hit that landed, on the server, from an infected rat. Targets
        // that are not server players take the damage but are never infected.
        if (hit && this.isInfected() && !this.m_9236_().f_46443_) {
            if (target instanceof ServerPlayer sp) {
                // The random draw is compared with BITE_INFECTION_CHANCE. A draw of 0.15 infects
                // the player; 0.25 does not.
                if (this.m_217043_().m_188500_() < BITE_INFECTION_CHANCE) {
                    PlagueDisease.infectByRat(sp);
                }
            }
        }
        return hit;
    }

    // ========== 生成逻辑 ==========

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData groupData,
                                  @Nullable CompoundTag tag) {
        // Base initialisation runs first, and its group data is returned unchanged.
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, groupData, tag);

        // 天然生成老鼠 10% 概率携带感染
        if (this.m_217043_().m_188500_() < SPAWN_INFECTED_CHANCE) {
            this.setInfected(true);
        }

        return data;
    }

    // ========== 音效 ==========

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.RAT_SQUEAK.get();
    }

    @Override
    public int m_8100_() {
        // 200 plus a random int drawn with bound 200, taken fresh on each call. Example: a draw of
        // 57 gives 257.
        return 200 + this.m_217043_().m_188503_(200);
    }

    @Override
    public float m_6121_() {
        return 0.4f;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.RAT_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.RAT_DEATH.get();
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // Scales a field of the given dimensions by 0.6. Example: 0.5 becomes 0.3.
        return dimensions.f_20378_ * 0.6f;
    }
    
    // ============ 生成规则 ============
    public static boolean checkRatSpawnRules(
            EntityType<RatEntity> type,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // 仅在夜间生成
        if (level.m_6018_().m_46461_()) return false;
        
        // 必须在草方块上
        BlockPos below = pos.m_7495_();
        if (!level.m_8055_(below).m_60713_(Blocks.f_50440_)) return false;
        
        // 30% 概率生成
        if (random.m_188501_() > 0.3f) return false;
        
        return true;
    }
}
