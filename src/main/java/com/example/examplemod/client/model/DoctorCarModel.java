/*
 * Builds and animates a cube-based car model for DoctorCarEntity. createBodyLayer describes a tree
 * of textured cubes under a single root part, and the constructor takes the tree built from that
 * description and keeps the parts that can move. setupAnim copies per-frame state from the entity
 * into those parts' rotations, offsets and visibility, and m_7695_ then draws the whole tree
 * through the root. Part name strings are the only link between the layer description and the
 * constructor, so renaming a part in one place needs the same change in the other. The getters
 * hand out the same part instances that setupAnim writes and m_7695_ draws.
 */
package com.example.examplemod.client.model;

import com.example.examplemod.entity.DoctorCarEntity;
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
 * Forge loads this class only on the client side, so server-side code must not reference it; the
 * EntityModel type argument fixes setupAnim's entity parameter to DoctorCarEntity.
 */
@OnlyIn(Dist.CLIENT)
public class DoctorCarModel extends EntityModel<DoctorCarEntity> {

    /**
     * Key for this model's layer: namespace medicalmod, path doctor_car, layer name main. The code
     * that registers createBodyLayer and the code that asks for the baked root must both use this
     * same key, and a public constant lets both read one value.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("medicalmod", "doctor_car"), "main");

    /**
     * Root of every drawn part. m_7695_ renders only this part, so any cube meant to appear must
     * sit somewhere beneath bone in createBodyLayer.
     */
    private final ModelPart bone;
    /**
     * One group holding both mirrors: it sits at x = -23.4641, and a child offset of 46.9281 puts
     * the second mirror at x = +23.4641.
     */
    private final ModelPart side_mirror;
    /**
     * Front door groups. Their pivots sit at z = -15.5, the front edge of the door cubes, so the
     * angle that setupAnim writes swings each door about that edge.
     */
    private final ModelPart door_fr;
    private final ModelPart door_fl;
    private final ModelPart head_light;
    private final ModelPart tail_light;
    private final ModelPart rear_hatch;
    /**
     * Front wheel on the +x side, pivot x = 17. setupAnim writes its spin, its steering angle and
     * its height on every call.
     */
    private final ModelPart wheel_fl;
    /**
     * Rear wheel on the +x side, pivot x = 20. Its slabs run from -6 to 0 along x, so the wheel
     * covers x = 14..20, the same span as the front wheel on that side.
     */
    private final ModelPart wheel_rl;
    /**
     * Visibility of this group follows hasPortableDevice on every call. Hiding the group hides its
     * five child pieces as well.
     */
    private final ModelPart potable_medical_device;
    /**
     * The two medical box parts are shown or hidden by fill-level thresholds in setupAnim. They
     * share texture origin 0,335, so they draw the same texture region.
     */
    private final ModelPart medical_BOX_A_r1;
    private final ModelPart medical_BOX_C_r1;
    private final ModelPart wheel_fr;
    private final ModelPart wheel_rr;
    /**
     * Roof light group. setupAnim never writes it or its three children, so any rotation or
     * visibility a caller sets through the getters stays until that caller changes it again.
     */
    private final ModelPart patolight;
    private final ModelPart door_rr;
    private final ModelPart steering_wheel;
    /**
     * Rear door on the +x side. The field and the registered part name are both spelled doo_rl,
     * and the constructor lookup depends on that exact spelling.
     */
    private final ModelPart doo_rl;
    /**
     * Empty pivot group for the two wiper arms. It gets a fixed tilt in setupAnim, and the arms
     * turn inside that tilted frame.
     */
    private final ModelPart moving_wiper;
    private final ModelPart wiper_r1;
    private final ModelPart wiper_r2;
    private final ModelPart patolight_left;
    private final ModelPart patolight_center;
    private final ModelPart patolight_right;
    /**
     * Filled from the part named patolight_front_r1, which sits at x = -13.4551, the same side as
     * door_fr and wheel_fr.
     */
    private final ModelPart patolight_front_l;

    /**
     * Filled from the part named patolight_front_r2 at x = +13.4551, the twin of the part above.
     */
    private final ModelPart patolight_front_r;

    /**
     * Takes the root baked from createBodyLayer's description and stores every part that setupAnim
     * animates or a getter exposes. Each lookup descends one level only, so parts nested two deep
     * (the three patolight pieces and the two wiper arms) are fetched from their parent's field.
     * That parent field must therefore be assigned first. Every string must match a name
     * registered at that level in createBodyLayer.
     */
    public DoctorCarModel(ModelPart root) {
        // Every other part hangs under bone, so this lookup must run before any of the others.
        this.bone = root.m_171324_("bone");
        this.side_mirror = this.bone.m_171324_("side_mirror");
        this.door_fr = this.bone.m_171324_("door_fr");
        this.door_fl = this.bone.m_171324_("door_fl");
        this.head_light = this.bone.m_171324_("head_light");
        this.tail_light = this.bone.m_171324_("tail_light");
        this.rear_hatch = this.bone.m_171324_("rear_hatch");
        this.wheel_fl = this.bone.m_171324_("wheel_fl");
        this.wheel_rl = this.bone.m_171324_("wheel_rl");
        this.potable_medical_device = this.bone.m_171324_("potable_medical_device");
        this.medical_BOX_A_r1 = this.bone.m_171324_("medical_BOX_A_r1");
        this.medical_BOX_C_r1 = this.bone.m_171324_("medical_BOX_C_r1");
        this.wheel_fr = this.bone.m_171324_("wheel_fr");
        this.wheel_rr = this.bone.m_171324_("wheel_rr");
        this.patolight = this.bone.m_171324_("patolight");
        // These three were registered under patolight, not under bone, which is why the lookup
        // starts from this.patolight, set on the line before.
        this.patolight_left = this.patolight.m_171324_("patolight_left");
        this.patolight_center = this.patolight.m_171324_("patolight_center");
        this.patolight_right = this.patolight.m_171324_("patolight_right");
        // Field and part names cross here: the _l field takes patolight_front_r1 (the -x part) and
        // the _r field takes patolight_front_r2 (the +x part). Keep that pairing if either name
        // changes.
        this.patolight_front_l = this.bone.m_171324_("patolight_front_r1");
        this.patolight_front_r = this.bone.m_171324_("patolight_front_r2");
        this.door_rr = this.bone.m_171324_("door_rr");
        this.steering_wheel = this.bone.m_171324_("steering_wheel");
        this.doo_rl = this.bone.m_171324_("doo_rl");
        this.moving_wiper = this.bone.m_171324_("moving_wiper");
        // The wiper arms are children of moving_wiper, so they are fetched only after
        // this.moving_wiper has been assigned.
        this.wiper_r1 = this.moving_wiper.m_171324_("wiper_r1");
        this.wiper_r2 = this.moving_wiper.m_171324_("wiper_r2");
    }

