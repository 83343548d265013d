package com.example.examplemod.client.renderer;

import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.client.model.MobilePowerVehicleModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the vehicle block with the entity model and texture instead of a baked block model.
 */
public class MobilePowerVehicleBlockEntityRenderer implements BlockEntityRenderer<MobilePowerVehicleBlockEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("medicalmod", "textures/entity/mobile_power_vehicle.png");

    private final MobilePowerVehicleModel model;

    public MobilePowerVehicleBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        // The model is baked once from its layer definition and reused for every block instance.
        this.model = new MobilePowerVehicleModel(ctx.m_173582_(MobilePowerVehicleModel.LAYER_LOCATION));
    }

    @Override
    public void m_6922_(MobilePowerVehicleBlockEntity be, float partialTick, PoseStack ps,
                      MultiBufferSource buffers, int packedLight, int packedOverlay) {

        Direction facing = be.m_58900_().m_61143_(MobilePowerVehicleBlock.FACING);

        ps.m_85836_(); // m_85836_ = pushPose
        // A Y of 1.5 combined with the flip below puts the entity-model origin at the block base.
        // Entity models are authored upside down, with Y pointing down.
        ps.m_85837_(0.5, 1.5, 0.5);  // m_85837_ = translate
        // The facing rotation is applied in world space, before the flip, so its angle turns the
        // same way as the vehicle entity's yaw does.
        ps.m_252781_(Axis.f_252436_.m_252977_(getFacingAngle(facing))); // m_252781_ = mulPose
        // Negating X and Y converts entity-model space to world space.
        ps.m_85841_(-1.0f, -1.0f, 1.0f);  // m_85841_ = scale (flip X and Y for the entity model)

        // The hatch and door angles are set on the shared model every frame, so nothing stale
        // carries over from another instance.
        model.setupAnimForBlock(
                be.getHatchAngle(partialTick),
                be.getDoorLeftAngle(partialTick),
                be.getDoorRightAngle(partialTick)
        );

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TEXTURE)); // m_6299_ = getBuffer, m_110458_ = entityCutoutNoCull
        // NO_OVERLAY is passed instead of packedOverlay, so block damage or hurt overlays never
        // tint this model.
        model.m_7695_(ps, consumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f); // m_7695_ = renderToBuffer, f_118083_ = NO_OVERLAY

        ps.m_85849_(); // m_85849_ = popPose
    }

    private static float getFacingAngle(Direction facing) {
        return switch (facing) {
            case NORTH -> 0f;
            case SOUTH -> 180f;
            case EAST  -> 270f;
            case WEST  -> 90f;
            default    -> 0f;
        };
    }

    @Override
    public boolean m_5932_(MobilePowerVehicleBlockEntity be) {
        return true;
    }

    /**
     * Enlarges the distance at which this block entity is still drawn.
     */
    public int m_142163_() {
        return 128;
    }
}
