/*
 * Tracks a mining-related illness for each player in a sub-tag of that player's persistent data.
 * Breaking a block in the ores tag gives an uninfected player a small random chance of infection.
 * Once infected, each end-phase player tick advances an age counter and maps it to one of three
 * stages. The matching symptoms and slowness are then reapplied, and periodic damage starts in
 * stage 3. Static methods let other code query the stage, force, diagnose or clear the infection,
 * all through the compound that getData creates on first access.
 */
package com.example.examplemod.disease;

import com.example.examplemod.data.FeverDataUtil;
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
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class OreDisease {
    private static final int TPS = 20;
    /**
     * Ticks per stage: stage 1 covers ages 0 to 215999 (3 hours at 20 ticks a second) and stage 2
     * the next 180000 (2.5 hours). Stage 3 therefore starts at age 396000, which takes about three
     * times longer on a therapeutic bed.
     */
    private static final int STAGE1_TICKS = 216000;
    private static final int STAGE2_TICKS = 180000;
    /**
     * Chance per ore broken: 0.001 is about one infection per thousand ores, or 0.00055 with the
     * prevention effect.
     */
    private static final double ORE_INFECTION_CHANCE = 0.001;
    /**
     * 8 * 20 = 160 ticks between stage 3 damage hits.
     */
    private static final int STAGE3_DAMAGE_INTERVAL = 8 * TPS;
    private static final float STAGE3_DAMAGE_AMOUNT = 2.0f;
    /**
     * Name of this disease's sub-tag in the player's persistent data; the K_ keys are fields
     * inside it, so they only need to be unique within this disease.
     */
    private static final String KEY = "medicalmod_ore_disease";
    private static final String K_INFECTED = "infected";
    private static final String K_DIAGNOSED = "diagnosed";
    private static final String K_AGE = "ageTicks";
    private static final String K_STAGE3_DMG_TIMER = "stage3DmgTimer";
    private static final Random RAND = new Random();

    /**
     * The handlers below only fire after this registers an instance on the event bus; the instance
     * holds no state of its own.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new OreDisease());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Player ticks fire in both phases; keeping only END advances the age once per tick
        // instead of twice.
        if (e.phase != TickEvent.Phase.END) return;
        // Only server-side players are handled, so this handler never touches client-side player
        // copies.
        if (!(e.player instanceof ServerPlayer sp) || !sp.m_6084_()) return;

        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) return;

        // On a therapeutic bed the disease only progresses every third tick
        if (!TreatmentManager.isOnTherapeuticBed(sp) || sp.f_19797_ % 3 == 0) {
            // The age is written before it is read back, so the stage and the damage check below
            // both see this tick's value.
            data.m_128405_(K_AGE, data.m_128451_(K_AGE) + 1);
        }
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);

        // Symptoms and slowness are reapplied every tick rather than on stage change, so while a
        // stage holds they come back even if something else removes them.
        syncStageSymptoms(sp, stage);
        applySlowness(sp, stage);
        // tickStage3Damage reads the age from the tag again and recomputes the stage itself.
        tickStage3Damage(sp, data);
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer sp) || !sp.m_6084_()) return;
        if (!event.getState().m_204336_(Tags.Blocks.ORES)) return;

        CompoundTag data = getData(sp);
        // Already infected players skip the roll, so mining more ore never resets their age to
        // zero.
        if (data.m_128471_(K_INFECTED)) return;

        double chance = ORE_INFECTION_CHANCE;
        if (FeverDataUtil.hasOrePreventionEffect(sp)) {
            chance *= 0.55;
        }

        // A passing roll does not guarantee infection, because infect can still refuse it.
        if (RAND.nextDouble() < chance) {
            handleInfectionChecks(sp, data);
        }
    }

    private void handleInfectionChecks(ServerPlayer sp, CompoundTag data) {
        infect(sp, data);
    }

    private void syncStageSymptoms(ServerPlayer sp, int stage) {
        if (stage >= 1) {
            SymptomHelper.applyNumbHand(sp);
            SymptomHelper.applyNumbLeg(sp);
            SymptomHelper.applyPain(sp);
        }
        if (stage >= 2) {
            SymptomHelper.applyTinnitus(sp);
            SymptomHelper.applyDizziness(sp);
        }
        if (stage >= 3) {
            SymptomHelper.applyUnconscious(sp);
            SymptomHelper.applySeizure(sp);
            SymptomHelper.applyParalysis(sp);
            SymptomHelper.applyDyspnea(sp);
        }
    }

    private void applySlowness(ServerPlayer sp, int stage) {
        if (stage >= 2) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, TPS * 2, 1, false, false));
        }
    }

    /**
     * The timer only advances in stage 3 and is kept in the tag between ticks. Example: a stored
     * 159 becomes 160 and reaches the interval, so 2.0 damage is dealt and 0 is stored; the next
     * hit comes 160 ticks later.
     */
    private void tickStage3Damage(ServerPlayer sp, CompoundTag data) {
        int age = data.m_128451_(K_AGE);
        int stage = getStage(age);
        if (stage < 3) return;
        int t = data.m_128451_(K_STAGE3_DMG_TIMER) + 1;
        if (t >= STAGE3_DAMAGE_INTERVAL) {
            t = 0;
            sp.m_6469_(sp.m_269291_().m_269425_(), STAGE3_DAMAGE_AMOUNT);
        }
        data.m_128405_(K_STAGE3_DMG_TIMER, t);
    }

    /**
     * Returns 1, 2 or 3 and never 0, so callers that need "not infected" must check the flag
     * first, as getCurrentStage does. Example: age 216000 gives 2, age 396000 gives 3.
     */
    private static int getStage(int ageTicks) {
        if (ageTicks < STAGE1_TICKS) return 1;
        if (ageTicks < STAGE1_TICKS + STAGE2_TICKS) return 2;
        return 3;
    }

    /**
     * Returns 0 for uninfected players; it accepts any Player because it only reads persistent
     * data.
     */
    public static int getCurrentStage(Player p) {
        CompoundTag data = getData(p);
        if (!data.m_128471_(K_INFECTED)) {
            return 0;
        }
        int age = data.m_128451_(K_AGE);
        return getStage(age);
    }

    private void infect(ServerPlayer sp, CompoundTag data) {
        // When DeathDebuffEvents refuses a new disease, the tag is left untouched and the player
        // stays uninfected.
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        // Symptoms are cleared, then the three stage 1 symptoms are applied at once, so they
        // appear at infection rather than on the next tick.
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyNumbHand(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Skips both the existing-infection check and DeathDebuffEvents, so it always restarts the
     * disease at age 0 and announces it in chat.
     */
    public static void testInfect(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyNumbHand(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyPain(sp);

        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_debug_infected", Component.m_237115_("disease.medicalmod.ore_disease")).m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Uninfected players get a green negative message and only the sub-tag creation in getData;
     * infected players are marked diagnosed and shown their stage as a number.
     */
    public static void diagnoseSelf(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (!data.m_128471_(K_INFECTED)) {
            sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_negative", Component.m_237115_("disease.medicalmod.ore_disease")).m_130940_(ChatFormatting.GREEN));
            return;
        }
        data.m_128379_(K_DIAGNOSED, true);
        int stage = getStage(data.m_128451_(K_AGE));
        sp.m_213846_(Component.m_237110_("command.medicalmod.disease_test_positive_stage", Component.m_237115_("disease.medicalmod.ore_disease"), stage).m_130940_(ChatFormatting.RED));
    }

    public static boolean isInfected(Player p) {
        return getData(p).m_128471_(K_INFECTED);
    }

    /**
     * Also zeros the stage 3 timer, so after a later infection the first hit comes a full interval
     * into stage 3.
     */
    public static void clearInfection(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        data.m_128379_(K_INFECTED, false);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
    }

    /**
     * Unlike testInfect, this keeps an existing infection's progress and respects
     * DeathDebuffEvents, and it sends no message.
     */
    public static void infectSilently(ServerPlayer sp) {
        CompoundTag data = getData(sp);
        if (data.m_128471_(K_INFECTED)) return;
        if (!DeathDebuffEvents.canDevelopNewDisease(sp)) return;
        data.m_128379_(K_INFECTED, true);
        data.m_128379_(K_DIAGNOSED, false);
        data.m_128405_(K_AGE, 0);
        data.m_128405_(K_STAGE3_DMG_TIMER, 0);
        SymptomHelper.clearAllSymptoms(sp);
        SymptomHelper.applyNumbHand(sp);
        SymptomHelper.applyNumbLeg(sp);
        SymptomHelper.applyPain(sp);
    }

    /**
     * Creates the empty sub-tag on first access so that every caller gets a compound to read and
     * write; until written, the infected flag reads as false, which the early returns rely on.
     */
    private static CompoundTag getData(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            root.m_128365_(KEY, new CompoundTag());
        }
        return root.m_128469_(KEY);
    }
}