    /**
     * Returns a description of every cube, texture origin and pivot; the mesh root has one child,
     * bone, and every other part is nested under it. Numbers are in model units. Each six-number
     * pose is an offset followed by three rotations in radians about the part's pivot. A child's
     * pose is measured in its parent's frame. Parts registered without a matching constructor
     * lookup cannot be reached later, so they stay fixed for good.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        // The mesh root holds no cubes of its own, and bone is its only child.
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // Main body part, offset 15 below the root with no rotation. Its own cubes (chassis, floor
        // and bumper boxes) are listed before any child is added, and their coordinates are
        // relative to that offset: the 36x3x40 floor slab at y -2..1 ends up at y 13..16 in root
        // space.
        PartDefinition bone = partdefinition.m_171599_("bone", CubeListBuilder.m_171558_().m_171514_(118, 124).m_171488_(-10.0F, -13.0F, -37.0F, 21.0F, 14.0F, 19.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 148).m_171488_(-18.0F, -3.0F, 40.0F, 36.0F, 4.0F, 10.0F, new CubeDeformation(0.0F))
                .m_171514_(216, 115).m_171488_(-14.0F, 1.0F, -29.0F, 28.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(224, 58).m_171488_(-14.0F, 1.0F, 29.0F, 28.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 43).m_171488_(-2.0F, 1.0F, -25.0F, 4.0F, 2.0F, 54.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-18.0F, -2.0F, -18.0F, 36.0F, 3.0F, 40.0F, new CubeDeformation(0.0F))
                .m_171514_(152, 32).m_171488_(-17.0F, -5.0F, 16.0F, 34.0F, 3.0F, 6.0F, new CubeDeformation(0.0F))
                .m_171514_(152, 0).m_171488_(-17.0F, -7.0F, 14.0F, 34.0F, 2.0F, 9.0F, new CubeDeformation(0.0F))
                .m_171514_(214, 182).m_171488_(3.0F, -6.0F, -7.0F, 15.0F, 4.0F, 13.0F, new CubeDeformation(0.0F))
                .m_171514_(280, 108).m_171488_(-3.0F, -8.0F, -8.0F, 6.0F, 6.0F, 13.0F, new CubeDeformation(0.0F))
                .m_171514_(224, 41).m_171488_(-18.0F, -6.0F, -7.0F, 15.0F, 4.0F, 13.0F, new CubeDeformation(0.0F))
                .m_171514_(110, 206).m_171488_(-12.0F, -9.0F, 25.0F, 1.0F, 10.0F, 12.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 126).m_171488_(-12.0F, -3.0F, 22.0F, 24.0F, 4.0F, 18.0F, new CubeDeformation(0.0F))
                .m_171514_(180, 275).m_171488_(-4.0858F, -3.3081F, -47.0F, 8.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(450, 350).m_171488_(-4.0858F, -2.3081F, 55.5F, 8.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                .m_171514_(162, 168).m_171488_(-12.5858F, -33.7F, -5.8F, 25.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(172, 253).m_171488_(11.0F, -9.0F, 25.0F, 1.0F, 10.0F, 12.0F, new CubeDeformation(0.0F))
                .m_171514_(154, 353).m_171488_(-12.0F, 0.5435F, 45.0636F, 2.0F, 2.0F, 10.0F, new CubeDeformation(0.0F))
                .m_171514_(280, 171).m_171488_(-13.0F, 0.5435F, 41.0636F, 12.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 15.0F, 0.0F));
        // Four thin bars turned 1.0472 rad (60 degrees) about the pivot (0, 2, 1), which most
        // static children of bone share. The texture flip is switched on just before the first
        // cube and switched off by the false call after it, so only that cube is mirrored; the
        // second cube reuses origin 198,143 with the plain mapping.
        bone.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(198, 143).m_171480_()
                        .m_171488_(-16.0858F, -42.9332F, -21.0799F, 32.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                        .m_171514_(198, 143).m_171488_(-15.9142F, -42.9332F, -21.0799F, 32.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(152, 41).m_171488_(-16.9142F, -40.9332F, -21.0799F, 34.0F, 0.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(198, 138).m_171488_(-16.9142F, -41.9332F, -21.0799F, 34.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 1.0472F, 0.0F, 0.0F));
        // A single mirrored cube at x -22.0663..-20.0663. cube_r34 further down is its twin at
        // 20.0663..22.0663 with the same texture origin and the opposite signs on its last two
        // rotations. Left and right twins throughout this method follow that rule: negate the x
        // extent and the last two rotations, keep the first rotation.
        bone.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(136, 350).m_171480_()
                        .m_171488_(-22.0663F, -6.6927F, -42.6888F, 2.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.1745F, -0.0873F, -0.0838F));
        // Twin of cube_r62: x -42.258..-37.258 here against 37.258..42.258 there, with the middle
        // rotation -0.6564 here against 0.6564 there.
        bone.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(32, 415).m_171480_()
                        .m_171488_(-42.258F, -8.328F, -28.5961F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false)
                        .m_171514_(369, 12).m_171488_(-42.258F, -8.3F, -29.5961F, 4.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.1726F, -0.6564F, 0.0204F));
        // Posed on its own at (0, -5, -13) and tilted -0.2182 rad (12.5 degrees), not on the
        // shared (0, 2, 1) pivot.
        bone.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(446, 421).m_171480_()
                        .m_171488_(-1.0F, -6.0F, 1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false)
                        .m_171514_(160, 334).m_171488_(-3.0F, -4.0F, -5.0F, 6.0F, 8.0F, 11.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -5.0F, -13.0F, -0.2182F, 0.0F, 0.0F));
        // Two overlapping 33x18x2 panes with the same texture origin 265,492, shifted 0.1716 apart
        // in x. A box this size needs 2 + 18 = 20 texture rows, so 492 + 20 reaches the 512 bottom
        // edge of the sheet exactly. The -0.5672 lean pairs with the wiper tilt set in setupAnim.
        bone.m_171599_("front_window_r1", CubeListBuilder.m_171558_().m_171514_(265, 492).m_171480_()
                        .m_171488_(-16.5F, -11.5F, 0.5F, 33.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                        .m_171514_(265, 492).m_171488_(-16.3284F, -11.5F, 0.5F, 33.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.0858F, -20.731F, -15.7367F, -0.5672F, 0.0F, 0.0F));
        bone.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(360, 183)
                        .m_171488_(-2.5F, -3.5F, -2.5F, 5.0F, 7.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-17.4F, -12.5257F, 51.1084F, 0.0F, 0.0F, -0.0436F));
        // Small lamp box at x = -13.4551 near the front face (z about -46.6). patolight_front_r2
        // is its twin, with x and the last two rotations negated.
        bone.m_171599_("patolight_front_r1", CubeListBuilder.m_171558_().m_171514_(374, 331)
                        .m_171488_(-1.0449F, -2.5F, -0.5F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-13.4551F, -8.8624F, -46.5892F, -1.5708F, -1.3963F, 1.5481F));
        // Five panels on the -x flank, tilted 0.1484 rad (about 8.5 degrees); cube_r6 holds the
        // same five on the +x flank. The 1x11x17 pane at x -22..-21 pairs with cube_r6's pane at
        // 21..22.
        bone.m_171599_("rear_side_window_r1", CubeListBuilder.m_171558_().m_171514_(0, 484)
                        .m_171488_(-22.0F, -28.6845F, 29.0F, 1.0F, 11.0F, 17.0F, new CubeDeformation(0.0F))
                        .m_171514_(357, 15).m_171488_(-22.5381F, -29.6845F, 46.0F, 2.0F, 17.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(268, 128).m_171488_(-22.5381F, -17.6845F, 29.0F, 2.0F, 5.0F, 17.0F, new CubeDeformation(0.0F))
                        .m_171514_(356, 346).m_171488_(-22.5381F, -31.6845F, 26.0F, 2.0F, 19.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(356, 139).m_171488_(-22.5381F, -31.6845F, 4.0F, 2.0F, 19.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0F, 0.0F, 0.1484F));
        // The pane at texture origin 476,484 needs 2 * (17 + 1) = 36 columns and 17 + 11 = 28
        // rows, which ends at 512 on both axes, so this box cannot grow without running off the
        // sheet.
        bone.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(78, 275)
                        .m_171488_(20.5381F, -17.6845F, 29.0F, 2.0F, 5.0F, 17.0F, new CubeDeformation(0.0F))
                        .m_171514_(476, 484).m_171488_(21.0F, -28.6845F, 29.0F, 1.0F, 11.0F, 17.0F, new CubeDeformation(0.0F))
                        .m_171514_(278, 357).m_171488_(20.5381F, -29.6845F, 46.0F, 2.0F, 17.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(356, 161).m_171488_(20.5381F, -31.6845F, 26.0F, 2.0F, 19.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(18, 354).m_171488_(20.5381F, -31.6845F, 4.0F, 2.0F, 19.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0F, 0.0F, -0.1484F));
        // Uses the same 1.5741 rotation as the two medical box parts. The outer 7x12x1 cubes are
        // twins across x, at 11.3919..18.3919 and -18.3919..-11.3919.
        bone.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(362, 36)
                        .m_171488_(11.3919F, 24.1331F, 10.3202F, 7.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(86, 128).m_171488_(1.6081F, 26.1331F, 4.3202F, 8.0F, 11.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(328, 361).m_171488_(-18.3919F, 24.1331F, 10.3202F, 7.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 1.5741F, 0.0F, 0.0F));
        // Twin of cube_r71: pivots at x -16.3397 and 16.3397, with third rotations 0.1309 and
        // -0.1309. cube_r5 and cube_r58 form a similar pair at x -17.4 and 17.4.
        bone.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(396, 270)
                        .m_171488_(-2.0F, -6.5F, -1.5F, 4.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-16.3397F, -21.5479F, 50.1084F, 0.0873F, 0.0F, 0.1309F));
        // The three bumper cubes at z 48.0636 run x -19..-9, -9..9 and 9..19, so together they
        // form one unbroken strip from -19 to 19.
        bone.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(226, 346)
                        .m_171488_(-19.0F, -0.4565F, 48.0636F, 10.0F, 4.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(116, 65).m_171488_(-12.4142F, -20.8373F, -38.7617F, 25.0F, 5.0F, 21.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 162).m_171488_(-16.0858F, -13.3081F, -45.4009F, 32.0F, 6.0F, 6.0F, new CubeDeformation(0.0F))
                        .m_171514_(260, 346).m_171488_(9.0F, -0.4565F, 48.0636F, 10.0F, 4.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(238, 0).m_171488_(-9.0F, -0.4565F, 48.0636F, 18.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0873F, 0.0F, 0.0F));
        // The 6x8x5 cubes at x -19..-13 and 13..19 are twins. The two 35-wide bars start at x
        // -17.5858, the same edge as the roof slabs in cube_r19 and cube_r20.
        bone.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(178, 353)
                        .m_171488_(-19.0F, -5.4662F, 47.686F, 6.0F, 8.0F, 5.0F, new CubeDeformation(0.0F))
                        .m_171514_(198, 124).m_171488_(-17.5858F, -34.7889F, -6.2389F, 35.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(118, 107).m_171488_(-17.5858F, -34.7889F, -4.2389F, 35.0F, 3.0F, 14.0F, new CubeDeformation(0.0F))
                        .m_171514_(88, 238).m_171488_(13.0F, -5.4662F, 47.686F, 6.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.1309F, 0.0F, 0.0F));
        // cube_r11 and cube_r12 hold matching 1x8x3 posts at x 11..12 and -12..-11, tilted -0.5236
        // and +0.5236 rad (30 degrees) respectively.
        bone.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(374, 313)
                        .m_171488_(11.0F, -21.4461F, 15.7176F, 1.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(374, 266).m_171488_(-12.0F, -21.4461F, 15.7176F, 1.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5236F, 0.0F, 0.0F));
        bone.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(374, 255)
                        .m_171488_(11.0F, 8.5539F, 33.6439F, 1.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(152, 22).m_171488_(-17.4142F, -25.3578F, -10.6289F, 35.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                        .m_171514_(374, 302).m_171488_(-12.0F, 8.5539F, 33.6439F, 1.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.5236F, 0.0F, 0.0F));
        // Twin of cube_r53: posts at x 16.9726..18.9726 here and -18.9726..-16.9726 there, with
        // third rotations 0.0873 and -0.0873.
        bone.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(288, 372)
                        .m_171488_(16.9726F, 9.18F, 36.4425F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(372, 49).m_171488_(16.9726F, -19.8199F, -13.787F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.5236F, 0.0F, 0.0873F));
        // cube_r14 and cube_r52 each hold a pair of 7-wide plates at x 11.3919..18.3919 and
        // -18.3919..-11.3919, with tilts 0.5269 and -0.5269.
        bone.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(154, 365)
                        .m_171488_(11.3919F, 8.225F, 35.9472F, 7.0F, 11.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 162).m_171488_(-18.3919F, 8.225F, 35.9472F, 7.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.5269F, 0.0F, 0.0F));
        bone.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(296, 78)
                        .m_171488_(-5.0F, -3.232F, 0.5F, 4.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(300, 78).m_171488_(-8.0F, -4.232F, 0.5F, 2.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-8.4142F, -1.731F, -14.7367F, 1.0472F, 0.0F, 0.0F));
        // Empty group at (0, -17.514, -18.4232) with no rotation in its pose. The tilt comes only
        // from setupAnim, which sets it on every call.
        PartDefinition moving_wiper = bone.m_171599_("moving_wiper", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -17.514F, -18.4232F));
        // Each arm spans -0.5..14.5 along x from its own pivot. With this pivot at 1.0858 the arm
        // covers 0.5858..15.5858 at rest. wiper_r2, pivoted at -14.9142, covers -15.4142..-0.4142,
        // which leaves a one-unit gap around x = 0 between the two arms.
        moving_wiper.m_171599_("wiper_r1", CubeListBuilder.m_171558_().m_171514_(454, 422)
                .m_171488_(-0.5F, -0.386F, -0.5F, 15.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0858F, 0.0F, 0.0F));
        moving_wiper.m_171599_("wiper_r2", CubeListBuilder.m_171558_().m_171514_(436, 408)
                .m_171488_(-0.5F, -0.386F, -0.5F, 15.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-14.9142F, 0.0F, 0.0F));
        // Shares x = -8.9142 with the steering_wheel pivot, so it lines up with the wheel in x.
        bone.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(288, 0)
                        .m_171488_(-5.5F, -2.5F, -2.0F, 11.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-8.9142F, -13.981F, -16.0357F, 0.2618F, 0.0F, 0.0F));
        // Twin of cube_r44 on the +x flank: x -22.5381..-20.5381 against 20.5381..22.5381, with
        // third rotations 0.1484 and -0.1484.
        bone.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(236, 199)
                        .m_171488_(-22.5381F, -34.0972F, 26.1589F, 2.0F, 3.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0873F, 0.0F, 0.1484F));
        bone.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(102, 370)
                        .m_171488_(-16.6F, -12.999F, -27.2806F, 1.0F, 11.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5676F, 0.0403F, 0.0269F));
        // cube_r19 (z 26.3188..45.3188, tilt -0.0873) and cube_r20 (z 3.7957..27.7957, tilt
        // -0.0436) are the two 35-wide roof slabs. They overlap in z, and each leans by a
        // different amount.
        bone.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(116, 43)
                        .m_171488_(-17.5858F, -37.1908F, 26.3188F, 35.0F, 3.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0873F, 0.0F, 0.0F));
        bone.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(0, 99)
                        .m_171488_(-17.5858F, -36.0191F, 3.7957F, 35.0F, 3.0F, 24.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0436F, 0.0F, 0.0F));
        // Long 2x23x1 strut turned -1.4748 rad about the pivot (-19.3225, -13.2064, -15.4935).
        // cube_r41 is the strut on the +x side.
        bone.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(272, 357)
                        .m_171488_(-1.0872F, -0.455F, -0.4663F, 2.0F, 23.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-19.3225F, -13.2064F, -15.4935F, -1.4748F, 0.0F, -0.0873F));
        // Twin of cube_r40: x -19.0108 against 17.0108 with 2-wide boxes, and third rotations
        // -0.0873 and 0.0873.
        bone.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(340, 58)
                        .m_171488_(-19.0108F, 17.5087F, -14.6724F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(262, 357).m_171488_(-19.0108F, 17.5087F, -17.6724F, 2.0F, 18.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.4835F, 0.0F, -0.0873F));
        // First of eight slanted bars over the front, posed in four twin pairs: r23/r29, r24/r32,
        // r26/r31 and r27/r30. For example, r23 covers x 7.7225..9.7225 with third rotation
        // -1.1767, and r29 covers -9.7225..-7.7225 with 1.1767.
        bone.m_171599_("cube_r23", CubeListBuilder.m_171558_().m_171514_(218, 90)
                        .m_171488_(7.7225F, -25.2165F, -37.5873F, 2.0F, 2.0F, 23.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0335F, 0.0806F, -1.1767F));
        bone.m_171599_("cube_r24", CubeListBuilder.m_171558_().m_171514_(186, 202)
                        .m_171488_(-13.0932F, -22.1927F, -38.7617F, 4.0F, 5.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0865F, 0.0114F, -0.1304F));
        // 32-wide lower front panel tilted -0.3927 rad (22.5 degrees). It is one centred box, so
        // it has no twin.
        bone.m_171599_("cube_r25", CubeListBuilder.m_171558_().m_171514_(162, 157)
                        .m_171488_(-16.0F, 5.4104F, -48.3962F, 32.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.3927F, 0.0F, 0.0F));
        bone.m_171599_("cube_r26", CubeListBuilder.m_171558_().m_171514_(236, 11)
                        .m_171488_(-13.2968F, -23.168F, -37.7617F, 3.0F, 4.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0852F, 0.0189F, -0.2174F));
        bone.m_171599_("cube_r27", CubeListBuilder.m_171558_().m_171514_(248, 222)
                        .m_171488_(-5.3753F, -26.4267F, -37.5873F, 2.0F, 2.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0715F, 0.05F, -0.6091F));
        // Single thin rail at x about -24.6, turned 0.6109 rad (35 degrees) on the third axis. No
        // +x twin is registered for it.
        bone.m_171599_("cube_r28", CubeListBuilder.m_171558_().m_171514_(280, 35)
                        .m_171488_(-24.598F, -1.9084F, -34.8F, 1.0F, 2.0F, 18.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0F, 0.0F, 0.6109F));
        bone.m_171599_("cube_r29", CubeListBuilder.m_171558_().m_171514_(208, 65)
                        .m_171488_(-9.7225F, -25.2165F, -37.5873F, 2.0F, 2.0F, 23.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0335F, -0.0806F, 1.1767F));
        bone.m_171599_("cube_r30", CubeListBuilder.m_171558_().m_171514_(248, 244)
                        .m_171488_(3.3753F, -26.4267F, -37.5873F, 2.0F, 2.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0715F, -0.05F, 0.6091F));
        bone.m_171599_("cube_r31", CubeListBuilder.m_171558_().m_171514_(202, 228)
                        .m_171488_(10.2968F, -23.168F, -37.7617F, 3.0F, 4.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0852F, -0.0189F, 0.2174F));
        bone.m_171599_("cube_r32", CubeListBuilder.m_171558_().m_171514_(136, 202)
                        .m_171488_(9.0932F, -22.1927F, -38.7617F, 4.0F, 5.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0865F, -0.0114F, 0.1304F));
        // Twin of cube_r38: a 3x22x4 pillar at x -19.6608 here and 16.6608 there, with the last
        // two rotations negated.
        bone.m_171599_("cube_r33", CubeListBuilder.m_171558_().m_171514_(44, 210)
                        .m_171488_(-19.6608F, -20.2238F, -27.2806F, 3.0F, 22.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5629F, 0.0871F, 0.1008F));
        bone.m_171599_("cube_r34", CubeListBuilder.m_171558_().m_171514_(136, 350)
                        .m_171488_(20.0663F, -6.6927F, -42.6888F, 2.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.1745F, 0.0873F, 0.0838F));
        // 25-wide box tilted 0.5061 rad, the same width and starting x (-12.5858) as bone's roof
        // box and the top box in cube_r9.
        bone.m_171599_("cube_r35", CubeListBuilder.m_171558_().m_171514_(0, 197)
                        .m_171488_(-12.5858F, -34.53F, -34.3741F, 25.0F, 5.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.5061F, 0.0F, 0.0F));
        // Eight 2-wide boxes on the -x flank at x -18.9315..-16.9315, tilted -0.0873. cube_r37
        // holds the same eight sizes and offsets at x 16.9315..18.9315, listed in a different
        // order. Cube order within a part does not change the shape.
        bone.m_171599_("cube_r36", CubeListBuilder.m_171558_().m_171514_(80, 369)
                        .m_171488_(-18.9315F, -16.5688F, -20.0F, 2.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(372, 236).m_171488_(-18.9315F, -17.5688F, 36.0F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(308, 346).m_171488_(-18.9315F, -17.5688F, 26.0F, 2.0F, 5.0F, 10.0F, new CubeDeformation(0.0F))
                        .m_171514_(439, 262).m_171488_(-18.9315F, -17.5688F, 39.0F, 2.0F, 16.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(336, 290).m_171488_(-18.9315F, -5.5688F, 7.0F, 2.0F, 4.0F, 14.0F, new CubeDeformation(0.0F))
                        .m_171514_(308, 361).m_171488_(-18.9315F, -17.5688F, 4.0F, 2.0F, 16.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(238, 252).m_171488_(-18.9315F, -10.5688F, -19.0F, 2.0F, 9.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(110, 228).m_171488_(-18.9315F, -5.5688F, -17.0F, 2.0F, 4.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0F, 0.0F, -0.0873F));
        // Mirror of cube_r36: same boxes, positive x, third rotation +0.0873.
        bone.m_171599_("cube_r37", CubeListBuilder.m_171558_().m_171514_(0, 369)
                        .m_171488_(16.9315F, -10.5688F, -19.0F, 2.0F, 9.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(332, 346).m_171488_(16.9315F, -17.5688F, 26.0F, 2.0F, 5.0F, 10.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 345).m_171488_(16.9315F, -17.5688F, 39.0F, 2.0F, 16.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(226, 335).m_171488_(16.9315F, -16.5688F, -20.0F, 2.0F, 6.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(372, 216).m_171488_(16.9315F, -17.5688F, 36.0F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(318, 361).m_171488_(16.9315F, -17.5688F, 4.0F, 2.0F, 16.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(194, 335).m_171488_(16.9315F, -5.5688F, 7.0F, 2.0F, 4.0F, 14.0F, new CubeDeformation(0.0F))
                        .m_171514_(156, 228).m_171488_(16.9315F, -5.5688F, -17.0F, 2.0F, 4.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r38", CubeListBuilder.m_171558_().m_171514_(294, 346)
                        .m_171488_(16.6608F, -20.2238F, -27.2806F, 3.0F, 22.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5629F, -0.0871F, -0.1008F));
        bone.m_171599_("cube_r39", CubeListBuilder.m_171558_().m_171514_(92, 370)
                        .m_171488_(15.6F, -12.999F, -27.2806F, 1.0F, 11.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5676F, -0.0403F, -0.0269F));
        bone.m_171599_("cube_r40", CubeListBuilder.m_171558_().m_171514_(340, 53)
                        .m_171488_(17.0108F, 17.5087F, -14.6724F, 2.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(252, 357).m_171488_(17.0108F, 17.5087F, -17.6724F, 2.0F, 18.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.4835F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r41", CubeListBuilder.m_171558_().m_171514_(58, 210)
                        .m_171488_(-0.9128F, 0.5412F, -0.5535F, 2.0F, 23.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(19.3225F, -13.2064F, -14.4935F, -1.4748F, 0.0F, 0.0873F));
        // 36-wide bar tilted 1.3526 rad. Its x range, -17.9142..18.0858, is offset from centre by
        // the same 0.0858 seen in several front parts.
        bone.m_171599_("cube_r42", CubeListBuilder.m_171558_().m_171514_(152, 11)
                        .m_171488_(-17.9142F, -42.4187F, -8.653F, 36.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 1.3526F, 0.0F, 0.0F));
        // Small posts on the +x flank. Together with r13/r53 they pair up as r43/r49, r45/r46,
        // r47/r48 and r50/r51, each pair at x near ±17..19 with third rotations ±0.0873.
        bone.m_171599_("cube_r43", CubeListBuilder.m_171558_().m_171514_(372, 226)
                        .m_171488_(17.1469F, 24.5139F, -14.8069F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(372, 115).m_171488_(17.1469F, -33.4861F, -14.8069F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.5708F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r44", CubeListBuilder.m_171558_().m_171514_(44, 238)
                        .m_171488_(20.5381F, -34.0972F, 26.1589F, 2.0F, 3.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0873F, 0.0F, -0.1484F));
        // The two posts in this part have different offsets but share one -0.5236 rad tilt.
        // cube_r46 repeats them at negative x.
        bone.m_171599_("cube_r45", CubeListBuilder.m_171558_().m_171514_(372, 206)
                        .m_171488_(16.9726F, -20.8199F, 12.519F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(64, 371).m_171488_(16.9726F, 8.18F, -37.7104F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5236F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r46", CubeListBuilder.m_171558_().m_171514_(372, 125)
                        .m_171488_(-18.9726F, 8.18F, -37.7104F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(54, 371).m_171488_(-18.9726F, -20.8199F, 12.519F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5236F, 0.0F, -0.0873F));
        bone.m_171599_("cube_r47", CubeListBuilder.m_171558_().m_171514_(372, 246)
                        .m_171488_(17.0598F, -30.2907F, 0.431F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(374, 144).m_171488_(17.0598F, 19.9388F, -28.569F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.0472F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r48", CubeListBuilder.m_171558_().m_171514_(374, 171)
                        .m_171488_(-19.0598F, 19.9388F, -28.569F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(288, 55).m_171488_(-19.0598F, -30.2907F, 0.431F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.0472F, 0.0F, -0.0873F));
        bone.m_171599_("cube_r49", CubeListBuilder.m_171558_().m_171514_(372, 79)
                        .m_171488_(-19.1469F, 24.5139F, -14.8069F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(372, 59).m_171488_(-19.1469F, -33.4861F, -14.8069F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.5708F, 0.0F, -0.0873F));
        bone.m_171599_("cube_r50", CubeListBuilder.m_171558_().m_171514_(374, 162)
                        .m_171488_(17.0598F, 21.647F, 26.5964F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(370, 373).m_171488_(17.0598F, -28.5824F, -2.4036F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 1.0472F, 0.0F, 0.0873F));
        bone.m_171599_("cube_r51", CubeListBuilder.m_171558_().m_171514_(374, 153)
                        .m_171488_(-19.0598F, -28.5824F, -2.4036F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(374, 135).m_171488_(-19.0598F, 21.647F, 26.5964F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 1.0472F, 0.0F, -0.0873F));
        // Two 7x10x1 plates at x 11.3919..18.3919 and -18.3919..-11.3919, tilted -0.5269. cube_r14
        // holds the same pair tilted +0.5269.
        bone.m_171599_("cube_r52", CubeListBuilder.m_171558_().m_171514_(240, 303)
                        .m_171488_(11.3919F, -21.9856F, 15.14F, 7.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(178, 366).m_171488_(-18.3919F, -21.9856F, 15.14F, 7.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.5269F, 0.0F, 0.0F));
        bone.m_171599_("cube_r53", CubeListBuilder.m_171558_().m_171514_(372, 69)
                        .m_171488_(-18.9726F, -19.8199F, -13.787F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(44, 371).m_171488_(-18.9726F, 9.18F, 36.4425F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.5236F, 0.0F, -0.0873F));
        // Same 8x11x7 box size and texture origin 86,128 as one of the cubes in cube_r7, posed on
        // its own pivot with a second rotation of -1.5708 (a quarter turn).
        bone.m_171599_("cube_r54", CubeListBuilder.m_171558_().m_171514_(86, 128)
                        .m_171488_(-4.0F, -5.5F, -4.5F, 8.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-5.3919F, -6.9255F, 30.6036F, 1.5741F, -1.5708F, 0.0F));
        // Both 9-wide boxes belong to this one part, so setupAnim's fill-level check shows or
        // hides them together. Their pose (18, -5, -3) and the 1.5741 tilt place them apart from
        // medical_BOX_A_r1, which reuses the first box's numbers at (10, 2, 6).
        bone.m_171599_("medical_BOX_C_r1", CubeListBuilder.m_171558_().m_171514_(0, 335)
                        .m_171488_(-18.3919F, 30.1331F, 4.3202F, 9.0F, 12.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 335).m_171488_(-28.3919F, 30.1331F, 4.3202F, 9.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(18.0F, -5.0F, -3.0F, 1.5741F, 0.0F, 0.0F));
        // Same first box as medical_BOX_C_r1 but posed at (10, 2, 6). This is the first medical
        // box to appear as the fill level rises.
        bone.m_171599_("medical_BOX_A_r1", CubeListBuilder.m_171558_().m_171514_(0, 335)
                        .m_171488_(-18.3919F, 30.1331F, 4.3202F, 9.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(10.0F, 2.0F, 6.0F, 1.5741F, 0.0F, 0.0F));
        // The two 14x3x17 boxes span x -17..-3 and 3..17, leaving a 6-unit gap in x the width of
        // bone's own 6x6x13 box at x -3..3.
        bone.m_171599_("cube_r55", CubeListBuilder.m_171558_().m_171514_(74, 186)
                        .m_171488_(-17.0F, -4.0F, -10.8F, 14.0F, 3.0F, 17.0F, new CubeDeformation(0.0F))
                        .m_171514_(152, 182).m_171488_(3.0F, -4.0F, -10.8F, 14.0F, 3.0F, 17.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -12.0F, 3.0F, -1.7453F, 0.0F, 0.0F));
        // 36-wide slab tilted -1.789 rad, close to the -1.7453 of cube_r55 just above, and placed
        // 20 units further back (z 23 against 3).
        bone.m_171599_("cube_r56", CubeListBuilder.m_171558_().m_171514_(118, 91)
                        .m_171488_(-18.0F, -3.0F, -9.8F, 36.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -12.0F, 23.0F, -1.789F, 0.0F, 0.0F));
        // 4-wide like bone's 4x2x54 bar at x -2..2. Its pivot sits at z -28.5, between the front
        // wheel groups at z -27.
        bone.m_171599_("cube_r57", CubeListBuilder.m_171558_().m_171514_(92, 146)
                        .m_171488_(-2.0F, -1.0F, -8.5F, 4.0F, 2.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, -28.5F, -0.0873F, 0.0F, 0.0F));
        bone.m_171599_("cube_r58", CubeListBuilder.m_171558_().m_171514_(357, 103)
                        .m_171488_(-2.5F, -3.5F, -2.5F, 5.0F, 7.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(17.4F, -12.5257F, 51.1084F, 0.0F, 0.0F, 0.0436F));
        // cube_r59, cube_r60 and cube_r61 are 36-wide, one-unit-thick panels tilted 0.0436, 0.3491
        // and -0.3491 rad.
        bone.m_171599_("cube_r59", CubeListBuilder.m_171558_().m_171514_(0, 190)
                        .m_171488_(-18.0F, -15.8842F, -20.5225F, 36.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.0436F, 0.0F, 0.0F));
        bone.m_171599_("cube_r60", CubeListBuilder.m_171558_().m_171514_(0, 181)
                        .m_171488_(-18.0F, -16.2171F, -16.5F, 36.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.3491F, 0.0F, 0.0F));
        bone.m_171599_("cube_r61", CubeListBuilder.m_171558_().m_171514_(78, 177)
                        .m_171488_(-18.0F, -0.064F, -37.3639F, 36.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.3491F, 0.0F, 0.0F));
        // +x twin of cube_r3.
        bone.m_171599_("cube_r62", CubeListBuilder.m_171558_().m_171514_(366, 360)
                        .m_171488_(38.258F, -8.3F, -29.5961F, 4.0F, 10.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 354).m_171488_(37.258F, -8.328F, -28.5961F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.1726F, 0.6564F, -0.0204F));
        // Twin of cube_r69: x 34.2548..36.2548 here and -36.2548..-34.2548 there. The rotations
        // (-1.1729, 0.4711, -1.3341) and (-1.1729, -0.4711, 1.3341) follow the negate-last-two
        // rule.
        bone.m_171599_("cube_r63", CubeListBuilder.m_171558_().m_171514_(318, 119)
                        .m_171488_(34.2548F, 35.087F, -4.8885F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.1729F, 0.4711F, -1.3341F));
        // +x twin of patolight_front_r1, stored in the patolight_front_r field.
        bone.m_171599_("patolight_front_r2", CubeListBuilder.m_171558_().m_171514_(152, 177)
                        .m_171488_(-0.9551F, -2.5F, -0.5F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(13.4551F, -8.8624F, -46.5892F, -1.5708F, 1.3963F, -1.5481F));
        // cube_r64/r68, cube_r65/r70 and cube_r66/r67 are three more twin pairs with x ranges
        // negated and the last two rotations sign-flipped.
        bone.m_171599_("cube_r64", CubeListBuilder.m_171558_().m_171514_(32, 335)
                        .m_171488_(45.9146F, -7.2835F, 7.1706F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.2809F, 1.5206F, 0.0073F));
        bone.m_171599_("cube_r65", CubeListBuilder.m_171558_().m_171514_(236, 222)
                        .m_171488_(27.0216F, 31.7139F, -26.3825F, 2.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.6563F, 0.2075F, -1.1074F));
        bone.m_171599_("cube_r66", CubeListBuilder.m_171558_().m_171514_(216, 280)
                        .m_171488_(17.4923F, 14.368F, -41.8196F, 3.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0812F, -0.0063F, -1.0933F));
        bone.m_171599_("cube_r67", CubeListBuilder.m_171558_().m_171514_(258, 150)
                        .m_171488_(-20.4923F, 14.368F, -41.8196F, 3.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.0812F, 0.0063F, 1.0933F));
        bone.m_171599_("cube_r68", CubeListBuilder.m_171558_().m_171514_(66, 197)
                        .m_171488_(-47.9146F, -7.2835F, 7.1706F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, 0.2809F, -1.5206F, -0.0073F));
        bone.m_171599_("cube_r69", CubeListBuilder.m_171558_().m_171514_(320, 290)
                        .m_171488_(-36.2548F, 35.087F, -4.8885F, 2.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -1.1729F, -0.4711F, 1.3341F));
        bone.m_171599_("cube_r70", CubeListBuilder.m_171558_().m_171514_(306, 103)
                        .m_171488_(-29.0216F, 31.7139F, -26.3825F, 2.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 2.0F, 1.0F, -0.6563F, -0.2075F, 1.1074F));
        bone.m_171599_("cube_r71", CubeListBuilder.m_171558_().m_171514_(360, 255)
                        .m_171488_(-2.0F, -6.5F, -1.5F, 4.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(16.3397F, -21.5479F, 50.1084F, 0.0873F, 0.0F, -0.1309F));
        // Empty group at (-23.4641, -18.3405, -16). Its four children hold both mirrors and their
        // arms, so one rotation applied to this group would move both sides together.
        PartDefinition side_mirror = bone.m_171599_("side_mirror", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-23.4641F, -18.3405F, -16.0F));
        // An offset of 46.9281 = 2 * 23.4641 puts this mirror head at x = +23.4641 in bone space.
        // cube_r75 at the group origin is the head at -23.4641, with the second and third
        // rotations negated.
        side_mirror.m_171599_("cube_r72", CubeListBuilder.m_171558_().m_171514_(336, 308)
                        .m_171488_(-2.5F, -2.0F, -1.3F, 5.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(46.9281F, 0.0F, 0.0F, 0.0F, -0.3491F, -0.0175F));
        // Arms at 42.4641 and 4.4641 land at bone x = +19 and -19, the x of the door pivots.
        side_mirror.m_171599_("cube_r73", CubeListBuilder.m_171558_().m_171514_(358, 115)
                        .m_171488_(0.0F, -6.6F, -1.5F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(42.4641F, 7.3405F, -0.5F, 0.0F, 0.0F, -0.1484F));
        side_mirror.m_171599_("cube_r74", CubeListBuilder.m_171558_().m_171514_(372, 89)
                        .m_171488_(-4.0F, -6.6F, -1.5F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.4641F, 7.3405F, -0.5F, 0.0F, 0.0F, 0.1484F));
        side_mirror.m_171599_("cube_r75", CubeListBuilder.m_171558_().m_171514_(332, 119)
                        .m_171488_(-2.5F, -2.0F, -1.3F, 5.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.3491F, 0.0175F));
        // Group pivot at (-19, -11, -15.5). Its children have zero offsets, so they all turn about
        // this hinge point when setupAnim writes door_fr's angle. The latch cube sits at z
        // 14.5..18.5, near the far edge.
        PartDefinition door_fr = bone.m_171599_("door_fr", CubeListBuilder.m_171558_().m_171514_(270, 194)
                        .m_171488_(-2.0F, -2.8103F, 14.5F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-19.0F, -11.0F, -15.5F));
        // The door frame bars and window children share the door pivot and add their own fixed
        // tilts: -0.5498, -1.4399 and -0.5672 on the first axis, all with 0.1484 on the third.
        door_fr.m_171599_("cube_r76", CubeListBuilder.m_171558_().m_171514_(366, 159)
                        .m_171488_(-2.0F, -22.0F, -2.0F, 2.0F, 17.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5498F, 0.0F, 0.1484F));
        door_fr.m_171599_("cube_r77", CubeListBuilder.m_171558_().m_171514_(36, 371)
                        .m_171488_(-1.862F, -23.0F, -18.5F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.4399F, 0.0F, 0.1484F));
        door_fr.m_171599_("cube_r78", CubeListBuilder.m_171558_().m_171514_(258, 86)
                        .m_171488_(-2.0F, -5.6F, 0.5F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(107, 491).m_171488_(-1.5F, -19.6748F, 10.5F, 1.0F, 12.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(180, 280).m_171488_(-2.0F, -7.6F, 2.5F, 2.0F, 5.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(366, 139).m_171488_(-2.0F, -20.6F, 18.5F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.1484F));
        door_fr.m_171599_("window_r1", CubeListBuilder.m_171558_().m_171514_(140, 494)
                        .m_171488_(-1.5F, -20.3F, -0.3F, 1.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5672F, 0.0F, 0.1484F));
        door_fr.m_171599_("cube_r79", CubeListBuilder.m_171558_().m_171514_(66, 206)
                        .m_171488_(-1.1766F, -2.9867F, 0.5F, 2.0F, 12.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.0873F));
        // +x twin of door_fr, pivot (19, -11, -15.5). Its children's x ranges are negated and
        // their third rotations flip sign.
        PartDefinition door_fl = bone.m_171599_("door_fl", CubeListBuilder.m_171558_().m_171514_(372, 282)
                        .m_171488_(-1.0F, -2.8103F, 14.5F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(19.0F, -11.0F, -15.5F));
        // Reuses texture origin 258,86 from door_fr's first frame cube, but mirrored for this
        // first cube only, so the shared texture reads the right way on the opposite side.
        door_fl.m_171599_("cube_r80", CubeListBuilder.m_171558_().m_171514_(258, 86).m_171480_()
                        .m_171488_(0.0F, -5.6F, 0.5F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
                        .m_171514_(340, 487).m_171488_(0.5F, -19.6748F, 10.5F, 1.0F, 12.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(170, 365).m_171488_(0.0F, -20.6F, 18.5F, 2.0F, 18.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(280, 150).m_171488_(0.0F, -7.6F, 2.5F, 2.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.1484F));
        door_fl.m_171599_("cube_r81", CubeListBuilder.m_171558_().m_171514_(366, 159).m_171480_()
                        .m_171488_(0.0F, -22.0F, -2.0F, 2.0F, 17.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5498F, 0.0F, -0.1484F));
        door_fl.m_171599_("cube_r82", CubeListBuilder.m_171558_().m_171514_(28, 371)
                        .m_171488_(-0.138F, -23.0F, -18.5F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.4399F, 0.0F, -0.1484F));
        door_fl.m_171599_("window_r2", CubeListBuilder.m_171558_().m_171514_(387, 487)
                        .m_171488_(0.5F, -20.3F, -0.3F, 1.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5672F, 0.0F, -0.1484F));
        door_fl.m_171599_("cube_r83", CubeListBuilder.m_171558_().m_171514_(0, 210)
                        .m_171488_(-0.8234F, -2.9867F, 0.5F, 2.0F, 12.0F, 20.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0873F));
        // Empty group at (0, 2, 1), the same pivot most static bone children use, so its
        // children's numbers compare directly with theirs. setupAnim never writes this group, and
        // it stays as defined unless a caller changes it through getHeadLight.
        PartDefinition head_light = bone.m_171599_("head_light", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 2.0F, 1.0F));
        // The twelve lamp pieces form six twin pairs: r84/r90, r85/r95, r86/r94, r87/r93, r88/r92
        // and r89/r91. For example, r84 spans x 24.9027..25.9027 and r90 spans -25.9027..-24.9027.
        head_light.m_171599_("cube_r84", CubeListBuilder.m_171558_().m_171514_(74, 181)
                        .m_171488_(24.9027F, 25.7935F, -25.7053F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.0817F, 0.1018F, -0.2079F));
        head_light.m_171599_("cube_r85", CubeListBuilder.m_171558_().m_171514_(360, 195)
                        .m_171488_(-35.06F, 27.8241F, 8.2967F, 5.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5014F, -0.4941F, 1.4718F));
        head_light.m_171599_("cube_r86", CubeListBuilder.m_171558_().m_171514_(366, 350)
                        .m_171488_(-36.45F, 26.7827F, 4.7592F, 5.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.3836F, -0.4833F, 1.2906F));
        head_light.m_171599_("cube_r87", CubeListBuilder.m_171558_().m_171514_(66, 289)
                        .m_171488_(-37.1653F, 27.0942F, 1.0184F, 5.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.2984F, -0.4434F, 1.1006F));
        head_light.m_171599_("cube_r88", CubeListBuilder.m_171558_().m_171514_(300, 71)
                        .m_171488_(18.2383F, 26.1128F, -32.8057F, 1.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.2925F, 0.4469F, -0.9672F));
        head_light.m_171599_("cube_r89", CubeListBuilder.m_171558_().m_171514_(198, 259)
                        .m_171488_(-31.7066F, 26.8119F, -19.1033F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.1199F, -0.2209F, 0.4442F));
        head_light.m_171599_("cube_r90", CubeListBuilder.m_171558_().m_171514_(234, 177)
                        .m_171488_(-25.9027F, 25.7935F, -25.7053F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.0817F, -0.1018F, 0.2079F));
        head_light.m_171599_("cube_r91", CubeListBuilder.m_171558_().m_171514_(198, 253)
                        .m_171488_(30.7066F, 26.8119F, -19.1033F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.1199F, 0.2209F, -0.4442F));
        head_light.m_171599_("cube_r92", CubeListBuilder.m_171558_().m_171514_(274, 287)
                        .m_171488_(-19.2383F, 26.1128F, -32.8057F, 1.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.2925F, -0.4469F, 0.9672F));
        head_light.m_171599_("cube_r93", CubeListBuilder.m_171558_().m_171514_(268, 108)
                        .m_171488_(32.1653F, 27.0942F, 1.0184F, 5.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.2984F, 0.4434F, -1.1006F));
        head_light.m_171599_("cube_r94", CubeListBuilder.m_171558_().m_171514_(366, 340)
                        .m_171488_(31.45F, 26.7827F, 4.7592F, 5.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.3836F, 0.4833F, -1.2906F));
        head_light.m_171599_("cube_r95", CubeListBuilder.m_171558_().m_171514_(256, 287)
                        .m_171488_(30.06F, 27.8241F, 8.2967F, 5.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5014F, 0.4941F, -1.4718F));
        // Posed at (0, 2, 2), one unit further back than the shared (0, 2, 1) pivot. It holds two
        // 4x6x1 lamps at x 15..19 and -19..-15, both at z 51.6084.
        bone.m_171599_("tail_light", CubeListBuilder.m_171558_().m_171514_(306, 143)
                        .m_171488_(15.0F, -17.0257F, 51.6084F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(366, 4).m_171488_(-19.0F, -17.0257F, 51.6084F, 4.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 2.0F, 2.0F));
        // Empty group at (0, -30, 50). Its panels hang downward from here (child boxes reach y of
        // about 26), so the angle setupAnim writes swings the hatch about this top edge.
        PartDefinition rear_hatch = bone.m_171599_("rear_hatch", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -30.0F, 50.0F));
        rear_hatch.m_171599_("cube_r96", CubeListBuilder.m_171558_().m_171514_(0, 174)
                        .m_171488_(-17.4142F, -0.9759F, -0.5763F, 35.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2182F, 0.0F, 0.0F));
        rear_hatch.m_171599_("cube_r97", CubeListBuilder.m_171558_().m_171514_(232, 35)
                        .m_171488_(-10.0F, 2.5139F, -1.7789F, 20.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(188, 496).m_171488_(-11.0F, 3.1257F, -0.61F, 22.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));
        rear_hatch.m_171599_("cube_r98", CubeListBuilder.m_171558_().m_171514_(360, 324)
                        .m_171488_(9.0709F, 3.2731F, -1.9672F, 4.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, -0.1309F));
        rear_hatch.m_171599_("cube_r99", CubeListBuilder.m_171558_().m_171514_(399, 322)
                        .m_171488_(-13.0709F, 3.2731F, -1.9672F, 4.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.1309F));
        rear_hatch.m_171599_("cube_r100", CubeListBuilder.m_171558_().m_171514_(198, 128)
                        .m_171488_(-15.0F, 14.1272F, 0.1608F, 30.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.0436F, 0.0F, 0.0F));
        rear_hatch.m_171599_("cube_r101", CubeListBuilder.m_171558_().m_171514_(98, 297)
                        .m_171488_(-2.2F, 23.5245F, 3.7286F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(198, 146).m_171488_(-13.0F, 19.5245F, 2.7286F, 26.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1745F, 0.0F, 0.0F));
        // Front +x wheel group at (17, 2, -27), holding no cubes itself. The twelve slabs below
        // give the rim, and the group carries the spin, steering and height that setupAnim writes.
        PartDefinition wheel_fl = bone.m_171599_("wheel_fl", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(17.0F, 2.0F, -27.0F));
        // Each slab is a 6x2x14 bar centred on the pivot and turned about the axle by its own
        // first rotation. A centred bar looks the same after half a turn, so the angles 1.8326
        // (105 deg) up to 3.1416 (180) and -2.8798 (-165) up to -1.5708 (-90) give twelve distinct
        // spokes spaced 15 degrees apart. The bar's 7-unit half-length puts the rim bottom at 15 +
        // 2 + 7 = 24 in root space.
        wheel_fl.m_171599_("wheel_fl_r1", CubeListBuilder.m_171558_().m_171514_(296, 298)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r2", CubeListBuilder.m_171558_().m_171514_(256, 298)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r3", CubeListBuilder.m_171558_().m_171514_(40, 297)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r4", CubeListBuilder.m_171558_().m_171514_(292, 242)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r5", CubeListBuilder.m_171558_().m_171514_(292, 226)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r6", CubeListBuilder.m_171558_().m_171514_(292, 210)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r7", CubeListBuilder.m_171558_().m_171514_(0, 287)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r8", CubeListBuilder.m_171558_().m_171514_(280, 282)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r9", CubeListBuilder.m_171558_().m_171514_(282, 10)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r10", CubeListBuilder.m_171558_().m_171514_(280, 266)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r11", CubeListBuilder.m_171558_().m_171514_(280, 194)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));
        wheel_fl.m_171599_("wheel_fl_r12", CubeListBuilder.m_171558_().m_171514_(216, 287)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));
        // Rear +x wheel group at (20, 2, 31). The pivot lies on the outer face, because these
        // slabs run x -6..0 instead of being centred.
        PartDefinition wheel_rl = bone.m_171599_("wheel_rl", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(20.0F, 2.0F, 31.0F));
        // Same twelve angles as the front wheel; only the x extent (-6..0) differs. The x extent
        // does not affect the spin, because the spin axis runs along x.
        wheel_rl.m_171599_("wheel_rl_r1", CubeListBuilder.m_171558_().m_171514_(80, 334)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r2", CubeListBuilder.m_171558_().m_171514_(332, 239)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r3", CubeListBuilder.m_171558_().m_171514_(332, 223)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r4", CubeListBuilder.m_171558_().m_171514_(332, 207)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r5", CubeListBuilder.m_171558_().m_171514_(320, 330)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r6", CubeListBuilder.m_171558_().m_171514_(280, 330)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r7", CubeListBuilder.m_171558_().m_171514_(240, 330)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r8", CubeListBuilder.m_171558_().m_171514_(40, 329)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r9", CubeListBuilder.m_171558_().m_171514_(322, 0)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r10", CubeListBuilder.m_171558_().m_171514_(320, 314)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r11", CubeListBuilder.m_171558_().m_171514_(320, 258)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));
        wheel_rl.m_171599_("wheel_rl_r12", CubeListBuilder.m_171558_().m_171514_(320, 274)
                        .m_171488_(-6.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));
        // Group at (4.1081, -5.9405, 44.1069) with two cubes of its own plus five children.
        // Setting this group's visibility in setupAnim shows or hides all seven pieces at once.
        PartDefinition potable_medical_device = bone.m_171599_("potable_medical_device", CubeListBuilder.m_171558_()
                        .m_171514_(400, 17).m_171488_(-1.2081F, 0.0F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(401, 17).m_171488_(-0.2081F, -5.0595F, -4.5F, 4.0F, 2.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(4.1081F, -5.9405F, 44.1069F));
        // Three 1x3x1 pieces placed at z -2, about +1.7 and 2, tilted -0.6981, 1.5708 and 0.6981
        // on the first axis.
        potable_medical_device.m_171599_("cube_r102", CubeListBuilder.m_171558_().m_171514_(495, 3)
                        .m_171488_(0.0F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(1.2919F, -5.5595F, -2.0F, -0.6981F, 0.0F, 0.0F));
        potable_medical_device.m_171599_("cube_r103", CubeListBuilder.m_171558_().m_171514_(503, 1)
                        .m_171488_(-0.5F, -3.1679F, -0.2213F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(1.7919F, -6.0916F, 1.7144F, 1.5708F, 0.0F, 0.0F));
        potable_medical_device.m_171599_("cube_r104", CubeListBuilder.m_171558_().m_171514_(503, 1)
                        .m_171488_(0.0F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(1.2919F, -5.5595F, 2.0F, 0.6981F, 0.0F, 0.0F));
        // cube_r105 and cube_r106 are identical 6x3x9 boxes two units apart in x (0.8284 and
        // 2.8284), with third rotations of -1.2217 and +1.2217 rad (70 degrees).
        potable_medical_device.m_171599_("cube_r105", CubeListBuilder.m_171558_().m_171514_(470, 31)
                        .m_171488_(-3.0F, -1.4524F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.8284F, -1.7071F, 0.0F, 0.0F, 0.0F, -1.2217F));
        potable_medical_device.m_171599_("cube_r106", CubeListBuilder.m_171558_().m_171514_(467, 94)
                        .m_171488_(-3.0F, -1.4524F, -4.5F, 6.0F, 3.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.8284F, -1.7071F, 0.0F, 0.0F, 0.0F, 1.2217F));
        // Front -x wheel group at (-17, 2, -27), the x-mirror of wheel_fl.
        PartDefinition wheel_fr = bone.m_171599_("wheel_fr", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-17.0F, 2.0F, -27.0F));
        // The same twelve slab angles as wheel_fl, listed starting from -1.8326. The set of
        // angles, not their order, decides the shape.
        wheel_fr.m_171599_("wheel_fr_r1", CubeListBuilder.m_171558_().m_171514_(120, 334)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r2", CubeListBuilder.m_171558_().m_171514_(240, 314)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r3", CubeListBuilder.m_171558_().m_171514_(40, 313)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r4", CubeListBuilder.m_171558_().m_171514_(306, 127)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r5", CubeListBuilder.m_171558_().m_171514_(306, 87)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r6", CubeListBuilder.m_171558_().m_171514_(306, 71)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r7", CubeListBuilder.m_171558_().m_171514_(200, 303)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r8", CubeListBuilder.m_171558_().m_171514_(0, 303)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r9", CubeListBuilder.m_171558_().m_171514_(160, 302)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r10", CubeListBuilder.m_171558_().m_171514_(120, 302)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r11", CubeListBuilder.m_171558_().m_171514_(80, 302)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));
        wheel_fr.m_171599_("wheel_fr_r12", CubeListBuilder.m_171558_().m_171514_(300, 55)
                        .m_171488_(-3.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));
        // Rear -x wheel group at (-20, 2, 31). Its slabs run x 0..6, so the wheel covers x
        // -20..-14 with the pivot on the outer face.
        PartDefinition wheel_rr = bone.m_171599_("wheel_rr", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-20.0F, 2.0F, 31.0F));
        wheel_rr.m_171599_("wheel_rr_r1", CubeListBuilder.m_171558_().m_171514_(320, 191)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r2", CubeListBuilder.m_171558_().m_171514_(200, 319)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r3", CubeListBuilder.m_171558_().m_171514_(0, 319)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r4", CubeListBuilder.m_171558_().m_171514_(160, 318)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r5", CubeListBuilder.m_171558_().m_171514_(120, 318)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r6", CubeListBuilder.m_171558_().m_171514_(318, 103)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r7", CubeListBuilder.m_171558_().m_171514_(80, 318)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r8", CubeListBuilder.m_171558_().m_171514_(318, 26)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r9", CubeListBuilder.m_171558_().m_171514_(316, 175)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r10", CubeListBuilder.m_171558_().m_171514_(316, 159)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r11", CubeListBuilder.m_171558_().m_171514_(316, 143)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));
        wheel_rr.m_171599_("wheel_rr_r12", CubeListBuilder.m_171558_().m_171514_(280, 314)
                        .m_171488_(0.0F, -1.0F, -7.0F, 6.0F, 2.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));
        // Empty group at (-8.0858, -35.7, -4.8), two units above the top of bone's 25-wide roof
        // box (y -33.7). The centre cube's local x 0.5..15.5 lands at -7.5858..7.4142, centred on
        // x = -0.0858, the same x as the front window pose.
        PartDefinition patolight = bone.m_171599_("patolight", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-8.0858F, -35.7F, -4.8F));
        // The left, centre and right groups all take the same constant pose from the library, so
        // their children's offsets are all measured from the patolight pivot.
        PartDefinition patolight_left = patolight.m_171599_("patolight_left", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        patolight_left.m_171599_("cube_r109", CubeListBuilder.m_171558_().m_171514_(346, 93)
                        .m_171488_(-9.0F, -2.0F, -3.5F, 10.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(1.6716F, 0.0F, 3.5F, 0.0F, 0.5672F, 0.0F));
        patolight_left.m_171599_("cube_r111", CubeListBuilder.m_171558_().m_171514_(40, 289)
                        .m_171488_(-9.5F, -1.7071F, -0.7071F, 11.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.7854F, 0.5672F, 0.0F));
        // The only one of the three roof-light groups with a cube of its own. Its child cube_r110
        // sits at local x = 8, the centre of the 15-wide box, so both share the centre line.
        PartDefinition patolight_center = patolight.m_171599_("patolight_center", CubeListBuilder.m_171558_()
                        .m_171514_(318, 42).m_171488_(0.5F, -2.0F, 0.0F, 15.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        patolight_center.m_171599_("cube_r110", CubeListBuilder.m_171558_().m_171514_(282, 26)
                        .m_171488_(-7.5F, -2.0F, -1.0F, 15.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(8.0F, 0.0F, -1.0F, -0.7854F, 0.0F, 0.0F));
        PartDefinition patolight_right = patolight.m_171599_("patolight_right", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The right-side pieces use third-axis-free yaws of -0.5672, the opposite of the left
        // side's 0.5672.
        patolight_right.m_171599_("cube_r107", CubeListBuilder.m_171558_().m_171514_(292, 258)
                        .m_171488_(-1.5F, -1.7071F, -0.7071F, 11.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(16.1716F, 0.0F, 0.0F, -0.7854F, -0.5672F, 0.0F));
        patolight_right.m_171599_("cube_r108", CubeListBuilder.m_171558_().m_171514_(322, 16)
                        .m_171488_(-1.0F, -2.0F, -3.5F, 10.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(14.5F, 0.0F, 3.5F, 0.0F, -0.5672F, 0.0F));
        // Rear -x door group at (-19, -11, 7.5). Its cubes span z 0.5..19.5 from there, so the
        // pivot is the front edge and setupAnim's angle swings the door about it.
        PartDefinition door_rr = bone.m_171599_("door_rr", CubeListBuilder.m_171558_().m_171514_(328, 374)
                        .m_171488_(-2.0F, -2.8103F, 13.5F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-19.0F, -11.0F, 7.5F));
        // Window and frame pieces share the door pivot and lean 0.1484 rad on the third axis, the
        // same lean as the front door frame.
        door_rr.m_171599_("window_r3", CubeListBuilder.m_171558_().m_171514_(50, 481)
                        .m_171488_(-1.5F, -19.6F, 2.5F, 1.0F, 12.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 242).m_171488_(-2.0F, -7.6F, 0.5F, 2.0F, 5.0F, 19.0F, new CubeDeformation(0.0F))
                        .m_171514_(112, 370).m_171488_(-1.9F, -19.4651F, 0.5F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(352, 368).m_171488_(-1.9F, -20.4651F, 17.5F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.1484F));
        door_rr.m_171599_("cube_r112", CubeListBuilder.m_171558_().m_171514_(346, 119)
                        .m_171488_(-1.1766F, 0.0133F, 0.5F, 2.0F, 9.0F, 11.0F, new CubeDeformation(0.0F))
                        .m_171514_(88, 253).m_171488_(-1.2F, -2.9448F, 0.5F, 2.0F, 3.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.0873F));
        door_rr.m_171599_("cube_r113", CubeListBuilder.m_171558_().m_171514_(0, 266)
                        .m_171488_(-2.5F, -21.0938F, -0.3845F, 2.0F, 2.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.043F, 0.0076F, 0.1744F));
        door_rr.m_171599_("cube_r114", CubeListBuilder.m_171558_().m_171514_(202, 375)
                        .m_171488_(-1.18F, -12.7244F, 5.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(298, 372).m_171488_(-1.18F, -16.7244F, 6.8F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.0472F, 0.0F, -0.0873F));
        door_rr.m_171599_("cube_r115", CubeListBuilder.m_171558_().m_171514_(280, 210)
                        .m_171488_(-1.1F, -5.5F, 10.2F, 2.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5236F, 0.0F, -0.0873F));
        // Group at (-8.9142, -15.9822, -12.4308) with no rotation in its pose. The rotation
        // setupAnim writes is therefore the only turn applied to the whole wheel.
        PartDefinition steering_wheel = bone.m_171599_("steering_wheel", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-8.9142F, -15.9822F, -12.4308F));
        // Hub plus a 9-wide crossbar and one rim segment at radius 4.5, all tilted 0.2618 rad (15
        // degrees) on the first axis.
        steering_wheel.m_171599_("steering_wheel_r1", CubeListBuilder.m_171558_().m_171514_(374, 277)
                        .m_171488_(-2.5F, -1.5F, -1.0F, 5.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(84, 146).m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(214, 199).m_171488_(-4.5F, -0.5178F, -0.1592F, 9.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.2618F, 0.0F, 0.0F));
        // The rim segments r2 to r9 are identical 3x1x1 bars at radius 4.5, each turned to its
        // place by its own pose. They come as twins whose last two rotations differ only in sign:
        // r2/r9, r3/r8, r4/r7 and r5/r6.
        steering_wheel.m_171599_("steering_wheel_r2", CubeListBuilder.m_171558_().m_171514_(256, 121)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.228F, 0.1298F, -2.6329F));
        steering_wheel.m_171599_("steering_wheel_r3", CubeListBuilder.m_171558_().m_171514_(88, 251)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1022F, 0.2415F, -1.9759F));
        steering_wheel.m_171599_("steering_wheel_r4", CubeListBuilder.m_171558_().m_171514_(144, 200)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0692F, 0.2527F, -1.3002F));
        steering_wheel.m_171599_("steering_wheel_r5", CubeListBuilder.m_171558_().m_171514_(136, 200)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.2095F, 0.1582F, -0.6378F));
        steering_wheel.m_171599_("steering_wheel_r6", CubeListBuilder.m_171558_().m_171514_(78, 174)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.2095F, -0.1582F, 0.6378F));
        steering_wheel.m_171599_("steering_wheel_r7", CubeListBuilder.m_171558_().m_171514_(44, 236)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0692F, -0.2527F, 1.3002F));
        steering_wheel.m_171599_("steering_wheel_r8", CubeListBuilder.m_171558_().m_171514_(248, 121)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1022F, -0.2415F, 1.9759F));
        steering_wheel.m_171599_("steering_wheel_r9", CubeListBuilder.m_171558_().m_171514_(96, 251)
                        .m_171488_(-1.5F, -4.5F, 0.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.228F, -0.1298F, 2.6329F));
        // Turned -3.1416 (half a turn) on the third axis, which places this shorter 2-wide segment
        // opposite the r1 segment on the rim.
        steering_wheel.m_171599_("steering_wheel_r10", CubeListBuilder.m_171558_().m_171514_(86, 174)
                        .m_171488_(-1.0F, -4.6178F, 0.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2618F, 0.0F, -3.1416F));
        // Rear +x door group at (19, -11, 7.5), the mirror of door_rr. Its registered name doo_rl
        // must match the constructor lookup exactly.
        PartDefinition doo_rl = bone.m_171599_("doo_rl", CubeListBuilder.m_171558_().m_171514_(348, 308)
                        .m_171488_(-1.0F, -2.8103F, 13.5F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(19.0F, -11.0F, 7.5F));
        doo_rl.m_171599_("cube_r116", CubeListBuilder.m_171558_().m_171514_(238, 266)
                        .m_171488_(0.5F, -21.0938F, -0.3845F, 2.0F, 2.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.043F, -0.0076F, -0.1744F));
        doo_rl.m_171599_("cube_r117", CubeListBuilder.m_171558_().m_171514_(10, 369)
                        .m_171488_(-0.1F, -19.4651F, 0.5F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(368, 287).m_171488_(-0.1F, -20.4651F, 17.5F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(428, 480).m_171488_(0.5F, -19.6F, 2.5F, 1.0F, 12.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(238, 157).m_171488_(0.0F, -7.6F, 0.5F, 2.0F, 5.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.1484F));
        doo_rl.m_171599_("cube_r118", CubeListBuilder.m_171558_().m_171514_(258, 64)
                        .m_171488_(-0.8F, -2.9448F, 0.5F, 2.0F, 3.0F, 19.0F, new CubeDeformation(0.0F))
                        .m_171514_(346, 73).m_171488_(-0.8234F, 0.0133F, 0.5F, 2.0F, 9.0F, 11.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0873F));
        doo_rl.m_171599_("cube_r119", CubeListBuilder.m_171558_().m_171514_(210, 375)
                        .m_171488_(-0.82F, -12.7244F, 5.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(360, 373).m_171488_(-0.82F, -16.7244F, 6.8F, 2.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0873F));
        doo_rl.m_171599_("cube_r120", CubeListBuilder.m_171558_().m_171514_(136, 368)
                        .m_171488_(-0.9F, -5.5F, 10.2F, 2.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0873F));
        // The sheet is 512x512. Several boxes end exactly on its edge, for example the front
        // window (492 + 2 + 18 = 512 rows), the cube_r6 pane (476 + 36 and 484 + 28) and window_r1
        // (494 + 6 + 12), so shrinking the sheet or growing those boxes would push their faces off
        // the texture.
        return LayerDefinition.m_171565_(meshdefinition, 512, 512);
    }

    /**
     * Copies the car's state into part rotations, offsets and visibility before drawing. Every
     * animated value is assigned on each call, with no branch skipping any of them, so if one
     * model instance draws several cars, nothing carries over from the car drawn before. Parts not
     * written here keep whatever the layer definition or a caller gave them.
     */
    @Override
    public void m_6973_(DoctorCarEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Fraction of the current tick
        float pt = ageInTicks - entity.f_19797_;

        // All four wheel groups take the same spin. The twelve slabs inside each group turn with
        // it, so the whole rim pattern rotates together.
        float wheelRot = entity.getWheelRotation();
        this.wheel_fl.f_104203_ = wheelRot;
        this.wheel_fr.f_104203_ = wheelRot;
        this.wheel_rl.f_104203_ = wheelRot;
        this.wheel_rr.f_104203_ = wheelRot;

        // Only the front pair steers. Their pivots sit at the wheel centres (x ±17), so the yaw
        // turns each wheel in place; the rear groups pivot on their outer faces (x ±20) and get no
        // yaw here.
        float steerAngle = entity.getSteeringAngle();
        this.wheel_fl.f_104204_ = steerAngle;
        this.wheel_fr.f_104204_ = steerAngle;
        // The steering wheel turns about a different axis, three times as far and in the opposite
        // direction: a steer angle of 0.2 gives -0.6.
        this.steering_wheel.f_104205_ = -steerAngle * 3.0f;

        // Each door reads its own getter with the same pt, so all four doors and the hatch
        // interpolate to the same moment. The value replaces the door group's yaw, which is zero
        // in the definition.
        this.door_fl.f_104204_ = entity.getDoorLeftAngle(pt);
        this.door_fr.f_104204_ = entity.getDoorRightAngle(pt);
        this.doo_rl.f_104204_ = entity.getDoorRearLeftAngle(pt);
        this.door_rr.f_104204_ = entity.getDoorRRAngle(pt);
        // Written to the hatch's first-axis rotation, so the hatch swings about its top-edge pivot
        // at (0, -30, 50) rather than turning sideways like the doors.
        this.rear_hatch.f_104203_ = entity.getRearHatchAngle(pt);

        // Fixed tilt reapplied on every call, because the group's definition carries none. Note
        // that 1.0036 + 0.5672 = 1.5708, with 0.5672 being the front window's lean.
        this.moving_wiper.f_104203_ = 1.0036f;
        // Both arms take the same angle, so they sweep in step, each about its own pivot at x
        // 1.0858 and -14.9142 inside the tilted group.
        float wAngle = entity.getWiperAngle(pt);
        this.wiper_r1.f_104204_ = wAngle;
        this.wiper_r2.f_104204_ = wAngle;

        // Replaces each wheel group's vertical offset of 2 from the definition with 2 minus the
        // getter's value times 16. A value of 0 keeps the hub at 2; 0.125 gives 2 - 2 = 0, two
        // units higher, since smaller y lies higher in this model (the roof sits near y -35). Each
        // corner has its own getter, so each can sit at its own height.
        this.wheel_fl.f_104201_ = 2.0f - entity.getWheelYFL(pt) * 16.0f;
        this.wheel_fr.f_104201_ = 2.0f - entity.getWheelYFR(pt) * 16.0f;
        this.wheel_rl.f_104201_ = 2.0f - entity.getWheelYRL(pt) * 16.0f;
        this.wheel_rr.f_104201_ = 2.0f - entity.getWheelYRR(pt) * 16.0f;

        // Hides or shows the whole device group, including its five children, in one assignment.
        this.potable_medical_device.f_104207_ = entity.hasPortableDevice();

        // Fill 0 or below hides both boxes; 1 to 3 shows only medical_BOX_A_r1; 4 or more shows
        // both. The two cubes in medical_BOX_C_r1 always appear or vanish together.
        int fillLevel = entity.getMedicalFillLevel();
        this.medical_BOX_A_r1.f_104207_ = fillLevel >= 1;
        this.medical_BOX_C_r1.f_104207_ = fillLevel >= 4;
    }

