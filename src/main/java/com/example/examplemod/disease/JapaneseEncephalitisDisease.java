/*
 * Tracks a per-player Japanese encephalitis infection in its own sub-tag of the player's
 * persistent data, with the same three-stage timeline and stage 3 damage as the influenza tracker.
 * Infection comes from contact with MosquitoEntity instances. While the player is uninfected, the
 * tick handler checks for nearby mosquitoes every fifth tick and rolls a 7% chance only when a
 * contact begins. Once infected, the handler ages the infection, reapplies the stage's symptoms
 * and slowness, and deals stage 3 damage. The static methods infect, diagnose, query and clear the
 * same sub-tag.
 */
package com.example.examplemod.disease;

import com.example.examplemod.entity.MosquitoEntity;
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
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 日本脑炎（Japanese Encephalitis, JE）
 * 感染：蚊子实体接触 7%/次
 * 关联症状：高热、意识障碍、肢体麻痹、抽搐
 */
public class JapaneseEncephalitisDisease {

    private static final int TPS = 20;
    /**
     * At 20 ticks per second these are 3 hours and 2.5 hours, so stage 3 begins at age 396000.
     */
    private static final int STAGE1_TICKS = 216000; // 3h
    private static final int STAGE2_TICKS = 180000; // 2.5h

    // 触发条件
    private static final double MOSQUITO_CONTACT_CHANCE = 0.07;

    // 3期每8秒-2HP
    private static final int STAGE3_DAMAGE_INTERVAL = 160;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    private static final String KEY = "medicalmod_japanese_encephalitis";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    /**
     * This holds the result of the previous mosquito check, so a contact only counts when it
     * begins.
     */
    private static final String K_TOUCHING_MOSQUITO = "touchingMosquito";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new JapaneseEncephalitisDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Handling only the END phase of server players makes each counter advance once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        boolean infected = data.m_128471_(K_INFECTED);

        if (!infected) {
            handleInfectionChecks(sp, data);
            return;
        }

        // On a therapeutic bed the age grows only on ticks where the player's tick counter is
        // divisible by 3, so each stage lasts three times as long.
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);

        int stage = getStage(age);
        syncStageSymptoms(sp, stage);

        applySlowness(sp, stage);
        tickStage3Damage(sp, data);
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // 蚊子触碰检测（每5tick轻量检查）
        if (sp.f_19797_ % 5 == 0) {
            AABB box = sp.m_20191_().m_82400_(0.3);
            boolean touchingNow = !sp.m_9236_()
                    .m_6443_(MosquitoEntity.class, box, m -> m.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_MOSQUITO);

            // A roll happens only on the change from not touching to touching, so staying beside a
            // mosquito does not roll again at every check.
            if (touchingNow && !wasTouching) {
                if (RAND.nextDouble() < MOSQUITO_CONTACT_CHANCE) {
                    infect(sp, data);
                }
            }
            // The flag is stored after every check. This method runs only while the player is
            // uninfected, so the flag keeps the value from the last check before infection.
            data.m_128379_(K_TOUCHING_MOSQUITO, touchingNow);
        }
    }

    /**
     * The stage blocks add up, so a stage 3 player also gets every stage 1 and stage 2 call on
     * each tick.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }

        if (stage >= 2) {
            SymptomHelper.applyHighFever(sp);
            SymptomHelper.applyPain(sp);
            SymptomHelper.progressToVomiting(sp);
            SymptomHelper.applyPalpitation(sp);
        }

        if (stage >= 3) {
            // 意识障碍、抽搐、肢体麻痹、呼吸困难、低血压
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyHypotension(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // The effect lasts 40 ticks and is renewed every tick while stage 2 or later lasts.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;

        // The timer counts only in stage 3 and is saved every tick; at 160 ticks it resets and
        // deals 2.0 damage, which is one hit every 8 seconds.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Ages 0 to 215999 give stage 1, ages 216000 to 395999 give stage 2, and later ages give stage
     * 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        // An uninfected player reads as stage 0, and the tag is not changed.
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * Unlike the influenza version, this does not clear existing symptoms first, and it has no
     * passive timer to reset.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "japanese_encephalitis")) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /** 静默感染（不发送消息） */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // An already infected player is left alone, so the age is not restarted.
        if (data.m_128471_(K_INFECTED)) return; // 已感染
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return; // 病原体侵入间隔
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "japanese_encephalitis")) return; // 疫苗防护

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);

        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * This skips both DeathDebuffEvents gates and the already-infected check, restarting the
     * infection at age 0.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected",
                Component.m_237115_("disease.medicalmod.japanese_encephalitis"))
                .m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.japanese_encephalitis"))
                    .m_130940_(ChatFormatting.GREEN));
            return;
        }
        // The diagnosed flag is set only on a positive result.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // The stage becomes a translated severity word: 1 gives mild, 2 gives moderate, and the
        // default covers stage 3. getString turns it into plain text before it becomes a message
        // argument.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.japanese_encephalitis"), severity)
                .m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** 清除日本脑炎感染 */
    public static void clearInfection(ServerPlayer sp) {
        // The touching flag is not reset here, so a stored true value means the first check after
        // clearing does not roll.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * The sub-tag is created on first access, so the standard getters read its missing keys as
     * false or 0.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
