/*
 * Describes a small boxy device built under a single "root" part and draws it. createBodyLayer
 * builds the mesh: a two-box body under root plus five children, two lids and three antennas. The
 * constructor must receive the part built from that layer, because it looks up the child "root" by
 * name. renderToBuffer then passes root to m_104306_ with fixed 1f values for the last four
 * arguments.
 */
package com.example.examplemod.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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
 * Model pro Portable Medical Device
 */
@OnlyIn(Dist.CLIENT)
public class PortableMedicalDeviceModel {

    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("medicalmod", "portable_medical_device_block"), "main");

    /**
     * Only root is kept; the lids and antennas are reached through it, so this class never poses
     * them one by one.
     */
    private final ModelPart root;

    public PortableMedicalDeviceModel(ModelPart part) {
        // Depends on a child named "root", which only createBodyLayer defines, so the part passed
        // in must come from that mesh.
        this.root = part.m_171324_("root");
    }

    public static LayerDefinition createBodyLayer() {
        // Starts from an empty MeshDefinition, so the device has no parts beyond the ones added
        // below.
        MeshDefinition meshDefinition = new MeshDefinition();
        // The two lids use an identical box and differ only in pose: lid_left sits at x -2.829 and
        // lid_right at -0.829, two units apart, with last angles of -1.2217 and +1.2217. The front
        // and back antennas mirror each other in the same way, at z 2.0 and -2.0 with first angles
        // 0.6981 and -0.6981, while antenna_top uses 1.5708.
        PartDefinition partDefinition = meshDefinition.m_171576_();
        
        // Root part
        PartDefinition root = partDefinition.m_171599_("root", CubeListBuilder.m_171558_()
                // Hlavní tělo (root box)
                .m_171514_(0, 0).m_171488_(-4.792F, 0.0F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
                // Top část
                .m_171514_(30, 0).m_171488_(-3.792F, -5.06F, -4.5F, 4.0F, 2.0F, 9.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(1.892F, 21.06F, 0.107F));
        
        // Left lid
        root.m_171599_("lid_left", CubeListBuilder.m_171558_()
            .m_171514_(0, 12).m_171480_()
            .m_171488_(-3.0F, -1.452F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
            .m_171555_(false),
            PartPose.m_171423_(-2.829F, -1.708F, 0.0F, 0.0F, 0.0F, -1.2217F));
        
        // Right lid
        root.m_171599_("lid_right", CubeListBuilder.m_171558_()
            .m_171514_(0, 24).m_171480_()
            .m_171488_(-3.0F, -1.452F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
            .m_171555_(false),
            PartPose.m_171423_(-0.829F, -1.708F, 0.0F, 0.0F, 0.0F, 1.2217F));
        
        // Anténa přední
        root.m_171599_("antenna_front", CubeListBuilder.m_171558_()
            .m_171514_(30, 11).m_171488_(-1.0F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.292F, -5.56F, 2.0F, 0.6981F, 0.0F, 0.0F));
        
        // Anténa horní
        root.m_171599_("antenna_top", CubeListBuilder.m_171558_()
            .m_171514_(30, 15).m_171488_(-0.5F, -3.168F, -0.221F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.792F, -6.092F, 1.714F, 1.5708F, 0.0F, 0.0F));
        
        // Anténa zadní
        root.m_171599_("antenna_back", CubeListBuilder.m_171558_()
            .m_171514_(30, 19).m_171488_(-1.0F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.292F, -5.56F, -2.0F, -0.6981F, 0.0F, 0.0F));
        
        return LayerDefinition.m_171565_(meshDefinition, 64, 64);
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay) {
        // Unlike RatModel.m_7695_, which forwards its red, green, blue and alpha parameters, this
        // method passes constant 1f values, so callers cannot change them.
        root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, 1f, 1f, 1f, 1f);
    }
}
