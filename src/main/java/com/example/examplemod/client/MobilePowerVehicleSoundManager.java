package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gère les sons des véhicules centrale de secours.
 *
 * Séquence :
 *  1. onStarted()  → joue GENERATOR_START
 *  2. Tick client  → tant que la BE tourne, démarre la boucle GENERATOR_LOOP après la durée du start
 *  3. onStopped()  → arrête start + boucle
 *
 * Par position du bloc : une seule instance de chaque son par BlockPos.
 */
@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobilePowerVehicleSoundManager {

    /**
     * Looping sounds per block position; cleared on stop or when the block entity is gone or no
     * longer running.
     */
    private static final Map<BlockPos, LoopSound> activeLoops = new HashMap<>();

    /** Sons de départ en cours, par position. */
    private static final Map<BlockPos, StartSound> activeStarts = new HashMap<>();
    /** Compte les ticks depuis le départ du son de start pour assurer qu'il soit terminé. */
    private static final Map<BlockPos, Integer> startTicks = new HashMap<>();

    private static final int START_DURATION = 16; // ticks - durée du son GENERATOR_START

    public static void onStarted(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Si déjà en boucle ou en cours de start, ne rien faire
        if (activeLoops.containsKey(pos) || startTicks.containsKey(pos)) return;

        // Démarrer un nouveau son de départ
        StartSound s = new StartSound(pos);
        activeStarts.put(pos, s);
        mc.m_91106_().m_120367_(s);
        // Starting the counter at 0 also marks the position as "in start", which blocks a second
        // onStarted until the loop takes over.
        startTicks.put(pos, 0);
    }

    public static void onStopped(BlockPos pos) {
        // Removing the tick counter first keeps the next client tick from promoting this position
        // to a loop.
        startTicks.remove(pos);
        StartSound s = activeStarts.remove(pos);
        if (s != null) s.requestStop();

        LoopSound l = activeLoops.remove(pos);
        if (l != null) l.requestStop();
    }

    // -----------------------------------------------------------------------
    // Tick client : gère start → loop et nettoie les sons zombies
    // -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick; both START and END phases fire, and without this check counters
        // would advance twice as fast.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Level level = mc.f_91073_;

        // --- Gérer les sons de start en attente ---
        Iterator<Map.Entry<BlockPos, Integer>> startIt = startTicks.entrySet().iterator();
        while (startIt.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = startIt.next();
            BlockPos pos = entry.getKey();
            int ticks = entry.getValue() + 1;

            BlockEntity be = level.m_7702_(pos);
            if (!(be instanceof MobilePowerVehicleBlockEntity mbe) || !mbe.isRunning()) {
                // Véhicule arrêté pendant le start : supprimer le son de départ
                startIt.remove();
                StartSound s = activeStarts.remove(pos);
                if (s != null) s.requestStop();
                continue;
            }

            // With START_DURATION 16, the loop begins on the 16th client tick after onStarted,
            // about 0.8 s at 20 ticks per second.
            if (ticks >= START_DURATION) {
                // Son de start terminé → passer à la boucle (si pas déjà en boucle)
                startIt.remove();
                // The start sound is not stopped here; it ends itself through its own tick guard.
                activeStarts.remove(pos);
                if (!activeLoops.containsKey(pos)) {
                    LoopSound loop = new LoopSound(pos);
                    activeLoops.put(pos, loop);
                    mc.m_91106_().m_120367_(loop);
                }
            } else {
                entry.setValue(ticks);
            }
        }

        // --- Nettoyer les boucles orphelines ---
        Iterator<Map.Entry<BlockPos, LoopSound>> loopIt = activeLoops.entrySet().iterator();
        while (loopIt.hasNext()) {
            Map.Entry<BlockPos, LoopSound> entry = loopIt.next();
            BlockPos pos = entry.getKey();
            LoopSound loop = entry.getValue();

            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MobilePowerVehicleBlockEntity mbe && mbe.isRunning()) {
                // A loop can be finished or dropped by the sound engine (out of range, channel
                // limit) while the vehicle still runs; such a loop is replaced in place.
                if (!loop.m_7801_() && mc.m_91106_().m_120403_(loop)) {
                    continue; // encore actif
                }
                // Boucle morte mais véhicule encore ON : redémarrer
                LoopSound newLoop = new LoopSound(pos);
                // setValue on the entry is allowed during iteration, whereas a put here would
                // break the iterator.
                entry.setValue(newLoop);
                mc.m_91106_().m_120367_(newLoop);
            } else {
                // The block entity is gone or stopped, so the loop is ended and forgotten.
                loop.requestStop();
                loopIt.remove();
            }
        }
    }

    // -----------------------------------------------------------------------
    // Sous-classes son
    // -----------------------------------------------------------------------

    /** Joue GENERATOR_START une seule fois puis s'arrête. */
    private static class StartSound extends AbstractTickableSoundInstance {
        private boolean stopRequested = false;
        private int tickCount = 0;
        private static final float MAX_DIST = 24.0f;

        StartSound(BlockPos pos) {
            super(ModSounds.GENERATOR_START.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.f_119575_ = pos.m_123341_() + 0.5;
            this.f_119576_ = pos.m_123342_() + 0.5;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119578_ = false;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0f;
            this.f_119574_ = 1.0f;
        }

        @Override
        public void m_7788_() {
            if (stopRequested) { m_119609_(); return; }
            tickCount++;
            // Safety stop 10 ticks past START_DURATION, so a start sound left untracked still
            // ends, after 27 ticks.
            if (tickCount > START_DURATION + 10) { m_119609_(); return; }
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                double dist = mc.f_91074_.m_20182_().m_82554_(new Vec3(f_119575_, f_119576_, f_119577_));
                // Linear fade to silence at 24 blocks: 6 blocks away gives 1 - 6/24 = 0.75.
                f_119573_ = dist >= MAX_DIST ? 0f : 1f - (float)(dist / MAX_DIST);
            }
        }

        void requestStop() { this.stopRequested = true; }
    }

    /** Boucle GENERATOR_LOOP, gérée automatiquement par activeLoops. */
    private static class LoopSound extends AbstractTickableSoundInstance {
        private final BlockPos blockPos;
        private boolean stopRequested = false;
        private static final float MAX_DIST = 24.0f;

        LoopSound(BlockPos pos) {
            super(ModSounds.GENERATOR_LOOP.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.blockPos = pos;
            this.f_119575_ = pos.m_123341_() + 0.5;
            this.f_119576_ = pos.m_123342_() + 0.5;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0f;
            this.f_119574_ = 1.0f;
        }

        @Override
        public void m_7788_() {
            if (stopRequested) { m_119609_(); return; }
            Minecraft mc = Minecraft.m_91087_();
            // Without a world or player the loop stops; the manager's tick then replaces or
            // removes it.
            if (mc.f_91073_ == null || mc.f_91074_ == null) { m_119609_(); return; }
            BlockEntity be = mc.f_91073_.m_7702_(blockPos);
            if (!(be instanceof MobilePowerVehicleBlockEntity mbe) || !mbe.isRunning()) {
                m_119609_();
                return;
            }
            double dist = mc.f_91074_.m_20182_().m_82554_(new Vec3(f_119575_, f_119576_, f_119577_));
            f_119573_ = dist >= MAX_DIST ? 0f : 1f - (float)(dist / MAX_DIST);
        }

        void requestStop() { this.stopRequested = true; }
    }
}
