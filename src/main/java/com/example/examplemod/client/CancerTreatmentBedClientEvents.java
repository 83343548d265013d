/*
 * Adjusts the client camera while the player rides a bed seat on a cancer treatment bed or a
 * stretcher, and turns the player's view once when they lie down on that bed. onCameraSetup runs
 * on each camera angle computation and shifts the camera position already set for that frame.
 * onClientTick uses initialViewSet so the view is set only on the first tick on the bed, and
 * re-arms it once the player leaves.
 */
package com.example.examplemod.client;

import com.example.examplemod.block.CancerTreatmentBedBlock;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.entity.StretcherEntity;

import java.lang.reflect.Field;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CancerTreatmentBedClientEvents {

    /**
     * On the treatment bed the camera drops 0.82 blocks and slides one block horizontally along
     * the bed.
     */
    private static final double CAMERA_Y_OFFSET = 0.82;
    private static final double CAMERA_Z_OFFSET = 1.0;

    /**
     * On a stretcher the camera only drops, with no horizontal slide.
     */
    private static final double STRETCHER_CAMERA_Y_OFFSET = 0.1875;

    /**
     * Cached after the first successful lookup; stays null if the lookup fails, so it is retried
     * on the next call.
     */
    private static Field cameraPositionField;

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Entity vehicle = mc.f_91074_.m_20202_();
        if (vehicle instanceof MedicalBedSeatEntity seat) {
            BlockPos bedPos = seat.getBedPos();
            // A seat whose position no longer holds a treatment bed gets no offset.
            if (!(mc.f_91073_.m_8055_(bedPos).m_60734_() instanceof CancerTreatmentBedBlock)) return;
            Direction bedFacing = seat.getBedFacing();
            Direction actualFacing = bedFacing.m_122424_();
            // Reversing twice makes slideDir equal bedFacing: NORTH gives step X 0 and step Z -1,
            // so dx is 0 and dz is -1.0.
            Direction slideDir = actualFacing.m_122424_();
            double dx = slideDir.m_122429_() * CAMERA_Z_OFFSET;
            double dy = -CAMERA_Y_OFFSET;
            double dz = slideDir.m_122431_() * CAMERA_Z_OFFSET;
            applyCameraOffset(event.getCamera(), dx, dy, dz);
        } else if (vehicle instanceof StretcherEntity) {
            applyCameraOffset(event.getCamera(), 0, -STRETCHER_CAMERA_Y_OFFSET, 0);
        }
    }

    // Camera has no position setter, so the private field is written via reflection
    private static void applyCameraOffset(Camera camera, double dx, double dy, double dz) {
        Vec3 pos = camera.m_90583_();
        try {
            if (cameraPositionField == null) {
                cameraPositionField = Camera.class.getDeclaredField("f_90552_");
                cameraPositionField.setAccessible(true);
            }
            // Adds the offset to the current camera position; any exception, such as the field not
            // being found, is swallowed and the camera keeps its position.
            cameraPositionField.set(camera, new Vec3(pos.f_82479_ + dx, pos.f_82480_ + dy, pos.f_82481_ + dz));
        } catch (Exception ignored) {}
    }

    /**
     * Cleared whenever the player is off the bed, so each new mount turns the view again.
     */
    private static boolean initialViewSet = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the END phase runs the body once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (isOnCtdBed(mc)) {
            // Point the view once when the player first lies down
            if (!initialViewSet) {
                // isOnCtdBed has just confirmed that the vehicle is a MedicalBedSeatEntity.
                MedicalBedSeatEntity seat = (MedicalBedSeatEntity) mc.f_91074_.m_20202_();
                Direction bedFacing = seat.getBedFacing();
                Direction actualFacing = bedFacing.m_122424_();
                float yRot = actualFacing.m_122435_();
                mc.f_91074_.m_146922_(yRot);
                // Setting the previous-tick rotation as well stops render interpolation from
                // sweeping in from the old angle.
                mc.f_91074_.f_19859_ = yRot;
                // A negative pitch tilts the view upward, 60 degrees here.
                mc.f_91074_.m_146926_(-60F);
                mc.f_91074_.f_19860_ = -60F;
                initialViewSet = true;
            }
        } else {
            initialViewSet = false;
        }
    }

    /**
     * Repeats the block check from onCameraSetup, so the view turn and the camera offset apply to
     * the same seats.
     */
    private static boolean isOnCtdBed(Minecraft mc) {
        if (mc.f_91074_.m_20202_() instanceof MedicalBedSeatEntity seat) {
            BlockPos bedPos = seat.getBedPos();
            return mc.f_91073_ != null && mc.f_91073_.m_8055_(bedPos).m_60734_() instanceof CancerTreatmentBedBlock;
        }
        return false;
    }
}
