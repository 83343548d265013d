/*
 * Applies the mod's symptoms and their side effects to server-side players. The tick handler runs
 * the heart-attack and other critical-state handlers and the disease ticker on every game tick. It
 * then stops if a critical state is set, and otherwise runs the ordinary symptom handlers on every
 * fifth value of f_19797_, or every fifteenth on a therapeutic bed. Each handler reads its counter
 * from FeverDataUtil, steps it and writes it back, so FeverDataUtil holds all per-player state and
 * the class keeps none. Separate event handlers scale damage and healing, cancel or weaken jumps,
 * attacks, interactions and mining, count deaths, and carry persisted data to the respawned
 * player.
 */
package com.example.examplemod.symptom;

import com.example.examplemod.DiseaseSystem;
import com.example.examplemod.HallucinationSyncPacket;
import com.example.examplemod.MedicalModConfig;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.ModDamageTypes;
import com.example.examplemod.ModSounds;
import com.example.examplemod.data.FeverDataUtil;
import com.example.examplemod.disease.CampylobacterDisease;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.CovidDisease;
import com.example.examplemod.disease.EbolaDisease;
import com.example.examplemod.disease.InfluenzaDisease;
import com.example.examplemod.disease.MeaslesDisease;
import com.example.examplemod.disease.MumpsDisease;
import com.example.examplemod.disease.NorovirusDisease;
import com.example.examplemod.disease.SalmonellaDisease;
import com.example.examplemod.disease.SarsDisease;
import com.example.examplemod.disease.SmallpoxDisease;
import com.example.examplemod.disease.TuberculosisDisease;
import com.example.examplemod.disease.ZombieDisease;
import com.example.examplemod.item.MaskItem;
import com.example.examplemod.treatment.TreatmentManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Every handler is static and reads or writes per-player state only through FeverDataUtil and
 * entity data, so the class itself never carries state between calls.
 */
@Mod.EventBusSubscriber(modid = "medicalmod")
public class PlayerSymptomEvents {
    /**
     * The key is set to true by spawnVomitCloud and required by tickVomitCloudExposure, so an
     * AreaEffectCloud without it is never treated as a source of infection.
     */
    private static final String VOMIT_CLOUD_TAG = "medicalmod_vomit_cloud";
    /**
     * tickAcrophobia compares the deaths counted by onLivingDeath during one window against this
     * value: 8 or more starts acrophobia, while 7 does not.
     */
    private static final int ACROPHOBIA_DEATH_THRESHOLD = 8;
    /**
     * The window is counted in tickAcrophobia calls, not game ticks, and those calls come only
     * from the gated part of onPlayerTick, so one window spans at least five times this many game
     * ticks.
     */
    private static final int ACROPHOBIA_HOUR_TICKS = 72000;

