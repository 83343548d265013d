/*
 * Runs a per-player disease on the Forge event bus: at the end of each server tick, an uninfected
 * player gets chance rolls for infection, and an infected one has the infection age advanced and
 * the stage's symptoms and damage applied. All state lives in one compound tag stored under KEY in
 * the player's persistent data and fetched through getData. The tick handler, the debug commands
 * and the public query and clear methods all read and write that same tag. A roll fires only when
 * contact begins, using "touching" flags saved by the previous check. The stage is worked out from
 * the age counter on each use and is never stored.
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
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * EchinococcosisDisease（棘球蚴病 / Echinococcosis，游戏内疾病 id：echinococcosis）。
 *
 * <p>接触野狼、狐狸或污染水会有几率感染；进入阶段3后持续扣血。</p>
 *
 * <p>阶段划分（按感染后经过的 tick 数）：</p>
 * <ul>
 *   <li>阶段1：0–216000：初期无症状</li>
 *   <li>阶段2：216000–396000：消化道症状 + 缓慢</li>
 *   <li>阶段3：396000 起：多种症状并定时扣血</li>
 * </ul>
 */
public class EchinococcosisDisease {

    /**
     * Ticks per second, used to turn second counts into tick counts.
     */
    private static final int TPS = 20;

    // 阶段时长（tick）
    private static final int STAGE1_TICKS = 72000 * 3;   // 阶段1：216000 tick
    /**
     * Stage 3 starts at STAGE1_TICKS + STAGE2_TICKS = 396000 ticks of age, which is the boundary
     * getStage uses.
     */
    private static final int STAGE2_TICKS = 90000 * 2;   // 阶段2：180000 tick

    // 阶段3（末期）每 8 秒造成一次伤害
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;

    // 感染概率
    private static final double WOLF_CONTACT_CHANCE = 0.03;
    /**
     * Each chance is one roll when a contact starts, not one per tick; a fox contact that fails
     * its 6% roll gives no further roll until the contact breaks and starts again.
     */
    private static final double FOX_CONTACT_CHANCE = 0.06;
    private static final double CONTAMINATED_WATER_CHANCE = 0.03;

    // NBT 存储
    private static final String KEY = "medicalmod_echinococcosis";
    /**
     * These short names live inside the KEY sub-tag, so the same names in another disease's
     * sub-tag do not collide.
     */
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";  // 感染后经过的 tick 数
    /**
     * The three contact flags hold the result of the previous check, so a roll happens only on the
     * change from no contact to contact.
     */
    private static final String K_TOUCHING_WOLF = "touchingWolf";
    private static final String K_TOUCHING_FOX = "touchingFox";
    private static final String K_IN_CONTAMINATED_WATER = "inContaminatedWater";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";

    private static final Random RAND = new Random();

    /**
     * Call once; each call registers another instance, and every registered instance would advance
     * the age again on the same tick.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new EchinococcosisDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // The event fires in both phases; keeping only END makes the handler run once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        // Client-side player copies are skipped, so only the server's data changes.
        if (!(e.player instanceof ServerPlayer sp)) return;
        if (!sp.m_6084_()) return;

        CompoundTag data = getData(sp);

        if (!data.m_128471_(K_INFECTED)) {
            // 未感染时检查感染风险
            handleInfectionChecks(sp, data);
            return;
        }

        // 已感染：每 tick 推进病程（在治疗床上每 3 tick 才推进 1 次）
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // On the bed the age rises only when f_19797_ % 3 == 0, so stage 1's 216000 ticks take
            // about 648000 ticks there.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }

        // The age is read after the increment, so the stage switches on the tick the age reaches
        // 216000.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // 同步症状
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);

        // 阶段3：定时扣血
        tickStage3Damage(sp, data);
    }

    /** 检查是否有感染风险（接触野狼/狐狸/污染水）。 */
    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        // The animal checks run every 5 ticks, while the water check below runs every tick.
        if (sp.f_19797_ % 5 == 0) { // 接触动物每 5 tick 检查一次
            AABB box = sp.m_20191_().m_82400_(0.3D);

            // 检查接触未驯服的狼
            boolean touchingWolfNow = !sp.m_9236_().m_6443_(Wolf.class, box,
                    w -> w.m_6084_() && !w.m_21824_()).isEmpty();

            boolean wasTouchingWolf = data.m_128471_(K_TOUCHING_WOLF);
            // On a won roll the flag is saved before returning, so the next check sees the contact
            // as ongoing; the fox and water checks are skipped that tick.
            if (touchingWolfNow && !wasTouchingWolf) {
                // 首次接触野狼：概率检定
                if (RAND.nextDouble() < WOLF_CONTACT_CHANCE) {
                    infect(sp, data);
                    data.m_128379_(K_TOUCHING_WOLF, touchingWolfNow);
                    return;
                }
            }
            data.m_128379_(K_TOUCHING_WOLF, touchingWolfNow);

            // 检查接触狐狸
            boolean touchingFoxNow = !sp.m_9236_().m_6443_(Fox.class, box,
                    f -> f.m_6084_()).isEmpty();

            boolean wasTouchingFox = data.m_128471_(K_TOUCHING_FOX);
            if (touchingFoxNow && !wasTouchingFox) {
                if (RAND.nextDouble() < FOX_CONTACT_CHANCE) {
                    infect(sp, data);
                    data.m_128379_(K_TOUCHING_FOX, touchingFoxNow);
                    return;
                }
            }
            data.m_128379_(K_TOUCHING_FOX, touchingFoxNow);
        }

