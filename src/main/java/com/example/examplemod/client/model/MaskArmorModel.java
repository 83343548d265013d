/*
 * Supplies a humanoid-shaped model whose "head" part is a set of thin boxes across the face and
 * whose "hat" part has no boxes. createBodyLayer builds the mesh for LAYER_LOCATION, and
 * getInstance later builds one shared MaskArmorModel from the client's layer set for that same
 * location, so that layer must be available before the first getInstance call.
 */
package com.example.examplemod.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MaskArmorModel extends HumanoidModel<LivingEntity> {

    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("medicalmod", "mask_armor"), "main");

    /**
     * Cached result of getInstance; null until its first call and never reset after that.
     */
    private static MaskArmorModel INSTANCE;

    public MaskArmorModel(ModelPart part) {
        super(part);
    }

    /**
     * The first call creates the model and stores it, and later calls return that same object, so
     * all callers share one set of ModelPart state.
     */
    public static MaskArmorModel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MaskArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER_LOCATION));
        }
        return INSTANCE;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partDefinition = meshDefinition.m_171576_();
        
        // The head boxes are symmetric about x = 0: the 7-wide strip spans -3.5 to 3.5, and the
        // four 0.5-wide side boxes start at -4.0 and 3.5, covering -4.0..-3.5 and 3.5..4.0 at
        // heights -1.0 and -3.1.
        partDefinition.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-3.5F, -3.1F, -4.6F, 7.0F, 2.6F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 6).m_171488_(-4.0F, -1.0F, -4.3F, 0.5F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 6).m_171488_(3.5F, -1.0F, -4.3F, 0.5F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 8).m_171488_(-4.0F, -3.1F, -4.3F, 0.5F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 8).m_171488_(3.5F, -3.1F, -4.3F, 0.5F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        
        // hat gets an empty CubeListBuilder, so all geometry added here sits on head.
        partDefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        
        return LayerDefinition.m_171565_(meshDefinition, 32, 32);
    }
}