    /**
     * The END phase check means one pass per tick, and the ServerPlayer and level checks keep all
     * symptom state changes on the server. Players that fail the m_6084_ check are skipped
     * entirely.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.m_6084_()) return;
        if (player.m_9236_().f_46443_) return;

        // Синхронизация галлюцинаций на клиент
        syncHallucinationToClient(player);

        // Кулдаун инфаркта
        tickHeartAttackCooldown(player);

        // === КРИТИЧЕСКИЕ СИМПТОМЫ ===
        tickHeartAttack(player);
        // Together with tickHeartAttack, these handlers run before the critical-condition and
        // modulo gates below. Their limits (1200 for unconsciousness, 160 for a seizure, 400 for
        // paralysis) are therefore counted in game ticks, not in gated calls.
        tickUnconscious(player);
        tickHemorrhagicShock(player);
        tickMultiOrganFailure(player);
        tickSeizure(player);
        tickParalysis(player);

        // === ЗАМЕДЛЕНИЕ ПРОГРЕССИРОВАНИЯ БОЛЕЗНЕЙ ПОД ИНЪЕКЦИЯМИ ПАРАМЕДИКА ===
        {
            // The configured speed works as a multiplier on disease ticks. A speed of 2.5 runs the
            // ticker twice and then a third time if the random draw falls below 0.5. With
            // adrenaline or epinephrine active, 2.5 becomes 0.625, so there are no whole runs and
            // only the chance run remains.
            double configSpeed = MedicalModConfig.DISEASE_PROGRESSION_SPEED.get();
            boolean adrenaline = FeverDataUtil.hasParamedicAdrenaline(player)
                    || FeverDataUtil.isEpinephrineActive(player);
            double effectiveSpeed = adrenaline ? configSpeed * 0.25 : configSpeed;
            // The cast truncates toward zero. A speed of 0 never calls the ticker, and a negative
            // speed doesn't either, because the loop is skipped and the leftover fraction is not
            // positive.
            int wholeTicks = (int) effectiveSpeed;
            double fraction = effectiveSpeed - wholeTicks;
            for (int di = 0; di < wholeTicks; di++) {
                DiseaseSystem.tickDiseases(player);
            }
            // The leftover fraction becomes one extra run only when the draw falls below it, so
            // over many ticks the number of runs tracks effectiveSpeed rather than its truncated
            // value.
            if (fraction > 0 && player.m_217043_().m_188500_() < fraction) {
                DiseaseSystem.tickDiseases(player);
            }
        }

        // Очистка мелких невылеченных симптомов — только если нет болезни (сохраняет страх высоты)
        if (player.f_19797_ % 600 == 0 && !DeathDebuffEvents.hasAnyDisease(player) && !FeverDataUtil.hasAcrophobia(player)) {
            SymptomHelper.clearAllSymptoms(player);
        }

        // Если критическое состояние — пропускаем остальные симптомы
        if (hasCriticalCondition(player)) return;

        // Основные симптомы тикают раз в 5 тиков
        if (player.f_19797_ % 5 != 0) return;

        // На терапевтической кровати симптомы тикают реже
        if (TreatmentManager.isOnTherapeuticBed(player) && player.f_19797_ % 15 != 0) return;

        // === ОСНОВНЫЕ СИМПТОМЫ ===
        tickMildFever(player);
        // Every handler from here on runs at most once per five game ticks (once per fifteen on a
        // therapeutic bed) and not at all while hasCriticalCondition is true. Their counters
        // therefore count calls, so tickMildFever's 18000 means at least 90000 game ticks.
        tickHighFever(player);
        tickCough(player);
        tickSneeze(player);
        tickNausea(player);
        tickVomiting(player);
        tickChills(player);
        tickDizziness(player);
        tickDyspnea(player);
        tickAgitation(player);
        tickChestPain(player);
        tickPain(player);
        tickSeverePain(player);
        tickConcussion(player);
        tickBleeding(player);
        tickGiDistress(player);
        tickTinnitus(player);
        tickPalpitation(player);
        tickHyperventilation(player);
        tickAnorexia(player);
        tickRash(player);
        tickAirHunger(player);
        tickStaggering(player);
        tickHyperalgesia(player);
        tickVisionImpairment(player);
        tickInsomnia(player);
        tickHallucination(player);
        tickHypoglycemia(player);
        tickHypotension(player);
        tickHypertension(player);
        tickArrhythmia(player);
        tickBradycardia(player);
        tickThroatSwelling(player);
        tickRenalFailure(player);
        tickLiverDysfunction(player);
        tickHemoglobinDecrease(player);
        tickAscites(player);
        tickInternalBleeding(player);
        tickFracture(player);
        tickNumbHand(player);
        tickNumbLeg(player);
        tickHematemesis(player);
        tickDehydration(player);
        tickAnemia(player);
        tickEpilepsy(player);
        tickHydrophobia(player);
        tickAcrophobia(player);

        // Both run after the symptom handlers. Because only multiples of 5 reach this point, the
        // check in tickVomitCloudExposure for a multiple of 20 passes on every fourth gated call,
        // or on every fourth on a bed, where only multiples of 15 arrive.
        tickVomitCloudExposure(player);
        // Decrementing here instead of in the ungated block means the 40 set after a dyspnea hit
        // lasts 40 gated calls, at least 200 game ticks.
        tickDyspneaRecentHit(player);
    }

    // === ВНЕШНИЕ СОБЫТИЯ (не зависят от tickCount) ===

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        // LivingDamageEvent carries the amount after armour and other reductions, so the
        // thresholds below compare against the damage actually taken.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DamageSource source = event.getSource();

        // A hit of either of these two types returns before any roll, so it can never cause
        // concussion or bleeding of either kind.
        if (source.m_276093_(DamageTypes.f_286979_) || source.m_276093_(DamageTypes.f_268724_)) return;

        // The three rolls are independent and can all succeed on one hit. A 16.0 hit rolls
        // concussion at 20%, bleeding at 35% and internal bleeding at 15%. A 6.0 hit can only roll
        // internal bleeding.
        float damage = event.getAmount();

        // Сотрясение мозга при критическом ударе
        if (damage >= 16.0f && player.m_217043_().m_188501_() < 0.20f) {
            SymptomHelper.applyConcussion(player);
        }

        // Кровотечение при сильном ударе
        if (damage >= 11.0f && player.m_217043_().m_188501_() < 0.35f) {
            SymptomHelper.applyBleeding(player);
        }

        // Внутреннее кровотечение при слабом ударе
        if (damage >= 4.0f && player.m_217043_().m_188501_() < 0.15f) {
            SymptomHelper.applyInternalBleeding(player);
        }
    }

    /**
     * LivingHurtEvent is handled before LivingDamageEvent, so amounts scaled here feed the rest of
     * the damage calculation and so the values onDamage later tests.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DamageSource source = event.getSource();

        // Гипералгезия — увеличенный урон
        if (FeverDataUtil.hasHyperalgesia(player)) {
            // Hyperalgesia multiplies by 1.5 unless the source is one of the five listed types,
            // the mod's own DYSPNEA among them. For example, 4.0 becomes 6.0.
            if (!source.m_276093_(DamageTypes.f_268515_) && !source.m_276093_(DamageTypes.f_268441_) &&
                !source.m_276093_(DamageTypes.f_268493_) && !source.m_276093_(DamageTypes.f_268722_) &&
                !source.m_276093_(ModDamageTypes.DYSPNEA)) {
                event.setAmount(event.getAmount() * 1.5f);
            }
        }

        // Печёночная дисфункция — двойной урон от отравления
        if (FeverDataUtil.hasLiverDysfunction(player)) {
            // This doubles only when the player has the f_19614_ effect and the source is of type
            // f_268515_. That type is excluded from the hyperalgesia step above, so with both
            // symptoms a 3.0 hit becomes 6.0, not 9.0.
            if (player.m_21023_(MobEffects.f_19614_) && source.m_276093_(DamageTypes.f_268515_)) {
                event.setAmount(event.getAmount() * 2.0f);
            }
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // With anorexia every heal is halved (50 / 100 is a factor of 0.5), so 2.0 becomes 1.0.
        // tickAnorexia adds its own slow periodic change on top of this.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Анорексия — сниженное лечение (-50%)
        if (FeverDataUtil.hasAnorexia(player)) {
            float reduced = event.getAmount() * 50.0f / 100.0f;
            event.setAmount(reduced);
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Сотрясение, приступ, обморок, паралич, перелом, инфаркт — нельзя прыгать
        if (FeverDataUtil.hasConcussion(player) || FeverDataUtil.hasSeizure(player) ||
            FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasFracture(player) || FeverDataUtil.hasHeartAttack(player)) {
            // Only the vertical component is replaced with 0.0 and both horizontal components are
            // kept, so the jump is cancelled without stopping a running player. The return also
            // skips the numb-leg halving below.
            player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
            player.f_19864_ = true;
            return;
        }

        // Онемение ноги — снижает силу прыжка
        if (FeverDataUtil.hasNumbLeg(player)) {
            // Numb leg halves only the vertical component: a vertical speed of 0.4 becomes 0.2.
            player.m_20334_(player.m_20184_().f_82479_, player.m_20184_().f_82480_ * 0.5, player.m_20184_().f_82481_);
            player.f_19864_ = true;
        }
    }

    // Блокировка действий для критических состояний и онемения
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Unconsciousness, paralysis and heart attack cancel every attack. Otherwise a numb hand
        // cancels an attack when shouldCancelNumbHand's 20% roll succeeds, so about one swing in
        // five fails. The next four interaction handlers follow the same pattern.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Критические состояния — блокируем атаку
        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Each LeftClickBlock event makes its own numb-hand roll, so repeated clicks get through
        // four times in five on average.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The order matters. Critical states cancel first. Insomnia then refuses beds and returns
        // before the numb-hand roll, so the message is never followed by a second, redundant
        // cancel attempt.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        // Бессонница — нельзя спать в кровати
        if (FeverDataUtil.hasInsomnia(player)) {
            // The state is read at the clicked position. Only blocks whose m_60734_() is a
            // BedBlock are refused, and any other block falls through to the numb-hand check.
            BlockState state = player.m_9236_().m_8055_(event.getPos());
            if (state.m_60734_() instanceof BedBlock) {
                event.setCanceled(true);
                player.m_213846_(Component.m_237115_("message.medicalmod.symptom.insomnia_cannot_sleep"));
                return;
            }
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // The same checks as in onAttackEntity, applied to using a held item. The numb-hand roll
        // is made once for each event.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // The same checks again for interacting with an entity.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        // Mirrors onEntityInteract for the specific-entity variant. Each event rolls its numb-hand
        // chance independently, so a single click that raises both events gets two separate
        // chances to be cancelled.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setCanceled(true);
            return;
        }

        if (FeverDataUtil.hasNumbHand(player)) {
            if (shouldCancelNumbHand(player)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // A new speed of 0.0 stops mining for the three critical states, and the return skips the
        // numb-hand scaling.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Критические состояния — нельзя ломать блоки
        if (FeverDataUtil.hasUnconscious(player) || FeverDataUtil.hasParalysis(player) ||
            FeverDataUtil.hasHeartAttack(player)) {
            event.setNewSpeed(0.0f);
            return;
        }

        // Онемение руки — снижает скорость добычи (-65%)
        if (FeverDataUtil.hasNumbHand(player)) {
            // The value from getNewSpeed is scaled, so this stacks on any change made before it:
            // 10.0 becomes 3.5.
            event.setNewSpeed(event.getNewSpeed() * 0.35f);
        }
    }

    /**
     * Keeps no state and rolls 20% per call, so whether one action is cancelled says nothing about
     * the next.
     */
    private static boolean shouldCancelNumbHand(ServerPlayer player) {
        return player.m_217043_().m_188501_() < 0.20f;
    }

    /**
     * Only four states count here. Heart attack and seizure are not among them, so while either is
     * active, but none of the four, the ordinary symptoms keep ticking.
     */
    private static boolean hasCriticalCondition(ServerPlayer player) {
        if (FeverDataUtil.hasUnconscious(player)) return true;
        if (FeverDataUtil.hasHemorrhagicShock(player)) return true;
        if (FeverDataUtil.hasMultiOrganFailure(player)) return true;
        if (FeverDataUtil.hasParalysis(player)) return true;
        return false;
    }

    // === СИНХРОНИЗАЦИЯ ГАЛЛЮЦИНАЦИЙ НА КЛИЕНТ ===

