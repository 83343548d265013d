package com.example.examplemod.client;

import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.network.MobilePowerVehicleDeployPacket;
import com.example.examplemod.network.MobilePowerVehicleDoorPacket;
import com.example.examplemod.network.MobilePowerVehicleInputPacket;
import com.example.examplemod.network.MobilePowerVehicleInteractPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side event handlers for the Mobile Power Vehicle.
 *
 * Responsibilities:
 *  - Send W/A/S/D / Space inputs to the server each tick so the server can
 *    apply physics authoritatively.
 *  - Send wiper (5 key) and deploy (R key) toggles.
 *  - Start the engine sound while the engine can run.
 *  - Intercept right-click action on door compartments to toggle doors/hatches.
 *  - Tilt the seated player's render with the vehicle's pitch and roll.
 */
@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobilePowerVehicleClientEvents {

    /** Tracks whether the 5-key (wiper) was pressed last tick to detect edge. */
    private static boolean wasWiperKeyDown = false;

    /** Tracks whether the R-key (deploy) was pressed last tick to detect edge. */
    private static boolean wasDeployKeyDown = false;

    /**
     * The currently playing engine sound, stored to ensure we don't fire
     * multiple overlapping instances.
     */
    private static MobilePowerVehicleEngineSound currentEngineSound = null;

    // ── Client Tick: driving input + engine sound lifecycle ───────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.m_20202_() instanceof MobilePowerVehicleEntity vehicle) {

            // Shadow radius is forced to 0 every tick while riding; failures are ignored without
            // output.
            var renderer = mc.m_91290_().m_114382_(mc.f_91074_);
            try {
                Field sizeField = EntityRenderer.class
                        .getDeclaredField("f_114477_");
                sizeField.setAccessible(true);
                sizeField.setFloat(renderer, 0.0f);
            } catch (Exception ignored) {}

            // ── Only the driver sends movement inputs ─────────────────────
            if (vehicle.getDriver() == mc.f_91074_) {
                boolean w = mc.f_91066_.f_92085_.m_90857_();
                boolean s = mc.f_91066_.f_92087_.m_90857_();
                boolean a = mc.f_91066_.f_92086_.m_90857_();
                boolean d = mc.f_91066_.f_92088_.m_90857_();
                boolean brake = mc.f_91066_.f_92089_.m_90857_();

                // Send input every tick so server always has fresh data.
                MedicalModNetwork.CHANNEL.sendToServer(
                        new MobilePowerVehicleInputPacket(w, s, a, d, brake));

                // ── Wiper toggle (5 key) ──────────────────────────────────
                long window = mc.m_91268_().m_85439_();
                // Read directly from GLFW, so the key works whatever the bindings are; the
                // previous-state flag turns a held key into a single press.
                boolean fiveDown = mc.f_91080_ == null && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_5) == GLFW.GLFW_PRESS;
                if (fiveDown && !wasWiperKeyDown) {
                    // Rising edge: pressed this frame
                    MedicalModNetwork.CHANNEL.sendToServer(
                            new MobilePowerVehicleDoorPacket(5));
                }
                wasWiperKeyDown = fiveDown;

                boolean rDown = mc.f_91080_ == null && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_R) == GLFW.GLFW_PRESS;
                if (rDown && !wasDeployKeyDown) {
                    MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleDeployPacket());
                }
                wasDeployKeyDown = rDown;

                // ── Engine sound ──────────────────────────────────────────
                boolean engineCanRun = vehicle.m_6084_() && !vehicle.isStalled()
                        && vehicle.getVehicleFuel() > 0 && !vehicle.isInDeepWater();

                // A new sound is started only when none is tracked or the last one has stopped or
                // was dropped by the sound manager, so instances never overlap.
                if (engineCanRun && (currentEngineSound == null || currentEngineSound.m_7801_()
                        || !mc.m_91106_().m_120403_(currentEngineSound))) {
                    currentEngineSound = new MobilePowerVehicleEngineSound(vehicle);
                    mc.m_91106_().m_120367_(currentEngineSound);
                }
            }

        } else {
            // Not in the vehicle: drop the engine sound reference.
            currentEngineSound = null;

            // The deploy flag is shared with the in-vehicle branch, so a key still held while
            // getting out does not fire again.
            long window = mc.m_91268_().m_85439_();
            boolean rDown = mc.f_91080_ == null && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_R) == GLFW.GLFW_PRESS;
            
            if (rDown && !wasDeployKeyDown) {
                // Outside the vehicle, deploy is sent only when a deployed block is within range.
                if (hasNearbyDeployedBlock(mc)) {
                    MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleDeployPacket());
                }
            }
            wasDeployKeyDown = rDown;
        }
    }

    // ── Right-click door interaction ──────────────────────────────────────────

    /**
     * Intercept Right-Mouse-Click while seated in the mobile vehicle to check
     * if the player's look ray hits a door/hatch click box.
     * Outside the vehicle, an empty-handed click near a vehicle sends an
     * interact packet.
     *
     * If so, send a packet to the server and cancel the event (prevent normal
     * interaction).
     */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.m_20202_() instanceof MobilePowerVehicleEntity vehicle) {
            handleInVehicleClick(mc, vehicle, event);
        } else {
            handleOutVehicleClick(mc, event);
        }
    }

    private static void handleInVehicleClick(Minecraft mc, MobilePowerVehicleEntity vehicle,
                                             InputEvent.InteractionKeyMappingTriggered event) {
        boolean isDriver = vehicle.getDriver() == mc.f_91074_;
        
        // Driver can only open Driver Door (1). Passengers can only open Passenger Door (0).
        int allowedDoorIndex = isDriver ? 1 : 0;

        Vec3 eye = mc.f_91074_.m_20299_(1.0f);
        // The look ray reaches 5 blocks from the eye.
        Vec3 reach = eye.m_82549_(mc.f_91074_.m_20154_().m_82490_(5.0));
        
        // Boxes are grown so near misses still count; a hit also counts when the eye is already
        // inside the box.
        var doorBox = vehicle.getDoorClickBounds(allowedDoorIndex).m_82377_(0.5, 0.5, 0.5);
        var hatchBox = vehicle.getRearHatchClickBounds().m_82377_(0.3, 0.3, 0.3);
        
        // The door is checked before the hatch, so where the boxes overlap only the door toggles.
        if (doorBox.m_82371_(eye, reach).isPresent() || doorBox.m_82390_(eye)) {
            MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleDoorPacket(allowedDoorIndex));
            // Cancelling without a swing stops normal use-item handling and its hand animation.
            event.setCanceled(true);
            event.setSwingHand(false);
        } else if (hatchBox.m_82371_(eye, reach).isPresent() || hatchBox.m_82390_(eye)) {
            MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleDoorPacket(2));
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    private static boolean hasNearbyDeployedBlock(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return false;
        BlockPos center = mc.f_91074_.m_20183_();
        // Scans a 13 by 7 by 13 box, 1183 block lookups at most, and stops at the first match.
        int r = 6;
        for (int x = -r; x <= r; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -r; z <= r; z++) {
                    if (mc.f_91073_.m_8055_(center.m_7918_(x, y, z)).m_60734_() instanceof MobilePowerVehicleBlock) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void handleOutVehicleClick(Minecraft mc, InputEvent.InteractionKeyMappingTriggered event) {
        // Only an empty main hand counts, so items can still be used near the vehicle.
        if (!mc.f_91074_.m_21205_().m_41619_()) return;

        // Nearby means a vehicle entity within 6 blocks of the player's bounding box, or a
        // deployed block in the scan range.
        boolean nearby = !mc.f_91073_.m_45976_(MobilePowerVehicleEntity.class, mc.f_91074_.m_20191_().m_82400_(6.0)).isEmpty()
                || hasNearbyDeployedBlock(mc);

        if (nearby) {
            MedicalModNetwork.CHANNEL.sendToServer(new MobilePowerVehicleInteractPacket());
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    // ── Render Player Transform for Seated Body ───────────────────────────────

    /**
     * Adjust how the player's body is rendered while seated in the mobile vehicle.
     * Applying the vehicle bodyPitch/bodyRoll so the player tilts with the truck.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity().m_20202_() instanceof MobilePowerVehicleEntity vehicle)) return;

        // Pitch and roll are read at the partial tick so the tilt stays smooth between ticks.
        float pt = event.getPartialTick();
        float pitch = vehicle.getBodyPitch(pt);
        float roll = vehicle.getBodyRoll(pt);

        // Don't bother rotating if the vehicle is perfectly flat
        if (pitch == 0.0f && roll == 0.0f) return;

        // Interpolated vehicle yaw used as the local up-axis
        float truckYaw = Mth.m_14179_(pt, vehicle.f_19859_, vehicle.m_146908_());
        
        PoseStack poseStack = event.getPoseStack();
        
        // Rotate into the vehicle's local frame
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-truckYaw));
        // Apply pitch
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        // Apply roll
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-roll));
        // Rotate back to world frame
        poseStack.m_252781_(Axis.f_252436_.m_252977_(truckYaw));
    }
}
