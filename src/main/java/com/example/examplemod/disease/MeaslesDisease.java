/*
 * Tracks a per-player measles infection in the player's persistent data and advances it from the
 * server-side end-of-tick player event. An uninfected player can catch it two ways. Every 20
 * ticks, each living infected player within 7 blocks gives a 0.8% roll unless a mask is worn, and
 * every 5 ticks a new contact with a living Villager gives a 0.008% roll. An infected player's age
 * counter, the bed slowdown, the three stages and the slowness work as they do for malaria, with
 * no stage-3 damage timer. The static methods share state through getData under their own key.
 */
package com.example.examplemod.disease;

import com.example.examplemod.item.MaskItem;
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
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 麻疹 (Measles)
 * 感染源: 近くにいる感染プレイヤー（7ブロック以内）、村人との物理接触
 */
public class MeaslesDisease {

    private static final int TPS = 20;

    /**
     * Same boundaries as malaria: stage 2 starts at age 216,000 and stage 3 at 396,000.
     */
    private static final int STAGE1_TICKS = 216_000; // 3h
    private static final int STAGE2_TICKS = 180_000; // 2.5h (3h~5.5h)

    /**
     * 0.00008 per new contact is 1 chance in 12,500.
     */
    private static final double VILLAGER_CONTACT_CHANCE = 0.00008;

    private static final String KEY = "medicalmod_measles";

    private static final String K_INFECTED = "infected";

    private static final String K_DIAGNOSED = "diagnosed";

    private static final String K_AGE = "ageTicks";

    /**
     * Contact state from the previous 5-tick sample, used to detect a new contact.
     */
    private static final String K_TOUCHING_VILLAGER = "touchingVillager";

    private static final Random RAND = new Random();

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new MeaslesDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the age advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Dead players are skipped, so the age does not advance while the player is dead.
        if (!player.m_6084_()) return;

        CompoundTag data = getData(player);
        if (!data.m_128471_(K_INFECTED)) {
            handleInfectionChecks(player, data);
            return;
        }

        // 病床治療中は経過時間の進行を遅らせる（3回に1回だけ進行）
        if (!TreatmentManager.isOnTherapeuticBed(player) || player.f_19797_ % 3 == 0) {
            // On a bed, 3 ticks add 1 to the age, so each stage lasts three times as long.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        syncStageSymptoms(player, stage);
        applySlowness(player, stage);
    }

    private void handleInfectionChecks(ServerPlayer player, CompoundTag data) {
        // Player-to-player spread is checked once per 20 ticks, which is one second at TPS 20.
        if (player.f_19797_ % 20 == 0) {
            // The box grows by 7 on each side, so it covers a cube, not a sphere. The player and
            // dead players are excluded.
            java.util.List<ServerPlayer> nearby = player.m_284548_()
                .m_6443_(ServerPlayer.class, player.m_20191_().m_82400_(7.0),
                    p -> p != player && p.m_6084_());
            // Each infected neighbour rolls on its own, so two of them give about 1 - 0.992² ≈
            // 1.59% per check. A mask stops the check before any roll. The return also comes after
            // a refused infect and skips that tick's villager check.
            for (ServerPlayer other : nearby) {
                // 感染者ごとに判定し、感染したらその tick の判定を終える
                if (isInfected(other) && !MaskItem.isWearingMask(player) && RAND.nextDouble() < 0.008) {
                    infect(player, data);
                    return;
                }
            }
        }

        // Villager contact ignores masks and rolls only on a new contact.
        if (player.f_19797_ % 5 == 0) {
            AABB box = player.m_20191_().m_82400_(0.3);
            boolean touchingNow = !player.m_9236_().m_6443_(Villager.class, box, v -> v.m_6084_()).isEmpty();
            boolean wasTouching = data.m_128471_(K_TOUCHING_VILLAGER);

            if (touchingNow && !wasTouching && RAND.nextDouble() < VILLAGER_CONTACT_CHANCE) {
                infect(player, data);
            }

            // Saved whether or not the roll hit, so a lasting contact rolls only once.
            data.m_128379_(K_TOUCHING_VILLAGER, touchingNow);
        }
    }