    private static void syncHallucinationToClient(ServerPlayer player) {
        // Sends the current flag every 20 game ticks whether or not it changed, so the client's
        // view is at most 20 ticks stale. It runs before the gates, so critical states don't stop
        // it.
        if (player.f_19797_ % 20 != 0) return;
        boolean active = FeverDataUtil.hasHallucination(player);
        MedicalModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new HallucinationSyncPacket(active));
    }

    // === КУЛДАУН ИНФАРКТА ===

    private static void tickHeartAttackCooldown(ServerPlayer player) {
        // Steps the cooldown down by one per game tick and stops at 0. tickHeartAttack sets it to
        // 9600, so it lasts 9600 game ticks.
        int cd = FeverDataUtil.getHeartAttackCooldown(player);
        if (cd > 0) {
            FeverDataUtil.setHeartAttackCooldown(player, cd - 1);
        }
    }

    /**
     * The window is set to 40 by tickDyspnea after a dyspnea hit lands. While it is above 0,
     * onLivingDeath counts any death as a dyspnea death.
     */
    private static void tickDyspneaRecentHit(ServerPlayer player) {
        int recent = FeverDataUtil.getLastDyspneaHitTicks(player);
        if (recent > 0) {
            FeverDataUtil.setLastDyspneaHitTicks(player, recent - 1);
        }
    }

    // === ОСНОВНЫЕ СИМПТОМЫ ===

    private static void tickMildFever(ServerPlayer player) {
        // The counter advances on every call while mild fever is set and is never reset here.
        if (!FeverDataUtil.hasMildFever(player)) return;
        int ticks = FeverDataUtil.getMildFeverTicks(player) + 1;
        FeverDataUtil.setMildFeverTicks(player, ticks);

        // From 18000 on, a roll is made at 18000, 18600, 19200 and so on, each with a 25% chance.
        // The rolls repeat every 600 calls for as long as mild fever stays set.
        if (ticks >= 18000) {
            int overTicks = ticks - 18000;
            if (overTicks % 600 == 0) {
                if (player.m_217043_().m_188501_() < 0.25f) {
                    SymptomHelper.progressToHighFever(player);
                }
            }
        }
    }

    /**
     * The effects are reapplied on every call, and after 36000 calls the damage starts.
     */
    private static void tickHighFever(ServerPlayer player) {
        if (!FeverDataUtil.hasHighFever(player)) return;
        int ticks = FeverDataUtil.getHighFeverTicks(player) + 1;
        FeverDataUtil.setHighFeverTicks(player, ticks);

        // A duration of 40 is longer than the 5- or 15-tick spacing between calls, so both effects
        // stay on without gaps. They lapse only while a critical state stops the calls.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, false));

        // fatalTicks is 0 at the 36000th call, so the first 2.0 hit comes then, followed by
        // another every 200 calls. onPlayerClone resets the counter on death, which restarts this
        // countdown.
        if (ticks >= 36000) {
            int fatalTicks = ticks - 36000;
            if (fatalTicks % 200 == 0) {
                player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
            }
        }
    }

    /**
     * The timer drops by one per call, and at 0 or below the player coughs. A timer that starts at
     * 0 coughs on the first call.
     */
    private static void tickCough(ServerPlayer player) {
        if (!FeverDataUtil.hasCough(player)) return;
        int timer = FeverDataUtil.getNextCough(player);
        if (timer <= 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.COUGHING.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            spreadDiseasesToNearbyPlayers(player);
            // randomRange includes both ends, so the next cough comes after 1400 to 4800 calls, at
            // least 7000 game ticks.
            FeverDataUtil.setNextCough(player, randomRange(1400, 4800));
        } else {
            FeverDataUtil.setNextCough(player, timer - 1);
        }
    }

    /**
     * Works the same way as tickCough with its own timer and sound. Both can fire on the same
     * call, and each one rolls disease spread separately.
     */
    private static void tickSneeze(ServerPlayer player) {
        if (!FeverDataUtil.hasSneeze(player)) return;
        int timer = FeverDataUtil.getNextSneeze(player);
        if (timer <= 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.SNEEZE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            spreadDiseasesToNearbyPlayers(player);
            FeverDataUtil.setNextSneeze(player, randomRange(1400, 4800));
        } else {
            FeverDataUtil.setNextSneeze(player, timer - 1);
        }
    }

    /**
     * Plays a sound every 400 calls. The counter is never reset here.
     */
    private static void tickNausea(ServerPlayer player) {
        if (!FeverDataUtil.hasNausea(player)) return;
        int ticks = FeverDataUtil.getNauseaTicks(player) + 1;
        FeverDataUtil.setNauseaTicks(player, ticks);

        if (ticks % 400 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.GROAN.get(), SoundSource.PLAYERS, 0.8f, 0.8f);
        }

        // From 12000 on, progressToVomiting is called again on every call for as long as nausea
        // remains set.
        if (ticks >= 12000) {
            SymptomHelper.progressToVomiting(player);
        }
    }

    /**
     * Every 500 calls the player vomits: a sound, f_19604_ for 60 ticks, one point off m_38702_,
     * and a vomit cloud that can infect others.
     */
    private static void tickVomiting(ServerPlayer player) {
        if (!FeverDataUtil.hasVomiting(player)) return;
        int ticks = FeverDataUtil.getVomitingTicks(player) + 1;
        FeverDataUtil.setVomitingTicks(player, ticks);

        if (ticks % 500 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.VOMIT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 1, false, false, false));
            // The guard keeps the value from going below zero: 5 becomes 4, and 0 is left as it
            // is.
            if (player.m_36324_().m_38702_() > 0) {
                player.m_36324_().m_38705_(Math.max(0, player.m_36324_().m_38702_() - 1));
            }
            spawnVomitCloud(player);
        }
    }

    /**
     * f_19599_ is refreshed on every call, and m_36399_ is called with 0.15 every 20 calls.
     */
    private static void tickChills(ServerPlayer player) {
        if (!FeverDataUtil.hasChills(player)) return;
        int ticks = FeverDataUtil.getChillsTicks(player) + 1;
        FeverDataUtil.setChillsTicks(player, ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 0, false, false, false));

        if (ticks % 20 == 0) {
            player.m_36399_(0.15f);
        }

        // Both checks read the same counter, so at 160, 320 and so on the 0.15 call and the 25%
        // roll for f_19604_ happen on the same call.
        if (ticks % 160 == 0 && player.m_217043_().m_188501_() < 0.25f) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 50, 0, false, false, false));
        }
    }

    /**
     * Runs on every game tick from the ungated block. For ticks 1 to 159 it holds the player in
     * place horizontally and reapplies two effects.
     */
    private static void tickSeizure(ServerPlayer player) {
        if (!FeverDataUtil.hasSeizure(player)) return;
        int ticks = FeverDataUtil.getSeizureTicks(player) + 1;
        FeverDataUtil.setSeizureTicks(player, ticks);

        // At 160 the flag is cleared without a final effect refresh, so the seizure lasts exactly
        // 160 game ticks. The counter is left at its last value.
        if (ticks >= 160) {
            FeverDataUtil.setSeizure(player, false);
        } else {
            player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
            player.f_19864_ = true;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 10, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20, 2, false, false, false));
        }
    }

    /**
     * f_19604_ is reapplied for 100 ticks on every call, so it never lapses while dizziness is
     * set. The counter has no other use here.
     */
    private static void tickDizziness(ServerPlayer player) {
        if (!FeverDataUtil.hasDizziness(player)) return;
        int ticks = FeverDataUtil.getDizzinessTicks(player) + 1;
        FeverDataUtil.setDizzinessTicks(player, ticks);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 1, false, false, false));
    }

    /**
     * Replaces vanilla air with a custom counter while dyspnea is set. In the m_20072_ branch the
     * vanilla value is copied in. During a grace period the counter is pinned at 300. Otherwise it
     * drains and is mirrored into the vanilla value, and once it runs out a separate timer deals
     * 2.0 DYSPNEA damage every 20 calls.
     */
    private static void tickDyspnea(ServerPlayer player) {
        if (!FeverDataUtil.hasDyspnea(player)) {
            // Without dyspnea, vanilla air is forced to max while out of water. Because the
            // critical block runs before the gate, this still runs only on gated calls; it
            // restores any air drained by this method once dyspnea ends.
            if (!player.m_20072_()) {
                player.m_20301_(player.m_6062_());
            }
            return;
        }

        // Starting from 300, air reaches 0 after 25 drains of 12, that is after 500 calls or at
        // least 2500 game ticks.
        int ticks = FeverDataUtil.getDyspneaTicks(player) + 1;
        FeverDataUtil.setDyspneaTicks(player, ticks);

        // В воде — запоминаем ванильный запас воздуха как собственный
        if (player.m_20072_()) {
            // Copying the vanilla value means the custom counter continues from wherever the
            // vanilla air stood once the player is out of the m_20072_ branch. The return skips
            // both the drain and the damage.
            FeverDataUtil.setDyspneaAir(player, player.m_20146_());
            return;
        }

        // Грейс-период после возрождения от удушья
        int graceTicks = FeverDataUtil.getDyspneaGraceTicks(player);
        // onPlayerClone sets 9600 grace ticks after a dyspnea death. Each call uses one and pins
        // air at 300 and the damage timer at 0, so no dyspnea damage is possible until they run
        // out.
        if (graceTicks > 0) {
            FeverDataUtil.setDyspneaGraceTicks(player, graceTicks - 1);
            FeverDataUtil.setDyspneaAir(player, 300);
            FeverDataUtil.setDyspneaDamageTimer(player, 0);
            player.m_20301_(300);
            return;
        }

        // Используем собственный запас воздуха вместо ванильного
        int customAir = FeverDataUtil.getDyspneaAir(player);

        // Каждые 20 срабатываний — тратим 12 единиц воздуха
        if (ticks % 20 == 0) {
            // The stored value can go negative: from 4 the next drain gives -8. Later checks treat
            // anything at or below 0 as out of air, and the mirror shows 1.
            customAir -= 12;
            FeverDataUtil.setDyspneaAir(player, customAir);
        }

        // Показываем наш воздух через ванильный запас
        // ВАЖНО: air не может быть 0 когда дыхание активно — иначе протечка из кастомного air через vanilla тикер
        player.m_20301_(Math.max(1, FeverDataUtil.getDyspneaAir(player)));

        // Урон когда воздух кончился (1 сердечко)
        if (FeverDataUtil.getDyspneaAir(player) <= 0) {
            // The timer advances only while air is at or below 0. It deals a hit at 20 and starts
            // again from 0, so hits land every 20 calls.
            int damageTimer = FeverDataUtil.getDyspneaDamageTimer(player) + 1;

            if (damageTimer >= 20) {
                damageTimer = 0;
                DamageSource dyspneaSource = ModDamageTypes.dyspnea(player.m_9236_().m_9598_());
                // Флаг для смерти: если урон убьёт — обработается при клонировании игрока
                if (player.m_21223_() <= 2.0f) {
                    // The flag is set before the hit when m_21223_() is at most 2.0, the amount
                    // this hit deals. onPlayerClone reads it to grant the grace period.
                    FeverDataUtil.setDyspneaDeathFlag(player, true);
                }
                // The recent-hit window starts only if the hit was applied. It lets onLivingDeath
                // count a death from another cause shortly after as a dyspnea death.
                boolean hurt = player.m_6469_(dyspneaSource, 2.0f);
                if (hurt) {
                    // Запоминаем недавний удар удушья
                    FeverDataUtil.setLastDyspneaHitTicks(player, 40);
                }
            }
            FeverDataUtil.setDyspneaDamageTimer(player, damageTimer);
        } else {
            // Any positive air resets the timer, so a brief spell at 0 does not carry partial
            // progress into the next one.
            FeverDataUtil.setDyspneaDamageTimer(player, 0);
        }
    }

    /**
     * Deals 1.0 every 600 calls, at least 3000 game ticks apart. tickInternalBleeding calls
     * applyPain, so this symptom can be fed from there.
     */
    private static void tickPain(ServerPlayer player) {
        if (!FeverDataUtil.hasPain(player)) return;
        int ticks = FeverDataUtil.getPainTicks(player) + 1;
        FeverDataUtil.setPainTicks(player, ticks);

        if (ticks % 600 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }

    /**
     * f_19597_ at level 2 is refreshed on every call, and 1.0 damage comes every 100 calls.
     * tickFracture calls applySeverePain on every call, so a fracture keeps this running.
     */
    private static void tickSeverePain(ServerPlayer player) {
        if (!FeverDataUtil.hasSeverePain(player)) return;
        int ticks = FeverDataUtil.getSeverePainTicks(player) + 1;
        FeverDataUtil.setSeverePainTicks(player, ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2, false, false, false));

        if (ticks % 100 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }

    /**
     * Ends on the 400th call without a final effect refresh. While it is set, onLivingJump blocks
     * jumps. onDamage can start it with a 20% roll on hits of 16.0 or more.
     */
    private static void tickConcussion(ServerPlayer player) {
        if (!FeverDataUtil.hasConcussion(player)) return;
        int ticks = FeverDataUtil.getConcussionTicks(player) + 1;
        FeverDataUtil.setConcussionTicks(player, ticks);

        if (ticks >= 400) {
            FeverDataUtil.setConcussion(player, false);
        } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 2, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 1, false, false, false));
        }
    }

    /**
     * Runs on every game tick: horizontal motion is held at zero and three effects are refreshed
     * until the flag clears at 1200. While it is set, hasCriticalCondition stops all gated
     * symptoms and the input handlers cancel attacks, interactions and mining.
     */
    private static void tickUnconscious(ServerPlayer player) {
        if (!FeverDataUtil.hasUnconscious(player)) return;
        int ticks = FeverDataUtil.getUnconsciousTicks(player) + 1;
        FeverDataUtil.setUnconsciousTicks(player, ticks);

        if (ticks >= 1200) {
            FeverDataUtil.setUnconscious(player, false);
        } else {
            player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
            player.f_19864_ = true;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 10, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, false));
        }
    }

    /**
     * Deals 1.0 every 300 calls. From 12000 on, progressToHemorrhagicShock is called on every call
     * while bleeding remains set.
     */
    private static void tickBleeding(ServerPlayer player) {
        if (!FeverDataUtil.hasBleeding(player)) return;
        int ticks = FeverDataUtil.getBleedingTicks(player) + 1;
        FeverDataUtil.setBleedingTicks(player, ticks);

        if (ticks % 300 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }

        if (ticks >= 12000) {
            SymptomHelper.progressToHemorrhagicShock(player);
        }
    }

    /**
     * Runs on every game tick and counts as critical itself, so while it lasts the gated symptoms,
     * bleeding among them, stop advancing. It deals 2.0 every 100 game ticks.
     */
    private static void tickHemorrhagicShock(ServerPlayer player) {
        if (!FeverDataUtil.hasHemorrhagicShock(player)) return;
        int ticks = FeverDataUtil.getHemorrhagicShockTicks(player) + 1;
        FeverDataUtil.setHemorrhagicShockTicks(player, ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false, false));

        if (ticks % 100 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
        }
    }

    // === РАССТРОЙСТВО ЖКТ ===

    private static void tickGiDistress(ServerPlayer player) {
        // A 3% roll every 20 calls gives about one sound per 667 calls on average.
        if (!FeverDataUtil.hasGiDistress(player)) return;
        int ticks = FeverDataUtil.getGiDistressTicks(player) + 1;
        FeverDataUtil.setGiDistressTicks(player, ticks);

        if (ticks % 20 == 0 && player.m_217043_().m_188501_() < 0.03f) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.GI_DISTRESS.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        }
    }

    // === ШУМ В УШАХ ===

    private static void tickTinnitus(ServerPlayer player) {
        // A 2% roll every 20 calls gives about one sound per 1000 calls on average.
        if (!FeverDataUtil.hasTinnitus(player)) return;
        int ticks = FeverDataUtil.getTinnitusTicks(player) + 1;
        FeverDataUtil.setTinnitusTicks(player, ticks);

        if (ticks % 20 == 0 && player.m_217043_().m_188501_() < 0.02f) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.TINNITUS.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        }
    }

    // === СЕРДЦЕБИЕНИЕ ===

    private static void tickPalpitation(ServerPlayer player) {
        // A 4% roll every 20 calls gives about one sound per 500 calls on average.
        if (!FeverDataUtil.hasPalpitation(player)) return;
        int ticks = FeverDataUtil.getPalpitationTicks(player) + 1;
        FeverDataUtil.setPalpitationTicks(player, ticks);

        if (ticks % 20 == 0 && player.m_217043_().m_188501_() < 0.04f) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.PALPITATION.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
        }
    }

    // === ГИПЕРВЕНТИЛЯЦИЯ ===

    private static void tickHyperventilation(ServerPlayer player) {
        // Plays every 40 calls with no roll, unlike the three sound symptoms above.
        if (!FeverDataUtil.hasHyperventilation(player)) return;
        int ticks = FeverDataUtil.getHyperventilationTicks(player) + 1;
        FeverDataUtil.setHyperventilationTicks(player, ticks);

        if (ticks % 40 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.HYPERVENTILATION.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
        }
    }

    // === АНОРЕКСИЯ ===

    private static void tickAnorexia(ServerPlayer player) {
        // The counter advances here, while the halving of heals happens in onHeal.
        if (!FeverDataUtil.hasAnorexia(player)) return;
        int ticks = FeverDataUtil.getAnorexiaTicks(player) + 1;
        FeverDataUtil.setAnorexiaTicks(player, ticks);

        if (ticks % 600 == 0) {
            FoodData food = player.m_36324_();
            // The value is raised by one only when it lies between 1 and 19, so 0 and 20 are left
            // alone and this step never pushes it past 20.
            if (food.m_38702_() < 20 && food.m_38702_() > 0) {
                food.m_38705_(food.m_38702_() + 1);
            }
        }
    }

    // === СЫПЬ ===

    private static void tickRash(ServerPlayer player) {
        // Every 10 calls, six dust particles appear one block above the player's position. The
        // pattern check skips the spawn when the level is not a ServerLevel.
        if (!FeverDataUtil.hasRash(player)) return;
        int ticks = FeverDataUtil.getRashTicks(player) + 1;
        FeverDataUtil.setRashTicks(player, ticks);

        if (ticks % 10 == 0 && player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(
                    new DustParticleOptions(new Vector3f(1.0f, 0.2f, 0.2f), 1.0f),
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    6, 0.35, 0.45, 0.35, 0.01);
        }
    }

    /**
     * The adrenaline return freezes the counter, so the sound and the m_36399_ call pause and then
     * resume from the same count. Only hasParamedicAdrenaline is checked, not isEpinephrineActive
     * as in onPlayerTick.
     */
    private static void tickAirHunger(ServerPlayer player) {
        if (!FeverDataUtil.hasAirHunger(player)) return;
        // Во время эффекта адреналина AIR_HUNGER не тикает (не продлевается)
        if (FeverDataUtil.hasParamedicAdrenaline(player)) return;
        int ticks = FeverDataUtil.getAirHungerTicks(player) + 1;
        FeverDataUtil.setAirHungerTicks(player, ticks);

        if (ticks % 60 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.AIR_HUNGER.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
            player.m_36399_(0.12f);
        }
    }

    /**
     * Every 5 calls a moving player gets a 20% chance of a sideways push with force 0.10.
     */
    private static void tickStaggering(ServerPlayer player) {
        if (!FeverDataUtil.hasStaggering(player)) return;
        int ticks = FeverDataUtil.getStaggeringTicks(player) + 1;
        FeverDataUtil.setStaggeringTicks(player, ticks);

        double horizontalSpeed = player.m_20184_().m_165924_();
        // A player counts as moving when f_20902_ exceeds 0.02 in magnitude or horizontalSpeed
        // exceeds 0.04, so a player standing still is never pushed.
        if (ticks % 5 == 0 && (Math.abs(player.f_20902_) > 0.02f || horizontalSpeed > 0.04)
                && player.m_217043_().m_188501_() < 0.20f) {
            addSidewaysMovement(player, 0.10);
        }
    }

    /**
     * Only advances the counter. The damage increase lives in onHurt, which checks the flag
     * directly.
     */
    private static void tickHyperalgesia(ServerPlayer player) {
        if (!FeverDataUtil.hasHyperalgesia(player)) return;
        int ticks = FeverDataUtil.getHyperalgesiaTicks(player) + 1;
        FeverDataUtil.setHyperalgesiaTicks(player, ticks);
    }

    /**
     * f_216964_ lasts 20 ticks but is applied only every 20 calls, at least 100 game ticks apart,
     * so it comes and goes instead of staying on.
     */
    private static void tickVisionImpairment(ServerPlayer player) {
        if (!FeverDataUtil.hasVisionImpairment(player)) return;
        int ticks = FeverDataUtil.getVisionImpairmentTicks(player) + 1;
        FeverDataUtil.setVisionImpairmentTicks(player, ticks);

        if (ticks % 20 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 20, 0, false, false, false));
        }
    }

    /**
     * The effect roll happens every 100 calls, only when m_46461_() is false, at 30%. The bed
     * refusal is handled separately in onRightClickBlock.
     */
    private static void tickInsomnia(ServerPlayer player) {
        if (!FeverDataUtil.hasInsomnia(player)) return;
        int ticks = FeverDataUtil.getInsomniaTicks(player) + 1;
        FeverDataUtil.setInsomniaTicks(player, ticks);

        if (!player.m_9236_().m_46461_() && ticks % 100 == 0) {
            if (player.m_217043_().m_188501_() < 0.3f) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false, false));
            }
        }
    }

    // === ИНФАРКТ ===

    private static void tickHeartAttack(ServerPlayer player) {
        // Runs on every game tick from the ungated block. Horizontal motion is held at zero and
        // three effects are refreshed, and 2.0 damage lands every 40 ticks: at 40, 80 and so on up
        // to 400, ten hits or 20.0 in total.
        if (!FeverDataUtil.hasHeartAttack(player)) return;
        int ticks = FeverDataUtil.getHeartAttackTicks(player) + 1;
        FeverDataUtil.setHeartAttackTicks(player, ticks);

        // Обездвиживание по горизонтали
        player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
        player.f_19864_ = true;

        // Сильная медлительность
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 10, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 2, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 20, 0, false, false, false));

        // Урон каждые 2 секунды
        if (ticks % 40 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
        }

        // Через 20 секунд — автоматическая смерть
        if (ticks >= 400) {
            // At 400 the flag is cleared before the 1000.0 hit, so the sequence ends whether or
            // not that hit kills. The counter is left at its last value.
            FeverDataUtil.setHeartAttack(player, false);
            FeverDataUtil.setHeartAttackCooldown(player, 9600); // 8 минут кулдаун
            player.m_6469_(player.m_269291_().m_269425_(), 1000.0f);
        }
    }

    /**
     * Every 100 calls, m_36399_ is called with 0.25 and f_19600_ is applied for 520 ticks.
     */
    private static void tickAgitation(ServerPlayer player) {
        if (!FeverDataUtil.hasAgitation(player)) return;
        int ticks = FeverDataUtil.getAgitationTicks(player) + 1;
        FeverDataUtil.setAgitationTicks(player, ticks);

        // 100 calls take at least 500 game ticks, shorter than 520, so the effect normally stays
        // on. On a therapeutic bed they take 1500 ticks, and the effect lapses between refreshes.
        if (ticks % 100 == 0) {
            player.m_36399_(0.25f);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 520, 1, false, false, false));
        }
    }

    /**
     * Deals 0.5 every 300 calls, at least 1500 game ticks apart.
     */
    private static void tickChestPain(ServerPlayer player) {
        if (!FeverDataUtil.hasChestPain(player)) return;
        int ticks = FeverDataUtil.getChestPainTicks(player) + 1;
        FeverDataUtil.setChestPainTicks(player, ticks);

        if (ticks % 300 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 0.5f);
        }
    }

    /**
     * Every 60 calls it spawns 12 particles and plays SoundEvents.f_12341_ at pitch 1.2, and every
     * 5 calls a 35% roll pushes the player sideways with force 0.06. The client side gets its
     * state from syncHallucinationToClient.
     */
    private static void tickHallucination(ServerPlayer player) {
        if (!FeverDataUtil.hasHallucination(player)) return;
        int ticks = FeverDataUtil.getHallucinationTicks(player) + 1;
        FeverDataUtil.setHallucinationTicks(player, ticks);

        if (ticks % 60 == 0 && player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(
                    new DustParticleOptions(new Vector3f(1.0f, 0.4f, 0.8f), 1.2f),
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    12, 0.6, 0.4, 0.6, 0.02);

            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12341_, SoundSource.PLAYERS, 1.0f, 1.2f);
        }

        // 60 is a multiple of 5, so on particle calls the push roll is also made.
        if (ticks % 5 == 0 && player.m_217043_().m_188501_() < 0.35f) {
            addSidewaysMovement(player, 0.06);
        }
    }

    /**
     * This and the six methods after it only advance their counters and apply no effect of their
     * own.
     */
    private static void tickHypoglycemia(ServerPlayer player) {
        if (!FeverDataUtil.hasHypoglycemia(player)) return;
        int ticks = FeverDataUtil.getHypoglycemiaTicks(player) + 1;
        FeverDataUtil.setHypoglycemiaTicks(player, ticks);
    }

    private static void tickHypotension(ServerPlayer player) {
        if (!FeverDataUtil.hasHypotension(player)) return;
        int ticks = FeverDataUtil.getHypotensionTicks(player) + 1;
        FeverDataUtil.setHypotensionTicks(player, ticks);
    }

    private static void tickHypertension(ServerPlayer player) {
        if (!FeverDataUtil.hasHypertension(player)) return;
        int ticks = FeverDataUtil.getHypertensionTicks(player) + 1;
        FeverDataUtil.setHypertensionTicks(player, ticks);
    }

    private static void tickArrhythmia(ServerPlayer player) {
        if (!FeverDataUtil.hasArrhythmia(player)) return;
        int ticks = FeverDataUtil.getArrhythmiaTicks(player) + 1;
        FeverDataUtil.setArrhythmiaTicks(player, ticks);
    }

    private static void tickBradycardia(ServerPlayer player) {
        if (!FeverDataUtil.hasBradycardia(player)) return;
        int ticks = FeverDataUtil.getBradycardiaTicks(player) + 1;
        FeverDataUtil.setBradycardiaTicks(player, ticks);
    }

    private static void tickThroatSwelling(ServerPlayer player) {
        if (!FeverDataUtil.hasThroatSwelling(player)) return;
        int ticks = FeverDataUtil.getThroatSwellingTicks(player) + 1;
        FeverDataUtil.setThroatSwellingTicks(player, ticks);
    }

    private static void tickRenalFailure(ServerPlayer player) {
        if (!FeverDataUtil.hasRenalFailure(player)) return;
        int ticks = FeverDataUtil.getRenalFailureTicks(player) + 1;
        FeverDataUtil.setRenalFailureTicks(player, ticks);
    }

    /**
     * Besides the counter, the flag is read in onHurt to double one kind of damage.
     */
    private static void tickLiverDysfunction(ServerPlayer player) {
        if (!FeverDataUtil.hasLiverDysfunction(player)) return;
        int ticks = FeverDataUtil.getLiverDysfunctionTicks(player) + 1;
        FeverDataUtil.setLiverDysfunctionTicks(player, ticks);
    }

    /**
     * m_36399_ is called with 0.03 every 100 calls, the smallest such amount used here.
     */
    private static void tickHemoglobinDecrease(ServerPlayer player) {
        if (!FeverDataUtil.hasHemoglobinDecrease(player)) return;
        int ticks = FeverDataUtil.getHemoglobinDecreaseTicks(player) + 1;
        FeverDataUtil.setHemoglobinDecreaseTicks(player, ticks);

        if (ticks % 100 == 0) {
            player.m_36399_(0.03f);
        }
    }

    /**
     * Only advances the counter.
     */
    private static void tickAscites(ServerPlayer player) {
        if (!FeverDataUtil.hasAscites(player)) return;
        int ticks = FeverDataUtil.getAscitesTicks(player) + 1;
        FeverDataUtil.setAscitesTicks(player, ticks);
    }

    /**
     * Calls applyPain every 600 calls, so internal bleeding keeps feeding the pain symptom.
     * onDamage starts this symptom with a 15% roll on hits of 4.0 or more.
     */
    private static void tickInternalBleeding(ServerPlayer player) {
        if (!FeverDataUtil.hasInternalBleeding(player)) return;
        int ticks = FeverDataUtil.getInternalBleedingTicks(player) + 1;
        FeverDataUtil.setInternalBleedingTicks(player, ticks);

        if (ticks % 600 == 0) {
            SymptomHelper.applyPain(player);
        }
    }

    /**
     * Refreshes f_19597_ at level 4 and calls applySeverePain on every call, so severe pain
     * continues as long as the fracture does. The fracture is never cleared here, and onLivingJump
     * blocks jumps while it is set.
     */
    private static void tickFracture(ServerPlayer player) {
        if (!FeverDataUtil.hasFracture(player)) return;
        int ticks = FeverDataUtil.getFractureTicks(player) + 1;
        FeverDataUtil.setFractureTicks(player, ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false, false));

        SymptomHelper.applySeverePain(player);
    }

    /**
     * Like tickSeizure, it runs on every game tick and clears itself at 400. Paralysis also counts
     * as critical, so during those 400 ticks the gated symptoms stop and the input handlers
     * cancel.
     */
    private static void tickParalysis(ServerPlayer player) {
        if (!FeverDataUtil.hasParalysis(player)) return;
        int ticks = FeverDataUtil.getParalysisTicks(player) + 1;
        FeverDataUtil.setParalysisTicks(player, ticks);

        if (ticks >= 400) {
            FeverDataUtil.setParalysis(player, false);
        } else {
            player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
            player.f_19864_ = true;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 10, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 10, 2, false, false, false));
        }
    }

    /**
     * Ends on the 1800th call. Until then f_19613_ is refreshed for 20 ticks, which covers the gap
     * between calls. The 20% action cancel and the mining slowdown are applied in the event
     * handlers.
     */
    private static void tickNumbHand(ServerPlayer player) {
        if (!FeverDataUtil.hasNumbHand(player)) return;
        int ticks = FeverDataUtil.getNumbHandTicks(player) + 1;
        FeverDataUtil.setNumbHandTicks(player, ticks);

        if (ticks >= 1800) {
            FeverDataUtil.setNumbHand(player, false);
        } else {
            // Слабость руки
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 0, false, false, false));
        }
    }

    /**
     * Ends on the 1800th call. Until then f_19597_ at level 2 is refreshed, and the jump halving
     * is applied in onLivingJump.
     */
    private static void tickNumbLeg(ServerPlayer player) {
        if (!FeverDataUtil.hasNumbLeg(player)) return;
        int ticks = FeverDataUtil.getNumbLegTicks(player) + 1;
        FeverDataUtil.setNumbLegTicks(player, ticks);

        if (ticks >= 1800) {
            FeverDataUtil.setNumbLeg(player, false);
        } else {
            // Сильное замедление ноги
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 2, false, false, false));
            // Спотыкание при ходьбе
            if (ticks % 5 == 0 && Math.abs(player.f_20902_) > 0.1f && player.m_217043_().m_188501_() < 0.18f) {
                // Every 5 calls, while f_20902_ exceeds 0.1 in magnitude, an 18% roll stops
                // horizontal motion and keeps the vertical part.
                player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
                player.f_19864_ = true;
            }
        }
    }

    // === ВНУТРЕННИЕ БОЛЕЗНИ ===

    private static void tickHematemesis(ServerPlayer player) {
        // Every 240 calls it plays the cough sound at pitch 0.8, deals 1.0 and spawns 8 particles
        // 1.4 above the player. Unlike tickCough, it spreads no disease.
        if (!FeverDataUtil.hasHematemesis(player)) return;
        int ticks = FeverDataUtil.getHematemesisTicks(player) + 1;
        FeverDataUtil.setHematemesisTicks(player, ticks);

        if (ticks % 240 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.COUGHING.get(), SoundSource.PLAYERS, 1.0f, 0.8f);
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
            if (player.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(
                        new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.05f), 1.2f),
                        player.m_20185_(), player.m_20186_() + 1.4, player.m_20189_(),
                        8, 0.25, 0.15, 0.25, 0.02);
            }
        }
    }

    /**
     * Deals 1.0 every 200 calls.
     */
    private static void tickDehydration(ServerPlayer player) {
        if (!FeverDataUtil.hasDehydration(player)) return;
        int ticks = FeverDataUtil.getDehydrationTicks(player) + 1;
        FeverDataUtil.setDehydrationTicks(player, ticks);

        // Called on every call rather than on a multiple, so this is the steadiest m_36399_ drain
        // among the symptom handlers.
        player.m_36399_(0.15f);

        if (ticks % 200 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }

    // === РЕДКИЕ СИМПТОМЫ ===

    private static void tickHydrophobia(ServerPlayer player) {
        // Checks the fluid in the 7 by 7 by 7 cube around the player's block position, up to 343
        // lookups per call. While a listed fluid is found, f_19597_ is applied and 0.5 damage may
        // follow.
        if (!FeverDataUtil.hasHydrophobia(player)) return;
        int ticks = FeverDataUtil.getHydrophobiaTicks(player) + 1;
        FeverDataUtil.setHydrophobiaTicks(player, ticks);

        // Проверяем близость к воде
        boolean waterNearby = false;
        BlockPos center = player.m_20183_();
        // The !waterNearby condition in all three loops stops the scan at the first match, so the
        // full 343 lookups happen only when nothing is found.
        for (int dx = -3; dx <= 3 && !waterNearby; dx++) {
            for (int dy = -3; dy <= 3 && !waterNearby; dy++) {
                for (int dz = -3; dz <= 3 && !waterNearby; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    FluidState fluidState = player.m_9236_().m_6425_(pos);
                    if (fluidState.m_76152_() == Fluids.f_76193_
                            || fluidState.m_76152_() == Fluids.f_76192_) {
                        waterNearby = true;
                    }
                }
            }
        }

        if (waterNearby) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, false));
            // The damage check uses the overall counter, so it fires on a multiple of 40 that
            // happens to fall while the player is near, not 40 calls after arriving.
            if (ticks % 40 == 0) {
                player.m_6469_(player.m_269291_().m_269425_(), 0.5f);
            }
        }
    }

    /**
     * Without acrophobia, a window counter runs, and at its end the deaths counted in it decide
     * whether acrophobia starts. With acrophobia, the state ends if it came from medicine and the
     * ore prevention effect is gone, or once its expiry passes. Otherwise flight is pushed down
     * and a stay at height starts an after-effect timer.
     */
    private static void tickAcrophobia(ServerPlayer player) {
        // Без страха высоты — периодически проверяем число смертей
        if (!FeverDataUtil.hasAcrophobia(player)) {
            int hourTimer = FeverDataUtil.getAcrophobiaHourTimer(player) + 1;

            // At the 72000th call the window closes. Eight or more deaths counted since the last
            // reset start acrophobia, seven do not.
            if (hourTimer >= ACROPHOBIA_HOUR_TICKS) {
                hourTimer = 0;
                int deathCount = FeverDataUtil.getAcrophobiaDeathCount(player);
                if (deathCount >= ACROPHOBIA_DEATH_THRESHOLD) {
                    SymptomHelper.applyAcrophobia(player);
                    // The expiry is the m_46467_ value plus 216000. It is compared against
                    // m_46467_ directly, so it runs on that clock rather than on gated calls.
                    FeverDataUtil.setAcrophobiaExpire(player, player.m_9236_().m_46467_() + 216000L);
                    player.m_213846_(
                            Component.m_237115_("message.medicalmod.symptom.acrophobia_onset")
                                    .m_130940_(ChatFormatting.DARK_PURPLE));
                }
                // The count restarts at 0 whether or not acrophobia started, so deaths never carry
                // over into the next window.
                FeverDataUtil.setAcrophobiaDeathCount(player, 0);
            }
            FeverDataUtil.setAcrophobiaHourTimer(player, hourTimer);
            return;
        }

        // Если страх от медицины — нужна защита от руды
        if (FeverDataUtil.isAcrophobiaFromMedicine(player)) {
            // Acrophobia from medicine lasts only while the ore prevention effect does. Once that
            // effect ends, all three fields are reset regardless of any expiry.
            if (!FeverDataUtil.hasOrePreventionEffect(player)) {
                FeverDataUtil.setAcrophobia(player, false);
                FeverDataUtil.setAcrophobiaFromMedicine(player, false);
                FeverDataUtil.setAcrophobiaExpire(player, 0L);
                return;
            }
        }

        // Проверяем срок действия
        long expire = FeverDataUtil.getAcrophobiaExpire(player);
        // An expiry of 0 means none, so acrophobia set with 0 ends only through the medicine check
        // above.
        if (expire > 0L && player.m_9236_().m_46467_() >= expire) {
            FeverDataUtil.setAcrophobia(player, false);
            FeverDataUtil.setAcrophobiaExpire(player, 0L);
            return;
        }

        // Эффекты акрофобии
        int ticks = FeverDataUtil.getAcrophobiaTicks(player) + 1;
        FeverDataUtil.setAcrophobiaTicks(player, ticks);

        // Блокировка полёта
        if (player.m_21255_()) {
            // While m_21255_() is true, the vertical speed is forced to -0.5 on every call with
            // the horizontal parts kept, and a message goes out every 20 calls.
            player.m_20334_(player.m_20184_().f_82479_, -0.5, player.m_20184_().f_82481_);
            player.f_19864_ = true;
            if (ticks % 20 == 0) {
                player.m_213846_(
                        Component.m_237115_("message.medicalmod.symptom.acrophobia_cannot_fly")
                                .m_130940_(ChatFormatting.GRAY));
            }
        }

        // Приступ ужаса на высоте
        if (player.m_20186_() >= 87.0) {
            // Every call at a height of 87 or more resets the timer to 6000, so the after-effects
            // last 6000 calls after the player was last that high.
            FeverDataUtil.setAcrophobiaHighTimer(player, 6000);
        }

        // Тошнота от акрофобии после пребывания на высоте
        int highTimer = FeverDataUtil.getAcrophobiaHighTimer(player);
        // While the timer runs, applyGiDistress and f_19597_ are applied on every call.
        if (highTimer > 0) {
            FeverDataUtil.setAcrophobiaHighTimer(player, highTimer - 1);
            SymptomHelper.applyGiDistress(player);
            // Периодическое головокружение
            if (highTimer % 1200 == 0) {
                // This fires when the remaining value is a multiple of 1200: 6000, 4800 and so on.
                // A player who stays high is reset to 6000 on every call, so this effect is then
                // reapplied on each of those calls.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 1, false, false, false));
            }
            // Замедление
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, false));
        }
    }

    /**
     * f_216964_ for 20 ticks every 160 calls gives brief, widely spaced episodes.
     */
    private static void tickAnemia(ServerPlayer player) {
        if (!FeverDataUtil.hasAnemia(player)) return;
        int ticks = FeverDataUtil.getAnemiaTicks(player) + 1;
        FeverDataUtil.setAnemiaTicks(player, ticks);

        // Периодическое потемнение в глазах
        if (ticks % 160 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 20, 0, false, false, false));
        }
    }

    /**
     * Runs on every game tick and counts as critical, so the gated symptoms pause while it lasts.
     * It refreshes two effects and deals 1.0 every 160 game ticks.
     */
    private static void tickMultiOrganFailure(ServerPlayer player) {
        if (!FeverDataUtil.hasMultiOrganFailure(player)) return;
        int ticks = FeverDataUtil.getMultiOrganFailureTicks(player) + 1;
        FeverDataUtil.setMultiOrganFailureTicks(player, ticks);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false, false));

        if (ticks % 160 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }

    /**
     * Every 600 calls a 15% roll deals 3.0 and starts both unconsciousness and a seizure.
     * Unconsciousness is critical, so for its 1200 ticks the gated handlers, this one included,
     * stop advancing.
     */
    private static void tickEpilepsy(ServerPlayer player) {
        if (!FeverDataUtil.hasEpilepsy(player)) return;
        int ticks = FeverDataUtil.getEpilepsyTicks(player) + 1;
        FeverDataUtil.setEpilepsyTicks(player, ticks);

        // Периодический шанс приступа
        if (ticks % 600 == 0 && player.m_217043_().m_188501_() < 0.15f) {
            player.m_6469_(player.m_269291_().m_269425_(), 3.0f);
            SymptomHelper.applyUnconscious(player);
            SymptomHelper.applySeizure(player);
        }
    }

    // === ЭФФЕКТ РВОТНЫХ МАСС ===

    private static void tickVomitCloudExposure(ServerPlayer player) {
        // Runs when f_19797_ is a multiple of 20. A player wearing a mask is never exposed.
        if (player.f_19797_ % 20 != 0) return;
        if (MaskItem.isWearingMask(player)) return;

        // Clouds are searched for near the player. Only those carrying both the tag and a
        // SourcePlayer UUID are considered.
        var clouds = player.m_284548_().m_45976_(
                AreaEffectCloud.class,
                player.m_20191_().m_82400_(0.5));
        for (var cloud : clouds) {
            var tag = cloud.getPersistentData();
            if (!tag.m_128471_(VOMIT_CLOUD_TAG)) continue;
            if (!tag.m_128403_("SourcePlayer")) continue;
            UUID sourceUUID = tag.m_128342_("SourcePlayer");
            // The source is looked up among online players by UUID. An offline source gives null
            // and the cloud is skipped, and so is the player's own cloud.
            ServerPlayer sourcePlayer = player.m_284548_().m_7654_().m_6846_().m_11259_(sourceUUID);
            if (sourcePlayer == null || sourcePlayer == player) continue;

            // Each disease the source carries and this player lacks gets its own roll. The rates
            // differ from spreadDiseasesToNearbyPlayers: zombie is 0.1 here and 0.03 there, Ebola,
            // salmonella, campylobacter and norovirus appear only here, and SARS appears only
            // there.
            if (ColdDisease.isInfected(sourcePlayer) && !ColdDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.06f) {
                ColdDisease.infectSilently(player);
            }
            if (TuberculosisDisease.isInfected(sourcePlayer) && !TuberculosisDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.05f) {
                TuberculosisDisease.infectSilently(player);
            }
            if (SmallpoxDisease.isInfected(sourcePlayer) && !SmallpoxDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.4f) {
                SmallpoxDisease.infectSilently(player);
            }
            if (InfluenzaDisease.isInfected(sourcePlayer) && !InfluenzaDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.09f) {
                InfluenzaDisease.infectSilently(player);
            }
            if (ZombieDisease.isInfected(sourcePlayer) && !ZombieDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.1f) {
                ZombieDisease.infectSilently(player);
            }
            if (MumpsDisease.isInfected(sourcePlayer) && !MumpsDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.007f) {
                MumpsDisease.infectSilently(player);
            }
            if (CovidDisease.isInfected(sourcePlayer) && !CovidDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.08f) {
                CovidDisease.infectSilently(player);
            }
            if (EbolaDisease.isInfected(sourcePlayer) && !EbolaDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.15f) {
                EbolaDisease.infectSilently(player);
            }
            if (MeaslesDisease.isInfected(sourcePlayer) && !MeaslesDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.1f) {
                MeaslesDisease.infectSilently(player);
            }
            if (SalmonellaDisease.isInfected(sourcePlayer) && !SalmonellaDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.001f) {
                SalmonellaDisease.infectSilently(player);
            }
            if (CampylobacterDisease.isInfected(sourcePlayer) && !CampylobacterDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.01f) {
                CampylobacterDisease.infectSilently(player);
            }
            if (NorovirusDisease.isInfected(sourcePlayer) && !NorovirusDisease.isInfected(player)
                    && player.m_217043_().m_188501_() < 0.78f) {
                NorovirusDisease.infectSilently(player);
            }
            // Returning after the first valid cloud limits each check to one cloud's rolls, even
            // when several clouds from different sources overlap the player. Clouds skipped by
            // continue do not count.
            return;
        }
    }

    // === ВСПОМОГАТЕЛЬНЫЕ ===

    private static void spawnVomitCloud(ServerPlayer player) {
        // The cloud is created at the player's position and set up with particles, size and
        // duration by the setter calls below. The mod adds no effect to it, so its infection comes
        // only from tickVomitCloudExposure.
        var cloud = new AreaEffectCloud(player.m_9236_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_());
        cloud.m_19724_(ParticleTypes.f_123753_);
        cloud.m_19712_(2.0f);
        cloud.m_19734_(400);
        cloud.m_19740_(0);
        cloud.m_19738_(0.0f);
        // These two keys are exactly what tickVomitCloudExposure requires, so a cloud missing
        // either one is ignored there.
        cloud.getPersistentData().m_128379_(VOMIT_CLOUD_TAG, true);
        cloud.getPersistentData().m_128362_("SourcePlayer", player.m_20148_());
        player.m_9236_().m_7967_(cloud);
    }

    private static void spreadDiseasesToNearbyPlayers(ServerPlayer sourcePlayer) {
        // A source wearing a mask spreads nothing.
        if (MaskItem.isWearingMask(sourcePlayer)) return;

        double radius = 5.0;
        // Each other ServerPlayer found within the 5.0 area that passes m_6084_ and wears no mask
        // gets an independent roll for every disease the source has and it lacks. A source with
        // cold and measles gives each target 6% and 10%, and both can happen on one cough.
        for (ServerPlayer target : sourcePlayer.m_284548_().m_45976_(ServerPlayer.class,
                sourcePlayer.m_20191_().m_82400_(radius))) {
            if (target == sourcePlayer) continue;
            if (!target.m_6084_()) continue;
            if (MaskItem.isWearingMask(target)) continue;
            if (ColdDisease.isInfected(sourcePlayer) && !ColdDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.06f) {
                ColdDisease.infectSilently(target);
            }
            if (TuberculosisDisease.isInfected(sourcePlayer) && !TuberculosisDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.05f) {
                TuberculosisDisease.infectSilently(target);
            }
            if (SmallpoxDisease.isInfected(sourcePlayer) && !SmallpoxDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.4f) {
                SmallpoxDisease.infectSilently(target);
            }
            if (InfluenzaDisease.isInfected(sourcePlayer) && !InfluenzaDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.09f) {
                InfluenzaDisease.infectSilently(target);
            }
            if (ZombieDisease.isInfected(sourcePlayer) && !ZombieDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.03f) {
                ZombieDisease.infectSilently(target);
            }
            if (MumpsDisease.isInfected(sourcePlayer) && !MumpsDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.007f) {
                MumpsDisease.infectSilently(target);
            }
            if (CovidDisease.isInfected(sourcePlayer) && !CovidDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.08f) {
                CovidDisease.infectSilently(target);
            }
            if (MeaslesDisease.isInfected(sourcePlayer) && !MeaslesDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.1f) {
                MeaslesDisease.infectSilently(target);
            }
            if (SarsDisease.isInfected(sourcePlayer) && !SarsDisease.isInfected(target)
                    && sourcePlayer.m_217043_().m_188501_() < 0.13f) {
                SarsDisease.infectSilently(target);
            }
        }
    }

    /**
     * Pushes the player sideways relative to the direction in look, to a random side, by the given
     * force.
     */
    private static void addSidewaysMovement(ServerPlayer player, double force) {
        Vec3 look = player.m_20154_();
        // Swapping the two horizontal components and negating one gives a vector at right angles
        // to them in that plane. If look has almost no horizontal part, the result is tiny and the
        // check below skips the push.
        Vec3 side = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        if (side.m_82556_() < 1.0E-6) return;
        side = side.m_82541_();
        // A 50% roll flips the direction, so pushes go left and right about equally often.
        if (player.m_217043_().m_188499_()) {
            side = side.m_82490_(-1.0);
        }
        player.m_20256_(player.m_20184_().m_82549_(side.m_82490_(force)));
        player.f_19864_ = true;
    }

    private static int randomRange(int min, int max) {
        if (max <= min) return min;
        // Math.random() is below 1, so the product truncates to a value from 0 to max - min. For
        // 1400 and 4800 the result covers 1400 to 4800 inclusive, and when max <= min, min is
        // returned.
        return min + (int) (Math.random() * (max - min + 1));
    }

    /**
     * Marks the death as a dyspnea death when the source is DYSPNEA, or when a dyspnea hit landed
     * within the last 40 recent-hit calls. onPlayerClone then reads the flag from the new player
     * to grant a grace period.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DamageSource source = event.getSource();
        // Если смерть от нашего удушья — выставляем флаг сразу (для клона)
        if (source.m_276093_(ModDamageTypes.DYSPNEA)) {
            FeverDataUtil.setDyspneaDeathFlag(player, true);
        } else if (FeverDataUtil.getLastDyspneaHitTicks(player) > 0) {
            // Смерть вскоре после удара удушья тоже считается смертью от удушья
            FeverDataUtil.setDyspneaDeathFlag(player, true);
        }
        // Счётчик смертей для акрофобии — при каждой смерти увеличиваем счётчик
        if (!FeverDataUtil.hasAcrophobia(player)) {
            // Only players without acrophobia are counted, so deaths during acrophobia never add
            // to the next window.
            int count = FeverDataUtil.getAcrophobiaDeathCount(player) + 1;
            FeverDataUtil.setAcrophobiaDeathCount(player, count);
        }
    }

    /**
     * Runs for every clone, death or not. PlayerPersisted and the two extra keys are carried over
     * first, and the death-only resets follow after.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Копируем сохраняемые данные между клонами игрока
        CompoundTag oldPersisted = event.getOriginal().getPersistentData()
                .m_128469_("PlayerPersisted").m_6426_();
        // The whole PlayerPersisted tag is replaced on the new player, so state stored under it,
        // such as the dyspnea flag read below, is seen on newPlayer only because of this step.
        event.getEntity().getPersistentData().m_128365_(
                "PlayerPersisted", oldPersisted);
        // EZ mode's start time and PTSD's death count lie outside PlayerPersisted, so they are carried over here.
        event.getEntity().getPersistentData().m_128356_("medicalmod_ez_mode_start",
                event.getOriginal().getPersistentData().m_128454_("medicalmod_ez_mode_start"));
        event.getEntity().getPersistentData().m_128365_("medicalmod_ptsd",
                event.getOriginal().getPersistentData().m_128469_("medicalmod_ptsd").m_6426_());

        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            // The resets below apply only to a clone caused by death, not to other kinds of clone.
            if (event.isWasDeath()) {
                // Счётчик сильной лихорадки сбрасывается при смерти
                if (FeverDataUtil.hasHighFever(newPlayer)) {
                    // Only the counter is reset and the flag stays, so a player who respawns with
                    // high fever restarts the 36000-call countdown to damage.
                    FeverDataUtil.setHighFeverTicks(newPlayer, 0);
                }

                // Маркер смерти от нашего удушья
                if (FeverDataUtil.getDyspneaDeathFlag(newPlayer)) {
                    // Clearing the flag first keeps a later clone from granting the grace again.
                    // The 9600 grace ticks are used up one per gated call in tickDyspnea, which
                    // holds air at 300 until they run out.
                    FeverDataUtil.setDyspneaDeathFlag(newPlayer, false);
                    // Грейс-период удушья после возрождения
                    FeverDataUtil.setDyspneaGraceTicks(newPlayer, 9600);
                    FeverDataUtil.setDyspneaAir(newPlayer, 300);
                    FeverDataUtil.setDyspneaDamageTimer(newPlayer, 0);
                    FeverDataUtil.setLastDyspneaHitTicks(newPlayer, 0);
                    newPlayer.m_20301_(300);
                }
            }
        }
    }
}
