// Stand-in for Minecraft's LivingEntity (not available here): only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps health, effects, equipment and item use in plain fields, driven from m_8119_, with damage,
 * death, effects and movement cut short of Minecraft as noted below.
 */
public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20902_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public int invulnerableTime;
    public int deathTime;
    protected float lastHurt;
    protected boolean dead;
    private float health;
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;
    private boolean fallFlying; // elytra flight: never started in this host

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = defaultAttributes().m_22265_();
        }
        this.attributes = supplier.createInstances();
        this.health = m_21233_();
    }

    /** The attributes a type without a registered supplier gets. */
    protected AttributeSupplier.Builder defaultAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_).add(Attributes.f_22281_);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health is saved and read back, where Minecraft also stores effects, attributes,
        // absorption and more.
        tag.m_128350_("Health", health);
    }

    // ---- attributes and health -------------------------------------------------------------

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.get(attribute).m_22115_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        AttributeInstance inst = attributes.get(Attributes.f_22276_);
        return inst == null ? 20.0F : (float) inst.m_22115_();
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (health > 0.0F && event.getAmount() > 0.0F) {
            m_21153_(health + event.getAmount());
        }
    }

    // ---- damage and death ------------------------------------------------------------------

    /**
     * Hurts the entity: Forge's LivingAttackEvent first, for any amount (cancelling stops the hit). For 10
     * ticks after a hit only the part of a new hit above the last one lands. Returns whether any damage was
     * taken into account.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, a hit brings no shield blocking, knockback or hurt sound.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)) || m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        m_5834_();
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            m_6703_(attacker);
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Forge's two hooks (hurt, then damage after reductions), then the health loss. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (amount <= 0.0F) {
            return;
        }
        // Minecraft lowers the amount by armor, protection and absorption between these events;
        // this stub takes it off health unreduced.
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return;
        }
        amount = hurt.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return;
        }
        amount = damage.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        m_21153_(health - amount);
    }

    /** Death: Forge's LivingDeathEvent (cancelling keeps the entity as it is), then the entity is dead. */
    public void die(DamageSource source) {
        // Minecraft's die also drops loot, credits the killer and sets the dying pose; here only
        // the dead flag changes.
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        // A dead entity keeps its seat and passengers until it is removed (tickDeath, or a player's respawn).
        dead = true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Unlike Minecraft, no Forge LivingFallEvent is posted and Jump Boost does not lower the
        // damage.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage > 0) {
            m_6469_(m_269291_().fall(), damage);
            return true;
        }
        return false;
    }

    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    // ---- effects ---------------------------------------------------------------------------

    /** Adds an effect; a weaker or shorter instance of one already active does not replace it. */
    public boolean m_7292_(MobEffectInstance instance) {
        // Unlike Minecraft, no Forge effect events are posted and a replaced instance is dropped,
        // not merged.
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null || instance.m_19564_() > old.m_19564_()
                || instance.m_19564_() == old.m_19564_() && instance.getDuration() > old.getDuration()) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        // No Forge remove event or effect removal hook runs here, unlike Minecraft.
        return activeEffects.remove(effect) != null;
    }

    private void tickEffects() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            if (inst != null && !inst.tick(this) && activeEffects.get(effect) == inst) {
                activeEffects.remove(effect);
            }
        }
    }

    // ---- equipment and item use ------------------------------------------------------------

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** Starts using the item in {@code hand} for its use duration (finished in the living tick). */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // Minecraft posts LivingEntityUseItemEvent.Start here, which may change the duration; this
        // stub posts none.
        int duration = stack.m_41619_() ? 0 : stack.m_41720_().m_8105_(stack);
        if (duration <= 0 || m_6117_()) {
            return;
        }
        useItem = stack;
        useItemRemaining = duration;
        usedHand = hand;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_() && usedHand != null;
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public InteractionHand m_7655_() {
        return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
        usedHand = null;
    }

    private void tickUsingItem() {
        if (!m_6117_()) {
            return;
        }
        // Stops when the hand holds another stack object, where Minecraft compares the items; no
        // Tick event is posted.
        if (m_21120_(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            completeUsingItem();
        }
    }

    /** Ends the use: the item's finishUsingItem, Forge's Finish event (may change the result), result into the hand. */
    protected void completeUsingItem() {
        InteractionHand hand = usedHand;
        ItemStack stack = useItem;
        ItemStack before = stack.m_41777_();
        int duration = stack.m_41720_().m_8105_(stack);
        ItemStack result = stack.m_41720_().m_5922_(stack, m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, duration, result);
        MinecraftForge.EVENT_BUS.post(event);
        stopUsingItem();
        // The used stack itself stays where it is (its slot may meanwhile hold what the use gave); only another result replaces it.
        if (event.getResultStack() != stack) m_21008_(hand, event.getResultStack());
    }

    /**
     * Empty: no arm swing, unlike Minecraft.
     */
    public void m_21190_(InteractionHand hand) {
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    /**
     * Always false; Minecraft checks for a climbable block at the feet.
     */
    public boolean m_6147_() {
        return false;
    }

    /** A jump: upward motion of 0.42, then Forge's LivingJumpEvent (whose listeners may change it). */
    public void jumpFromGround() {
        // A fixed 0.42, where Minecraft adds Jump Boost, the block's jump factor and a sprinting
        // forward push.
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    // ---- rotation --------------------------------------------------------------------------

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    // ---- sounds (not played) ---------------------------------------------------------------

    public float m_6121_() {
        return 1.0F;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // ---- riding ----------------------------------------------------------------------------

    /** Getting off puts the rider where the vehicle says (m_7688_). */
    @Override
    public void m_8127_() {
        Entity old = m_20202_();
        super.m_8127_();
        if (old != null && m_20202_() == null) {
            Vec3 spot = old.m_7688_(this);
            m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        }
    }

    // ---- ticking ---------------------------------------------------------------------------

    /** Forge's LivingTickEvent (cancelling skips the tick), then air, effects, item use, movement. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        tickAir();
        tickEffects();
        tickUsingItem();
        if (!m_20159_()) {
            m_8107_();
        }
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !m_9236_().f_46443_) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** Air runs out under water (then 2 drowning damage each second); it refills 4 per tick above. */
    protected void tickAir() {
        // Unlike Minecraft, Water Breathing and Respiration do not stop the air loss.
        if (m_20072_()) {
            m_20301_(m_20146_() - 1);
            if (m_20146_() <= -20) {
                m_20301_(0);
                m_6469_(m_269291_().drown(), 2.0F);
            }
        } else if (m_20146_() < m_6062_()) {
            m_20301_(Math.min(m_20146_() + 4, m_6062_()));
        }
    }

    /** Movement for this tick: gravity, the move with collision, friction. */
    public void m_8107_() {
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        if (!isNoGravity() && !m_20096_()) {
            vy -= 0.08;
        }
        if (m_20069_()) {
            vy *= 0.8;
        }
        m_20334_(v.f_82479_, vy, v.f_82481_);
        if (m_20184_().m_82556_() > 1.0E-7 || !m_20096_()) {
            m_6478_(MoverType.SELF, m_20184_());
        }
        // Fixed ground friction, where Minecraft uses the block below (ice slides further); no
        // walking input is applied either.
        double friction = m_20096_() ? 0.546 : 0.91;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * friction, after.f_82480_ * 0.98, after.f_82481_ * friction);
    }
}
