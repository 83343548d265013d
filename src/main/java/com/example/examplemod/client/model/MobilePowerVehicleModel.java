/*
 * Builds a vehicle model as a tree of named parts with fixed cube geometry, then poses some of
 * those parts from outside data each time it is drawn. createBodyLayer puts every node under a
 * single "bone" node below the mesh root and returns the mesh with a 1024 by 1024 size. The
 * constructor takes the root baked from that definition and keeps references to the parts that get
 * posed, looking each one up by the same name. m_6973_ copies angles and heights from a
 * MobilePowerVehicleEntity into those parts, setupAnimForBlock writes fixed angles without an
 * entity, and m_7695_ draws the whole tree through bone. The part fields live on this instance and
 * keep their values between calls, so whichever pose method ran last decides what m_7695_ draws.
 */
package com.example.examplemod.client.model;

import com.example.examplemod.entity.MobilePowerVehicleEntity;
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

// 模型根节点与 Blockbench 的 "bone" 层级对齐。
public class MobilePowerVehicleModel extends EntityModel<MobilePowerVehicleEntity> {
    /**
     * Joins the resource location medicalmod:mobile_power_vehicle with the layer name main into
     * one public key. The root handed to the constructor has to come from the definition that
     * createBodyLayer builds, because the constructor looks up the exact names made there. This
     * constant is the shared key for that pairing, so code that refers to the layer should reuse
     * it rather than rebuild the two strings.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("medicalmod", "mobile_power_vehicle"), "main");

    /**
     * Sits between the mesh root and every other part. m_7695_ draws only this node, so any
     * geometry added in createBodyLayer must be a descendant of bone or it will never appear.
     */
    private final ModelPart bone;
    /**
     * Parts fetched from bone in the constructor. m_6973_ writes tire_fl and tire_rl in three
     * fields each and the two doors in one field each. head_light and roof are looked up like the
     * rest, so their names must stay in step with createBodyLayer.
     */
    private final ModelPart tire_fl, tire_rl, head_light, door_left, door_right, roof;
    /**
     * createBodyLayer gives tire_rr, tire_fr and steering_wheel empty cube lists of their own, so
     * all their geometry sits in child nodes. Any value written to one of these nodes still
     * carries every child with it, which is why the constructor stores the empty parent rather
     * than the children.
     */
    private final ModelPart tire_rr, tire_fr, steering_wheel;
    /**
     * wiper1_r1 and wiper2_r1 are one level deeper than the other stored parts, as children of
     * wiper1 and wiper2. A value written to one of them therefore acts inside whatever was written
     * to its parent. The name rear_hacth is spelled the same way in createBodyLayer, and the
     * lookup depends on that exact spelling.
     */
    private final ModelPart rear_hacth, wiper1, wiper2, wiper1_r1, wiper2_r1, mirror, mirror2;

    /**
     * The root must be baked from createBodyLayer's definition. Every string passed to m_171324_
     * here equals one passed to m_171599_ there, and the lookups follow the same nesting: bone
     * from the root, most parts from bone, and the two wiper children from their wiper nodes. The
     * many cube_r nodes are not stored; they are reached only through the parents that own them.
     */
    public MobilePowerVehicleModel(ModelPart root) {
        // 直接从根节点找到 bone，其余部件挂在 bone 上
        this.bone = root.m_171324_("bone");

        // Each of the four tires is stored on its own, because m_6973_ writes a separate height to
        // each from its own getter and steering only to the front pair.
        this.tire_fl = this.bone.m_171324_("tire_fl");
        this.tire_rl = this.bone.m_171324_("tire_rl");
        this.head_light = this.bone.m_171324_("head_light");
        this.door_left = this.bone.m_171324_("door_left");
        this.door_right = this.bone.m_171324_("door_right");
        this.roof = this.bone.m_171324_("roof");
        this.tire_rr = this.bone.m_171324_("tire_rr");
        this.tire_fr = this.bone.m_171324_("tire_fr");
        this.steering_wheel = this.bone.m_171324_("steering_wheel");
        // Fetched under the name rear_hacth, matching the name given to m_171599_ in
        // createBodyLayer. Renaming it in one place without the other breaks this lookup.
        this.rear_hacth = this.bone.m_171324_("rear_hacth");
        // Both the wiper nodes and their children are kept because the two levels receive
        // different values. m_6973_ writes a fixed tilt and zeros into wiper1 and wiper2, and the
        // swing from the entity into wiper1_r1 and wiper2_r1.
        this.wiper1 = this.bone.m_171324_("wiper1");
        this.wiper2 = this.bone.m_171324_("wiper2");
        // 这两个是 wiper1 / wiper2 的子节点
        this.wiper1_r1 = this.wiper1.m_171324_("1_r1");
        // Looked up under "2_r1" on wiper2, just as "1_r1" is looked up on wiper1. Those are the
        // names createBodyLayer registers beneath each wiper node.
        this.wiper2_r1 = this.wiper2.m_171324_("2_r1");
        // mirror and mirror2 hang from bone at x -27.5052 and 27.5052 with equal y and z, so they
        // are placed as mirror images across x = 0.
        this.mirror = this.bone.m_171324_("mirror");
        this.mirror2 = this.bone.m_171324_("mirror2");
    }

