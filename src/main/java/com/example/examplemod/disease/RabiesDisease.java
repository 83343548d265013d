/*
 * Tracks a per-player rabies infection in a sub-tag stored under KEY in the player's persistent
 * data, and turns some wolves and foxes into carriers. init registers one instance on the Forge
 * event bus, after which three handlers run: joining animals are marked or re-armed, hurt events
 * from a marked animal may infect the player, and each end-of-tick step advances an age counter
 * that getStage turns into symptoms, a timed effect and damage. The static methods read and write
 * the same sub-tag through getData, so the class keeps no per-instance state.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 狂犬病（rabies）
 *
 * 阶段（按病程 tick）：
 *   - 阶段1（前 216000 tick）：轻度发热、疼痛
 *   - 阶段2（之后 180000 tick）：恐水、躁动、幻觉、失眠，持续发热、疼痛，缓慢
 *   - 阶段3（此后一直）：瘫痪、昏迷、呼吸困难、心悸、心动过缓，每 160 tick 受到伤害
 *
 * 感染方式：
 *   - 被感染的动物攻击：12% 概率
 *   - 动物加入世界时：7% 概率自带感染（未驯服的狼、狐狸）
 *
 * 被感染动物（通过NBT标签标记）：
 *   - 狼（Wolf）
 *   - 狐狸（Fox）
 *   - 行为：主动以玩家为目标（目标选择 + 近战攻击）
 *
 * 诊断与治疗：
 *   - 疫苗阻止感染
 *   - 躺在诊疗床上时病程减慢
 */
public class RabiesDisease {
    private static final int TPS = 20;
    /**
     * Stage 1 covers ages 0 to 215999; at 20 ticks per second that is 10800 seconds, three hours
     * at full speed.
     */
    private static final int STAGE1_TICKS = 216000;
    /**
     * Stage 2 lasts a further 180000 ticks, so stage 3 begins at age 396000 and never ends.
     */
    private static final int STAGE2_TICKS = 180000;
    /**
     * Rolled once per hurt event from a marked animal, and only while the player is not yet
     * infected.
     */
    private static final double INFECTED_ANIMAL_CHANCE = 0.12; // 12%
    /**
     * Rolled when a wolf that passes the tame check, or any fox, joins a level without a mark yet.
     */
    private static final double ANIMAL_SPAWN_INFECTED_CHANCE = 0.07; // 7%

    /**
     * The three keys below live inside this sub-tag, kept apart from the salmonella sub-tag.
     */
    private static final String KEY = "medicalmod_rabies";
    private static final String K_INFECTED = "infected";
    /**
     * Set by diagnoseSelf and reset by infect and clearInfection; nothing in this class reads it
     * back.
     */
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";

    /**
     * One static generator serves every roll in all handlers.
     */
    private static final Random RAND = new Random();

    public static void init() {
        // Each call registers another instance, and every registered instance receives each event,
        // so init must run only once.
        MinecraftForge.EVENT_BUS.register(new RabiesDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase passes, so the age advances once per tick rather than twice.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        CompoundTag data = getData(sp);
        // Uninfected players stop here; rabies has no environmental route in this handler.
        if (!data.m_128471_(K_INFECTED)) return;
        // 诊疗床上病程减慢：每 3 tick 才增长一次
        if (!TreatmentManager.isOnTherapeuticBed(sp) || (sp.f_19797_ % 3 == 0)) {
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        // Re-read after the write so the stage reflects the updated age.
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        // Called on every tick rather than only on a stage change, so the stage's symptoms are
        // requested again on each tick.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        // Receives the raw age so damage is tied to multiples of 160 in the age.
        applyStageDamage(sp, stage, age);
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent e) {
        // Levels that pass the m_5776_ check return before any mark or roll.
        if (e.getLevel().m_5776_()) return;

        // An existing mark decides the outcome without a new roll; otherwise a 7% roll may mark
        // and arm the animal.
        if (e.getEntity() instanceof Wolf wolf) {
            // Skip tamed wolves
            if (wolf.m_21824_()) return;
            // Skip if already marked as infected animal
            if (wolf.getPersistentData().m_128441_("medicalmod_infected_animal")) {
                if (wolf.getPersistentData().m_128471_("medicalmod_infected_animal")) {
                    // Both goals use priority 2; the last MeleeAttackGoal argument keeps the
                    // animal chasing a target it cannot currently see.
                    wolf.f_21345_.m_25352_(2, new MeleeAttackGoal(wolf, 1.0, true));
                    // Targets the nearest Player, and the true flag requires line of sight to pick
                    // one.
                    wolf.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(wolf, Player.class, true));
                }
                // A marked animal never rolls again, while one that lost the roll carries no mark
                // and rolls anew on every later join, such as after a reload.
                return;
            }

            // 7% chance to be spawned infected
            if (RAND.nextDouble() < ANIMAL_SPAWN_INFECTED_CHANCE) {
                // Mark as infected animal via NBT
                wolf.getPersistentData().m_128379_("medicalmod_infected_animal", true);
                // Add aggressive goals
                wolf.f_21345_.m_25352_(2, new MeleeAttackGoal(wolf, 1.0, true));
                // The goals are added only in memory, so a marked animal that reloads gets them
                // again through the mark check above.
                wolf.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(wolf, Player.class, true));
            }
        } else if (e.getEntity() instanceof Fox fox) {
            // Skip if already marked
            if (fox.getPersistentData().m_128441_("medicalmod_infected_animal")) {
                // Foxes get no tame check, and their melee speed modifier is 1.2 against the
                // wolf's 1.0.
                if (fox.getPersistentData().m_128471_("medicalmod_infected_animal")) {
                    fox.f_21345_.m_25352_(2, new MeleeAttackGoal(fox, 1.2, true));
                    fox.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(fox, Player.class, true));
                }
                return;
            }

            // 7% chance to be spawned infected
            if (RAND.nextDouble() < ANIMAL_SPAWN_INFECTED_CHANCE) {
                // Mark as infected animal via NBT
                fox.getPersistentData().m_128379_("medicalmod_infected_animal", true);
                // Add aggressive goals
                fox.f_21345_.m_25352_(2, new MeleeAttackGoal(fox, 1.2, true));
                fox.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(fox, Player.class, true));
            }
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // A source that yields no entity here cannot transmit.
        Entity attacker = e.getSource().m_7639_();
        if (attacker == null) return;

