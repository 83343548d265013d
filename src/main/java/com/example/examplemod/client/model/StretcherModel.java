/*
 * Describes a stretcher as one "bone" part that holds the frame boxes and two children, cube_r1
 * and cube_r2, which hold the tilted rails. createBodyLayer builds that mesh, and the constructor
 * picks the "bone" child out of the part it is given. m_7695_ renders bone with the caller's
 * light, overlay and r, g, b, a values. m_6973_ has an empty body, so this class never changes any
 * part's pose after it is built.
 */
package com.example.examplemod.client.model;

import com.example.examplemod.entity.StretcherEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Model pro nosítka (Stretcher)
 */
@OnlyIn(Dist.CLIENT)
public class StretcherModel extends EntityModel<StretcherEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        new ResourceLocation("medicalmod", "stretcher"), "main");

    /**
     * The only part kept; cube_r1 and cube_r2 are reached through it and are never posed directly.
     */
    private final ModelPart bone;

    public StretcherModel(ModelPart root) {
        // Requires a child named "bone", which createBodyLayer defines, so the part passed in must
        // come from that mesh.
        this.bone = root.m_171324_("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.m_171576_();

        // The frame is mirrored across x = 0: each left box starts at -5.0 or -6.0 and its right
        // partner at 4.0 or 5.0, and the front and back wheels match in every value except z, -6.0
        // against 19.0. The two unlabelled 1×3×21 boxes at y -15.0 form a pair as well, covering
        // -6..-5 and 5..6 on x.
        PartDefinition bone = partDefinition.m_171599_("bone", 
            CubeListBuilder.m_171558_()
                .m_171514_(117, 81).m_171488_(-5.0F, -3.0F, -6.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)) // Left front wheel
                .m_171514_(119, 111).m_171480_().m_171488_(4.0F, -3.0F, -6.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false) // Right front wheel
                .m_171514_(120, 92).m_171488_(-5.0F, -3.0F, 19.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)) // Left back wheel
                .m_171514_(119, 61).m_171480_().m_171488_(4.0F, -3.0F, 19.0F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false) // Right back wheel
                .m_171514_(80, 37).m_171488_(-5.5F, -4.0F, -5.5F, 11.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)) // Front axle
                .m_171514_(80, 40).m_171488_(-5.5F, -4.0F, 19.5F, 11.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)) // Back axle
                .m_171514_(72, 0).m_171488_(-5.0F, -5.0F, -5.0F, 2.0F, 2.0F, 26.0F, new CubeDeformation(0.0F)) // Left support beam
                .m_171514_(35, 34).m_171488_(3.0F, -5.0F, -5.0F, 2.0F, 2.0F, 26.0F, new CubeDeformation(0.0F)) // Right support beam
                .m_171514_(27, 104).m_171488_(5.0F, -15.0F, -2.0F, 1.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 97).m_171488_(-6.0F, -15.0F, -2.0F, 1.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-5.0F, -13.0F, -7.0F, 10.0F, 2.0F, 30.0F, new CubeDeformation(0.0F)) // Main platform
                .m_171514_(80, 43).m_171488_(-6.0F, -12.0F, -9.0F, 12.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)) // Front handle grip
                .m_171514_(52, 100).m_171488_(-4.0F, -12.0F, -8.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)) // Left front support
                .m_171514_(123, 40).m_171488_(3.0F, -12.0F, -8.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), // Right front support
            PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // cube_r1 and cube_r2 share the offset (0, -7, 8) and use first angles of +0.3491 and
        // -0.3491, so the two rail groups tilt by the same amount in opposite directions.
        bone.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                .m_171514_(44, 97).m_171488_(-2.0F, -1.0F, -1.0F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)) // Front rail
                .m_171514_(4, 39).m_171488_(2.0F, -1.0F, -12.0F, 1.0F, 1.0F, 24.0F, new CubeDeformation(0.0F)) // Right side rail
                .m_171514_(56, 94).m_171488_(-3.0F, -1.0F, -12.0F, 1.0F, 1.0F, 24.0F, new CubeDeformation(0.0F)), // Left side rail
            PartPose.m_171423_(0.0F, -7.0F, 8.0F, 0.3491F, 0.0F, 0.0F));

        bone.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                .m_171514_(3, 59).m_171488_(3.0F, -1.0F, -12.0F, 1.0F, 1.0F, 24.0F, new CubeDeformation(0.0F)) // Right back rail
                .m_171514_(56, 69).m_171488_(-4.0F, -1.0F, -12.0F, 1.0F, 1.0F, 24.0F, new CubeDeformation(0.0F)), // Left back rail
            PartPose.m_171423_(0.0F, -7.0F, 8.0F, -0.3491F, 0.0F, 0.0F));

        return LayerDefinition.m_171565_(meshDefinition, 128, 128);
    }

    /**
     * With nothing written here, bone and its children keep the pose they were built with, and
     * limbSwing, ageInTicks and the other parameters have no effect on the model.
     */
    @Override
    public void m_6973_(StretcherEntity entity, float limbSwing, float limbSwingAmount, 
                         float ageInTicks, float netHeadYaw, float headPitch) {
        // Žádné animace - stretcher je statický
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, 
                              int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // Passes the caller's r, g, b and a through unchanged, unlike
        // PortableMedicalDeviceModel.renderToBuffer, which fixes them at 1f.
        bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
    }
}
