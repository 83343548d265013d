/*
 * Tracks a per-player salmonella infection in a sub-tag under KEY in the player's persistent data,
 * and rolls new infections from egg hits, finishing the use of certain items, entering
 * contaminated water blocks and touching live turtles. init registers one instance; its tick
 * handler either runs the environmental checks for an uninfected player or advances the age
 * counter, which getStage turns into symptoms, an effect from stage 2 and timed stage 3 damage.
 * The hurt, attack and item-use handlers roll only for uninfected players. The static methods
 * share the same sub-tag through getData, and every infection path resets the age and the stage 3
 * timer.
 */
package com.example.examplemod.disease;

import com.example.examplemod.block.ContaminatedWaterBlock;
import com.example.examplemod.symptom.DeathDebuffEvents;
import com.example.examplemod.symptom.SymptomHelper;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 沙门氏杆菌病（Salmonella）
 *
 * 阶段（按病程 tick）：
 *   - 阶段1（前 216000 tick）：发热、恶心、腹痛、腹泻
 *   - 阶段2（之后 180000 tick）：持续发热、呕吐、腹痛、腹泻 + 心悸，缓慢
 *   - 阶段3（此后一直）：多器官功能衰竭、昏迷、低血压，每 160 tick 受到伤害
 *
 * 感染方式：
 *   - 被鸡蛋命中：0.5% 概率
 *   - 食用生鸡肉：55% 概率
 *   - 食用猪排等：30% 概率
 *   - 进入被污染的水源（ContaminatedWaterBlock）：1% 概率
 *   - 与活的海龟实体有接触：0.8% 概率
 *
 * 躺在诊疗床上时病程减慢。
 */
public class SalmonellaDisease {
    private static final int TPS = 20;
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    /**
     * 160 ticks, counted by the separate stage 3 timer rather than by the age.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = TPS * 8; // 8 seconds
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    /**
     * 0.5% per egg hit, rolled by whichever of the hurt or attack handlers receives the hit.
     */
    private static final double EGG_HIT_CHANCE = 0.005;
    /**
     * Rolled once per finished use of the matching item.
     */
    private static final double RAW_CHICKEN_CHANCE = 0.55;
    private static final double RAW_PORK_CHANCE = 0.30;
    /**
     * Rolled only on the tick a stay in the water begins.
     */
    private static final double CONTAMINATED_WATER_CHANCE = 0.01;
    /**
     * Rolled only on the check where contact with a turtle begins.
     */
    private static final double TURTLE_CONTACT_CHANCE = 0.008;

    private static final String KEY = "medicalmod_salmonella";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * Counts ticks spent in stage 3 since the last damage; every infection path and clearInfection
     * reset it to 0.
     */
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    // Environmental infection state tracking
    private static final String K_IN_CONTAMINATED_WATER = "inContaminatedWater";
    /**
     * Both flags hold the previous check's result, so a roll happens only on the change from false
     * to true.
     */
    private static final String K_TOUCHING_TURTLE = "touchingTurtle";

    private static final Random RAND = new Random();

    public static void init() {
        // Each call registers another instance that receives every event, so init must run only
        // once.
        MinecraftForge.EVENT_BUS.register(new SalmonellaDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase passes, so each handler step runs once per tick.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            // 未感染前的环境感染判定
            handleInfectionChecks(sp, data);
            // The edge flags are updated only while the player is uninfected, so they keep their
            // last values during an infection.
            return;
        }
        // 诊疗床上病程减慢：每 3 tick 才增长一次
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            // For example, 300 ticks on the bed advance the age by 100.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        // Re-reads the age from the tag rather than reusing the stage computed above.
        tickStage3Damage(sp, data);
    }

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Infected players are skipped, so a hit cannot restart an existing infection.
        if (isInfected(sp)) return;

