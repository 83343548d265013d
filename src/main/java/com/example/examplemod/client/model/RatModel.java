/*
 * Defines a rat as one "bone" root part with ten child parts and animates some of them each frame.
 * The constructor looks up six of those children by name and copies their f_104203_ values as rest
 * values. m_6973_ then sets each rotation to its rest value plus an offset computed from
 * limbSwing, limbSwingAmount and ageInTicks. Every write is an assignment built from stored or
 * constant terms, so repeated calls do not accumulate drift. m_7695_ renders everything through
 * bone.
 */
package com.example.examplemod.client.model;

import com.example.examplemod.entity.RatEntity;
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
import net.minecraft.util.Mth;

/**
 * Model krysy
 */
public class RatModel<T extends RatEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("medicalmod", "rat"), "main");
    
    /**
     * bone is the single root; every other ModelPart field is one of its children.
     */
    private final ModelPart bone;
    private final ModelPart tail1;
    private final ModelPart tail2;
    private final ModelPart backLegs;
    private final ModelPart handR;
    private final ModelPart handL;
    /**
     * Holds the part named "head_r1"; cube_r1, cube_r2, ear_r1 and ear_r2 get no field, so m_6973_
     * never moves them.
     */
    private final ModelPart head;
    
    // Default rotation values
    private final float tail1DefaultXRot;
    /**
     * Read once in the constructor, before m_6973_ first writes these parts, so they keep the
     * values the parts were built with.
     */
    private final float tail2DefaultXRot;
    private final float backLegsDefaultXRot;
    private final float handRDefaultXRot;
    private final float handLDefaultXRot;
    private final float headDefaultXRot;
    
    public RatModel(ModelPart root) {
        // Each lookup relies on the exact child names used in createBodyLayer, so renaming a part
        // there needs the same change here.
        this.bone = root.m_171324_("bone");
        this.tail1 = bone.m_171324_("tail_r1");
        this.tail2 = bone.m_171324_("tail2_r1");
        this.backLegs = bone.m_171324_("legR_r1");
        this.handR = bone.m_171324_("handR_r1");
        this.handL = bone.m_171324_("handL_r1");
        this.head = bone.m_171324_("head_r1");
        
        // These copies must be taken here and not later, because m_6973_ overwrites f_104203_ on
        // handR, handL, backLegs and head on every call.
        this.tail1DefaultXRot = tail1.f_104203_;
        this.tail2DefaultXRot = tail2.f_104203_;
        this.backLegsDefaultXRot = backLegs.f_104203_;
        this.handRDefaultXRot = handR.f_104203_;
        this.handLDefaultXRot = handL.f_104203_;
        this.headDefaultXRot = head.f_104203_;
    }
    
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        
        // bone is given no boxes of its own and is placed at (0, 24, -3); all ten cubes below are
        // added as its children.
        PartDefinition bone = partdefinition.m_171599_("bone", CubeListBuilder.m_171558_(),
            PartPose.m_171419_(0.0F, 24.0F, -3.0F));
        
        // Tail parts
        bone.m_171599_("tail2_r1", CubeListBuilder.m_171558_()
            .m_171514_(15, -1)
            .m_171488_(-0.5F, -0.6F, -0.2F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-0.5F, -0.5F, 10.0F, -0.0873F, 0.0F, 0.0F));
        
        // tail_r1 is declared after tail2_r1, but the constructor fetches both by name, so the
        // order here does not affect the fields.
        bone.m_171599_("tail_r1", CubeListBuilder.m_171558_()
            .m_171514_(10, 15)
            .m_171488_(-0.5F, -0.5F, -0.8F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-0.5F, -1.5F, 6.8F, -0.2618F, 0.0F, 0.0F));
        
        // Back legs
        bone.m_171599_("legR_r1", CubeListBuilder.m_171558_()
            .m_171514_(16, 9)
            .m_171488_(-0.5F, 0.0F, -3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
            .m_171514_(16, 5)
            .m_171488_(2.9F, 0.0F, -3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-2.2F, -1.5F, 6.5F, 0.1309F, 0.0F, 0.0F));
        
        // Body
        bone.m_171599_("cube_r1", CubeListBuilder.m_171558_()
            .m_171514_(0, 8)
            .m_171488_(-2.0F, -2.0F, -1.0F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-0.5F, -2.5F, 4.0F, -0.1309F, 0.0F, 0.0F));
        
        // Front hands
        bone.m_171599_("handR_r1", CubeListBuilder.m_171558_()
            .m_171514_(6, 20)
            .m_171488_(-0.1734F, -0.5F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-2.1266F, -0.7373F, -1.4798F, 0.829F, 0.1745F, 0.0F));
        
        // handL_r1 mirrors handR_r1: both use 0.829 as the first angle, and the second angle is
        // -0.1745 here against +0.1745 on the right hand.
        bone.m_171599_("handL_r1", CubeListBuilder.m_171558_()
            .m_171514_(0, 20)
            .m_171488_(-0.5F, -1.3097F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.7698F, -0.1903F, -0.8919F, 0.829F, -0.1745F, 0.0F));
        
        // Head
        bone.m_171599_("cube_r2", CubeListBuilder.m_171558_()
            .m_171514_(0, 0)
            .m_171488_(-1.5F, -1.0775F, -5.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-0.5F, -3.7225F, 4.0431F, 0.1745F, 0.0F, 0.0F));
        
        // Ears
        bone.m_171599_("ear_r1", CubeListBuilder.m_171558_()
            .m_171514_(12, 20)
            .m_171488_(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(-1.5859F, -3.874F, -1.8666F, 0.3491F, 0.0F, 0.5672F));
        
        // ear_r2 takes the opposite last angle to ear_r1, -0.5672 against 0.5672, with the same
        // first angle of 0.3491.
        bone.m_171599_("ear_r2", CubeListBuilder.m_171558_()
            .m_171514_(16, 13)
            .m_171488_(0.0F, -0.5F, 2.2619F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(0.5F, -2.8087F, -4.4619F, 0.3491F, 0.0F, -0.5672F));
        
        // Of all the head pieces, only head_r1 is stored as a field, so it alone gets the small
        // ageInTicks oscillation in m_6973_.
        bone.m_171599_("head_r1", CubeListBuilder.m_171558_()
            .m_171514_(0, 15)
            .m_171488_(-2.5F, -1.5F, -1.0F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
            PartPose.m_171423_(1.0F, -2.0F, -3.0F, 0.3927F, 0.0F, 0.0F));
        
        return LayerDefinition.m_171565_(meshdefinition, 32, 32);
    }
    
    /**
     * netHeadYaw and headPitch are not read; the pose depends only on limbSwing, limbSwingAmount
     * and ageInTicks.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Animace chůze
        float walkSpeed = 2.40f;
        // Example: with limbSwingAmount 1, the hands move 0.2 times the Mth.m_14089_ value away
        // from their rest value. With limbSwingAmount 0 every walking term is 0, so the hands and
        // back legs sit exactly at rest.
        float walkAmplitude = 0.2f;
        
        handR.f_104203_ = handRDefaultXRot + Mth.m_14089_(limbSwing * walkSpeed) * walkAmplitude * limbSwingAmount;
        // Adding π shifts handL's argument by π relative to handR's, and backLegs uses that same
        // shifted argument.
        handL.f_104203_ = handLDefaultXRot + Mth.m_14089_(limbSwing * walkSpeed + (float) Math.PI) * walkAmplitude * limbSwingAmount;
        // The extra 2.4 factor gives backLegs a scale of 0.2 × 2.4 = 0.48 per unit of
        // limbSwingAmount, against 0.2 for the hands.
        backLegs.f_104203_ = backLegsDefaultXRot + Mth.m_14089_(limbSwing * walkSpeed + (float) Math.PI) * walkAmplitude * 2.4f * limbSwingAmount;
        
        // Ocasek
        float tailSway = Mth.m_14089_(ageInTicks * 0.15f) * 0.12f;
        // tailSway depends only on ageInTicks, so the tail keeps moving while the rat stands
        // still. tail2_r1, placed further back at z 10 against 6.8, gets 1.5 times the sway, a
        // scale of 0.12 × 1.5 = 0.18.
        tail1.f_104204_ = tailSway;
        tail2.f_104204_ = tailSway * 1.5f;
        
        // Hlava
        head.f_104203_ = headDefaultXRot + Mth.m_14089_(ageInTicks * 0.1f) * 0.03f;
    }
    
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Forwards light, overlay and the red, green, blue and alpha values unchanged to bone, the
        // parent of all ten child parts.
        bone.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
