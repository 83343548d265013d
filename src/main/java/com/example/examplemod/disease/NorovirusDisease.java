/*
 * Tracks a norovirus infection for each server player. It uses the same three-stage aging, symptom
 * stacking and stage 3 damage timing as the myocardial infarction tracker, but differs in how
 * infection starts and which symptoms each stage applies. State is a CompoundTag under KEY in the
 * player's persistent data, fetched through getData and shared by the tick handler and the static
 * command and query methods. init registers one instance on the Forge event bus. On each handled
 * tick an uninfected player is tested for stepping into contaminated water, and an infected one is
 * aged and given the effects of the current stage. infect, infectSilently and testInfect all zero
 * both the age and the damage timer.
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
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class NorovirusDisease {

    /* ===== 参数：与心梗一致 ===== */
    private static final int TPS = 20;

    // 第一期3小时，第二期2.5小时
    private static final int STAGE1_TICKS = TPS * 60 * 180; // 0..3小时
    /**
     * STAGE1_TICKS is 216000 and STAGE2_TICKS is 180000, so stage 3 starts at age 396000.
     */
    private static final int STAGE2_TICKS = TPS * 60 * 150; // 3..5.5小时
    // 第三期：5.5小时之后

    // 第三期伤害频率：8秒/次
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * 20; // 160 ticks
    /**
     * This amount is dealt once every STAGE3_DAMAGE_INTERVAL ticks, and only during stage 3.
     */
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0F;

    // 接触污染水后感染概率（每次接触）
    private static final double CONTAMINATED_WATER_CHANCE = 0.08; // 8%

    private static final String KEY = "medicalmod_norovirus";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";
    /**
     * Remembers whether the previous uninfected tick found the player in contaminated water, so
     * the chance is rolled once on entry rather than on every tick spent inside.
     */
    private static final String K_IN_CONTAMINATED_WATER = "inContaminatedWater";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new NorovirusDisease());
    }

    /* ===================== Tick：阶段、症状、效果 ===================== */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase of a server player for whom sp.m_6084_() holds is handled, so age
        // advances at most once per tick.
        if (e.phase != TickEvent.Phase.END)
            return;
        if (!(e.player instanceof ServerPlayer sp))
            return;
        if (!sp.m_6084_())
            return;

        var data = getData(sp);

        // An uninfected player only goes through the water check; aging starts on the next handled
        // tick after infection.
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(sp, data);
            return;
        }

        // 计数（治疗床上每3 tick才推进一次）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            int age = data.m_128451_(K_AGE) + 1;
            data.m_128405_(K_AGE, age);
        }
        // Age is re-read after the optional increment so the stage reflects this tick, e.g. 395999
        // becomes 396000 and getStage returns 3.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    /* ===================== 感染机制（接触污染水） ===================== */

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 检查玩家是否在污染水中
        boolean inContaminatedWater = sp.m_9236_().m_8055_(sp.m_20183_()).m_60734_() instanceof ContaminatedWaterBlock
                || sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60734_() instanceof ContaminatedWaterBlock;

        // 如果刚进入污染水（之前不在水中），有概率感染
        boolean wasInWater = data.m_128471_(K_IN_CONTAMINATED_WATER);
        // The roll happens only on a change from false to true. Staying in the water gives one 8%
        // roll, and each exit and re-entry gives another, so five separate entries give about 1 -
        // 0.92^5, roughly 34%, chance of at least one hit.
        if (inContaminatedWater && !wasInWater) {
            // 刚进入污染水，判定感染概率
            if (RAND.nextDouble() < CONTAMINATED_WATER_CHANCE) {
                // infect can refuse through canInfectNewDisease. The flag is still stored, so that
                // entry counts as used and no new roll comes until the player leaves and returns.
                infect(sp, data);
                // This is stored here because the return skips the final update. Once the player
                // is infected this method stops running, so the flag keeps this value until a
                // later uninfected tick overwrites it.
                data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
                return; // 感染后直接返回
            }
        }

        // 更新状态
        data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
    }

    /* ===================== 阶段与症状 ===================== */

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // 第一期：恶心，胃肠不适
        if (stage >= 1) {
            // Stages are cumulative: a stage 2 or stage 3 player also runs this block, so nausea
            // and GI distress are reapplied on every infected tick.
            SymptomHelper.applyNausea(sp);
            SymptomHelper.applyGiDistress(sp);
        }
        // 第二期：呕吐，发热，腹痛，胃肠不适，脉率加快
        if (stage >= 2) {
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyPalpitation(sp);
        }
        // 第三期：同第二期，血压过低，昏迷，肾功能衰竭
        if (stage >= 3) {
            // Stage 3 repeats several stage 2 calls on top of the stage 2 block, so those run
            // twice per tick.
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyRenalFailure(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.applyGiDistress(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // A 40-tick instance at amplifier 1 is renewed each tick, so slowness lasts through
            // stages 2 and 3 and runs out shortly after ticking stops.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;
        // The timer counts only ticks spent in stage 3. At 160 the player takes
        // STAGE3_DAMAGE_AMOUNT through m_6469_ and the count restarts, giving a hit every 8
        // seconds at 20 ticks per second.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /* ===================== 阶段判定 ===================== */

    private static int getStage(int ageTicks) {
        // The ranges are half-open: age below 216000 gives stage 1, below 396000 gives stage 2,
        // and anything else gives stage 3. This method never returns 0.
        if (ageTicks < STAGE1_TICKS)
            return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS)
            return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        var data = getData(p);
        // Returning 0 for an uninfected player lets callers tell a healthy player from one in
        // stage 1.
        if (!data.m_128471_(K_INFECTED))
            return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /* ===================== 感染/诊断/清除 ===================== */

    private void infect(ServerPlayer sp, CompoundTag data) {
        // No already-infected check is needed here, because this private method is called only
        // from handleInfectionChecks, which runs only for uninfected players.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // Zeroing the damage timer means a new infection's first stage 3 hit comes a full 160
        // ticks after stage 3 begins.
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    /**
     * 静默感染本疾病，不发送消息。
     * 已感染时不会重复触发。
     */
    public static void infectSilently(ServerPlayer sp) {
        var data = getData(sp);
        // Checking the flag first keeps a repeat call from resetting a running infection to age 0.
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
    }

    // 调试：强制感染
    public static void testInfect(ServerPlayer sp) {
        var data = getData(sp);
        // The fields are written directly rather than through infect, so this skips
        // canInfectNewDisease and also resets an infection already under way to age 0.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyNausea(sp);
        SymptomHelper.applyGiDistress(sp);
        sp.m_213846_(
                Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.norovirus"))
                        .m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Self diagnosis — marks the player as diagnosed and prints the test result with severity to chat.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        var data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(
                    Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.norovirus"))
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
                Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.norovirus"), severity)
                        .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    // Fully clears infection state and all related symptoms
    public static void clearInfection(ServerPlayer sp) {
        var data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // K_IN_CONTAMINATED_WATER is left as it was, so the first uninfected tick after clearing
        // compares against the last value stored.
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /* ===================== 存储 ===================== */
    private static CompoundTag getData(Player p) {
        var root = p.getPersistentData();
        // This returns the sub-tag under KEY from the player's persistent data, putting a new
        // CompoundTag there first when the check on KEY fails.
        if (!root.m_128441_(KEY))
            root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
