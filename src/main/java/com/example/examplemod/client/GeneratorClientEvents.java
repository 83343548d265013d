/*
 * Plays client-side generator sounds per block position: a start sound, then a looping sound, with
 * separate maps for large and small generators. The started methods register a start sound and a
 * tick counter at 0. Each END client tick advances those counters and replaces a finished start
 * with a loop. Loops are dropped when the block entity at their position is not a running
 * generator of the matching type, and re-created when the sound manager drops them. The stopped
 * methods clear every map for a position, and each sound instance ends itself on its next tick
 * once its stop flag is set.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.GeneratorBlockEntity;
import com.example.examplemod.blockentity.SmallGeneratorBlockEntity;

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
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All state is static, so every generator seen by this client shares the same maps, keyed only by
 * position.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(Dist.CLIENT)
public class GeneratorClientEvents {

    // One loop sound instance per generator that is running, keyed by block pos
    private static final Map<BlockPos, GeneratorLoopSound> activeLoops = new HashMap<>();

    // One start sound instance per generator currently playing its startup sound
    private static final Map<BlockPos, GeneratorStartSound> activeStarts = new HashMap<>();

    // Tick counter for all currently-starting generators
    private static final Map<BlockPos, Integer> startSoundTicks = new HashMap<>();

    // How many ticks the start sound plays before the loop begins
    private static final int START_SOUND_DURATION = 16;

    /**
     * Handles four passes in a fixed order: large start counters, large loops, small start
     * counters, small loops. A start that finishes in the first pass adds its loop before the loop
     * pass of the same tick checks it.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each counter advances once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        // With f_91073_ null there is no level to look up block entities in, so nothing is
        // advanced or stopped this tick.
        if (mc.f_91073_ == null)
            return;

        Level level = mc.f_91073_;

        // ----------------------------------------------------------------
        // Tick start sounds and spawn loops once they finish
        // ----------------------------------------------------------------
        Iterator<Map.Entry<BlockPos, Integer>> startIt = startSoundTicks.entrySet().iterator();
        // Counter trace: onGeneratorStarted stores 0, the first tick computes 1, and on the
        // sixteenth tick ticks reaches 16, which is at least START_SOUND_DURATION, so the loop
        // starts then.
        while (startIt.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = startIt.next();
            BlockPos pos = entry.getKey();
            int ticks = entry.getValue() + 1;

            BlockEntity be = level.m_7702_(pos);
            // A missing or non-running generator cancels the pending start. Removing through the
            // iterator avoids a ConcurrentModificationException on the map being walked.
            if (!(be instanceof GeneratorBlockEntity gbe) || !gbe.isRunning()) {
                // Generator was cancelled before start sound finished
                startIt.remove();
                GeneratorStartSound s = activeStarts.remove(pos);
                if (s != null)
                    s.stopSound();
                continue;
            }

            if (ticks >= START_SOUND_DURATION) {
                startIt.remove();
                // The start sound is only forgotten here, not stopped, so its tail can overlap the
                // first moments of the loop.
                activeStarts.remove(pos);

                // This keeps a second loop from being created if one is already tracked at this
                // position.
                if (!activeLoops.containsKey(pos)) {
                    GeneratorLoopSound loop = new GeneratorLoopSound(pos);
                    activeLoops.put(pos, loop);
                    mc.m_91106_().m_120367_(loop);
                }
            } else {
                // The new count is written back only while it is below the duration, because
                // finished entries were already removed above.
                entry.setValue(ticks);
            }
        }

        // --- LARGE GENERATOR LOOPS ---
        Iterator<Map.Entry<BlockPos, GeneratorLoopSound>> loopIt = activeLoops.entrySet().iterator();
        while (loopIt.hasNext()) {
            Map.Entry<BlockPos, GeneratorLoopSound> entry = loopIt.next();
            BlockPos pos = entry.getKey();
            GeneratorLoopSound loop = entry.getValue();

            BlockEntity be = level.m_7702_(pos);
            // stopLoop only raises a flag; the instance itself calls m_119609_ on its next tick,
            // while the map entry goes away immediately.
            if (!(be instanceof GeneratorBlockEntity gbe) || !gbe.isRunning()) {
                loop.stopLoop();
                loopIt.remove();
                continue;
            }

            // A loop that m_7801_ reports, or that m_120403_ no longer finds, is replaced by a
            // fresh instance at the same position, so the sound keeps going while the generator
            // runs.
            if (loop.m_7801_() || !mc.m_91106_().m_120403_(loop)) {
                GeneratorLoopSound newLoop = new GeneratorLoopSound(pos);
                // Replacing the value through the entry keeps this iteration valid.
                entry.setValue(newLoop);
                mc.m_91106_().m_120367_(newLoop);
            }
        }

        // ----------------------------------------------------------------
        // SMALL GENERATOR TICKING
        // ----------------------------------------------------------------
        Iterator<Map.Entry<BlockPos, Integer>> smallStartIt = smallStartSoundTicks.entrySet().iterator();
        // Mirrors the large-generator pass, but checks for SmallGeneratorBlockEntity and uses the
        // small maps.
        while (smallStartIt.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = smallStartIt.next();
            BlockPos pos = entry.getKey();
            int ticks = entry.getValue() + 1;

            BlockEntity be = level.m_7702_(pos);
            if (!(be instanceof SmallGeneratorBlockEntity sgbe) || !sgbe.isRunning()) {
                smallStartIt.remove();
                GeneratorStartSound s = smallActiveStarts.remove(pos);
                if (s != null)
                    s.stopSound();
                continue;
            }

            if (ticks >= START_SOUND_DURATION) {
                smallStartIt.remove();
                smallActiveStarts.remove(pos);

                if (!smallActiveLoops.containsKey(pos)) {
                    // Small loops get base volume 0.5F, matching the small start sound.
                    GeneratorLoopSound loop = new GeneratorLoopSound(pos, 0.5F);
                    smallActiveLoops.put(pos, loop);
                    mc.m_91106_().m_120367_(loop);
                }
            } else {
                entry.setValue(ticks);
            }
        }

        Iterator<Map.Entry<BlockPos, GeneratorLoopSound>> smallLoopIt = smallActiveLoops.entrySet().iterator();
        while (smallLoopIt.hasNext()) {
            Map.Entry<BlockPos, GeneratorLoopSound> entry = smallLoopIt.next();
            BlockPos pos = entry.getKey();
            GeneratorLoopSound loop = entry.getValue();

            BlockEntity be = level.m_7702_(pos);
            if (!(be instanceof SmallGeneratorBlockEntity sgbe) || !sgbe.isRunning()) {
                loop.stopLoop();
                smallLoopIt.remove();
                continue;
            }

            // Replacement keeps the 0.5F base volume so a restarted small loop is no louder than
            // the first.
            if (loop.m_7801_() || !mc.m_91106_().m_120403_(loop)) {
                GeneratorLoopSound newLoop = new GeneratorLoopSound(pos, 0.5F);
                entry.setValue(newLoop);
                mc.m_91106_().m_120367_(newLoop);
            }
        }
    }

    // Called when a generator's running state goes false→true
    public static void onGeneratorStarted(BlockPos pos) {
        // Nothing is registered while f_91073_ is null, so a call made then is simply lost.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        // Repeated start calls are ignored while a loop or a pending start exists at this
        // position, so one generator never gets two overlapping start sounds.
        if (activeLoops.containsKey(pos))
            return;
        if (startSoundTicks.containsKey(pos))
            return;

        GeneratorStartSound startSound = new GeneratorStartSound(pos);
        activeStarts.put(pos, startSound);
        mc.m_91106_().m_120367_(startSound);
        // The counter begins at 0 and is put last, so the tick handler only ever sees positions
        // whose start sound was already submitted.
        startSoundTicks.put(pos, 0);
    }

    // Called when a generator's running state goes true→false
    public static void onGeneratorStopped(BlockPos pos) {
        // Clears all three large maps for the position. For an untracked position each remove
        // returns null, and the call has no effect.
        startSoundTicks.remove(pos);

        GeneratorStartSound start = activeStarts.remove(pos);
        if (start != null)
            start.stopSound();

        GeneratorLoopSound loop = activeLoops.remove(pos);
        if (loop != null)
            loop.stopLoop();
    }

    /**
     * Small generators keep their own three maps, so large and small entries at different
     * positions never share counters or sounds.
     */
    private static final Map<BlockPos, GeneratorLoopSound> smallActiveLoops = new HashMap<>();
    private static final Map<BlockPos, GeneratorStartSound> smallActiveStarts = new HashMap<>();
    private static final Map<BlockPos, Integer> smallStartSoundTicks = new HashMap<>();

    /**
     * Same flow as onGeneratorStarted, but for the small maps.
     */
    public static void onSmallGeneratorStarted(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null)
            return;

        if (smallActiveLoops.containsKey(pos))
            return;
        if (smallStartSoundTicks.containsKey(pos))
            return;

        // 50% volume scale
        GeneratorStartSound startSound = new GeneratorStartSound(pos, 0.5F);
        smallActiveStarts.put(pos, startSound);
        mc.m_91106_().m_120367_(startSound);
        smallStartSoundTicks.put(pos, 0);
    }

    /**
     * Same teardown as onGeneratorStopped, applied to the small maps.
     */
    public static void onSmallGeneratorStopped(BlockPos pos) {
        smallStartSoundTicks.remove(pos);

        GeneratorStartSound start = smallActiveStarts.remove(pos);
        if (start != null)
            start.stopSound();

        GeneratorLoopSound loop = smallActiveLoops.remove(pos);
        if (loop != null)
            loop.stopLoop();
    }

    /**
     * A position-bound sound whose volume follows the player's distance and which ends itself once
     * it is flagged or no running generator remains at blockPos.
     */
    @OnlyIn(Dist.CLIENT)
    private static class GeneratorLoopSound extends AbstractTickableSoundInstance {

        private final BlockPos blockPos;
        private boolean stopped = false;
        /**
         * Beyond 24 blocks the volume is zero; closer than that it falls off linearly.
         */
        private static final float MAX_DISTANCE = 24.0F;
        private final float baseVolume;

        // Full volume loop
        public GeneratorLoopSound(BlockPos pos) {
            this(pos, 1.0F);
        }

        // Loop with a base volume that is scaled by distance
        public GeneratorLoopSound(BlockPos pos, float baseVolume) {
            super(
                    ModSounds.GENERATOR_LOOP.get(),
                    SoundSource.BLOCKS,
                    SoundInstance.m_235150_());
            this.blockPos = pos;
            this.baseVolume = baseVolume;
            // Adding 0.5 centres the sound in the block, so distance is measured to the block's
            // middle.
            this.f_119575_ = pos.m_123341_() + 0.5;
            this.f_119576_ = pos.m_123342_() + 0.5;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = baseVolume; // Initial volume
            this.f_119574_ = 1.0F;
        }

        @Override
        public void m_7788_() {
            // This flag set by stopLoop is the only way the owning code ends the sound; the map
            // entry is gone by then.
            if (stopped) {
                m_119609_();
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            // Either field being null ends the sound, since a position lookup or distance needs
            // both.
            if (mc.f_91073_ == null || mc.f_91074_ == null) {
                m_119609_();
                return;
            }

            BlockEntity be = mc.f_91073_.m_7702_(blockPos);

            // The loop dies once neither a large nor a small generator is running here
            boolean shouldPlay = (be instanceof GeneratorBlockEntity gbe && gbe.isRunning()) ||
                    (be instanceof SmallGeneratorBlockEntity sgbe && sgbe.isRunning());

            if (!shouldPlay) {
                m_119609_();
                return;
            }

            // Get actual distance from the player to the generator
            double distance = mc.f_91074_.m_20182_().m_82554_(new Vec3(this.f_119575_, this.f_119576_, this.f_119577_));

            // Worked example: a large loop at distance 6 gets 1.0 * (1 - 6/24) = 0.75; a small
            // loop there gets 0.375; at 24 or more either is 0.
            if (distance >= MAX_DISTANCE) {
                // Player is out of range.
                f_119573_ = 0.0F;
            } else {
                // Scale based on the base volume requested (24 block max distance)
                f_119573_ = baseVolume * (1.0F - (float) (distance / MAX_DISTANCE));
            }
        }

        /**
         * Takes effect on the next m_7788_ call, not immediately.
         */
        public void stopLoop() {
            this.stopped = true;
        }
    }

    /**
     * The start sound uses the same distance scaling as the loop. It ends itself after 26 of its
     * own ticks or once stopSound is called.
     */
    @OnlyIn(Dist.CLIENT)
    private static class GeneratorStartSound extends AbstractTickableSoundInstance {

        private boolean stopped = false;
        private int tickCount = 0;
        private static final float MAX_DISTANCE = 24.0F;
        private final float baseVolume;

        public GeneratorStartSound(BlockPos pos) {
            this(pos, 1.0F);
        }

        public GeneratorStartSound(BlockPos pos, float baseVolume) {
            super(
                    ModSounds.GENERATOR_START.get(),
                    SoundSource.BLOCKS,
                    SoundInstance.m_235150_());
            this.baseVolume = baseVolume;
            this.f_119575_ = pos.m_123341_() + 0.5;
            this.f_119576_ = pos.m_123342_() + 0.5;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119578_ = false;
            this.f_119579_ = 0;
            this.f_119573_ = baseVolume;
            this.f_119574_ = 1.0F;
        }

        @Override
        public void m_7788_() {
            if (stopped) {
                m_119609_();
                return;
            }

            // tickCount reaches 27 on the twenty-seventh call, which ends the sound even if
            // stopSound was never called.
            tickCount++;
            if (tickCount > 26) {
                m_119609_();
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            // When f_91074_ is null the volume is left at its last value for this tick.
            if (mc.f_91074_ != null) {
                // Scale volume by distance while the start sound plays
                double distance = mc.f_91074_.m_20182_().m_82554_(new Vec3(this.f_119575_, this.f_119576_, this.f_119577_));
                if (distance >= MAX_DISTANCE) {
                    f_119573_ = 0.0F;
                } else {
                    f_119573_ = baseVolume * (1.0F - (float) (distance / MAX_DISTANCE));
                }
            }
        }

        public void stopSound() {
            this.stopped = true;
        }
    }
}