    /**
     * Builds the complete mesh in one pass and returns a new definition on every call; nothing is
     * cached. Nodes created with PartPose.m_171419_ get three numbers, an offset only. Nodes
     * created with PartPose.m_171423_ get those three plus three angle values, such as 1.5708 and
     * 3.1416, that are multiples or fractions of π. The names given to m_171599_ for the stored
     * parts are the contract with the constructor.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        // Only "bone" is added directly to partdefinition. That is why the constructor finds bone
        // on the root and every other part through bone.
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // bone's own list holds the fixed body. For example, the largest cube starts at (-25, -55,
        // -17) with size 50 by 49 by 63, covering x -25 to 25 and z -17 to 46. The rear cubes
        // start at z 46 with depth 52 and end at z 98. The pose offset (0, 13, -16) moves bone,
        // and so moves every child with it.
        PartDefinition bone = partdefinition.m_171599_("bone",
                CubeListBuilder.m_171558_()
                        .m_171514_(368, 72).m_171488_(-23.0F, -24.0F, -67.0F, 46.0F, 19.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(382, 35).m_171488_(-23.0F, -12.0F, -63.0F, 46.0F, 7.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 464).m_171488_(-4.5F, -10.0F, -69.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 464).m_171488_(-1.5F, -10.0F, -69.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 464).m_171488_(0.5F, -10.0F, -69.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 464).m_171488_(3.5F, -10.0F, -69.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(1, 464).m_171488_(-7.0F, -8.0F, -69.0F, 14.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(1, 464).m_171488_(-7.0F, -12.0F, -69.0F, 13.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(1, 464).m_171488_(-7.0F, -14.0F, -69.0F, 13.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(1, 464).m_171488_(-7.0F, -17.0F, -69.0F, 13.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(138, 342).m_171488_(-6.5F, -21.3F, -69.59F, 13.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 112).m_171488_(-24.0F, -6.0F, -23.0F, 48.0F, 7.0F, 69.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 0).m_171488_(-25.0F, -55.0F, -17.0F, 50.0F, 49.0F, 63.0F, new CubeDeformation(0.0F))
                        .m_171514_(575, 57).m_171488_(10.0F, -55.0F, 46.0F, 15.0F, 40.0F, 52.0F, new CubeDeformation(0.0F))
                        .m_171514_(196, 188).m_171488_(-21.0F, -55.0F, 46.0F, 31.0F, 15.0F, 52.0F, new CubeDeformation(0.0F))
                        .m_171514_(368, 114).m_171488_(24.0F, -12.0F, 42.0F, 2.0F, 10.0F, 33.0F, new CubeDeformation(0.0F))
                        .m_171514_(139, 350).m_171488_(-11.0F, -14.0F, -49.0F, 22.0F, 15.0F, 26.0F, new CubeDeformation(0.0F))
                        .m_171514_(362, 203).m_171488_(-20.0F, -12.0F, -62.0F, 40.0F, 8.0F, 13.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 356).m_171488_(-23.0F, -14.0F, -63.0F, 46.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(288, 288).m_171488_(-24.0F, -18.0F, -47.0F, 48.0F, 4.0F, 27.0F, new CubeDeformation(0.0F))
                        .m_171514_(382, 51).m_171488_(-18.0F, -21.0F, -51.0F, 15.0F, 4.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(356, 390).m_171488_(21.0F, -29.0F, -44.0F, 3.0F, 11.0F, 24.0F, new CubeDeformation(0.0F))
                        .m_171514_(442, 51).m_171488_(20.0F, -43.4F, -60.0F, 3.0F, 2.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(362, 164).m_171488_(-11.0F, -12.0F, 46.0F, 22.0F, 13.0F, 26.0F, new CubeDeformation(0.0F))
                        .m_171514_(383, 186).m_171488_(-12.0F, 1.0F, 57.0F, 24.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(380, 186).m_171488_(-15.0F, 1.0F, -37.0F, 30.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 373).m_171488_(-26.0F, -12.0F, 42.0F, 2.0F, 10.0F, 33.0F, new CubeDeformation(0.0F))
                        .m_171514_(124, 391).m_171488_(-24.0F, -29.0F, -44.0F, 3.0F, 11.0F, 24.0F, new CubeDeformation(0.0F))
                        .m_171514_(194, 463).m_171488_(-23.0F, -43.4F, -60.0F, 3.0F, 2.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(438, 296).m_171488_(3.0F, -21.0F, -51.0F, 15.0F, 4.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(288, 345).m_171488_(-21.0F, -44.0F, -35.0F, 42.0F, 26.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 188).m_171488_(-21.0F, -15.0F, 46.0F, 46.0F, 3.0F, 52.0F, new CubeDeformation(0.0F))
                        .m_171514_(226, 0).m_171488_(-21.0F, -40.0F, 46.0F, 31.0F, 25.0F, 47.0F, new CubeDeformation(0.0F))
                        .m_171514_(234, 179).m_171488_(-25.0F, -12.0F, 71.0F, 50.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(586, 57).m_171480_().m_171488_(-25.0F, -55.0F, 46.0F, 4.0F, 43.0F, 52.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171419_(0.0F, 13.0F, -16.0F));

        // The two cubes land symmetric about x = 0 once the pivot x is added. -24.05 plus -0.96
        // gives -25.01, and -24.05 plus 47.06 gives 23.01. Each cube is 2 wide, so they cover
        // -25.01 to -23.01 and 23.01 to 25.01. Both share the -0.48 first angle and the texture
        // pair 265, 89; only the first cube is preceded by m_171480_.
        bone.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                                .m_171514_(265, 89).m_171480_().m_171488_(-0.96F, -10.0F, -23.0F, 2.0F, 21.0F, 41.0F, new CubeDeformation(0.0F)).m_171555_(false)
                                .m_171514_(265, 89).m_171488_(47.06F, -10.0F, -23.0F, 2.0F, 21.0F, 41.0F, new CubeDeformation(0.0F)),
                        PartPose.m_171423_(-24.05F, -26.0F, 72.0F, -0.48F, 0.0F, 0.0F));

         // Paired with cube_r11. They share the pivot height and depth (-13, -69), sit at x 7
         // versus -7, and use second angles -0.2618 versus 0.2618 (π/12). The cube lists mirror
         // too: a cube starting at x with width w here matches one at -x - w there, so 2 with
         // width 1 maps to -3, and 1 with width 3 maps to -4.
         bone.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                 .m_171514_(372, 465).m_171480_().m_171488_(2.0F, -7.0F, 0.0F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                 .m_171514_(370, 465).m_171480_().m_171488_(1.0F, 2.0F, 0.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                 .m_171514_(370, 465).m_171480_().m_171488_(1.0F, -2.0F, 0.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                 .m_171514_(372, 465).m_171480_().m_171488_(0.0F, -7.0F, 0.0F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false),
                 PartPose.m_171423_(7.0F, -13.0F, -69.0F, 0.0F, -0.2618F, 0.0F));

         // Mirror of cube_r18. The pivot x is 9.5 versus -9.5 with equal y and z. The 6-wide cube
         // starts at -0.1 versus -5.9, covering -0.1 to 5.9 against -5.9 to 0.1. The first angle,
         // -0.3981, is the same in both, while the second and third angles change sign (-0.1611
         // and 0.0674 versus 0.1611 and -0.0674).
         bone.m_171599_("cube_r3", CubeListBuilder.m_171558_()
                 .m_171514_(529, 284).m_171480_().m_171488_(-0.1F, -4.2304F, -0.3415F, 6.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
                 PartPose.m_171423_(9.5F, -20.1441F, -68.1264F, -0.3981F, -0.1611F, 0.0674F));

         // Mirror of cube_r17 about x = 0. The pivot x is -8 versus 8 and the second angle 0.2618
         // versus -0.2618. The 3-wide cube at x -8 here matches the one at 5 there, since -(-8) -
         // 3 = 5. The three cubes starting at x -5 have heights 8, 1 and 2 at y -8, 3 and 6,
         // leaving gaps between them in y.
         bone.m_171599_("cube_r4", CubeListBuilder.m_171558_()
                 .m_171514_(349, 465).m_171480_().m_171488_(1.0F, -7.0F, 0.0F, 1.0F, 15.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                 .m_171514_(372, 465).m_171488_(-8.0F, -8.0F, 0.0F, 3.0F, 16.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(372, 465).m_171488_(-5.0F, -8.0F, 0.0F, 1.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(372, 465).m_171488_(-5.0F, 3.0F, 0.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(372, 465).m_171488_(-5.0F, 6.0F, 0.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(372, 465).m_171488_(-4.0F, -8.0F, 0.0F, 1.0F, 16.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(441, 532).m_171488_(-3.0F, 6.0F, 0.0F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-8.0F, -13.0F, -69.0F, 0.0F, 0.2618F, 0.0F));

         // Two equal 15 by 18 by 5 cubes share one pivot. With the pivot at x 10.5 they cover 3 to
         // 18 (10.5 - 7.5) and -18 to -3 (10.5 - 28.5), so a single -0.1309 tilt serves both sides
         // of the centre line.
         bone.m_171599_("cube_r5", CubeListBuilder.m_171558_()
                 .m_171514_(238, 350).m_171488_(-7.5F, -18.0F, -1.5F, 15.0F, 18.0F, 5.0F, new CubeDeformation(0.0F))
                 .m_171514_(120, 463).m_171488_(-28.5F, -18.0F, -1.5F, 15.0F, 18.0F, 5.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(10.5F, -20.0F, -39.5F, -0.1309F, 0.0F, 0.0F));

         // Mirror of cube_r12. The pivot x is -23.5 versus 23.5, and the 3-wide cube starts at
         // -0.5 versus -2.5, giving bone x -24 to -21 against 21 to 24. The third angle is 0.0698
         // versus -0.0698.
         bone.m_171599_("cube_r6", CubeListBuilder.m_171558_()
                 .m_171514_(238, 390).m_171488_(-0.5F, -14.5F, -12.0F, 3.0F, 15.0F, 24.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-23.5F, -29.5F, -32.0F, 0.0F, 0.0F, 0.0698F));

         // Mirror of cube_r10. The pivot x is -5.6049 versus 5.6049, and the 10-wide cube starts
         // at -9.6968 versus -0.3032; since -9.6968 + 10 = 0.3032, the spans reflect exactly. The
         // first angle, 0.0117, matches, while the second and third change sign.
         bone.m_171599_("cube_r7", CubeListBuilder.m_171558_()
                 .m_171514_(120, 426).m_171488_(-9.6968F, -0.75F, -2.5777F, 10.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.6049F, -20.5F, -66.9988F, 0.0117F, 0.2615F, 0.0452F));

         // Both cubes turn about the pivot (0, -2, -48.5) by -0.0873. The wide 48 by 5 by 21 cube
         // runs from z -21.5 to -0.5, ending just before the pivot. The 12-wide strip sits one
         // unit further forward, at z -22.5 to -21.5.
         bone.m_171599_("cube_r8", CubeListBuilder.m_171558_()
                 .m_171514_(396, 157).m_171488_(-6.0F, -2.0F, -22.5F, 12.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                 .m_171514_(288, 319).m_171488_(-24.0F, -2.0F, -21.5F, 48.0F, 5.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -2.0F, -48.5F, -0.0873F, 0.0F, 0.0F));

         // Mirror of cube_r24. The pivot x is -2.5 versus 2.5, and the 18-wide cube starts at
         // -20.5 versus 2.5, giving bone x -23 to -5 and 5 to 23. The first angle, -0.0876, is
         // shared; the second (0.0869) and third (-0.0076) flip sign in cube_r24.
         bone.m_171599_("cube_r9", CubeListBuilder.m_171558_()
                 .m_171514_(238, 381).m_171488_(-20.5F, -2.6F, -11.0F, 18.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-2.5F, -2.5042F, -60.9998F, -0.0876F, 0.0869F, -0.0076F));

         bone.m_171599_("cube_r10", CubeListBuilder.m_171558_()
                 .m_171514_(390, 248).m_171488_(-0.3032F, -0.75F, -2.5777F, 10.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(5.6049F, -20.5F, -66.9988F, 0.0117F, -0.2615F, -0.0452F));

         // Counterpart of cube_r2, as described there. The texture pairs 372, 465 and 370, 465 are
         // the same on both sides, but only cube_r2's entries are preceded by m_171480_.
         bone.m_171599_("cube_r11", CubeListBuilder.m_171558_()
                 .m_171514_(372, 465).m_171488_(-3.0F, -7.0F, 0.0F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(370, 465).m_171488_(-4.0F, -2.0F, 0.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(370, 465).m_171488_(-4.0F, 2.0F, 0.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(372, 465).m_171488_(-1.0F, -7.0F, 0.0F, 1.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-7.0F, -13.0F, -69.0F, 0.0F, 0.2618F, 0.0F));

         bone.m_171599_("cube_r12", CubeListBuilder.m_171558_()
                 .m_171514_(70, 373).m_171488_(-2.5F, -14.5F, -12.0F, 3.0F, 15.0F, 24.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(23.5F, -29.5F, -32.0F, 0.0F, 0.0F, -0.0698F));

         // cube_r13 and cube_r14 share z 72.5 and the same 0.1745 first angle, and differ in pivot
         // y (-8.5 versus -2.5) and width (50 versus 48). Both groups start at local z -1, so they
         // extend backwards from the pivot line.
         bone.m_171599_("cube_r13", CubeListBuilder.m_171558_()
                 .m_171514_(234, 164).m_171488_(-25.0F, -3.5F, -1.0F, 50.0F, 2.0F, 13.0F, new CubeDeformation(0.0F))
                 .m_171514_(0, 288).m_171488_(-25.0F, -1.5F, -1.0F, 50.0F, 5.0F, 26.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -8.5F, 72.5F, 0.1745F, 0.0F, 0.0F));

         bone.m_171599_("cube_r14", CubeListBuilder.m_171558_()
                 .m_171514_(288, 255).m_171488_(-24.0F, -3.5F, -1.0F, 48.0F, 7.0F, 26.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -2.5F, 72.5F, 0.1745F, 0.0F, 0.0F));

         // The single 48 by 12 by 6 cube is centred on its pivot in z (-3 to 3) and almost in y
         // (-7 to 5). The 0.2618 first angle therefore turns it about a line through its middle
         // rather than along one edge.
         bone.m_171599_("cube_r15", CubeListBuilder.m_171558_()
                 .m_171514_(362, 224).m_171488_(-24.0F, -7.0F, -3.0F, 48.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -10.0F, -21.0F, 0.2618F, 0.0F, 0.0F));

         // The pivot lies near the cube's bottom face: y runs from -13 to 2 and z from -2.5 to
         // 1.5. At the far end, 13 units from the pivot, the -0.3927 angle moves the cube by about
         // 13 × sin(0.3927) ≈ 5.0 along z.
         bone.m_171599_("cube_r16", CubeListBuilder.m_171558_()
                 .m_171514_(368, 95).m_171488_(-24.0F, -13.0F, -2.5F, 48.0F, 15.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -5.0F, -49.5F, -0.3927F, 0.0F, 0.0F));

         // Counterpart of cube_r4. Besides the mirrored bars, its 4 by 2 by 3 cube at x -1 matches
         // cube_r4's cube at x -3, since -(-1) - 4 = -3, but it uses texture pair 363, 502 instead
         // of 441, 532.
         bone.m_171599_("cube_r17", CubeListBuilder.m_171558_()
                 .m_171514_(349, 465).m_171488_(-2.0F, -7.0F, 0.0F, 1.0F, 15.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(363, 502).m_171488_(-1.0F, 6.0F, 0.0F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 465).m_171488_(3.0F, -8.0F, 0.0F, 1.0F, 16.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 465).m_171488_(4.0F, -8.0F, 0.0F, 1.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 465).m_171488_(4.0F, 3.0F, 0.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 465).m_171488_(4.0F, 6.0F, 0.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 465).m_171488_(5.0F, -8.0F, 0.0F, 3.0F, 16.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(8.0F, -13.0F, -69.0F, 0.0F, -0.2618F, 0.0F));

         bone.m_171599_("cube_r18", CubeListBuilder.m_171558_()
                 .m_171514_(529, 284).m_171488_(-5.9F, -4.2304F, -0.3415F, 6.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-9.5F, -20.1441F, -68.1264F, -0.3981F, 0.1611F, -0.0674F));

         // The 19-wide cube is centred on x = 0 (-9.5 to 9.5) and uses the same -0.3927 angle as
         // cube_r16. Its pivot (0, -19.8, -68) sits close to the pivots of cube_r3 and cube_r18 at
         // y -20.1441 and z -68.1264.
         bone.m_171599_("cube_r19", CubeListBuilder.m_171558_()
                 .m_171514_(535, 284).m_171488_(-9.5F, -4.5F, -0.59F, 19.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -19.8F, -68.0F, -0.3927F, 0.0F, 0.0F));

         // The five cubes frame one panel. Two 3-wide uprights cover x -23 to -20 and 20 to 23,
         // with a 40-wide bar along the top at y -22.5 and a 46-wide bar along the bottom at y
         // -1.5. The 40 by 17 panel fills the gap at z 1 to 3, inside the 4-deep frame. All five
         // share the pivot (0, -24.5, -67) and a -0.1745 first angle.
         bone.m_171599_("cube_r20", CubeListBuilder.m_171558_()
                 .m_171514_(124, 356).m_171488_(-23.0F, -22.5F, 0.0F, 3.0F, 21.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(382, 43).m_171488_(-20.0F, -22.5F, 0.0F, 40.0F, 4.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(543, 196).m_171488_(-20.0F, -18.5F, 1.0F, 40.0F, 17.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(152, 288).m_171488_(20.0F, -22.5F, 0.0F, 3.0F, 21.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(362, 242).m_171488_(-23.0F, -1.5F, 0.0F, 46.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -24.5F, -67.0F, -0.1745F, 0.0F, 0.0F));

         // Uses the same pivot as cube_r20 but a steeper first angle, -0.3054 against -0.1745, so
         // this small 4 by 2 by 1 cube does not stay parallel to the frame.
         bone.m_171599_("cube_r21", CubeListBuilder.m_171558_()
                 .m_171514_(540, 215).m_171488_(-2.0F, -0.5F, -0.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -24.5F, -67.0F, -0.3054F, 0.0F, 0.0F));

         // The pivot x of -11 and the -0.3054 angle match steering_wheel's pivot x and the first
         // angle of its child cube_r194. cube_r22 stays under bone, though, so values written into
         // steering_wheel by m_6973_ do not move it.
         bone.m_171599_("cube_r22", CubeListBuilder.m_171558_()
                 .m_171514_(352, 425).m_171488_(-6.0F, -2.5F, -2.5F, 12.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-11.0F, -23.1666F, -59.4557F, -0.3054F, 0.0F, 0.0F));

         // The 42-wide cube is centred on x = 0 (-21 to 21), and its -0.2182 first angle turns it
         // about a pivot 62 units forward of bone's origin, at z -62.
         bone.m_171599_("cube_r23", CubeListBuilder.m_171558_()
                 .m_171514_(382, 0).m_171488_(-21.0F, -10.0F, -4.0F, 42.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -14.0F, -62.0F, -0.2182F, 0.0F, 0.0F));

         bone.m_171599_("cube_r24", CubeListBuilder.m_171558_()
                 .m_171514_(238, 373).m_171488_(2.5F, -2.6F, -11.0F, 18.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.5F, -2.5042F, -60.9998F, -0.0876F, -0.0869F, 0.0076F));

         // tire_fl's own list holds one unrotated 9 by 3 by 21 slab from x -2.5 to 6.5, centred on
         // local x 2, plus a 1 by 1 by 6 cube at x 5.8. Every child uses offset (2, 0, 0) or (6,
         // 0, 0), so all slabs are centred on bone x 19.5. The y offset 0.5 is the value m_6973_
         // restores when getWheelYFL returns 0.
         PartDefinition tire_fl = bone.m_171599_("tire_fl", CubeListBuilder.m_171558_()
                 .m_171514_(124, 381).m_171488_(5.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
                 .m_171514_(462, 343).m_171488_(-2.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(17.5F, 0.5F, -35.5F));

         // First of eleven slab children, cube_r25 to cube_r35. Their first angles run -2.8798,
         // -2.618 and so on down to -0.2618, in steps of 0.2618 (π/12). Together with the
         // unrotated slab that gives 12 orientations over π. Each slab extends equally on both
         // sides of the axis (y -1.5 to 1.5, z -10.5 to 10.5), so together they close into a
         // 24-sided ring.
         tire_fl.m_171599_("cube_r25", CubeListBuilder.m_171558_()
                 .m_171514_(436, 248).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r26", CubeListBuilder.m_171558_()
                 .m_171514_(426, 319).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r27", CubeListBuilder.m_171558_()
                 .m_171514_(410, 417).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r28", CubeListBuilder.m_171558_()
                 .m_171514_(292, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r29", CubeListBuilder.m_171558_()
                 .m_171514_(60, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

         // At -1.5708 (π/2) this slab's 21-long extent is turned from the z direction into the y
         // direction, a quarter turn from the unrotated slab in tire_fl's own list.
         tire_fl.m_171599_("cube_r30", CubeListBuilder.m_171558_()
                 .m_171514_(0, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r31", CubeListBuilder.m_171558_()
                 .m_171514_(178, 415).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

         // Besides its slab, this node carries a 1 by 1 by 6 cube at x 3.8. With the offset of 2
         // it lands at x 5.8, the same place as the small cube in tire_fl's own list. It shares
         // this node's -1.0472 angle and so belongs to the same set of small cubes as cube_r84 to
         // cube_r90.
         tire_fl.m_171599_("cube_r32", CubeListBuilder.m_171558_()
                 .m_171514_(410, 393).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(470, 228).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r33", CubeListBuilder.m_171558_()
                 .m_171514_(410, 369).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r34", CubeListBuilder.m_171558_()
                 .m_171514_(402, 345).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r35", CubeListBuilder.m_171558_()
                 .m_171514_(178, 391).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

         // Starts 48 identical 1 by 1 by 4 cubes, cube_r36 to cube_r83, all pivoting at (6, 0, 0),
         // which is bone x 23.5. Their first angles are spaced by about 0.1309, and 48 × 0.1309 ≈
         // 6.283, one full turn, so together they go all the way round the wheel. The order in the
         // list differs from the order of the angles; each node's place depends only on its own
         // pose.
         tire_fl.m_171599_("cube_r36", CubeListBuilder.m_171558_()
                 .m_171514_(470, 415).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.4829F, 0.1037F, -0.08F));

         tire_fl.m_171599_("cube_r37", CubeListBuilder.m_171558_()
                 .m_171514_(470, 420).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.6143F, 0.1133F, -0.0657F));

         tire_fl.m_171599_("cube_r38", CubeListBuilder.m_171558_()
                 .m_171514_(470, 425).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.7458F, 0.1209F, -0.0503F));

         tire_fl.m_171599_("cube_r39", CubeListBuilder.m_171558_()
                 .m_171514_(470, 430).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.8776F, 0.1264F, -0.0341F));

         tire_fl.m_171599_("cube_r40", CubeListBuilder.m_171558_()
                 .m_171514_(470, 435).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 3.0096F, 0.1298F, -0.0172F));

         // At a first angle of -3.1416 the small tilt sits wholly in the second angle (0.1309).
         // This is the opposite of cube_r83, which has -0.1309 at angle 0. At 1.5708, in cube_r47,
         // the tilt has moved into the third angle as -0.1309, so the tilt's direction turns with
         // the position around the ring.
         tire_fl.m_171599_("cube_r41", CubeListBuilder.m_171558_()
                 .m_171514_(472, 95).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -3.1416F, 0.1309F, 0.0F));

         tire_fl.m_171599_("cube_r42", CubeListBuilder.m_171558_()
                 .m_171514_(472, 100).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.9204F, -0.0795F, -0.1041F));

         tire_fl.m_171599_("cube_r43", CubeListBuilder.m_171558_()
                 .m_171514_(472, 105).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.0509F, -0.0653F, -0.1135F));

         tire_fl.m_171599_("cube_r44", CubeListBuilder.m_171558_()
                 .m_171514_(472, 186).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.1811F, -0.05F, -0.121F));

         tire_fl.m_171599_("cube_r45", CubeListBuilder.m_171558_()
                 .m_171514_(472, 191).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.3111F, -0.0338F, -0.1265F));

         tire_fl.m_171599_("cube_r46", CubeListBuilder.m_171558_()
                 .m_171514_(472, 242).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.441F, -0.017F, -0.1298F));

         // Worked point of the pattern: first angle 1.5708, second 0 and third -0.1309. The
         // neighbours cube_r46 and cube_r48 at 1.441 and 1.7006 split that tilt, as second angles
         // ∓0.017 with third angles of -0.1298.
         tire_fl.m_171599_("cube_r47", CubeListBuilder.m_171558_()
                 .m_171514_(404, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.5708F, 0.0F, -0.1309F));

         tire_fl.m_171599_("cube_r48", CubeListBuilder.m_171558_()
                 .m_171514_(414, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.7006F, 0.017F, -0.1298F));

         tire_fl.m_171599_("cube_r49", CubeListBuilder.m_171558_()
                 .m_171514_(424, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.8305F, 0.0338F, -0.1265F));

         tire_fl.m_171599_("cube_r50", CubeListBuilder.m_171558_()
                 .m_171514_(434, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 1.9605F, 0.05F, -0.121F));

         tire_fl.m_171599_("cube_r51", CubeListBuilder.m_171558_()
                 .m_171514_(444, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.0907F, 0.0653F, -0.1135F));

         tire_fl.m_171599_("cube_r52", CubeListBuilder.m_171558_()
                 .m_171514_(454, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.2211F, 0.0795F, -0.1041F));

         tire_fl.m_171599_("cube_r53", CubeListBuilder.m_171558_()
                 .m_171514_(464, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 2.3519F, 0.0924F, -0.0928F));

         tire_fl.m_171599_("cube_r54", CubeListBuilder.m_171558_()
                 .m_171514_(466, 30).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.132F, -0.1298F, -0.0172F));

         // Second of the 0.1316-spaced run starting at cube_r54. The second and third angles here
         // (-0.1264, -0.0341) follow the same cosine-and-sine-like split of a 0.1309 tilt as every
         // tread node: 0.1309 × cos(0.264) ≈ 0.1264 and 0.1309 × sin(0.264) ≈ 0.0344.
         tire_fl.m_171599_("cube_r55", CubeListBuilder.m_171558_()
                 .m_171514_(468, 90).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.264F, -0.1264F, -0.0341F));

         tire_fl.m_171599_("cube_r56", CubeListBuilder.m_171558_()
                 .m_171514_(470, 395).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.3957F, -0.1209F, -0.0503F));

         tire_fl.m_171599_("cube_r57", CubeListBuilder.m_171558_()
                 .m_171514_(470, 400).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.5273F, -0.1133F, -0.0657F));

         tire_fl.m_171599_("cube_r58", CubeListBuilder.m_171558_()
                 .m_171514_(470, 405).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.6587F, -0.1037F, -0.08F));

         tire_fl.m_171599_("cube_r59", CubeListBuilder.m_171558_()
                 .m_171514_(470, 410).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.7897F, -0.0924F, -0.0928F));

         tire_fl.m_171599_("cube_r60", CubeListBuilder.m_171558_()
                 .m_171514_(464, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -3.0096F, 0.1298F, 0.0172F));

         tire_fl.m_171599_("cube_r61", CubeListBuilder.m_171558_()
                 .m_171514_(454, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.8776F, 0.1264F, 0.0341F));

         tire_fl.m_171599_("cube_r62", CubeListBuilder.m_171558_()
                 .m_171514_(444, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.7458F, 0.1209F, 0.0503F));

         tire_fl.m_171599_("cube_r63", CubeListBuilder.m_171558_()
                 .m_171514_(434, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.6143F, 0.1133F, 0.0657F));

         tire_fl.m_171599_("cube_r64", CubeListBuilder.m_171558_()
                 .m_171514_(474, 465).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.4829F, 0.1037F, 0.08F));

         tire_fl.m_171599_("cube_r65", CubeListBuilder.m_171558_()
                 .m_171514_(474, 470).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.3519F, 0.0924F, 0.0928F));

         tire_fl.m_171599_("cube_r66", CubeListBuilder.m_171558_()
                 .m_171514_(474, 475).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.2211F, 0.0795F, 0.1041F));

         tire_fl.m_171599_("cube_r67", CubeListBuilder.m_171558_()
                 .m_171514_(476, 30).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -2.0907F, 0.0653F, 0.1135F));

         tire_fl.m_171599_("cube_r68", CubeListBuilder.m_171558_()
                 .m_171514_(476, 35).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.9605F, 0.05F, 0.121F));

         tire_fl.m_171599_("cube_r69", CubeListBuilder.m_171558_()
                 .m_171514_(404, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.8305F, 0.0338F, 0.1265F));

         tire_fl.m_171599_("cube_r70", CubeListBuilder.m_171558_()
                 .m_171514_(414, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.7006F, 0.017F, 0.1298F));

         tire_fl.m_171599_("cube_r71", CubeListBuilder.m_171558_()
                 .m_171514_(424, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.1309F));

         tire_fl.m_171599_("cube_r72", CubeListBuilder.m_171558_()
                 .m_171514_(278, 355).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.441F, -0.017F, 0.1298F));

         tire_fl.m_171599_("cube_r73", CubeListBuilder.m_171558_()
                 .m_171514_(278, 360).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.3111F, -0.0338F, 0.1265F));

         tire_fl.m_171599_("cube_r74", CubeListBuilder.m_171558_()
                 .m_171514_(278, 365).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.1811F, -0.05F, 0.121F));

         tire_fl.m_171599_("cube_r75", CubeListBuilder.m_171558_()
                 .m_171514_(400, 430).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -1.0509F, -0.0653F, 0.1135F));

         tire_fl.m_171599_("cube_r76", CubeListBuilder.m_171558_()
                 .m_171514_(400, 435).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.9204F, -0.0795F, 0.1041F));

         tire_fl.m_171599_("cube_r77", CubeListBuilder.m_171558_()
                 .m_171514_(462, 242).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.7897F, -0.0924F, 0.0928F));

         tire_fl.m_171599_("cube_r78", CubeListBuilder.m_171558_()
                 .m_171514_(278, 350).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.6587F, -0.1037F, 0.08F));

         tire_fl.m_171599_("cube_r79", CubeListBuilder.m_171558_()
                 .m_171514_(166, 308).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.5273F, -0.1133F, 0.0657F));

         tire_fl.m_171599_("cube_r80", CubeListBuilder.m_171558_()
                 .m_171514_(166, 303).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.3957F, -0.1209F, 0.0503F));

         tire_fl.m_171599_("cube_r81", CubeListBuilder.m_171558_()
                 .m_171514_(166, 298).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.264F, -0.1264F, 0.0341F));

         tire_fl.m_171599_("cube_r82", CubeListBuilder.m_171558_()
                 .m_171514_(166, 293).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, -0.132F, -0.1298F, 0.0172F));

         tire_fl.m_171599_("cube_r83", CubeListBuilder.m_171558_()
                 .m_171514_(166, 288).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.0F, -0.1309F, 0.0F));

         // cube_r84 to cube_r90 add seven 1 by 1 by 6 cubes at x 3.8 with offset 2, which is 5.8
         // again. With the cube in tire_fl's own list at angle 0 and the one in cube_r32 at
         // -1.0472, that makes nine. Their first angles run 0, -0.3491, -0.6981, -1.0472, -1.3526,
         // -1.7017, -2.0508, -2.3998 and -2.7489. Each cube spans z -3 to 3 across the axis, so it
         // shows on both sides.
         tire_fl.m_171599_("cube_r84", CubeListBuilder.m_171558_()
                 .m_171514_(470, 235).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.7489F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r85", CubeListBuilder.m_171558_()
                 .m_171514_(470, 367).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.3998F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r86", CubeListBuilder.m_171558_()
                 .m_171514_(470, 374).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -2.0508F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r87", CubeListBuilder.m_171558_()
                 .m_171514_(470, 381).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.7017F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r88", CubeListBuilder.m_171558_()
                 .m_171514_(470, 388).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -1.3526F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r89", CubeListBuilder.m_171558_()
                 .m_171514_(470, 221).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -0.6981F, 0.0F, 0.0F));

         tire_fl.m_171599_("cube_r90", CubeListBuilder.m_171558_()
                 .m_171514_(470, 43).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(2.0F, 0.0F, 0.0F, -0.3491F, 0.0F, 0.0F));

         // tire_rl's own list holds the unrotated 9 by 3 by 21 slab at x -8.5, which is bone 12 to
         // 21, plus two 3 by 3 by 4 blocks at x 0.5 to 3.5 at either end in z (-10.5 and 6.5). Its
         // children shift by -1 and start their slab at -7.5 and their blocks at 1.5, giving the
         // same -8.5 and 0.5. All twelve copies therefore turn about one line at y 0.5, z 58.5.
         PartDefinition tire_rl = bone.m_171599_("tire_rl", CubeListBuilder.m_171558_()
                 .m_171514_(422, 157).m_171488_(0.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(468, 200).m_171488_(0.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(438, 138).m_171488_(-8.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(20.5F, 0.5F, 58.5F));

         // Eleven children, cube_r91 to cube_r101, repeat the slab and its two blocks at first
         // angles -2.8798 to -0.2618 in 0.2618 steps, just like tire_fl's slabs. With the
         // unrotated set this closes the same 24-sided ring, with the blocks turning along with
         // each slab.
         tire_rl.m_171599_("cube_r91", CubeListBuilder.m_171558_()
                 .m_171514_(458, 162).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(458, 193).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(458, 186).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r92", CubeListBuilder.m_171558_()
                 .m_171514_(420, 441).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(418, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(120, 432).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r93", CubeListBuilder.m_171558_()
                 .m_171514_(360, 441).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(404, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(468, 207).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r94", CubeListBuilder.m_171558_()
                 .m_171514_(300, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(432, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(160, 431).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r95", CubeListBuilder.m_171558_()
                 .m_171514_(240, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(446, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(468, 214).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r96", CubeListBuilder.m_171558_()
                 .m_171514_(60, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(460, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(146, 431).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r97", CubeListBuilder.m_171558_()
                 .m_171514_(0, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(466, 16).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(386, 430).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r98", CubeListBuilder.m_171558_()
                 .m_171514_(180, 439).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(466, 23).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(266, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r99", CubeListBuilder.m_171558_()
                 .m_171514_(120, 439).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(468, 69).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(252, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r100", CubeListBuilder.m_171558_()
                 .m_171514_(438, 272).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
                 .m_171514_(468, 76).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(238, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

         tire_rl.m_171599_("cube_r101", CubeListBuilder.m_171558_()
                 .m_171514_(468, 83).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(416, 248).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(438, 114).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

          // The pivot is (-22, -9.5, -66.5). The left cluster starts at x -1.15, which is bone
          // -23.15. On the right, 36.15 + 9, 34.15 + 11 and 42.15 + 3 all end at 45.15, which is
          // bone 23.15. The two clusters are therefore mirror images about x = 0, with matching
          // heights.
          PartDefinition head_light = bone.m_171599_("head_light", CubeListBuilder.m_171558_()
                  .m_171514_(146, 426).m_171488_(-1.15F, -4.5F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                  .m_171514_(368, 157).m_171488_(-1.15F, -7.5F, -1.5F, 11.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                  .m_171514_(280, 434).m_171488_(-1.15F, -9.3F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                  .m_171514_(152, 313).m_171488_(36.15F, -4.5F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                  .m_171514_(362, 248).m_171488_(34.15F, -7.5F, -1.5F, 11.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                  .m_171514_(280, 429).m_171488_(42.15F, -9.3F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171419_(-22.0F, -9.5F, -66.5F));

          head_light.m_171599_("cube_r102", CubeListBuilder.m_171558_()
                  .m_171514_(338, 179).m_171488_(-11.3341F, -2.5151F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(45.7567F, -7.526F, 0.0F, 0.0F, 0.0F, -0.2182F));

          head_light.m_171599_("cube_r103", CubeListBuilder.m_171558_()
                  .m_171514_(134, 432).m_171488_(-8.814F, 5.364F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(45.6F, -3.5F, 0.0F, 0.0F, 0.0F, 0.7854F));

          // Paired with cube_r107. The pivot x is 44 versus 0 and the second angle -0.0873 versus
          // 0.0873. The 7-wide cubes end at 44 - 5.7 + 7 = 45.3 and start at -1.3; both are 23.3
          // from the group's midpoint at local x 22, so they mirror.
          head_light.m_171599_("cube_r104", CubeListBuilder.m_171558_()
                  .m_171514_(176, 243).m_171488_(-5.7F, -1.5F, -1.0F, 7.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(44.0F, 0.0F, 0.0F, 0.0F, -0.0873F, 0.0F));

          head_light.m_171599_("cube_r105", CubeListBuilder.m_171558_()
                  .m_171514_(386, 425).m_171488_(0.0F, -1.0F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(0.85F, -8.5F, 0.0F, 0.0F, 0.0F, 0.2182F));

          head_light.m_171599_("cube_r106", CubeListBuilder.m_171558_()
                  .m_171514_(366, 435).m_171488_(-0.55F, -1.0F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(7.4F, -3.5F, 0.0F, 0.0F, 0.0F, -0.7854F));

          head_light.m_171599_("cube_r107", CubeListBuilder.m_171558_()
                  .m_171514_(176, 249).m_171488_(-1.3F, -1.5F, -1.0F, 7.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                  PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0873F, 0.0F));

         // The pivot is (22, -21.5, -62.5). Every cube lies within x -1.5 to 1.5 of it and starts
         // at z -0.5 or further back, so the pivot sits on the door's z -0.5 edge, and m_6973_
         // turns the door about that edge. door_right repeats the same cube sizes at x -22 with
         // its own texture pairs.
         PartDefinition door_left = bone.m_171599_("door_left", CubeListBuilder.m_171558_()
                 .m_171514_(138, 319).m_171488_(-1.0F, -3.0F, -0.5F, 2.0F, 8.0F, 15.0F, new CubeDeformation(0.0F))
                 .m_171514_(465, 633).m_171488_(-0.5F, -18.0F, 2.5F, 1.0F, 15.0F, 12.0F, new CubeDeformation(0.0F))
                 .m_171514_(322, 607).m_171488_(-0.5F, -9.0F, 1.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                 .m_171514_(70, 412).m_171488_(-1.5F, 1.0F, 11.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                 .m_171514_(284, 464).m_171488_(-1.0F, 4.5F, -0.5F, 2.0F, 3.0F, 15.0F, new CubeDeformation(0.0F))
                 .m_171514_(108, 464).m_171488_(-1.0F, -18.0F, 14.5F, 2.0F, 22.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(36, 464).m_171488_(-1.0F, -20.0F, 2.5F, 2.0F, 2.0F, 16.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(22.0F, -21.5F, -62.5F));

         // cube_r108 and cube_r109 are children of door_left, so they move with it. door_right's
         // cube_r110 and cube_r111 copy their sizes, offsets and angles (-0.3927 and -0.1745)
         // exactly, differing only in texture pairs.
         door_left.m_171599_("cube_r108", CubeListBuilder.m_171558_()
                 .m_171514_(280, 370).m_171488_(-1.0F, -2.5F, 14.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

         door_left.m_171599_("cube_r109", CubeListBuilder.m_171558_()
                 .m_171514_(226, 72).m_171488_(-1.0F, -17.0F, -0.5F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -3.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

         PartDefinition door_right = bone.m_171599_("door_right", CubeListBuilder.m_171558_()
                 .m_171514_(160, 463).m_171488_(-1.0F, -3.0F, -0.5F, 2.0F, 8.0F, 15.0F, new CubeDeformation(0.0F))
                 .m_171514_(220, 580).m_171488_(-0.5F, -18.0F, 2.5F, 1.0F, 15.0F, 12.0F, new CubeDeformation(0.0F))
                 .m_171514_(228, 580).m_171488_(-0.5F, -9.0F, 1.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                 .m_171514_(82, 412).m_171488_(-1.5F, 1.0F, 11.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                 .m_171514_(318, 464).m_171488_(-1.0F, 4.5F, -0.5F, 2.0F, 3.0F, 15.0F, new CubeDeformation(0.0F))
                 .m_171514_(392, 465).m_171488_(-1.0F, -18.0F, 14.5F, 2.0F, 22.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(72, 464).m_171488_(-1.0F, -20.0F, 2.5F, 2.0F, 2.0F, 16.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(-22.0F, -21.5F, -62.5F));

         door_right.m_171599_("cube_r110", CubeListBuilder.m_171558_()
                 .m_171514_(280, 376).m_171488_(-1.0F, -2.5F, 14.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

         door_right.m_171599_("cube_r111", CubeListBuilder.m_171558_()
                 .m_171514_(226, 92).m_171488_(-1.0F, -17.0F, -0.5F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, -3.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

         // With the offset (0, 0, -48), the roof cubes running z -4 to 27 and -14 to 28 sit at
         // bone z -52 to -21 and -62 to -20. This node uses an offset-only pose.
         bone.m_171599_("roof", CubeListBuilder.m_171558_()
                 .m_171514_(4, 323).m_171488_(-16.0F, -48.4F, -4.0F, 34.0F, 2.0F, 31.0F, new CubeDeformation(0.0F))
                 .m_171514_(0, 243).m_171488_(-23.0F, -46.4F, -14.0F, 46.0F, 3.0F, 42.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(0.0F, 0.0F, -48.0F));

         // An empty node at (-20.5, 0.5, 58.5), the x mirror of tire_rl's 20.5. Each of its twelve
         // children has a third angle of ±3.1416 and an offset of +1. This half turn reverses x,
         // so the slab at local -7.5 to 1.5 becomes -1.5 to 7.5, plus 1 gives -0.5 to 8.5, and
         // plus -20.5 gives bone -21 to -12. That mirrors tire_rl's 12 to 21.
         PartDefinition tire_rr = bone.m_171599_("tire_rr", CubeListBuilder.m_171558_(),
                 PartPose.m_171419_(-20.5F, 0.5F, 58.5F));

         tire_rr.m_171599_("cube_r112", CubeListBuilder.m_171558_()
                 .m_171514_(432, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(160, 431).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(300, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 1.0472F, 0.0F, 3.1416F));

         tire_rr.m_171599_("cube_r113", CubeListBuilder.m_171558_()
                 .m_171514_(468, 214).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(446, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(240, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 1.309F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r114", CubeListBuilder.m_171558_()
                 .m_171514_(468, 207).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(404, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(360, 441).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 0.7854F, 0.0F, -3.1416F));

         // With first angle -3.1416 and third 3.1416, the two half turns leave the slab in its
         // unrotated orientation. It reuses the texture pairs of tire_rl's own list (422, 157;
         // 468, 200; 438, 138), which sets up the same starting slab on this side.
         tire_rr.m_171599_("cube_r115", CubeListBuilder.m_171558_()
                 .m_171514_(468, 200).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(422, 157).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(438, 138).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, -3.1416F, 0.0F, 3.1416F));

         tire_rr.m_171599_("cube_r116", CubeListBuilder.m_171558_()
                 .m_171514_(468, 83).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(416, 248).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(438, 114).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 2.8798F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r117", CubeListBuilder.m_171558_()
                 .m_171514_(468, 76).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(238, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(438, 272).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 2.618F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r118", CubeListBuilder.m_171558_()
                 .m_171514_(468, 69).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(252, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(120, 439).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 2.3562F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r119", CubeListBuilder.m_171558_()
                 .m_171514_(466, 23).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(266, 429).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(180, 439).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 2.0944F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r120", CubeListBuilder.m_171558_()
                 .m_171514_(466, 16).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(386, 430).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(0, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 1.8326F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r121", CubeListBuilder.m_171558_()
                 .m_171514_(460, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(146, 431).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(60, 440).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 1.5708F, 0.0F, -3.1416F));

         tire_rr.m_171599_("cube_r122", CubeListBuilder.m_171558_()
                 .m_171514_(418, 465).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(120, 432).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(420, 441).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 0.5236F, 0.0F, -3.1416F));

         // Last of the twelve orientations. Every child of tire_rr reuses the texture pairs of one
         // of tire_rl's slab sets, so both rear wheels draw from the same texture regions.
         tire_rr.m_171599_("cube_r123", CubeListBuilder.m_171558_()
                 .m_171514_(458, 193).m_171488_(1.5F, -1.5F, 6.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(458, 186).m_171488_(1.5F, -1.5F, -10.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
                 .m_171514_(458, 162).m_171488_(-7.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(1.0F, 0.0F, 0.0F, 0.2618F, 0.0F, -3.1416F));

         // The pivot is (-18.0699, 0.5, -35.5245). Its children's offsets (-1.4301, 0, 0.0245) and
         // (-5.4301, 0, 0.0245) add up to bone x -19.5 and -23.5 at z -35.5, mirroring tire_fl's
         // 19.5 and 23.5. The node sits 1.4301 inboard of the slab centre, while tire_fl sits 2.0
         // inboard, so a value written to each node turns it about a line at a different distance
         // from its slabs.
         PartDefinition tire_fr = bone.m_171599_("tire_fr", CubeListBuilder.m_171558_(),
                 PartPose.m_171419_(-18.0699F, 0.5F, -35.5245F));

         // cube_r124 to cube_r132 are the nine 1 by 1 by 6 cubes for this side. Each carries the
         // 3.1416 half turn and a second angle of 0.0436. cube_r124 takes the 124, 381 pair from
         // tire_fl's own list, and the others reuse the pairs of cube_r84 to cube_r90 and
         // cube_r32's small cube.
         tire_fr.m_171599_("cube_r124", CubeListBuilder.m_171558_()
                 .m_171514_(124, 381).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, -3.1416F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r125", CubeListBuilder.m_171558_()
                 .m_171514_(470, 388).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.789F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r126", CubeListBuilder.m_171558_()
                 .m_171514_(470, 381).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.4399F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r127", CubeListBuilder.m_171558_()
                 .m_171514_(470, 374).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.0908F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r128", CubeListBuilder.m_171558_()
                 .m_171514_(470, 367).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 0.7418F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r129", CubeListBuilder.m_171558_()
                 .m_171514_(470, 235).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 0.3927F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r130", CubeListBuilder.m_171558_()
                 .m_171514_(470, 228).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.0944F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r131", CubeListBuilder.m_171558_()
                 .m_171514_(470, 221).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.4435F, 0.0436F, 3.1416F));

         tire_fr.m_171599_("cube_r132", CubeListBuilder.m_171558_()
                 .m_171514_(470, 43).m_171488_(3.8F, -0.5F, -3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.7925F, 0.0436F, 3.1416F));

         // cube_r133 together with cube_r182 to cube_r192 gives the twelve slabs of this wheel.
         // cube_r133, at -3.1416, 0, 3.1416, is the unrotated one and reuses pair 462, 343 from
         // tire_fl's own slab.
         tire_fr.m_171599_("cube_r133", CubeListBuilder.m_171558_()
                 .m_171514_(462, 343).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, -3.1416F, 0.0F, 3.1416F));

         // Starts the 48 tread cubes cube_r134 to cube_r181, all at offset -5.4301, which is bone
         // x -23.5. Their third angles mix the half turn with the tread tilt. For example,
         // cube_r138 uses 3.0107, which is 3.1416 - 0.1309, the same 0.1309 tilt that tire_fl's
         // cube_r47 holds as -0.1309.
         tire_fr.m_171599_("cube_r134", CubeListBuilder.m_171558_()
                 .m_171514_(464, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.132F, -0.1298F, 3.1244F));

         tire_fr.m_171599_("cube_r135", CubeListBuilder.m_171558_()
                 .m_171514_(454, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.264F, -0.1264F, 3.1075F));

         tire_fr.m_171599_("cube_r136", CubeListBuilder.m_171558_()
                 .m_171514_(444, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.3957F, -0.1209F, 3.0913F));

         tire_fr.m_171599_("cube_r137", CubeListBuilder.m_171558_()
                 .m_171514_(434, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.5273F, -0.1133F, 3.0759F));

         tire_fr.m_171599_("cube_r138", CubeListBuilder.m_171558_()
                 .m_171514_(424, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.5708F, 0.0F, 3.0107F));

         tire_fr.m_171599_("cube_r139", CubeListBuilder.m_171558_()
                 .m_171514_(414, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.441F, -0.017F, 3.0118F));

         tire_fr.m_171599_("cube_r140", CubeListBuilder.m_171558_()
                 .m_171514_(404, 477).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.3111F, -0.0338F, 3.0151F));

         tire_fr.m_171599_("cube_r141", CubeListBuilder.m_171558_()
                 .m_171514_(476, 35).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.1811F, -0.05F, 3.0206F));

         tire_fr.m_171599_("cube_r142", CubeListBuilder.m_171558_()
                 .m_171514_(476, 30).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.0509F, -0.0653F, 3.0281F));

         tire_fr.m_171599_("cube_r143", CubeListBuilder.m_171558_()
                 .m_171514_(474, 475).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.9204F, -0.0795F, 3.0375F));

         tire_fr.m_171599_("cube_r144", CubeListBuilder.m_171558_()
                 .m_171514_(474, 470).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.7897F, -0.0924F, 3.0488F));

         tire_fr.m_171599_("cube_r145", CubeListBuilder.m_171558_()
                 .m_171514_(474, 465).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.6587F, -0.1037F, 3.0616F));

         tire_fr.m_171599_("cube_r146", CubeListBuilder.m_171558_()
                 .m_171514_(464, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.7897F, -0.0924F, -3.0488F));

         tire_fr.m_171599_("cube_r147", CubeListBuilder.m_171558_()
                 .m_171514_(454, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.9204F, -0.0795F, -3.0375F));

         tire_fr.m_171599_("cube_r148", CubeListBuilder.m_171558_()
                 .m_171514_(444, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.0509F, -0.0653F, -3.0281F));

         tire_fr.m_171599_("cube_r149", CubeListBuilder.m_171558_()
                 .m_171514_(434, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.1811F, -0.05F, -3.0206F));

         tire_fr.m_171599_("cube_r150", CubeListBuilder.m_171558_()
                 .m_171514_(424, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.3111F, -0.0338F, -3.0151F));

         tire_fr.m_171599_("cube_r151", CubeListBuilder.m_171558_()
                 .m_171514_(414, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.441F, -0.017F, -3.0118F));

         tire_fr.m_171599_("cube_r152", CubeListBuilder.m_171558_()
                 .m_171514_(404, 472).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.5708F, 0.0F, -3.0107F));

         tire_fr.m_171599_("cube_r153", CubeListBuilder.m_171558_()
                 .m_171514_(472, 242).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.7006F, 0.017F, -3.0118F));

         tire_fr.m_171599_("cube_r154", CubeListBuilder.m_171558_()
                 .m_171514_(472, 191).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.8305F, 0.0338F, -3.0151F));

         tire_fr.m_171599_("cube_r155", CubeListBuilder.m_171558_()
                 .m_171514_(472, 186).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -1.9605F, 0.05F, -3.0206F));

         tire_fr.m_171599_("cube_r156", CubeListBuilder.m_171558_()
                 .m_171514_(472, 105).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.0907F, 0.0653F, -3.0281F));

         tire_fr.m_171599_("cube_r157", CubeListBuilder.m_171558_()
                 .m_171514_(472, 100).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.2211F, 0.0795F, -3.0375F));

         tire_fr.m_171599_("cube_r158", CubeListBuilder.m_171558_()
                 .m_171514_(472, 95).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 0.0F, -0.1309F, 3.1416F));

         tire_fr.m_171599_("cube_r159", CubeListBuilder.m_171558_()
                 .m_171514_(470, 435).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.132F, -0.1298F, -3.1244F));

         tire_fr.m_171599_("cube_r160", CubeListBuilder.m_171558_()
                 .m_171514_(470, 430).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.264F, -0.1264F, -3.1075F));

         tire_fr.m_171599_("cube_r161", CubeListBuilder.m_171558_()
                 .m_171514_(470, 425).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.3957F, -0.1209F, -3.0913F));

         tire_fr.m_171599_("cube_r162", CubeListBuilder.m_171558_()
                 .m_171514_(470, 420).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.5273F, -0.1133F, -3.0759F));

         tire_fr.m_171599_("cube_r163", CubeListBuilder.m_171558_()
                 .m_171514_(470, 415).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -0.6587F, -0.1037F, -3.0616F));

         tire_fr.m_171599_("cube_r164", CubeListBuilder.m_171558_()
                 .m_171514_(470, 410).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.3519F, 0.0924F, -3.0488F));

         tire_fr.m_171599_("cube_r165", CubeListBuilder.m_171558_()
                 .m_171514_(470, 405).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.4829F, 0.1037F, -3.0616F));

         tire_fr.m_171599_("cube_r166", CubeListBuilder.m_171558_()
                 .m_171514_(470, 400).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.6143F, 0.1133F, -3.0759F));

         tire_fr.m_171599_("cube_r167", CubeListBuilder.m_171558_()
                 .m_171514_(470, 395).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.7458F, 0.1209F, -3.0913F));

         tire_fr.m_171599_("cube_r168", CubeListBuilder.m_171558_()
                 .m_171514_(468, 90).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -2.8776F, 0.1264F, -3.1075F));

         tire_fr.m_171599_("cube_r169", CubeListBuilder.m_171558_()
                 .m_171514_(466, 30).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -3.0096F, 0.1298F, -3.1244F));

         tire_fr.m_171599_("cube_r170", CubeListBuilder.m_171558_()
                 .m_171514_(462, 242).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.3519F, 0.0924F, 3.0488F));

         tire_fr.m_171599_("cube_r171", CubeListBuilder.m_171558_()
                 .m_171514_(400, 435).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.2211F, 0.0795F, 3.0375F));

         tire_fr.m_171599_("cube_r172", CubeListBuilder.m_171558_()
                 .m_171514_(400, 430).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.0907F, 0.0653F, 3.0281F));

         tire_fr.m_171599_("cube_r173", CubeListBuilder.m_171558_()
                 .m_171514_(278, 365).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.9605F, 0.05F, 3.0206F));

         tire_fr.m_171599_("cube_r174", CubeListBuilder.m_171558_()
                 .m_171514_(278, 360).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.8305F, 0.0338F, 3.0151F));

         tire_fr.m_171599_("cube_r175", CubeListBuilder.m_171558_()
                 .m_171514_(278, 355).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 1.7006F, 0.017F, 3.0118F));

         tire_fr.m_171599_("cube_r176", CubeListBuilder.m_171558_()
                 .m_171514_(278, 350).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.4829F, 0.1037F, 3.0616F));

         tire_fr.m_171599_("cube_r177", CubeListBuilder.m_171558_()
                 .m_171514_(166, 308).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.6143F, 0.1133F, 3.0759F));

         tire_fr.m_171599_("cube_r178", CubeListBuilder.m_171558_()
                 .m_171514_(166, 303).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.7458F, 0.1209F, 3.0913F));

         tire_fr.m_171599_("cube_r179", CubeListBuilder.m_171558_()
                 .m_171514_(166, 298).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 2.8776F, 0.1264F, 3.1075F));

         tire_fr.m_171599_("cube_r180", CubeListBuilder.m_171558_()
                 .m_171514_(166, 293).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, 3.0096F, 0.1298F, 3.1244F));

         tire_fr.m_171599_("cube_r181", CubeListBuilder.m_171558_()
                 .m_171514_(166, 288).m_171488_(0.4137F, -0.5F, 2.4401F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-5.4301F, 0.0F, 0.0245F, -3.1416F, 0.1309F, 3.1416F));

         // cube_r182 onward use positive first angles 0.2618 to 2.8798 where tire_fl's slabs use
         // negative ones. Combined with the half turn in the third angle, this covers the same
         // twelve orientations over π.
         tire_fr.m_171599_("cube_r182", CubeListBuilder.m_171558_()
                 .m_171514_(436, 248).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 0.2618F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r183", CubeListBuilder.m_171558_()
                 .m_171514_(426, 319).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 0.5236F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r184", CubeListBuilder.m_171558_()
                 .m_171514_(410, 417).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 0.7854F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r185", CubeListBuilder.m_171558_()
                 .m_171514_(292, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.0472F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r186", CubeListBuilder.m_171558_()
                 .m_171514_(60, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.309F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r187", CubeListBuilder.m_171558_()
                 .m_171514_(0, 416).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.5708F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r188", CubeListBuilder.m_171558_()
                 .m_171514_(178, 415).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 1.8326F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r189", CubeListBuilder.m_171558_()
                 .m_171514_(410, 393).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.0944F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r190", CubeListBuilder.m_171558_()
                 .m_171514_(410, 369).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.3562F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r191", CubeListBuilder.m_171558_()
                 .m_171514_(402, 345).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.618F, 0.0F, 3.1416F));

         tire_fr.m_171599_("cube_r192", CubeListBuilder.m_171558_()
                 .m_171514_(178, 391).m_171488_(-4.5F, -1.5F, -10.5F, 9.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(-1.4301F, 0.0F, 0.0245F, 2.8798F, 0.0F, -3.1416F));

         // An empty node at (-11, -26.2039, -57.4495). All six of its children use offset zero, so
         // they turn about this single point. cube_r194 holds the four central cubes at a -0.3054
         // first angle. The other five children each hold one small cube, 1 by 1 by 3 or 1 by 1 by
         // 4, at a compound angle.
         PartDefinition steering_wheel = bone.m_171599_("steering_wheel", CubeListBuilder.m_171558_(),
                 PartPose.m_171419_(-11.0F, -26.2039F, -57.4495F));

         steering_wheel.m_171599_("cube_r193", CubeListBuilder.m_171558_()
                 .m_171514_(402, 377).m_171488_(-4.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.7511F, 0.6599F, -2.8944F));

         steering_wheel.m_171599_("cube_r194", CubeListBuilder.m_171558_()
                 .m_171514_(402, 373).m_171488_(3.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                 .m_171514_(338, 184).m_171488_(-3.0F, -0.7961F, -1.5F, 6.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                 .m_171514_(352, 435).m_171488_(-2.0F, -1.0F, -1.5F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
                 .m_171514_(354, 184).m_171488_(-4.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3054F, 0.0F, 0.0F));

         steering_wheel.m_171599_("cube_r195", CubeListBuilder.m_171558_()
                 .m_171514_(402, 369).m_171488_(3.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.4041F, 0.7001F, -0.2689F));

         steering_wheel.m_171599_("cube_r196", CubeListBuilder.m_171558_()
                 .m_171514_(478, 5).m_171488_(-3.8F, -1.0F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 1.2654F, -1.5708F));

         steering_wheel.m_171599_("cube_r197", CubeListBuilder.m_171558_()
                 .m_171514_(280, 386).m_171488_(-4.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3905F, 0.6599F, -0.2472F));

         steering_wheel.m_171599_("cube_r198", CubeListBuilder.m_171558_()
                 .m_171514_(478, 0).m_171488_(-3.8F, -1.0F, -2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, -1.2654F, 1.5708F));

         steering_wheel.m_171599_("cube_r199", CubeListBuilder.m_171558_()
                 .m_171514_(280, 382).m_171488_(-4.0F, -1.0F, -1.5F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.4041F, -0.7001F, 0.2689F));

         // The 31 by 25 by 1 cube starts at (-15.5, -0.5, -0.5), so the pivot lies 0.5 inside its
         // y -0.5 face and in the middle of its depth. Placed at x -5.5 and z 97.5, it covers bone
         // x -21 to 10 and z 97 to 98. That lines up with the rear cube in bone's list that starts
         // at x -21, is 31 wide and ends at z 98.
         bone.m_171599_("rear_hacth", CubeListBuilder.m_171558_()
                 .m_171514_(292, 390).m_171488_(-15.5F, -0.5F, -0.5F, 31.0F, 25.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(-5.5F, -39.5F, 97.5F));

         // An empty node whose only content is 1_r1. The 15-long cube starts at -0.5 from x -16.5,
         // so it spans bone x -17 to -2. wiper2 at 2.5 spans 2 to 17, a mirror image, but it uses
         // the same local geometry rather than a flipped one.
         PartDefinition wiper1 = bone.m_171599_("wiper1", CubeListBuilder.m_171558_(),
                 PartPose.m_171419_(-16.5F, -26.3828F, -66.1603F));

         // The baked first angle -0.1745 equals Math.toRadians(-10.0), about -0.17453. m_6973_
         // writes that same value into wiper1 while 1_r1 keeps its own baked -0.1745. With a swing
         // of 0 the two therefore add to about -0.349, and in setupAnimForBlock only the baked
         // -0.1745 remains.
         wiper1.m_171599_("1_r1", CubeListBuilder.m_171558_()
                 .m_171514_(690, 406).m_171488_(-0.5F, -0.5F, -0.5F, 15.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

         PartDefinition wiper2 = bone.m_171599_("wiper2", CubeListBuilder.m_171558_(),
                 PartPose.m_171419_(2.5F, -26.3828F, -66.1603F));

         wiper2.m_171599_("2_r1", CubeListBuilder.m_171558_()
                 .m_171514_(690, 406).m_171488_(-0.5F, -0.5F, -0.5F, 15.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));

         // mirror sits at x -27.5052 and mirror2 at 27.5052. Their 5-wide cubes start at -0.1948
         // and -4.8052, covering -0.1948 to 4.8052 and -4.8052 to 0.1948. The children cube_r200
         // and cube_r202, and cube_r201 and cube_r203, flip the sign of their x offset and second
         // angle the same way.
         PartDefinition mirror = bone.m_171599_("mirror", CubeListBuilder.m_171558_()
                 .m_171514_(687, 399).m_171488_(-0.1948F, -3.5F, 0.0126F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171419_(-27.5052F, -30.9F, -64.0126F));

         mirror.m_171599_("cube_r200", CubeListBuilder.m_171558_()
                 .m_171514_(785, 370).m_171488_(-4.5F, -0.5F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(4.0052F, 4.0F, -1.4874F, 0.0F, 0.3927F, 0.0F));

         mirror.m_171599_("cube_r201", CubeListBuilder.m_171558_()
                 .m_171514_(716, 422).m_171488_(-5.2304F, -4.5F, -0.1414F, 5.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.3054F, 0.0F));

         PartDefinition mirror2 = bone.m_171599_("mirror2", CubeListBuilder.m_171558_()
                 .m_171514_(687, 399).m_171480_().m_171488_(-4.8052F, -3.5F, 0.0126F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
                 PartPose.m_171419_(27.5052F, -30.9F, -64.0126F));

         mirror2.m_171599_("cube_r202", CubeListBuilder.m_171558_()
                 .m_171514_(785, 370).m_171480_().m_171488_(-0.5F, -0.5F, -0.5F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
                 PartPose.m_171423_(-4.0052F, 4.0F, -1.4874F, 0.0F, -0.3927F, 0.0F));

         mirror2.m_171599_("cube_r203", CubeListBuilder.m_171558_()
                 .m_171514_(716, 422).m_171480_().m_171488_(0.2304F, -4.5F, -0.1414F, 5.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
                 PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, -0.3054F, 0.0F));

        // Every pair passed to m_171514_ here stays below the two 1024 values given here; the
        // largest first value is 785 and the largest second value is 633.
        return LayerDefinition.m_171565_(meshdefinition, 1024, 1024);
    }

    /**
     * Each call writes every posed field with a plain assignment from the entity's getters or a
     * constant; nothing is added to an earlier value, so the result depends only on the entity and
     * on time. limbSwing, limbSwingAmount, netHeadYaw and headPitch are not read. The existing
     * comment's subtraction turns ageInTicks 120.4 with f_19797_ at 120 into a time of 0.4, and
     * every getter that takes time receives that value.
     */
    @Override
    public void m_6973_(MobilePowerVehicleEntity entity, float limbSwing, float limbSwingAmount,
               float ageInTicks, float netHeadYaw, float headPitch) {
        // 部分 tick（ageInTicks 减去实体的 tick 计数）
        float time = ageInTicks - entity.f_19797_;

        // 轮子旋转：使用实体的轮子旋转角
        float wheelRotation = entity.getWheelRotation(time);
        // getWheelRotation is called once and its result copied into all four tires, so they
        // always show the same value. For tire_rr and tire_fr the half turn lives in their
        // children, so this rotation acts on the node in the same sense as on tire_fl and tire_rl.
        tire_fl.f_104203_ = wheelRotation;
        tire_rl.f_104203_ = wheelRotation;
        tire_rr.f_104203_ = wheelRotation;
        tire_fr.f_104203_ = wheelRotation;

        // 转向
        float steerAngle = entity.getSteerAngle();
        // Only the front pair receives steerAngle. The rear tires' f_104204_ is not written here,
        // so it keeps the value baked in createBodyLayer, which is zero because both rear nodes
        // use offset-only poses.
        tire_fl.f_104204_ = steerAngle;
        tire_fr.f_104204_ = steerAngle;
        // 方向盘
        steering_wheel.f_104203_ = 0.3054F;
        // The steering wheel node gets three times steerAngle, so a steerAngle of 0.2 gives 0.6.
        // When steerAngle is 0, the fixed 0.3054 written just before cancels the -0.3054 baked
        // into cube_r194, and that child's cubes end up with no net first angle.
        steering_wheel.f_104204_ = steerAngle * 3.0f;

        // 门与后盖
        door_left.f_104204_ = entity.getDoorLeftAngle(time);
        // door_right receives the negated value. Equal entity angles, for example 1.2 and 1.2,
        // become 1.2 and -1.2, so the doors pivoting at x 22 and -22 turn as mirror images rather
        // than in the same direction.
        door_right.f_104204_ = -entity.getDoorRightAngle(time);
        // The hatch angle passes through unchanged. It turns the hatch about its pivot, 0.5 inside
        // the y -0.5 face of its single cube.
        rear_hacth.f_104203_ = entity.getRearHatchAngle(time);

        // 雨刮动画（基于实体状态）
        float wiperBaseTilt = (float) Math.toRadians(-10.0);
        // The tilt is reset on every call to Math.toRadians(-10.0), and the other two fields of
        // each wiper are zeroed. No value from an earlier call or from setupAnimForBlock can carry
        // over into the parent nodes.
        wiper1.f_104203_ = wiperBaseTilt;
        wiper2.f_104203_ = wiperBaseTilt;
        wiper1.f_104204_ = 0.0f;
        wiper2.f_104204_ = 0.0f;
        wiper1.f_104205_ = 0.0f;
        wiper2.f_104205_ = 0.0f;
        // 摆动角度由实体提供
        float wiperAngle = entity.getWiperAngle(time);
        // The swing goes to the children, not to wiper1 and wiper2, so it acts inside the parents'
        // tilt. Both children get the same value and have identical geometry, so the two wipers
        // move in parallel rather than mirrored.
        wiper1_r1.f_104205_ = wiperAngle;
        wiper2_r1.f_104205_ = wiperAngle;

        // 0.5F is the y offset every tire node was given in createBodyLayer, so a getter that
        // returns 0 leaves the tire where it was built. A return of 0.1 gives 0.5 - 1.6 = -1.1,
        // moving the node 1.6 units toward negative y. Each tire reads its own getter, so the four
        // heights can differ.
        tire_fl.f_104201_ = 0.5F - entity.getWheelYFL(time) * 16.0f;
        tire_fr.f_104201_ = 0.5F - entity.getWheelYFR(time) * 16.0f;
        tire_rl.f_104201_ = 0.5F - entity.getWheelYRL(time) * 16.0f;
        tire_rr.f_104201_ = 0.5F - entity.getWheelYRR(time) * 16.0f;
    }

