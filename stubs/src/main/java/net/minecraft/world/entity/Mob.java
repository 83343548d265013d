// Stand-in for Minecraft's Mob (not available here): only what this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Runs goals, navigation and move control on each server tick before the living movement, unless
 * AI is off.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected PathNavigation navigation;
    @Nullable private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.navigation = m_6037_(level);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .add(Attributes.f_22276_)
                .add(Attributes.f_22279_)
                .add(Attributes.f_22281_)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_21552_();
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** A melee hit with the mob's attack damage; true when it landed. */
    public boolean m_7327_(Entity target) {
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        // Only attack damage is dealt, without Minecraft's knockback, Fire Aspect or enchantment
        // bonus.
        return target.m_6469_(m_269291_().mobAttack(this), damage);
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Returns the group data untouched, where Minecraft also rolls left-handedness and a
        // follow-range bonus.
        return groupData;
    }

    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    public int m_8100_() {
        return 80;
    }

    /** Goals first (targets, then behaviour), then navigation, then the movement of the living tick. */
    @Override
    public void m_8107_() {
        if (!noAi && !m_9236_().f_46443_) {
            if (target != null && !target.m_6084_()) {
                target = null;
            }
            f_21346_.tick();
            f_21345_.tick();
            navigation.tick();
            f_21342_.tick();
        }
        super.m_8107_();
    }
}