    /**
     * Draws the model with the caller's pose stack, vertex sink, packed light, overlay and colour
     * multipliers. A part switched off in setupAnim is skipped together with its children.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // One call draws the whole tree, including the wheels, doors, lights and patolight pieces,
        // because every part was registered under bone.
        bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay,
                red, green, blue, alpha);
    }

    /**
     * Each getter returns the live part this model draws, not a copy. Changes a caller makes show
     * on the next draw, and for the parts setupAnim writes, its next call overwrites those
     * changes.
     */
    public ModelPart getBone() { return bone; }
    public ModelPart getPatolight() { return patolight; }
    public ModelPart getPatolightLeft() { return patolight_left; }
    public ModelPart getPatolightCenter() { return patolight_center; }
    public ModelPart getPatolightRight() { return patolight_right; }
    /**
     * getPatolightFrontL returns the -x lamp (registered as patolight_front_r1) and
     * getPatolightFrontR returns the +x lamp (patolight_front_r2).
     */
    public ModelPart getPatolightFrontL() { return patolight_front_l; }
    public ModelPart getPatolightFrontR() { return patolight_front_r; }
    /**
     * setupAnim never writes head_light or tail_light, so visibility or rotation set through these
     * getters stays as the caller left it.
     */
    public ModelPart getHeadLight() { return head_light; }
    public ModelPart getTailLight() { return tail_light; }
}
