/*
 * Plays heartbeat sounds for ECG monitors near the local player by polling block entities rather
 * than reacting to events. Every tenth client tick it drops tracked monitors that are too far away
 * or have been removed, then scans a box around the player. For each monitor found, it compares
 * the heartbeat type with the one it tracks. A change stops the old sound and starts the new one,
 * and a sound that has ended is played again. Each monitor's state is keyed by its position packed
 * into a long.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ECGClientEvents {

    /** Tracked ECG monitors and their current sound state */
    private static final Map<Long, ECGSoundState> trackedECGs = new HashMap<>();

    /** Periodic block entity rescan */
    private static int pollTimer = 0;
    private static final int POLL_INTERVAL = 10; // check for new monitors every 0.5s

    @OnlyIn(Dist.CLIENT)
    static class ECGSound extends AbstractTickableSoundInstance {
        private final BlockPos ecgPos;
        private boolean markedForStop = false;

        ECGSound(BlockPos ecgPos, SoundEvent sound, boolean loop) {
            super(sound, SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.ecgPos = ecgPos;
            this.f_119578_ = loop;
            this.f_119579_ = 0;
            this.f_119573_ = 0.7f;
            this.f_119574_ = 1.0f;
            this.f_119575_ = ecgPos.m_123341_() + 0.5;
            this.f_119576_ = ecgPos.m_123342_() + 0.5;
            this.f_119577_ = ecgPos.m_123343_() + 0.5;
            this.f_119580_ = Attenuation.LINEAR;
        }

        /**
         * Takes effect on the sound's next tick, when it stops itself.
         */
        void markForStop() {
            this.markedForStop = true;
        }

        @Override
        public void m_7788_() {
            if (markedForStop) {
                this.m_119609_();
            }
        }
    }

    static class ECGSoundState {
        /**
         * Type 0 matches the starting value, so a monitor first found with type 0 starts no sound.
         */
        int heartbeatType = 0;
        ECGSound activeSound = null;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // periodic rescan of nearby ECG block entities
        pollTimer++;
        if (pollTimer < POLL_INTERVAL) return;
        pollTimer = 0;

        BlockPos playerPos = mc.f_91074_.m_20183_();
        int range = 16;

        // remove entries that are too far away
        Iterator<Map.Entry<Long, ECGSoundState>> it = trackedECGs.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // Unpacks the long key back into the position it was packed from below.
            BlockPos pos = BlockPos.m_122022_(entry.getKey());
            // Range is checked per axis as range+1, so entries inside or just past the scan box
            // are not dropped and rescanned again and again. Entries whose monitor is gone are
            // dropped too.
            if (Math.abs(pos.m_123341_() - playerPos.m_123341_()) > range + 1
                    || Math.abs(pos.m_123342_() - playerPos.m_123342_()) > range + 1
                    || Math.abs(pos.m_123343_() - playerPos.m_123343_()) > range + 1
                    || !(mc.f_91073_.m_7702_(pos) instanceof ECGMonitorBlockEntity)) {
                stopSound(entry.getValue());
                it.remove();
            }
        }

        // scan for ECG monitors in range
        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -range; dz <= range; dz++) {
                    BlockPos checkPos = playerPos.m_7918_(dx, dy, dz);
                    BlockEntity be = mc.f_91073_.m_7702_(checkPos);
                    if (!(be instanceof ECGMonitorBlockEntity ecg)) continue;

                    long key = checkPos.m_121878_();
                    // computeIfAbsent adds state on first sight, so a newly found monitor with a
                    // type other than 0 counts as a change and starts its sound.
                    ECGSoundState state = trackedECGs.computeIfAbsent(key, k -> new ECGSoundState());

                    int newType = ecg.getHeartbeatType();
                    if (newType != state.heartbeatType) {
                        // heartbeat type changed, restart sound
                        stopSound(state);
                        state.heartbeatType = newType;
                        startSound(state, checkPos, newType);
                    } else if (state.activeSound != null && state.activeSound.m_7801_() && newType != 0) {
                        // sound stopped on its own, play it again
                        startSound(state, checkPos, newType);
                    }
                }
            }
        }
    }

    /**
     * Only a sound still playing is marked; the reference is cleared either way, so state never
     * keeps a sound that was stopped.
     */
    private static void stopSound(ECGSoundState state) {
        if (state.activeSound != null && !state.activeSound.m_7801_()) {
            state.activeSound.markForStop();
        }
        state.activeSound = null;
    }

    private static void startSound(ECGSoundState state, BlockPos pos, int heartbeatType) {
        // 1 = normal, 2 = fast, 3 = slow, 4 = flatline
        SoundEvent sound = switch (heartbeatType) {
            case 1 -> ModSounds.ECG_NORMAL.get();
            case 2 -> ModSounds.ECG_FAST.get();
            case 3 -> ModSounds.ECG_SLOW.get();
            case 4 -> ModSounds.ECG_FLATLINE.get();
            default -> null;
        };
        // Type 0 and any unknown type play nothing and leave activeSound null, which is how a
        // monitor goes silent after a change.
        if (sound == null) return;

        // Flatline plays once; every other type loops until it is stopped.
        boolean loop = (heartbeatType != 4);
        ECGSound newSound = new ECGSound(pos, sound, loop);
        state.activeSound = newSound;
        Minecraft.m_91087_().m_91106_().m_120367_(newSound);
    }

    public static void onHeartbeatChanged(ECGMonitorBlockEntity be, int heartbeatType) {
        // handled via polling in onClientTick
    }
}