        // Check if attacker is an infected animal (via NBT)
        boolean isInfectedAnimal = false;
        if (attacker instanceof Wolf wolf) {
            // Only wolves and foxes are checked, and only the mark written by onEntityJoinLevel
            // counts.
            isInfectedAnimal = wolf.getPersistentData().m_128471_("medicalmod_infected_animal");
        } else if (attacker instanceof Fox fox) {
            isInfectedAnimal = fox.getPersistentData().m_128471_("medicalmod_infected_animal");
        }

        if (!isInfectedAnimal) return; // Only infected animals can transmit rabies

        CompoundTag data = getData(sp);
        // Already infected players are not rolled, so repeated bites cannot reset the age to 0.
        if (data.m_128471_(K_INFECTED)) return;

        // 12% chance to infect when attacked by infected animal
        if (RAND.nextDouble() < INFECTED_ANIMAL_CHANCE) {
            // A successful roll can still be refused by infect's guards. With 12% per hit, ten
            // hits from marked animals give 1 - 0.88^10, about a 72% chance of at least one
            // success.
            infect(sp, data);
        }
    }

    /**
     * Each test uses >=, so the blocks are cumulative: at stage 3 all three run, and fever and
     * pain still come from the earlier blocks.
     */
    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            // Stage 1: mild fever, pain
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyHydrophobia(sp);
            SymptomHelper.applyAgitation(sp);
            SymptomHelper.applyHallucination(sp);
            SymptomHelper.applyInsomnia(sp);
            // Continue stage 1 symptoms
            SymptomHelper.applyMildFever(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyHydrophobia(sp);
            SymptomHelper.applyAgitation(sp);
            SymptomHelper.applyHallucination(sp);
            SymptomHelper.applyInsomnia(sp);
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applyDyspnea(sp);
            SymptomHelper.applyPalpitation(sp);
            SymptomHelper.applyBradycardia(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        // Renewed every tick for 40 ticks at amplifier 1 with particles hidden, so it stays on
        // through stages 2 and 3 and stops being renewed once the player is no longer at stage 2
        // or above.
        if (stage >= 2) sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
    }

    private void applyStageDamage(ServerPlayer sp, int stage, int age) {
        // 每八秒扣1血 (Stage 3)
        if (stage >= 3) {
            // No separate timer: stage 3 starts at 396000, which is 2475 × 160, so the first 2.0
            // damage lands on the first stage 3 tick and repeats every 160 ticks of age.
            if (age % 160 == 0) sp.m_6469_(sp.m_269291_().m_269425_(), 2.0f);
        }
    }

    /**
     * Cumulative bounds: age 215999 gives stage 1, 216000 to 395999 give stage 2, and 396000 or
     * more give stage 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        // 之后一直停留在阶段3
        return 3;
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
        // Both guards run before any write, so a refused infection leaves the sub-tag unchanged.
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "rabies")) return;

        // The age goes back to 0 and the diagnosis is cleared, so every infection starts at stage
        // 1.
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        // Stage 1 symptoms are applied at once instead of waiting for the next tick.
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Same writes as infect, with no message, but it returns early for an already infected player.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canInfectNewDisease(sp)) return;
        if (DeathDebuffEvents.isBlockedByVaccine(sp, "rabies")) return;

        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.applyMildFever(sp);
        SymptomHelper.applyPain(sp);
    }

    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // A new instance is made only to reach the instance method infect, so its guards apply and
        // an existing infection restarts at age 0.
        new RabiesDisease().infect(sp, data);
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.rabies")).m_130940_(ChatFormatting.YELLOW));
    }

    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.rabies")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        // Severity follows the stage: mild for 1, moderate for 2, severe otherwise.
        String severity = stage == 1 ? Component.m_237115_("command.medicalmod.severity.mild").getString() : (stage == 2 ? Component.m_237115_("command.medicalmod.severity.moderate").getString() : Component.m_237115_("command.medicalmod.severity.severe").getString());
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive", Component.m_237115_("disease.medicalmod.rabies"), severity).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        // Going through getData means even this query adds the empty sub-tag on first use.
        return getData(p).m_128471_(K_INFECTED);
    }

    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        // All three keys are reset but the sub-tag is kept, so the player can be infected again
        // later.
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        SymptomHelper.clearAllSymptoms(sp); // 清除相关症状效果
    }

    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        // Adds an empty sub-tag under KEY when the key is missing, then fetches the tag under KEY.
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }
}
