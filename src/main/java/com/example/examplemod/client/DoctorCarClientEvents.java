/*
 * Keeps the doctor car's client-side sounds and controls in step with the car entities, once per
 * client tick. Each tick it scans the loaded entities and compares every car's siren flags and
 * engine conditions with the sounds it tracks in two maps. It starts any sound that is missing and
 * stops any that is no longer wanted. It also hides the local player's shadow while riding, and
 * sends the driver's movement keys and one-shot toggle keys to the server. Right-clicks on the
 * rider's own door, and the tilt of riders when the car body pitches or rolls, are handled by
 * separate event handlers.
 */
package com.example.examplemod.client;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.ModSounds;
import com.example.examplemod.entity.DoctorCarEntity;
import com.example.examplemod.network.DoctorCarDoorPacket;
import com.example.examplemod.network.DoctorCarInputPacket;
import com.example.examplemod.network.DoctorCarSirenPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DoctorCarClientEvents {

    /**
     * Key state from the previous tick, one flag per toggle key, so that a held key sends its
     * packet only on the tick it goes down.
     */
    private static boolean wasSiren1KeyDown = false;
    private static boolean wasSiren2KeyDown = false;
    private static boolean wasSiren3KeyDown = false;
    private static boolean wasWiperKeyDown = false;
    private static boolean wasLightsOnlyKeyDown = false;

    /** Sirens currently playing: key = entityId*10 + sirenId + 1000000 */
    private static final Map<Integer, DoctorCarSirenSound> sirenSounds = new HashMap<>();

    /** Engine sound state per car entity ID */
    private static final Map<Integer, EngineState> engineStates = new HashMap<>();

    private static final float DEFAULT_SHADOW_RADIUS = 0.5F;

    /**
     * Per-car engine sound progress: startTimer counts the ticks the engine has been able to run
     * since the start sound played, and both sounds are kept so that cleanup can stop them.
     */
    private static class EngineState {
        int startTimer = 0;
        boolean startPlayed = false;
        SoundInstance startSound = null;
        DoctorCarEngineSound loopSound = null;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both phases fire every tick, so returning on all but END makes the handler run once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Client-side siren sync: play/stop siren sounds based on entity state
        if (mc.f_91073_ != null) {
            // Track which car sirens should be active
            for (Entity entity : mc.f_91073_.m_104735_()) {
                if (entity instanceof DoctorCarEntity car) {
                    for (int sid = 1; sid <= 4; sid++) {
                        // Key per car and siren slot, e.g. entity id 42 with siren 3 gives 420 + 3
                        // + 1000000 = 1000423; slots 1 to 4 never reach the next id's range of
                        // ten.
                        int key = car.m_19879_() * 10 + sid + 1000000;
                        boolean shouldPlay = (sid == 1) ? car.isSirenOn()
                                : (sid == 2) ? car.isSiren2On()
                                : (sid == 3) ? car.isSiren3On()
                                : car.isBuzzerOn();
                        if (shouldPlay) {
                            // A new sound is created when none is tracked or when the tracked one
                            // is no longer playing, for example after it stopped itself on a tick
                            // when the flag was briefly off.
                            if (!sirenSounds.containsKey(key) || !mc.m_91106_().m_120403_(sirenSounds.get(key))) {
                                DoctorCarSirenSound sound = new DoctorCarSirenSound(car, sid);
                                sirenSounds.put(key, sound);
                                mc.m_91106_().m_120367_(sound);
                            }
                        } else {
                            // Removing the entry here means the next time the flag turns on, a
                            // fresh sound instance is started.
                            DoctorCarSirenSound sound = sirenSounds.remove(key);
                            if (sound != null) {
                                mc.m_91106_().m_120399_(sound);
                            }
                        }
                    }
                }
            }

            // Engine sounds: two-phase - start + delayed loop
            Set<Integer> activeEngineIds = new HashSet<>();
            for (Entity entity : mc.f_91073_.m_104735_()) {
                if (entity instanceof DoctorCarEntity dcar) {
                    // The engine is heard only with a driver, fuel above zero, the car not in
                    // water and not stalled; if any of these fails, the car is left out of
                    // activeEngineIds and its state is cleaned up below.
                    boolean canRun = dcar.hasDriver() && dcar.getVehicleFuel() > 0 && !dcar.m_20069_() && !dcar.isStalled();
                    int eid = dcar.m_19879_();
                    if (canRun) {
                        activeEngineIds.add(eid);
                        EngineState es = engineStates.computeIfAbsent(eid, k -> new EngineState());

                        // The start sound is played once per run, at the car's position when it
                        // starts, and does not follow the car.
                        if (!es.startPlayed) {
                            // Play start sound at car position
                            es.startSound = new SimpleSoundInstance(
                                    ModSounds.ENGINE_START.get().m_11660_(),
                                    SoundSource.BLOCKS, 1.5F, 1.0F,
                                    RandomSource.m_216327_(), false, 0,
                                    SoundInstance.Attenuation.LINEAR,
                                    dcar.m_20185_(), dcar.m_20186_(), dcar.m_20189_(), false);
                            mc.m_91106_().m_120367_(es.startSound);
                            es.startPlayed = true;
                            es.startTimer = 0;
                        }

                        // The counter reaches 1 on the tick the start sound plays, so the loop
                        // begins on the 120th running tick.
                        es.startTimer++;

                        // Start idle loop after 6 seconds (120 ticks)
                        if (es.startTimer >= 120) {
                            // The loop is replaced whenever it is no longer playing, which also
                            // covers the loop sound stopping itself when the driver leaves.
                            if (es.loopSound == null || !mc.m_91106_().m_120403_(es.loopSound)) {
                                es.loopSound = new DoctorCarEngineSound(dcar);
                                mc.m_91106_().m_120367_(es.loopSound);
                            }
                        }
                    }
                }
            }

            // Clean up stopped engines
            engineStates.entrySet().removeIf(e -> {
                // Cars that could not run this tick, or are no longer in the level, have both
                // sounds stopped and their state dropped, so the next run plays the start sound
                // again.
                if (!activeEngineIds.contains(e.getKey())) {
                    EngineState es = e.getValue();
                    if (es.startSound != null) mc.m_91106_().m_120399_(es.startSound);
                    if (es.loopSound != null) mc.m_91106_().m_120399_(es.loopSound);
                    return true;
                }
                return false;
            });
        }

        // hide the player's shadow while sitting in the car
        boolean inDoctorCar = mc.f_91074_.m_20202_() instanceof DoctorCarEntity;
        EntityRenderer<?> playerRenderer = mc.m_91290_().m_114382_(mc.f_91074_);
        // Set on every tick, in the car or out of it, so that leaving the car puts the shadow back
        // to 0.5.
        setShadowRadius(playerRenderer, inDoctorCar ? 0.0f : 0.5f);

        // Passengers return early below and send nothing; only the driver controls the car.
        if (mc.f_91074_.m_20202_() instanceof DoctorCarEntity car) {
            // Only send input + siren keys if we are the driver
            if (car.getDriver() != mc.f_91074_) return;

            var keyMap = mc.f_91066_;
            boolean forward = keyMap.f_92085_.m_90857_();
            boolean backward = keyMap.f_92087_.m_90857_();
            boolean left = keyMap.f_92086_.m_90857_();
            boolean right = keyMap.f_92088_.m_90857_();
            boolean handbrake = keyMap.f_92089_.m_90857_();
            // Buzzer: raw GLFW_KEY_4 check, held state
            boolean buzzer = mc.f_91080_ == null && GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_4) == GLFW.GLFW_PRESS;

            // Sent every tick while driving, so the server always has the current held state,
            // buzzer included.
            MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarInputPacket(forward, backward, left, right, handbrake, buzzer));

            // The fuel warning wins over the submerged warning when both apply, and both show only
            // while forward or back is held.
            if (car.getVehicleFuel() <= 0 && (forward || backward)) {
                mc.f_91074_.m_5661_(Component.m_237115_("message.medicalmod.fuel.vehicle_empty_warning"), true);
            } else if (car.m_20069_() && (forward || backward)) {
                mc.f_91074_.m_5661_(Component.m_237115_("message.medicalmod.vehicle.submerged_warning"), true);
            }

            // Toggle keys 1, 2, 3, 5, 6: sent once per key press
            long window = mc.m_91268_().m_85439_();
            // Keys are read straight from the window, but only while no screen is open, so typing
            // in chat or a menu does not toggle anything.
            boolean noScreen = mc.f_91080_ == null;
            boolean s1 = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_1) == GLFW.GLFW_PRESS;
            boolean s2 = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_2) == GLFW.GLFW_PRESS;
            boolean s3 = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_3) == GLFW.GLFW_PRESS;
            boolean s5 = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_5) == GLFW.GLFW_PRESS;
            boolean s6 = noScreen && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_6) == GLFW.GLFW_PRESS;

            // Sent only on the tick a key goes from up to down; holding the key sends one packet.
            if (s1 && !wasSiren1KeyDown) {
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarSirenPacket(1));
            }
            if (s2 && !wasSiren2KeyDown) {
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarSirenPacket(2));
            }
            if (s3 && !wasSiren3KeyDown) {
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarSirenPacket(3));
            }
            if (s5 && !wasWiperKeyDown) {
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarSirenPacket(5));
            }
            if (s6 && !wasLightsOnlyKeyDown) {
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarSirenPacket(6));
            }

            wasSiren1KeyDown = s1;
            wasSiren2KeyDown = s2;
            wasSiren3KeyDown = s3;
            wasWiperKeyDown = s5;
            wasLightsOnlyKeyDown = s6;
        } else {
            // Cleared whenever the player is not riding a car, so the first press after getting in
            // again counts as a new press.
            wasSiren1KeyDown = false;
            wasSiren2KeyDown = false;
            wasSiren3KeyDown = false;
            wasWiperKeyDown = false;
            wasLightsOnlyKeyDown = false;
        }
    }

    /**
     * Handles a use click from a seated rider: if the look ray hits the door of that rider's seat,
     * the click is consumed and a door request is sent instead.
     */
    @SubscribeEvent
    public static void onRightClick(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.m_20202_() instanceof DoctorCarEntity car) {
            int seat = car.getSeatIndex(mc.f_91074_);
            // A negative seat index means the player is not found in any seat, so no door is
            // tried.
            if (seat < 0) return;

            Vec3 eyePos = mc.f_91074_.m_20299_(1.0f);
            // The ray runs 7 blocks from the eyes along the look direction.
            Vec3 rayEnd = eyePos.m_82549_(mc.f_91074_.m_20154_().m_82490_(7.0));

            // the door checked is the one belonging to the player's seat
            int doorId = seat;
            // The seat index doubles as the door id, and the door's box is given margins of 0.5,
            // 1.5 and 0.5 on the three axes so that the click is easier to land.
            AABB doorBox = car.getDoorClickBounds(doorId).m_82377_(0.5, 1.5, 0.5);
            // The door counts as hit when the ray crosses the box or when the eyes are already
            // inside it, which can happen for a seated rider.
            if (doorBox.m_82371_(eyePos, rayEnd).isPresent() || doorBox.m_82390_(eyePos)) {
                // Cancelling with no swing stops the normal use action and arm animation, so the
                // click only toggles the door.
                event.setCanceled(true);
                event.setSwingHand(false);
                MedicalModNetwork.CHANNEL.sendToServer(new DoctorCarDoorPacket(doorId));
            }
            return;
        }
    }

    /**
     * Writes the renderer's private shadow radius by reflection; if that fails, the exception is
     * ignored and the shadow keeps its last radius.
     */
    private static void setShadowRadius(EntityRenderer<?> renderer, float radius) {
        try {
            ObfuscationReflectionHelper.setPrivateValue(
                    EntityRenderer.class, renderer, radius, "f_114477_");
        } catch (Exception ignored) {}
    }

    /**
     * Tilts the rendered rider to match the car body's pitch and roll before the player model is
     * drawn.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (event.getEntity().m_20202_() instanceof DoctorCarEntity car) {
            float partialTick = event.getPartialTick();
            float pitch = car.getBodyPitch(partialTick);
            float roll = car.getBodyRoll(partialTick);

            // With no tilt, the pose is left untouched.
            if (pitch == 0 && roll == 0) return;

            // truck's yaw (interpolated)
            float truckYaw = Mth.m_14179_(partialTick, car.f_19859_, car.m_146908_());

            // The yaw is interpolated for the frame, e.g. a partial tick of 0.5 between 80 and 90
            // degrees gives 85.
            PoseStack ps = event.getPoseStack();
            // tilt the rider by the truck's pitch and roll around the truck's heading
            // order: rotate by truck's yaw → pitch → roll → counter-rotate truck's yaw
            ps.m_252781_(Axis.f_252436_.m_252977_(-truckYaw));
            ps.m_252781_(Axis.f_252529_.m_252977_(-pitch));
            ps.m_252781_(Axis.f_252403_.m_252977_(-roll));
            // Rotating back out of the car's heading frame means that pitch and roll act along the
            // car's axes, while the rider's own facing is left as it was.
            ps.m_252781_(Axis.f_252436_.m_252977_(truckYaw));
        }
    }
}
