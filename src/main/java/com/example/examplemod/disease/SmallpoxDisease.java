/*
 * Tracks a smallpox infection for each player in a compound tag kept in the player's persistent
 * data, driven by a server-side player tick handler that init registers. An uninfected player
 * builds up a passive timer and rolls a small chance of infection each time it reaches 180000
 * ticks; DeathDebuffEvents can refuse the infection, or a smallpox vaccine can block it. Once
 * infected, the player's age in ticks picks stage 1 to 3, and every tick reapplies that stage's
 * symptoms, a 40-tick effect from stage 2 and periodic damage at stage 3. The static methods
 * infect, test, diagnose, query and clear the same tag.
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

public class SmallpoxDisease {
    private static final int TPS = 20;
    private static final int STAGE1_TICKS = 216000;
    /**
     * Stage 2 lasts 180000 ticks, or 2.5 hours at 20 per second, so stage 3 starts at an age of
     * 396000 ticks.
     */
    private static final int STAGE2_TICKS = 180000;

    // 被动感染：每180000tick判定一次 (=2.5小时)
    private static final int PASSIVE_CHECK_INTERVAL_TICKS = 180000;
    /**
     * Chance per roll; with one roll every 180000 ticks of uninfected play, it takes about 1 /
     * 0.000005 = 200000 rolls on average.
     */
    private static final double PASSIVE_INFECTION_CHANCE = 0.000005;

    // 被动判定timer
    private static final String K_PASSIVE_TIMER = "passiveTimer";

    // 阶段3每160tick伤害
    private static final int STAGE3_DAMAGE_INTERVAL = 160;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    /**
     * Name of the sub-compound in the player's persistent data; every K_ key is a field inside it.
     */
    private static final String KEY = "medicalmod_smallpox";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    /**
     * One Random is shared by every passive roll for all players.
     */
    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new SmallpoxDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so the logic runs once per tick, and the ServerPlayer
        // check keeps it on the server.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        // Players for whom m_6084_() is false are skipped, so neither the passive timer nor the
        // age advances for them.
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        boolean infected = data.m_128471_(K_INFECTED);

        if (!infected) {
            handleInfectionChecks(sp, data);
            return;
        }

        // On a therapeutic bed the age only grows when f_19797_ is a multiple of 3, which slows
        // progress to one step in three counter values.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            int age = data.m_128451_(K_AGE);
            data.m_128405_(K_AGE, age + 1);
        }

        // The age is read again after the possible increment so the stage already reflects this
        // tick's age.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // The timer only counts while the player is uninfected; for example, a stored 179999
        // becomes 180000, is reset to 0 and triggers one roll.
        int passiveTimer = data.m_128451_(K_PASSIVE_TIMER) + 1;
        if (passiveTimer >= PASSIVE_CHECK_INTERVAL_TICKS) {
            passiveTimer = 0;
            if (RAND.nextDouble() < PASSIVE_INFECTION_CHANCE) {
                infect(sp, data);
                // This return skips storing the local value; infect writes 0 to the timer itself
                // when it succeeds.
                return;
            }
        }
        // Stores the new count, or 0 after a failed roll, so the 180000-tick wait starts again.
        data.m_128405_(K_PASSIVE_TIMER, passiveTimer);
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Stages add up through >=, and stage 1 already brings high fever, pain, the vomiting
        // progression and chills.
        if (stage >= 1) {
            // ✅ 强化：阶段1也“有感觉着凉了”：寒战
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);

            SymptomHelper.progressToVomiting(sp);

            // ✅ 寒战（未诊断也施加进攻性效果）
            SymptomHelper.applyChills(sp);
        }

        // Stage 2 adds rash and severe pain; the high fever and vomiting helpers run again here on
        // top of the stage 1 calls.
        if (stage >= 2) {
            SymptomHelper.applyRash(sp);
            SymptomHelper.applySeverePain(sp);
            SymptomHelper.applyHighFever(sp);

            SymptomHelper.progressToVomiting(sp);
        }

        // Stage 3 adds unconsciousness, bleeding and multi-organ failure to everything from stages
        // 1 and 2.
        if (stage >= 3) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyRash(sp);

            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyBleeding(sp);
            SymptomHelper.applyMultiOrganFailure(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // Reapplied every tick from stage 2 with a 40-tick duration and amplifier 1, so it
            // does not run out while the stage lasts.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    // 阶段3每8秒-1颗心
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // The timer counts 1 to 159 with no hit, deals STAGE3_DAMAGE_AMOUNT through m_6469_ at
        // 160, then starts again from 0.
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Below 216000 ticks gives stage 1, below 396000 gives stage 2, and anything higher gives
     * stage 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < (STAGE1_TICKS + STAGE2_TICKS)) return 2;
        return 3;
    }

    /**
     * Returns 0 for an uninfected player and otherwise 1 to 3.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // There are two gates, canInfectNewDisease and then the smallpox vaccine check; if either
        // one refuses, nothing in the tag changes.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;

        // 🔥 疫苗阻断天花
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "smallpox")) return;

        // Both timers are reset along with the age, so the first stage 3 hit waits a full 160
        // ticks.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        // Clearing first means the player starts from only the initial high fever and pain.
        SymptomHelper.clearAllSymptoms(sp);

        // 未诊断也施加进攻性效果
        SymptomHelper.applyHighFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Debug path that writes the infected state directly, skipping the canInfectNewDisease and
     * vaccine gates that infect applies, and then always sends the yellow notice.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);

        // 未诊断也施加进攻性效果
        SymptomHelper.applyHighFever(sp);
        SymptomHelper.applyPain(sp);

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.smallpox")
        ).m_130940_(net.minecraft.ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_(
                    "command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.smallpox")
            ).m_130940_(net.minecraft.ChatFormatting.GREEN));
            return;
        }

        // The stage here is 1 to 3 and is passed as a number to the stage-specific positive key,
        // not turned into a severity word.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));

        sp.m_213846_(Component.m_237110_(
                "command.medicalmod.disease_test_positive_stage",
                Component.m_237115_("disease.medicalmod.smallpox"),
                stage
        ).m_130940_(net.minecraft.ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * Resets every stored field, including both timers, then asks SymptomHelper to clear all
     * symptoms.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * An existing infection is left untouched so its age keeps running; otherwise it applies the
     * same two gates and the same reset as infect.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return; // 已感染就不重置

        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "smallpox")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        data.m_128405_(K_PASSIVE_TIMER, 0);

        SymptomHelper.clearAllSymptoms(sp);

        // 未诊断也施加进攻性效果
        SymptomHelper.applyHighFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Creates the sub-compound on first use; callers change the returned tag in place and never
     * store it back, so they rely on it being the stored compound.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