    /**
     * The checks use >=, so stage 3 also gets the stage 1 and 2 calls, and fever and rash run
     * several times per tick.
     */
    private void syncStageSymptoms(ServerPlayer player, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyHighFever(player);
            SymptomHelper.applyCough(player);
        }
        if (stage >= 2) {
            SymptomHelper.applyHighFever(player);
            SymptomHelper.applyRash(player);
            SymptomHelper.applyCough(player);
        }
        if (stage >= 3) {
            SymptomHelper.applyHighFever(player);
            SymptomHelper.applyRash(player); // 発疹
            SymptomHelper.applyDyspnea(player); // 呼吸困難
            SymptomHelper.applyUnconscious(player); // 意識消失
            SymptomHelper.applySeizure(player); // 痙攣
        }
    }

    private void applySlowness(ServerPlayer player, int stage) {
        if (stage >= 2) {
            // A hidden 40-tick effect is reapplied every tick, so it lasts as long as stage 2 or
            // 3.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /**
     * Example: age 396,000 gives t = 180,000, which is not below STAGE2_TICKS, so the stage is 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        int t = ageTicks - STAGE1_TICKS;
        if (t < STAGE2_TICKS) return 2;
        // Stage3 以降は無限に継続
        return 3;
    }
    /** 麻疹ステージ取得 (0=無感染, 1-3) */
    public static int getCurrentStage(Player p){
        // Returns 0 when not infected, otherwise 1 to 3 from the stored age.
        CompoundTag d = getData(p);
        if(!d.m_128471_(K_INFECTED)) return 0; return getStage(d.m_128451_(K_AGE)); }

    /**
     * Does not check whether the player is already infected, so a call that passes both guards
     * restarts an existing infection at age 0.
     */
    private void infect(ServerPlayer player, CompoundTag data) {
        // 免疫不全中のみ感染阻止
        if (!DeathDebuffEvents.canInfectNewDisease(player)) return;
        
        // ワクチン接種による感染ブロック
        if (DeathDebuffEvents.isBlockedByVaccine(player, "measles")) return;
        
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyHighFever(player);
        SymptomHelper.applyCough(player);
    }

    /**
     * 麻疹に感染させる (通知なし)
     */
    public static void infectSilently(ServerPlayer player) {
        CompoundTag data = getData(player);
        if (data.m_128471_(K_INFECTED)) return; // 既に感染している場合は何もしない

        // 免疫不全中のみ感染阻止
        if (!DeathDebuffEvents.canInfectNewDisease(player)) return;
        
        // ワクチン接種による感染ブロック
        if (DeathDebuffEvents.isBlockedByVaccine(player, "measles")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyHighFever(player);
        SymptomHelper.applyCough(player);
    }

    public static void testInfect(ServerPlayer player) {
        CompoundTag data = getData(player);
        // A throwaway instance reaches the private infect method, so the test still respects the
        // immunity and vaccine guards. The debug message is sent even when they refuse.
        new MeaslesDisease().infect(player, data);
        player.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.measles")).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Marks the infection as diagnosed and reports a severity from its stage. An uninfected player
     * only gets the negative message.
     */
    public static void diagnoseSelf(ServerPlayer player) {
        CompoundTag data = getData(player);
        if (!data.m_128471_(K_INFECTED)) {
            player.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.measles")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        String severity = switch(stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };
        player.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.measles"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player player) {
        return getData(player).m_128471_(K_INFECTED);
    }

    /**
     * 麻疹の状態を完全にリセットし、すべての症状を解除します。
     */
    public static void clearInfection(ServerPlayer player) {
        // K_TOUCHING_VILLAGER is left as is, so a player still touching a villager needs a fresh
        // contact to roll again.
        CompoundTag data = getData(player);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(player);
    }

    /**
     * Creates the measles sub-tag on first access, so every caller works on a tag that is present.
     */
    private static CompoundTag getData(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
