/*
 * Tracks a myocardial infarction condition for each server player, aging it tick by tick through
 * three stages that stack symptoms and end in periodic damage. All state sits in a CompoundTag
 * under KEY in the player's persistent data, reached through getData, so the tick handler and the
 * static command and query methods share the same keys. init registers one instance on the Forge
 * event bus. From then on, onPlayerTick either runs the hourly infection roll for an uninfected
 * player or, once infected, advances the age and applies the effects of the current stage. infect,
 * infectSilently, diagnoseSelf and clearInfection write the same keys the tick handler reads.
 */
package com.example.examplemod.disease;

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
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MyocardialInfarctionDisease {

    /* ===== 参数 ===== */
    private static final int TPS = 20;

    // 第一期3小时，第二期2.5小时
    private static final int STAGE1_TICKS = TPS * 60 * 180; // 0..3小时
    /**
     * STAGE1_TICKS is 216000 and STAGE2_TICKS is 180000, so stage 3 begins at age 396000.
     */
    private static final int STAGE2_TICKS = TPS * 60 * 150; // 3..5.5小时
    // 第三期：5.5小时之后

    // 非接触被动感染检查：每小时一次
    private static final int PASSIVE_CHECK_INTERVAL = 20 * 60 * 60; // 72000 ticks

    // 第三期伤害频率：8秒/次
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * 20; // 160 ticks
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0F;

    /**
     * The K_ keys below live inside this sub-tag, so the same short key names can serve another
     * disease stored under its own KEY.
     */
    private static final String KEY = "medicalmod_myocardial_infarction";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_PASSIVE_TIMER = "passiveTimer";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MyocardialInfarctionDisease());
    }

    /* ===================== Tick：阶段、症状、效果 ===================== */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of a server player for whom sp.m_6084_() holds is handled, so age
        // advances at most once per tick and only on the server.
        if (e.phase != TickEvent.Phase.END)
            return;
        if (!(e.player instanceof ServerPlayer sp))
            return;
        if (!sp.m_6084_())
            return;

        var data = getData(sp);

        // An uninfected player only rolls for infection here; aging and symptoms begin on the next
        // handled tick after infect sets the flag.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 计数（治疗床上每3 tick才推进一次）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            int age = data.m_128451_(K_AGE) + 1;
            data.m_128405_(K_AGE, age);
        }
        // Age is re-read after the optional increment so the stage matches this tick's count, e.g.
        // 215999 becomes 216000 and getStage returns 2.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    /* ===================== 感染机制（仅被动自然发生，极其低概率） ===================== */

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 若已感染，跳过
        if (data.m_128471_(K_INFECTED)) return;

        // 自然累积检查
        int timer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        // The timer advances only while the player is uninfected, one step per handled tick. At
        // 72000 a single roll is made and the counter restarts at 0 whether or not the roll hits.
        if (timer >= PASSIVE_CHECK_INTERVAL) {
            timer = 0;
            // 每次检查几率约 0.003%（极低）
            if (RAND.nextDouble() < 0.00003D) {
                // infect can still refuse through canDevelopNewDisease; the roll is then spent and
                // the next chance comes only after another full interval.
                infect(sp, data);
            }
        }
        data.m_128405_(K_PASSIVE_TIMER, timer);
    }

    /* ===================== 阶段与症状 ===================== */

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Stages are cumulative: a stage 3 player also runs the stage 1 and stage 2 blocks, so
        // every listed symptom is reapplied each tick.
        if (stage >= 1) {
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyPain(sp);
            // A fresh 40-tick instance is passed every tick, so the effect keeps going while the
            // stage is 2 or higher and runs out about 40 ticks after ticking stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyHeartAttack(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyArrhythmia(sp);
            SymptomHelper.applyHypotension(sp);
            SymptomHelper.applyBradycardia(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Amplifier 1 is the effect's second level; its 40-tick length is renewed each tick
            // like the effect above.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;
        // The timer counts only ticks spent in stage 3. When it reaches 160 the player takes
        // STAGE3_DAMAGE_AMOUNT through m_6469_ and the count restarts, so at 20 ticks per second a
        // hit lands every 8 seconds.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /* ===================== 阶段判定 ===================== */

    private static int getStage(int ageTicks) {
        // The ranges are half-open: age 0..215999 gives stage 1, 216000..395999 gives stage 2, and
        // 396000 or more gives stage 3. This method never returns 0.
        if (ageTicks < STAGE1_TICKS)
            return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS)
            return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        var data = getData(p);
        // Returning 0 for an uninfected player lets callers tell a healthy player from one in
        // stage 1, which getStage alone cannot do.
        if (!data.m_128471_(K_INFECTED))
            return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /* ===================== 感染/诊断/清除 ===================== */

    private void infect(ServerPlayer sp, CompoundTag data) {
        // There is no already-infected check here, so calling this on an infected player resets
        // age to 0 and sends them back to stage 1.
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyPain(sp);
    }

    /**
     * 静默感染本疾病，不发送消息。
     * 已感染时不会重复触发。
     */
    public static void infectSilently(ServerPlayer sp) {
        var data = getData(sp);
        // Checking the flag first keeps a repeat call from resetting the age of an infection
        // already under way.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyPain(sp);
    }

    // 调试：强制感染
    public static void testInfect(ServerPlayer sp) {
        var data = getData(sp);
        // infect uses no instance state, so a throwaway instance is enough to reach it from this
        // static method.
        new MyocardialInfarctionDisease().infect(sp, data);
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.myocardial_infarction"))
                        .m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Self diagnosis — marks the player as diagnosed and prints the test result with severity to chat.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        var data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.myocardial_infarction"))
                            .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The default branch covers stage 3, the only value getStage can return besides 1 and 2.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.myocardial_infarction"), severity)
                        .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    // Fully clears infection state and all related symptoms
    public static void clearInfection(ServerPlayer sp) {
        var data = getData(sp);
        // Both timers are zeroed as well, so after clearing, the passive check and the damage
        // countdown start from scratch.
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /* ===================== 存储 ===================== */
    private static CompoundTag getData(Player p) {
        var root = p.getPersistentData();
        // This returns the sub-tag under KEY from the player's persistent data. It puts a new
        // CompoundTag there first when the check on KEY fails, so callers always get a tag to read
        // and write.
        if (!root.m_128441_(KEY))
            root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
