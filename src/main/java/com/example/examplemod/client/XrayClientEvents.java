package com.example.examplemod.client;

import com.example.examplemod.blockentity.XrayBlockEntity;
import com.example.examplemod.entity.XraySeatEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class XrayClientEvents {

    private static final float DEFAULT_SHADOW_RADIUS = 0.512f;

    @Nullable
    private static Field shadowRadiusField = null;
    private static boolean shadowFieldResolved = false;

    /**
     * Intercept player rendering while they are seated on the X-Ray machine.
     * Straightens body/head/limbs to always show the chest from the front,
     * then applies the machine's current tilt angle on top.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        // Applies only to players riding the X-ray seat; others render normally.
        if (!(player.m_20202_() instanceof XraySeatEntity seat)) return;

        // Reset body part rotations to 0 so the chest always faces the screen
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>)(Object) event.getRenderer().m_7200_();
        // These values are set before the model's own setup runs for the frame, so they may be
        // overwritten; the arm rolls of ±0.05 keep the arms slightly apart from the body.
        model.f_102810_.f_104203_ = 0; model.f_102810_.f_104204_ = 0; model.f_102810_.f_104205_ = 0;
        model.f_102808_.f_104203_ = 0; model.f_102808_.f_104204_ = 0; model.f_102808_.f_104205_ = 0;
        model.f_102813_.f_104203_ = 0; model.f_102813_.f_104204_ = 0; model.f_102813_.f_104205_ = 0;
        model.f_102814_.f_104203_ = 0; model.f_102814_.f_104204_ = 0; model.f_102814_.f_104205_ = 0;
        model.f_102811_.f_104203_ = 0; model.f_102811_.f_104204_ = 0; model.f_102811_.f_104205_ = 0.05f;
        model.f_102812_.f_104203_ = 0; model.f_102812_.f_104204_ = 0; model.f_102812_.f_104205_ = -0.05f;

        // Direction → entity Y-rotation that faces the chest toward the chosen direction.
        Direction facing = seat.getBedFacing();
        // Unknown or vertical facings fall back to the NORTH rotation.
        float yRotDeg = switch (facing) {
            case NORTH -> 90f;
            case SOUTH -> 270f;
            case EAST  -> 0f;
            case WEST  -> 180f;
            default    -> 90f;
        };

        // Tilt angle applied before the body-facing rotation
        float tiltAngle = getTiltAngle(seat);

        PoseStack ps = event.getPoseStack();
        // Rotations pivot about a point 0.9 above the feet; the matching translate back keeps the
        // body anchored.
        ps.m_85837_(0, 0.9D, 0);
        applyTilt(ps, facing, tiltAngle);
        ps.m_252781_(Axis.f_252436_.m_252977_(yRotDeg));
        // A 90° turn about X lays the body down flat.
        ps.m_252781_(Axis.f_252529_.m_252977_(90f));
        ps.m_85837_(0, -0.9D, 0);
    }

    /**
     * Clamps pitch, freezes the walk animation and hides the shadow while seated on the X-Ray machine.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean inXray = mc.f_91074_.m_20202_() instanceof XraySeatEntity;
        if (inXray) {
            // Pitch is limited to ±60° while seated.
            mc.f_91074_.m_146926_(Mth.m_14036_(mc.f_91074_.m_146909_(), -60f, 60f));
            // Reset walk animation so limbs don't swing
            mc.f_91074_.f_267362_.m_267771_(0f);
        }
        EntityRenderer<?> renderer = mc.m_91290_().m_114382_(mc.f_91074_);
        // The shadow is also restored every tick when not seated, which overwrites any other value
        // set on the local player's renderer.
        setShadowRadius(renderer, inXray ? 0.0f : DEFAULT_SHADOW_RADIUS);
    }

    /**
     * Returns the tilt angle (degrees) matching the current machine state.
     * Full tilt is 22.5°.
     */
    private static float getTiltAngle(XraySeatEntity seat) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return 0f;

        BlockPos bedPos = seat.getBedPos();
        if (!(mc.f_91073_.m_7702_(bedPos) instanceof XrayBlockEntity be)) return 0f;

        float tick = be.getStateTick();
        return switch (be.getState()) {
            // Over 40 ticks the tilt rises linearly: at tick 20 it is 0.5 × 22.5 = 11.25°.
            case TILTING_IN  -> Math.min(tick / 40.0f, 1.0f) * 22.5f;
            case SLIDING, SCANNING, RETURNING -> 22.5f;
            // This mirrors TILTING_IN, so the tilt goes back from 22.5° to 0 over 40 ticks.
            case TILTING_OUT -> (1.0f - Math.min(tick / 40.0f, 1.0f)) * 22.5f;
            default -> 0f;
        };
    }

    /**
     * Applies a rotation around the X or Z axis based on facing direction.
     * Must be called BEFORE the entity Y-rotation in the PoseStack.
     */
    private static void applyTilt(PoseStack ps, Direction facing, float tiltAngle) {
        // A zero tilt is skipped, so the pose stack is not given an identity rotation.
        if (tiltAngle == 0f) return;
        switch (facing) {
            // NORTH/SOUTH  → tilt around Z
            case NORTH -> ps.m_252781_(Axis.f_252403_.m_252977_( tiltAngle));
            case SOUTH -> ps.m_252781_(Axis.f_252403_.m_252977_(-tiltAngle));
            // EAST/WEST    → tilt around X
            case EAST  -> ps.m_252781_(Axis.f_252529_.m_252977_(-tiltAngle));
            case WEST  -> ps.m_252781_(Axis.f_252529_.m_252977_( tiltAngle));
            default    -> {}
        }
    }

    private static void setShadowRadius(EntityRenderer<?> renderer, float radius) {
        // The lookup is tried only once; if it fails, every later call does nothing.
        if (!shadowFieldResolved) {
            shadowFieldResolved = true;
            try {
                shadowRadiusField = EntityRenderer.class.getDeclaredField("f_114477_");
                shadowRadiusField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {}
        }
        if (shadowRadiusField != null) {
            try { shadowRadiusField.set(renderer, radius); } catch (IllegalAccessException ignored) {}
        }
    }
}