        // 检查所在位置或脚下是否为污染水
        boolean inContaminatedWater = sp.m_9236_().m_8055_(sp.m_20183_()).m_60734_()
                instanceof ContaminatedWaterBlock ||
                sp.m_9236_().m_8055_(sp.m_20183_().m_7495_()).m_60734_()
                instanceof ContaminatedWaterBlock;

        // Entering the water gives one 3% roll; staying in it gives no more until the player
        // leaves and comes back.
        boolean wasInWater = data.m_128471_(K_IN_CONTAMINATED_WATER);
        if (inContaminatedWater && !wasInWater) {
            if (RAND.nextDouble() < CONTAMINATED_WATER_CHANCE) {
                infect(sp, data);
                data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
                return;
            }
        }
        data.m_128379_(K_IN_CONTAMINATED_WATER, inContaminatedWater);
    }

    /** 根据当前阶段同步症状。 */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        // Stage 3 also passes this test, so in stage 3 pain and liver dysfunction are each applied
        // twice per tick.
        if (stage >= 2) {
            // 阶段2：消化道症状
            SymptomHelper.applyLiverDysfunction(sp); // 肝功能不全
            SymptomHelper.applyAnorexia(sp);          // 食欲不振
            SymptomHelper.applyPain(sp);              // 疼痛
        }

        if (stage >= 3) {
            // 阶段3：多种症状
            SymptomHelper.applyPain(sp);              // 疼痛
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false)); // 虚弱
            SymptomHelper.applyLiverDysfunction(sp);  // 肝功能不全
            SymptomHelper.applyMultiOrganFailure(sp); // 多器官衰竭
            SymptomHelper.applyRash(sp);              // 皮疹
            SymptomHelper.applyHypotension(sp);       // 低血压
            SymptomHelper.applyPalpitation(sp);       // 心悸
        }
    }

    /** 根据阶段给予缓慢效果。 */
    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            // 阶段2起：一直缓慢II
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
        }
    }

    /** 阶段3定时持续伤害。 */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        // The timer advances by one each real tick in stage 3, even on the bed where the age
        // slows.
        int age = data.m_128451_(K_AGE);
        if (getStage(age) < 3) return;

        // With the timer at 159, t becomes 160 and reaches the interval, so 2.0 damage is dealt
        // and 0 is stored; that is one hit every 8 seconds.
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /** 根据 tick 数判断当前阶段。 */
    private static int getStage(int ageTicks) {
        // Age 215999 gives 1, 216000 gives 2, and 396000 gives 3.
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /** 获取当前阶段（0=未感染, 1-3=感染阶段）。 */
    public static int getCurrentStage(Player p) {
        // Returns 0 for an uninfected player, even if an old age value is still stored.
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) return 0;
        return getStage(data.m_128451_(K_AGE));
    }

    /**
     * Does nothing when DeathDebuffEvents refuses. Otherwise it sets the case back to undiagnosed,
     * age 0, and it may be called while already infected, which restarts the age.
     */
    private void infect(ServerPlayer sp, CompoundTag data) {
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // extra symptoms will be applied by syncStageSymptoms on next tick
    }

    /** 静默感染（无提示）。 */
    public static void infectSilently(ServerPlayer sp) {
        // Returns early when already infected, so an ongoing case is never restarted.
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
    }

    /** 测试感染：直接让玩家感染棘球蚴病（调试用）。 */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // A fresh instance is made only to reach the instance method infect; it is not registered.
        // The message is sent even if infect was refused.
        new EchinococcosisDisease().infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected",
            Component.m_237115_("disease.medicalmod.echinococcosis"))
            .m_130940_(ChatFormatting.YELLOW));
    }

    /** 测试检测：让玩家"检测"自己的感染状况。 */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);

        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative",
                    Component.m_237115_("disease.medicalmod.echinococcosis"))
                .m_130940_(ChatFormatting.GREEN));
            return;
        }

        // Only a player who is already infected is marked as diagnosed.
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Stage 3 falls to the default case; each label is turned into a plain string here and
        // passed as a message argument.
        String severity = switch (stage) {
            case 1 -> Component.m_237115_("command.medicalmod.severity.mild").getString();
            case 2 -> Component.m_237115_("command.medicalmod.severity.moderate").getString();
            default -> Component.m_237115_("command.medicalmod.severity.severe").getString();
        };

        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive",
                Component.m_237115_("disease.medicalmod.echinococcosis"), severity)
            .m_130940_(ChatFormatting.RED));
    }

    /** 供其他模块查询。 */
    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /** 供其他模块清除感染。 */
    public static void clearInfection(ServerPlayer sp) {
        // Resets the flags and both counters and clears symptoms through SymptomHelper; the
        // contact flags are left as they are.
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    // ── NBT 工具 ─────────────────────────────────────────────────────────────
    private static CompoundTag getData(Player p) {
        // The sub-tag is created and stored on first use, so every caller gets the stored tag and
        // its writes stay in the player's data.
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
