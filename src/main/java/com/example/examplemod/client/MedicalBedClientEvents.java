/*
 * Lays a player who rides a medical bed seat or a stretcher flat when drawn, and keeps the local
 * occupant's view and shadow in line with that. The pre-render handler saves the player's body and
 * head yaws into static fields, zeroes them and the model's part angles, then rotates the pose
 * stack. The post-render handler puts the saved yaws back, so the two handlers work as a pair
 * around each player render. A client tick handler points the occupant's view once per ride,
 * limits pitch, stops the walk animation and switches the renderer's shadow fields by reflection.
 */
package com.example.examplemod.client;

import com.example.examplemod.block.MedicalBedBlock;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.entity.StretcherEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles rendering hacks for the player in a MedicalBedSeatEntity or on a StretcherEntity.
 */
@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MedicalBedClientEvents {

    /**
     * Set once the occupant's yaw has been handled for the current ride. The tick handler clears
     * it whenever the local player is neither in a bed nor on a stretcher, so the next ride sets
     * the view again.
     */
    private static boolean initialViewSet = false;

    /**
     * Shadow radius written back to the player renderer whenever the local player is not lying
     * down.
     */
    private static final float DEFAULT_SHADOW_RADIUS = 0.512f;

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Any other vehicle, or none, leaves the render untouched.
        Entity vehicle = event.getEntity().m_20202_();
        MedicalBedSeatEntity bedSeat = null;
        StretcherEntity stretcher = null;
        if (vehicle instanceof MedicalBedSeatEntity b) {
            bedSeat = b;
        } else if (vehicle instanceof StretcherEntity s) {
            stretcher = s;
        } else {
            return;
        }

        Player player = event.getEntity();
        // These shared static fields hold one player's yaws at a time, so onRenderPlayerPost must
        // restore them before another rider's pre-render overwrites them.
        savedYBodyRot = player.f_20883_;
        savedYBodyRotO = player.f_20884_;
        savedYHeadRot = player.f_20885_;
        savedYHeadRotO = player.f_20886_;

        // With all yaws at zero, the model faces a fixed direction and only the pose-stack
        // rotation decides which way the body lies.
        player.f_20883_ = 0f;
        player.f_20884_ = 0f;
        player.f_20885_ = 0f;
        player.f_20886_ = 0f;

        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) (PlayerModel<?>) event.getRenderer().m_7200_();
        // Explicitly reset body, head and leg rotations to avoid "planking" from walk animation
        model.f_102810_.f_104203_ = 0.0f;
        model.f_102810_.f_104204_ = 0.0f;
        model.f_102810_.f_104205_ = 0.0f;
        model.f_102808_.f_104203_ = 0.0f;
        model.f_102808_.f_104204_ = 0.0f;
        model.f_102808_.f_104205_ = 0.0f;
        model.f_102813_.f_104203_ = 0.0f;
        model.f_102813_.f_104204_ = 0.0f;
        model.f_102813_.f_104205_ = 0.0f;
        model.f_102814_.f_104203_ = 0.0f;
        model.f_102814_.f_104204_ = 0.0f;
        model.f_102814_.f_104205_ = 0.0f;
        // Arms rest with a slight outward tilt on Z
        model.f_102811_.f_104203_ = 0.0f;
        model.f_102811_.f_104204_ = 0.0f;
        model.f_102811_.f_104205_ = 0.05f;
        model.f_102812_.f_104203_ = 0.0f;
        model.f_102812_.f_104204_ = 0.0f;
        model.f_102812_.f_104205_ = -0.05f;

        float bedYaw;
        if (stretcher != null) {
            // Follow the stretcher's yaw.
            bedYaw = -stretcher.m_146908_();
        } else {
            // For example, a bed facing EAST gives 270 degrees, and any facing not listed, such as
            // NORTH, gives 0.
            Direction facing = bedSeat.getBedFacing();
            switch (facing) {
                case SOUTH -> bedYaw = 180f;
                case EAST  -> bedYaw = 270f;
                case WEST  -> bedYaw = 90f;
                default    -> bedYaw = 0f;
            }
        }

        // Pivot around a point 0.7 above the feet to lay the player flat.
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85837_(0.0D, 0.7D, 0.0D); 

        
        // Rotate
        poseStack.m_252781_(Axis.f_252436_.m_252977_(bedYaw));
        // Pose-stack rotations act on the model in reverse order. The upright model is first
        // tipped -90 degrees about X onto its back, then turned by bedYaw about the vertical axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
        
        // Translate back
        poseStack.m_85837_(0.0D, -0.7D, 0.0D);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Entity vehicle = event.getEntity().m_20202_();
        // This is the same vehicle test as the pre handler, so yaws are only restored for renders
        // that saved and zeroed them.
        if (!(vehicle instanceof MedicalBedSeatEntity) && !(vehicle instanceof StretcherEntity)) return;

        Player player = event.getEntity();
        player.f_20883_ = savedYBodyRot;
        player.f_20884_ = savedYBodyRotO;
        player.f_20885_ = savedYHeadRot;
        player.f_20886_ = savedYHeadRotO;
    }

    /**
     * These carry one player's yaws from the pre-render handler to the post-render handler.
     */
    private static float savedYBodyRot, savedYBodyRotO, savedYHeadRot, savedYHeadRotO;

    // ── Occupant view and shadow ──────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the end phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Entity vehicle = mc.f_91074_.m_20202_();
        boolean inBed = vehicle instanceof MedicalBedSeatEntity || vehicle instanceof StretcherEntity;

        if (inBed) {
            if (!initialViewSet) {
                if (vehicle instanceof MedicalBedSeatEntity bedSeat) {
                    BlockPos pos = bedSeat.m_20183_();
                    // The facing comes from the block at the seat's position. If the level is
                    // missing or that block is not a MedicalBedBlock, the view is left unchanged,
                    // but initialViewSet still becomes true, so this ride does not try again.
                    BlockState state = mc.f_91073_ != null ? mc.f_91073_.m_8055_(pos) : null;
                    if (state != null && state.m_60734_() instanceof MedicalBedBlock) {
                        Direction facing = state.m_61143_(MedicalBedBlock.FACING);
                        // The view is turned to face away from the bed's facing direction, adding
                        // 180 degrees to that direction's yaw.
                        float bedYaw = Mth.m_14177_(facing.m_122435_() + 180f);
                        mc.f_91074_.m_146922_(bedYaw);
                        mc.f_91074_.f_19859_ = bedYaw;
                        mc.f_91074_.m_146926_(0f); 
                        mc.f_91074_.f_19860_ = 0f;
                    }
                }
                initialViewSet = true;
            }

            // Clamp pitch and stop the walk animation for the occupant
            mc.f_91074_.m_146926_(Mth.m_14036_(mc.f_91074_.m_146909_(), -60f, 60f));
            mc.f_91074_.f_267362_.m_267771_(0.0F);
        }

        if (!inBed) {
            initialViewSet = false;
        }

        // Hide the player's shadow while lying down and restore it afterwards.
        EntityRenderer<? super net.minecraft.client.player.LocalPlayer> playerRenderer = 
                mc.m_91290_().m_114382_(mc.f_91074_);
        // Runs on every tick, in a bed or not, so the shadow returns to its default radius and
        // opacity once the ride ends. A reflection failure only prints a stack trace and the tick
        // carries on.
        try {
            // Use reflection to set shadow size and strength
            Field sizeField = EntityRenderer.class.getDeclaredField("f_114477_");
            sizeField.setAccessible(true);
            sizeField.setFloat(playerRenderer, inBed ? 0.0f : DEFAULT_SHADOW_RADIUS);
            
            Field opacityField = EntityRenderer.class.getDeclaredField("f_114478_");
            opacityField.setAccessible(true);
            opacityField.setFloat(playerRenderer, inBed ? 0.0f : 1.0f);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