        // Egg hit infection
        Entity source = event.getSource().m_7640_();
        // Eggs that deal damage are rolled here; the attack handler rolls only attacks whose
        // amount is zero or less.
        if (source instanceof ThrownEgg && RAND.nextDouble() < EGG_HIT_CHANCE) {
            CompoundTag data = getData(sp);
            infect(sp, data);
        }
    }

    @SubscribeEvent
    public void onPlayerAttacked(LivingAttackEvent event) {
        // Zero-damage hits such as eggs never reach the hurt event, so they are rolled here.
        if (event.getAmount() > 0 || !(event.getEntity() instanceof ServerPlayer sp)) return;
        if (isInfected(sp)) return;
        // Same 0.5% roll and infect path as the hurt handler.
        if (event.getSource().m_7640_() instanceof ThrownEgg && RAND.nextDouble() < EGG_HIT_CHANCE) {
            infect(sp, getData(sp));
        }
    }

    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Finishing a use while infected never rolls, so food cannot restart an infection.
        if (isInfected(sp)) return;
        // Only the item type is compared, once per finished use.
        Item item = event.getItem().m_41720_();

        // Raw meat infection
        if (item == Items.f_42581_) {
            // Raw chicken : 55%
            if (RAND.nextDouble() < RAW_CHICKEN_CHANCE) infect(sp, getData(sp));
        } else if (item == Items.f_42485_ || item == Items.f_42697_) {
            // Both items share the 30% risk
            if (RAND.nextDouble() < RAW_PORK_CHANCE) infect(sp, getData(sp));
        }
    }

    // ========= Environmental checks =========
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 1) Contaminated water: entering the water gives a single roll
        boolean inContaminatedWater = sp.m_9236_().m_8055_(sp.m_20183_()).m_60734_() instanceof ContaminatedWaterBlock
                || sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60734_() instanceof ContaminatedWaterBlock;
        // The previous tick's result, since this part runs on every tick before the 5-tick gate.
        boolean wasInWater = data.m_128471_(K_IN_CONTAMINATED_WATER);
        // Only the first tick of a stay rolls: a player who stays in the water for 100 ticks gets
        // one 1% roll, not 100.
        if (inContaminatedWater && !wasInWater && RAND.nextDouble() < CONTAMINATED_WATER_CHANCE) {
            infect(sp, data);
            // The flag is recorded before returning so the same stay is not rolled again; the
            // turtle check is skipped on this tick.
            data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
            return;
        }
        data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
        // Contact that starts and ends between two checks is never seen.
        if (sp.f_19797_ % 5 != 0) return; // check every 5 ticks

        // 2) Turtle contact
        AABB box = sp.m_20191_().m_82400_(0.3);
        // Searches the box built above for turtles that pass the m_6084_ filter; any match counts
        // as contact.
        boolean touchingNow = !sp.m_9236_().m_6443_(
                Turtle.class, box, t -> t.m_6084_()).isEmpty();
        boolean wasTouching = data.m_128471_(K_TOUCHING_TURTLE);
        // As with the water, only a new contact rolls: staying beside the same turtle gives one
        // 0.8% roll.
        if (touchingNow && !wasTouching) {
            if (RAND.nextDouble() < TURTLE_CONTACT_CHANCE) {
                infect(sp, data);
            }
        }
        // Stored after the roll so the next check compares against this one.
        data.m_128379_(K_TOUCHING_TURTLE, touchingNow);
    }

    // ========= Stages and symptoms =========
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Each test uses >=, so at stage 3 all three blocks run on the same tick.
        if (stage >= 1) {
            // Stage 1: fever, nausea, diarrhea
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyGiDistress(sp); // abdominal pain, diarrhea
        }
        if (stage >= 2) {
            // Stage 2: continue fever, vomiting + diarrhea + abd pain + palpitation
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyGiDistress(sp); // ensure diarrhea persists
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            // Stage 3: fever persists, vomiting continues, diarrhea continues, coma, hypotension, multi-organ failure
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        // Renewed every tick for 40 ticks at amplifier 1 with particles hidden, so it stays on
        // through stages 2 and 3.
        if (stage >= 2) sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        // Before stage 3 the timer is left untouched, so it starts from the 0 written at
        // infection.
        if (stage < 3) return;

        // Counts from the stored value: the first 2.0 damage lands on the 160th stage 3 tick, then
        // every 160 ticks. It advances even on bed ticks where the age stands still, so the bed
        // does not slow this damage.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        // Stored after every stage 3 tick so the count carries over between ticks.
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    // ========= Utilities =========
    private static int getStage(int ageTicks) {
        // Age 215999 gives stage 1, 216000 to 395999 give stage 2, and 396000 or more give stage
        // 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3; // beyond ends, stay at stage 3
    }

    /**
     * Returns 0 for uninfected players, otherwise the stage from the stored age, without advancing
     * it.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // Only the death-debuff guard applies and there is no already-infected check, so each
        // caller checks isInfected first.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // The timer is reset too, so a new infection never inherits a partly counted interval.
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    /**
     * Same writes as infect, with no message, but it returns early for an already infected player.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // Writes the infection directly with no guard, so it takes effect even where infect would
        // refuse, and restarts an existing infection at age 0.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.salmonella")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.salmonella")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Severity follows the stage: mild for 1, moderate for 2, severe otherwise.
        String severity = stage == 1 ? Component.m_237115_("command.medicalmod.severity.mild").getString() : (stage == 2 ? Component.m_237115_("command.medicalmod.severity.moderate").getString() : Component.m_237115_("command.medicalmod.severity.severe").getString());
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.salmonella"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        // Going through getData means even this query adds the empty sub-tag on first use.
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // The environment edge flags are left unchanged; the next uninfected tick overwrites them.
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp); // 清除相关症状效果
    }

    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Adds an empty sub-tag under KEY when the key is missing, then fetches the tag under KEY.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