    /**
     * Draws the whole vehicle by handing everything to bone once. Its descendants are drawn with
     * whatever values their fields hold at that moment, so m_6973_ or setupAnimForBlock has to run
     * on this instance first for the intended pose. The colour, alpha, light and overlay values
     * are passed on unchanged.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        bone.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * 方块渲染辅助
     */
    public void setupAnimForBlock(float rearHatchAngle, float leftDoorAngle, float rightDoorAngle) {
        // 重置轮子/转向
        tire_fl.f_104203_ = tire_rl.f_104203_ = tire_rr.f_104203_ = tire_fr.f_104203_ = 0.0f;
        // Clears the front tires' steering together with the spin cleared just above, so a
        // steerAngle left by an earlier m_6973_ on this instance does not show. The tires'
        // f_104201_ fields are not written in this method.
        tire_fl.f_104204_ = tire_fr.f_104204_ = 0.0f;
        // Of the steering wheel's fields, only f_104205_ is written in this method.
        steering_wheel.f_104205_ = 0.0f;

        // 接受外部角度（静态）
        door_left.f_104204_ = leftDoorAngle;
        // Uses the same sign rule as m_6973_: rightDoorAngle is negated, so passing 0.8 for both
        // doors gives 0.8 and -0.8, and the doors turn as mirror images.
        door_right.f_104204_ = -rightDoorAngle;

        // 雨刮重置
        wiper1.f_104203_ = wiper2.f_104203_ = 0.0f;
        // The wiper parents get 0 here, not the Math.toRadians(-10.0) that m_6973_ writes. In this
        // path the wipers are tilted only by the -0.1745 baked into 1_r1 and 2_r1.
        wiper1.f_104204_ = wiper2.f_104204_ = 0.0f;
        wiper1.f_104205_ = wiper2.f_104205_ = 0.0f;
        // Zeroes the swing on both children, so the wipers rest at their baked orientation
        // whatever an earlier m_6973_ call left in them.
        wiper1_r1.f_104205_ = wiper2_r1.f_104205_ = 0.0f;

        // The hatch angle is used exactly as given, as in m_6973_, and is written last with no
        // dependency on the earlier assignments.
        rear_hacth.f_104203_ = rearHatchAngle;
    }
}
