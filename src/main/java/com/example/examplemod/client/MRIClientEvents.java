/*
 * Changes how a player riding an MRISeatEntity is shown and heard on the client. Before each
 * render it resets model part rotations and turns the pose stack so the body lies flat along the
 * bed. Each END client tick clamps the rider's pitch, hides the rider's shadow or restores it when
 * not riding, and starts a scan sound while the bed's block entity is SCANNING. At most one scan
 * sound is tracked at a time.
 */
package com.example.examplemod.client;

import com.example.examplemod.ModSounds;
import com.example.examplemod.blockentity.MRIBedBlockEntity;
import com.example.examplemod.entity.MRISeatEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MRIClientEvents {

    /**
     * The radius put back whenever the player is not in the seat; the same value is written every
     * tick.
     */
    private static final float DEFAULT_SHADOW_RADIUS = 0.512f;

    /**
     * The single shared scan sound. It is replaced only when null, when m_7801_ is true, or when
     * m_120403_ no longer finds it.
     */
    @Nullable
    private static MRIScanSoundInstance activeScanSound = null;

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity().m_20202_() instanceof MRISeatEntity)) return;

        PlayerModel<AbstractClientPlayer> model =
                event.getRenderer().m_7200_();

        // Every part's rotations are zeroed except two, which get a small opposite tilt of +0.05
        // and -0.05 on the third axis.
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
        model.f_102811_.f_104203_ = 0.0f;
        model.f_102811_.f_104204_ = 0.0f;
        model.f_102811_.f_104205_ = 0.05f;
        model.f_102812_.f_104203_ = 0.0f;
        model.f_102812_.f_104204_ = 0.0f;
        model.f_102812_.f_104205_ = -0.05f;

        MRISeatEntity seat = (MRISeatEntity) event.getEntity().m_20202_();
        // The direction m_122424_ returns for the bed facing picks the yaw: SOUTH 0, EAST 90,
        // NORTH 180, WEST 270; any other value falls back to 0.
        Direction pillarDir = seat.getBedFacing().m_122424_();
        float yRotDeg;
        switch (pillarDir) {
            case SOUTH: yRotDeg = 0f;   break;
            case EAST:  yRotDeg = 90f;  break;
            case NORTH: yRotDeg = 180f; break;
            case WEST:  yRotDeg = 270f; break;
            default:    yRotDeg = 0f;   break;
        }

        // Lay the player flat, rotated to face along the bed
        PoseStack poseStack = event.getPoseStack();
        // Translating up 0.9, rotating, then translating back makes both rotations pivot 0.9 above
        // the origin; the yaw is applied before the 90 degree tilt.
        poseStack.m_85837_(0, 0.9, 0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRotDeg));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));
        poseStack.m_85837_(0, -0.9, 0);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean inMRI = mc.f_91074_.m_20202_() instanceof MRISeatEntity;

        if (inMRI) {
            // Pitch is clamped to plus or minus 60, so 75 becomes 60 and -80 becomes -60.
            float pitch = Mth.m_14036_(mc.f_91074_.m_146909_(), -60f, 60f);
            mc.f_91074_.m_146926_(pitch);
            mc.f_91074_.f_267362_.m_267771_(0f);
        }

        EntityRenderer<?> renderer = mc.m_91290_().m_114382_(mc.f_91074_);
        // This runs on every tick whether or not the player is riding, which is what restores the
        // shadow after leaving the seat.
        setShadowRadius(renderer, inMRI ? 0f : DEFAULT_SHADOW_RADIUS);

        // Start the scan sound while the player sits in a scanning MRI
        if (inMRI && mc.f_91074_.m_20202_() instanceof MRISeatEntity seat) {
            BlockPos bedPos = seat.getBedPos();
            if (mc.f_91073_ != null && mc.f_91073_.m_7702_(bedPos) instanceof MRIBedBlockEntity be) {
                if (be.getState() == MRIBedBlockEntity.MRIState.SCANNING) {
                    if (activeScanSound == null || activeScanSound.m_7801_()
                            || !mc.m_91106_().m_120403_(activeScanSound)) {
                        activeScanSound = new MRIScanSoundInstance(be);
                        mc.m_91106_().m_120367_(activeScanSound);
                    }
                }
            }
        }
    }

    private static void setShadowRadius(EntityRenderer<?> renderer, float radius) {
        // Any failure to set the field by reflection is swallowed, and the shadow keeps its
        // previous radius.
        try {
            ObfuscationReflectionHelper.setPrivateValue(
                    EntityRenderer.class, renderer, radius, "f_114477_");
        } catch (Exception ignored) {}
    }
    @OnlyIn(Dist.CLIENT)
    static class MRIScanSoundInstance extends AbstractTickableSoundInstance {
        private final MRIBedBlockEntity be;

        MRIScanSoundInstance(MRIBedBlockEntity be) {
            super(ModSounds.MRI_SCAN.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
            this.be = be;
            this.f_119578_ = false;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0f;
            this.f_119574_ = 1.0f;
            this.f_119575_ = be.m_58899_().m_123341_() + 0.5;
            this.f_119576_ = be.m_58899_().m_123342_() + 0.5;
            this.f_119577_ = be.m_58899_().m_123343_() + 0.5;
            this.f_119580_ = Attenuation.LINEAR;
        }

        @Override
        public void m_7788_() {
            // The sound ends once m_58901_ is true or the state leaves SCANNING, which lets the
            // tick handler start a new one on a later scan.
            if (be.m_58901_() || be.getState() != MRIBedBlockEntity.MRIState.SCANNING) {
                m_119609_();
            }
        }
    }
}
