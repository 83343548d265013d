// Stand-in for Minecraft's ThrownPotion (not available here): only what this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thrown splash potion: flies with gravity and, on hitting a block or an entity, applies its effects around. */
public class ThrownPotion extends Entity {
    public static final EntityType<ThrownPotion> TYPE = EntityType.Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("potion");

    private ItemStack item = ItemStack.f_41583_;
    @Nullable private LivingEntity owner;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity owner) {
        this(TYPE, level);
        this.owner = owner;
        m_6034_(owner.m_20185_(), owner.getEyeY() - 0.1, owner.m_20189_());
    }

    public void m_37446_(ItemStack stack) {
        this.item = stack.m_41777_();
    }

    /** Launches along (x, y, z) at {@code velocity}, spread by {@code inaccuracy}. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        var r = m_217043_();
        dir = dir.m_82520_(r.m_188583_() * 0.0075 * inaccuracy, r.m_188583_() * 0.0075 * inaccuracy, r.m_188583_() * 0.0075 * inaccuracy);
        m_20256_(dir.m_82490_(velocity));
        m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies never move or splash in this stub, while the game moves projectiles on
        // both sides.
        if (m_9236_().f_46443_) {
            return;
        }
        Vec3 motion = m_20184_();
        AABB swept = m_20191_().m_82377_(Math.abs(motion.f_82479_), Math.abs(motion.f_82480_), Math.abs(motion.f_82481_));
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, swept)) {
            // The thrower is never hit here, unlike the game, where a potion can hit its owner
            // once it has left them.
            if (e != owner && e.m_6084_()) {
                splash(e);
                return;
            }
        }
        m_6478_(MoverType.SELF, motion);
        if (horizontalCollision || m_20096_() || m_20184_().f_82480_ == 0.0 && motion.f_82480_ != 0.0) {
            splash(null);
            return;
        }
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * 0.99, v.f_82480_ * 0.99 - 0.05, v.f_82481_ * 0.99);
    }

    /** Effects on every living entity within 4 blocks, weaker with distance (a direct hit gets full strength). */
    private void splash(@Nullable LivingEntity direct) {
        List<MobEffectInstance> effects = PotionUtils.getMobEffects(item);
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0))) {
            double distSq = m_20280_(e);
            if (!e.m_6084_() || distSq >= 16.0) {
                continue;
            }
            double scale = e == direct ? 1.0 : 1.0 - Math.sqrt(distSq) / 4.0;
            for (MobEffectInstance inst : effects) {
                // Only healing takes effect at once here, and other instant effects go through the
                // duration branch, unlike the game, which applies every instant effect directly.
                if (inst.getEffect() == MobEffects.f_19601_) {
                    e.m_5634_((float) (int) (scale * (4 << inst.m_19564_()) + 0.5));
                } else {
                    int duration = (int) (scale * inst.getDuration() + 0.5);
                    if (duration > 20) {
                        e.m_7292_(new MobEffectInstance(inst.getEffect(), duration, inst.m_19564_()));
                    }
                }
            }
        }
        m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    /**
     * The owner is not saved, so a reloaded potion has none, while the game stores it.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
}
