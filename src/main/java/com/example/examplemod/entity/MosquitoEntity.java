/*
 * Defines a small flying mob that wanders with flying movement and navigation, looks around at
 * random, and spawns two particles per AI step on the client. Its overrides turn off fall damage
 * and climbing, and it plays its own ambient sound. Its spawn predicate rejects a position
 * whenever any mosquito already exists in the same chunk column, measured between the level's two
 * height limits.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class MosquitoEntity extends PathfinderMob {
    
    private static final double INFECTION_CHANCE = 0.0; // 传染概率
    
    public MosquitoEntity(EntityType<? extends MosquitoEntity> type, Level level) {
        super(type, level);
        // Replaces the ground move control with a flying one. 10 is the most it turns per tick,
        // and true lets it hover in place.
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
    }
    
    @Override
    protected void m_8099_() {
        // AI 行为
        this.f_21345_.m_25352_(1, new WaterAvoidingRandomFlyingGoal(this, 0.6));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }
    
    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation flyingNav = new FlyingPathNavigation(this, level);
        flyingNav.m_26440_(false); // 不能打开门
        flyingNav.m_7008_(true); // 可以漂浮
        flyingNav.m_26443_(true); // 可以穿过门
        return flyingNav;
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 2.0) // 2 点生命值
            .m_22268_(Attributes.f_22280_, 0.15) // 飞行速度
            .m_22268_(Attributes.f_22279_, 0.15) // 移动速度
            .m_22268_(Attributes.f_22277_, 16.0); // 追踪范围
    }
    
    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // 不需要落地检测
    }
    
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false; // 不受摔落伤害
    }
    
    @Override
    public boolean m_6147_() {
        return false; // 不能攀爬
    }
    
    @Override
    public MobType m_6336_() {
        return MobType.f_21642_; // 属于 ARTHROPOD 类型
    }
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.MOSQUITO.get();
    }

    @Override
    public int m_8100_() {
        return 60;
    }

    @Override
    public float m_6121_() {
        return 0.6f;
    }
    
    @Override
    public void m_8107_() {
        super.m_8107_();
        
        // 客户端粒子效果
        if (this.m_9236_().f_46443_) {
            // Only the client draws particles, since the server has no use for them. Each call
            // spawns two particles. x and z vary by up to 0.15 either side, and y sits 0.1 to 0.3
            // above the entity. Example: a draw of 0.9 gives an x offset of (0.9 − 0.5) × 0.3 =
            // 0.12. The last three arguments give a slight upward drift of 0.005.
            RandomSource rand = this.m_217043_();
            for (int i = 0; i < 2; i++) {
                double x = this.m_20185_() + (rand.m_188500_() - 0.5) * 0.3;
                double y = this.m_20186_() + 0.1 + rand.m_188500_() * 0.2;
                double z = this.m_20189_() + (rand.m_188500_() - 0.5) * 0.3;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0.005, 0);
            }
        }
    }
    
    @Override
    public void m_6123_(Player player) {
        super.m_6123_(player);
        
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        if (player instanceof ServerPlayer serverPlayer) {
            if (this.f_19797_ % 20 != 0) return; // 每秒检查一次
            return;
        }
    }
    
    private void infectPlayer(ServerPlayer player) {
    }
    
    // 生成规则
    public static boolean checkMosquitoSpawnRules(
            EntityType<MosquitoEntity> type,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // 检查所在区块内是否已存在蚊子
        int chunkX = pos.m_123341_() >> 4;
        int chunkZ = pos.m_123343_() >> 4;
        // The box covers the full 16 by 16 column between the two level heights queried. A
        // mosquito anywhere in that column, at any height, counts.
        AABB chunkBounds = new AABB(
            chunkX << 4, level.m_141937_(), chunkZ << 4,
            (chunkX << 4) + 16, level.m_151558_(), (chunkZ << 4) + 16
        );
        
        List<MosquitoEntity> existing = level.m_45976_(MosquitoEntity.class, chunkBounds);
        
        // The result depends only on whether that column holds no mosquito. The random source and
        // spawn type play no part.
        return existing.isEmpty();
    }
}
