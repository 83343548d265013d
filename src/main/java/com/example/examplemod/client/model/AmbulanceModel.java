/*
 * Builds and animates the box model of an ambulance entity on a 512 by 512 texture.
 * createBodyLayer describes a part tree: a body part "bone" holds the shell and interior boxes
 * plus named child parts for the doors, wheels, steering wheel, wiper and light groups, and a
 * second top-level part "bb_main" holds a flat floor slab. The constructor looks those named parts
 * up in the tree it is handed and keeps them in fields, so its strings must match
 * createBodyLayer's names and follow the same parent chain. Each m_6973_ call copies per-frame
 * values from AmbulanceEntity into the moving parts, and m_7695_ then draws the two top-level
 * parts with whatever pose the latest m_6973_ left. The pato and light groups are only exposed
 * through getters and are not animated here.
 */
package com.example.examplemod.client.model;

import com.example.examplemod.entity.AmbulanceEntity;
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
 * Forge's distribution marker limits this class to the client side, so code that also runs on a
 * dedicated server must not load or reference it directly.
 */
@OnlyIn(Dist.CLIENT)
public class AmbulanceModel extends EntityModel<AmbulanceEntity> {
    /**
     * Key for this model's layer: namespace medicalmod, path ambulance, layer name main. Whatever
     * registers createBodyLayer and whatever builds the root handed to the constructor must use
     * this same key, so that the constructor receives the tree createBodyLayer described.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("medicalmod", "ambulance"), "main");
    /**
     * Top-level body part. Every other field except bb_main is reached through it, so its pose
     * offset of (3, 24, -13) shifts all of them and its single draw call covers all of them.
     */
    private final ModelPart bone;
	/**
	 * Front doors on the +X and -X sides of the body; their pivots come from createBodyLayer and
	 * m_6973_ rewrites one angle field on each every frame.
	 */
	private final ModelPart door_fl;
	private final ModelPart door_fr;
	/**
	 * Rear and front wheels; each is a parent whose rotated children form the wheel disc, so
	 * moving or turning the parent carries every slice with it.
	 */
	private final ModelPart wheel_rl;
	private final ModelPart wheel_rr;
	/**
	 * Holds no boxes of its own; its ten children form the steering wheel, and m_6973_ turns them
	 * together by writing this holder's f_104205_ field.
	 */
	private final ModelPart staring_wheel;
	private final ModelPart wheel_fl;
	private final ModelPart wheel_fr;
	/**
	 * Rear doors, built as mirror images of each other in createBodyLayer; m_6973_ gives them
	 * equal angles of opposite sign.
	 */
	private final ModelPart door_rr;
	private final ModelPart door_rl;
	/**
	 * Empty holder for the two blade parts kept in wiper1 and wiper2; m_6973_ writes a fixed angle
	 * here and the entity's wiper angle into both blades.
	 */
	private final ModelPart moving_wiper;
	private final ModelPart wiper1;
	private final ModelPart wiper2;
	/**
	 * Second top-level part, a sibling of bone rather than a child, so it keeps its own pose (0,
	 * 24, 0) and has to be drawn by its own call in m_7695_.
	 */
	private final ModelPart bb_main;
	/**
	 * These three groups share one pivot pose in createBodyLayer and each holds a mirrored pair of
	 * small boxes; m_6973_ never writes to them, so any change to them has to come from outside
	 * through the getters below.
	 */
	private final ModelPart patoEnds;
	private final ModelPart patoOuter;
	private final ModelPart patoInner;
	/**
	 * Two light groups that split the roof-edge light boxes between them so that each long side
	 * and the back face carry one box from each group; the layout is traced in createBodyLayer.
	 */
	private final ModelPart rearLightsA;
	private final ModelPart rearLightsB;
	/**
	 * Single small boxes near the front bumper, one either side of the body's centerline, kept as
	 * separate parts so each can be reached on its own through its getter.
	 */
	private final ModelPart patoFrontA;
	private final ModelPart patoFrontB;

    /**
     * Resolves each field by name from the tree. Names are looked up per parent, so each part must
     * be fetched from the part it was added to in createBodyLayer: most come from bone, the blades
     * from moving_wiper, and bb_main from root. Renaming a part in createBodyLayer without
     * changing the matching string here leaves that lookup with no matching part.
     */
    public AmbulanceModel(ModelPart root) {
		this.bone = root.m_171324_("bone");
		this.door_fl = this.bone.m_171324_("door_fl");
		this.door_fr = this.bone.m_171324_("door_fr");
		this.wheel_rl = this.bone.m_171324_("wheel_rl");
		this.wheel_rr = this.bone.m_171324_("wheel_rr");
		this.staring_wheel = this.bone.m_171324_("staring_wheel");
		this.wheel_fl = this.bone.m_171324_("wheel_fl");
		this.wheel_fr = this.bone.m_171324_("wheel_fr");
		this.door_rr = this.bone.m_171324_("door_rr");
		this.door_rl = this.bone.m_171324_("door_rl");
		this.moving_wiper = this.bone.m_171324_("moving_wiper");
		// The blade names start with digits; "1_r1" goes into wiper1 and "2_r1" into wiper2, while
		// createBodyLayer adds "2_r1" first, so the field pairing follows the names, not the order
		// the children were added.
		this.wiper1 = this.moving_wiper.m_171324_("1_r1");
		this.wiper2 = this.moving_wiper.m_171324_("2_r1");
		// bb_main hangs directly off root, so looking it up through bone would not find it.
		this.bb_main = root.m_171324_("bb_main");
		// The fields are camelCase but the lookup strings are snake_case; only the strings have to
		// match createBodyLayer.
		this.patoEnds = this.bone.m_171324_("pato_ends");
		this.patoOuter = this.bone.m_171324_("pato_outer");
		this.patoInner = this.bone.m_171324_("pato_inner");
		this.rearLightsA = this.bone.m_171324_("rear_lights_a");
		this.rearLightsB = this.bone.m_171324_("rear_lights_b");
		this.patoFrontA = this.bone.m_171324_("pato_front_a");
		this.patoFrontB = this.bone.m_171324_("pato_front_b");
    }
    /**
     * Plain accessors for the three pato groups. They return the same part instances this model
     * draws, so anything a caller changes on them stays in effect for later m_7695_ calls on this
     * model instance until something changes it back.
     */
    public ModelPart getPatoEnds() { return patoEnds; }
    public ModelPart getPatoOuter() { return patoOuter; }
    public ModelPart getPatoInner() { return patoInner; }

    /**
     * Accessors for the body and the front and rear light groups. getBone hands out the body part
     * itself, so changing its pose moves every child with it, including the wheels and doors
     * m_6973_ animates.
     */
    public ModelPart getBone() { return bone; }
    public ModelPart getRearLightsA() { return rearLightsA; }
    public ModelPart getRearLightsB() { return rearLightsB; }
    public ModelPart getPatoFrontA() { return patoFrontA; }
    public ModelPart getPatoFrontB() { return patoFrontB; }
    /**
     * Describes the whole part tree once as static data. Each box is added as a chain: an integer
     * pair that picks the box's area on the texture, then six floats for its corner and its size
     * in model units, then a CubeDeformation of 0 so the box is neither grown nor shrunk. Rotation
     * can only be set on a part's pose, not on a single box, so each tilted piece sits in its own
     * child part, usually named with an _r suffix, whose pose gives both its pivot and its angles
     * in radians.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        // All top-level parts hang from this root; only bone and bb_main are added to it.
        PartDefinition root = meshdefinition.m_171576_();

		// The body's boxes are laid out around X = -3 rather than 0: the side walls run from X -31
		// to -26 and from 20 to 25, with midpoints -28.5 and 22.5 whose average is -3. The pose
		// offset of 3 in X cancels that, so the body's centerline lands on X = 0 in the root
		// frame, where bb_main's slab (-14 to 14) is also centered. The same -3 midline recurs in
		// the paired child parts below.
		PartDefinition bone = root.m_171599_("bone", 
			CubeListBuilder.m_171558_()
			.m_171514_(138, 366).m_171488_(9.0F, -36.0F, 1.0F, 11.0F, 30.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(324, 51).m_171488_(16.0F, -22.0F, 0.0F, 3.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 99).m_171488_(-16.0F, -2.0F, -36.0F, 26.0F, 2.0F, 82.0F, new CubeDeformation(0.0F))
			.m_171514_(200, 304).m_171488_(-25.0F, -2.0F, -13.0F, 8.0F, 2.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(374, 244).m_171488_(-25.0F, -18.0F, -31.5F, 9.0F, 6.0F, 13.0F, new CubeDeformation(0.0F))
			.m_171514_(426, 402).m_171488_(-25.0F, -22.0F, -23.0F, 3.0F, 9.0F, 5.0F, new CubeDeformation(0.0F))
			.m_171514_(332, 101).m_171488_(-20.0F, 0.0F, 40.0F, 34.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
			.m_171514_(334, 305).m_171488_(-20.0F, 0.0F, -23.5F, 34.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
			.m_171514_(244, 284).m_171488_(-31.0F, -6.0F, 1.0F, 14.0F, 6.0F, 31.0F, new CubeDeformation(0.0F))
			.m_171514_(100, 203).m_171488_(-31.0F, -44.0F, 1.0F, 5.0F, 38.0F, 31.0F, new CubeDeformation(0.0F))
			.m_171514_(352, 51).m_171488_(-31.0F, -44.0F, 32.0F, 5.0F, 32.0F, 18.0F, new CubeDeformation(0.0F))
			.m_171514_(244, 235).m_171488_(-17.0F, -14.0F, 4.0F, 1.0F, 8.0F, 41.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 326).m_171488_(-31.0F, -44.0F, 50.0F, 5.0F, 38.0F, 18.0F, new CubeDeformation(0.0F))
			.m_171514_(334, 309).m_171488_(-17.0F, -44.0F, 65.0F, 28.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(336, 385).m_171488_(-25.0F, -17.0F, -37.0F, 11.0F, 12.0F, 6.0F, new CubeDeformation(0.0F))
			.m_171514_(37, 387).m_171488_(-25.0F, -19.5F, -27.0F, 11.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
			.m_171514_(383, 90).m_171488_(8.0F, -19.5F, -27.0F, 11.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
			.m_171514_(374, 216).m_171488_(11.0F, -2.0F, -13.0F, 8.0F, 2.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(247, 373).m_171488_(10.0F, -13.0F, -31.0F, 9.0F, 2.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(448, 507).m_171488_(-18.0F, -12.0F, -46.0F, 30.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
			.m_171514_(348, 40).m_171488_(-18.0F, -6.0F, -46.0F, 30.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
			.m_171514_(84, 246).m_171488_(-16.0F, -14.0F, -45.0F, 3.0F, 13.0F, 5.0F, new CubeDeformation(0.0F))
			.m_171514_(219, 492).m_171488_(10.0F, -18.0F, -31.5F, 9.0F, 5.0F, 13.0F, new CubeDeformation(0.0F))
			.m_171514_(364, 462).m_171488_(-25.0F, -13.0F, -31.0F, 9.0F, 2.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(232, 51).m_171488_(-21.5F, -39.7F, -8.0F, 37.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
			.m_171514_(428, 154).m_171488_(16.0F, -22.0F, -23.0F, 3.0F, 8.0F, 5.0F, new CubeDeformation(0.0F))
			.m_171514_(370, 389).m_171488_(8.0F, -17.0F, -37.0F, 11.0F, 12.0F, 6.0F, new CubeDeformation(0.0F))
			.m_171514_(92, 369).m_171488_(-26.0F, -36.0F, 1.0F, 11.0F, 30.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(358, 437).m_171488_(-25.0F, -22.0F, 0.0F, 3.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
			.m_171514_(166, 366).m_171488_(7.0F, -14.0F, -45.0F, 3.0F, 13.0F, 5.0F, new CubeDeformation(0.0F))
			.m_171514_(172, 235).m_171488_(20.0F, -44.0F, 1.0F, 5.0F, 38.0F, 31.0F, new CubeDeformation(0.0F))
			.m_171514_(84, 30).m_171488_(-31.0F, -6.0F, 50.0F, 56.0F, 3.0F, 24.0F, new CubeDeformation(0.0F))
			.m_171514_(404, 389).m_171488_(-17.0F, -4.0F, 58.0F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 203).m_171488_(-26.0F, -14.0F, 4.0F, 9.0F, 2.0F, 41.0F, new CubeDeformation(0.0F))
			.m_171514_(186, 360).m_171488_(-26.0F, -44.0F, 65.0F, 9.0F, 38.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(370, 341).m_171488_(1.0F, -11.0F, -13.0F, 11.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
			.m_171514_(90, 491).m_171488_(-26.0F, -44.0F, 1.0F, 46.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(92, 342).m_171488_(12.0F, -19.0F, 51.0F, 9.0F, 13.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(262, 333).m_171488_(10.0F, -41.0F, 4.0F, 11.0F, 27.0F, 14.0F, new CubeDeformation(0.0F))
			.m_171514_(336, 370).m_171488_(-18.0F, -11.0F, -13.0F, 11.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 295).m_171488_(-26.0F, -16.0F, 16.0F, 18.0F, 2.0F, 29.0F, new CubeDeformation(0.0F))
			.m_171514_(350, 156).m_171488_(7.0F, -16.0F, 22.0F, 13.0F, 3.0F, 13.0F, new CubeDeformation(0.0F))
			.m_171514_(188, 321).m_171488_(-16.0F, -14.0F, 16.0F, 8.0F, 10.0F, 29.0F, new CubeDeformation(0.0F))
			.m_171514_(46, 326).m_171488_(20.0F, -44.0F, 50.0F, 5.0F, 38.0F, 18.0F, new CubeDeformation(0.0F))
			.m_171514_(332, 51).m_171488_(20.0F, -44.0F, 32.0F, 5.0F, 32.0F, 18.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 246).m_171488_(10.0F, -14.0F, 4.0F, 1.0F, 8.0F, 41.0F, new CubeDeformation(0.0F))
			.m_171514_(182, 192).m_171488_(11.0F, -14.0F, 4.0F, 9.0F, 2.0F, 41.0F, new CubeDeformation(0.0F))
			.m_171514_(312, 357).m_171488_(11.0F, -44.0F, 65.0F, 9.0F, 38.0F, 3.0F, new CubeDeformation(0.0F))
			.m_171514_(282, 192).m_171488_(11.0F, -6.0F, 1.0F, 14.0F, 6.0F, 31.0F, new CubeDeformation(0.0F))
			.m_171514_(39, 447).m_171488_(-30.0F, -45.0F, 3.0F, 53.0F, 2.0F, 63.0F, new CubeDeformation(0.0F))
			.m_171514_(334, 298).m_171488_(-17.5F, -40.7F, -7.0F, 29.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
			.m_171514_(262, 321).m_171488_(-21.5F, -39.7F, -8.0F, 37.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
			.m_171514_(312, 341).m_171488_(-14.0F, -17.0F, -41.0F, 22.0F, 9.0F, 7.0F, new CubeDeformation(0.0F))
			.m_171514_(0, 102).m_171488_(-17.0F, -6.0F, -13.0F, 28.0F, 5.0F, 64.0F, new CubeDeformation(0.0F))
			.m_171514_(76, 271).m_171488_(-23.0F, -9.0F, -15.0F, 40.0F, 2.0F, 16.0F, new CubeDeformation(0.0F))
			.m_171514_(230, -2).m_171488_(-16.0F, -11.0F, -40.0F, 26.0F, 9.0F, 27.0F, new CubeDeformation(0.0F))
			.m_171514_(232, 35).m_171480_().m_171488_(-27.0F, -8.0F, -41.0F, 48.0F, 6.0F, 7.0F, new CubeDeformation(0.0F)).m_171555_(false)
			.m_171514_(239, 35).m_171480_().m_171488_(-20.0F, -8.0F, -44.0F, 34.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), 
		PartPose.m_171419_(3.0F, 24.0F, -13.0F));

		// cube_r1 and cube_r4 form a pair of 8 by 6 by 3 boxes with pivots at X 17.5 and -23.5,
		// midpoint -3, turned by -0.2618 and +0.2618 rad (15 degrees) in the second angle slot, so
		// each mirrors the other across the centerline.
		bone.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(231, 35).m_171480_().m_171488_(-4.5F, -3.0F, -1.5F, 8.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(17.5F, -5.0F, -41.5F, 0.0F, -0.2618F, 0.0F));

		// cube_r2 is matched by cube_r20 further down: pivots at X 17 and -23, midpoint -3, and
		// third angles of -1.2217 and +1.2217 rad (70 degrees). Both reuse texture area (372, 186)
		// for their large 9 by 1 by 14 box.
		bone.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(372, 186).m_171480_().m_171488_(-16.8F, 4.0F, 5.0F, 9.0F, 1.0F, 14.0F, new CubeDeformation(0.0F)).m_171555_(false)
		.m_171514_(122, 301).m_171488_(-12.8F, 4.0F, 4.0F, 5.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(17.0F, -19.0F, -17.5F, 0.0F, 0.0F, -1.2217F));

		// One pose value is shared by all three pato groups, so they pivot at the same point (-3,
		// -41.5, -6) on the body's centerline and tip by the same 0.1745 rad (10 degrees); editing
		// this pose moves all three together.
		PartPose patoPose = PartPose.m_171423_(-3.0F, -41.5F, -6.0F, 0.1745F, 0.0F, 0.0F);

		// The three groups nest outward from the shared pivot in steps of 5: inner boxes span X
		// 0.5 to 3.5 and -3.5 to -0.5, outer 5.5 to 8.5 and -8.5 to -5.5, ends 10.5 to 13.5 and
		// -13.5 to -10.5. Each group's two boxes are mirror images about the pivot, giving a row
		// of six equal 3 by 3 by 5 boxes split into three symmetric pairs.
		bone.m_171599_("pato_ends", CubeListBuilder.m_171558_().m_171514_(388, 407).m_171488_(10.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(84, 264).m_171488_(-13.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), patoPose);

		bone.m_171599_("pato_outer", CubeListBuilder.m_171558_().m_171514_(430, 388).m_171488_(5.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(430, 146).m_171488_(-8.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), patoPose);

		bone.m_171599_("pato_inner", CubeListBuilder.m_171558_().m_171514_(438, 297).m_171488_(0.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(436, 289).m_171488_(-3.5F, -1.2F, -1.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), patoPose);

		// rear_lights_a takes the X -29 to -20 half of the back face at Z 67, the Z 4 to 11 end of
		// the X -32 side and the Z 59 to 66 end of the X 25 side; rear_lights_b takes the other
		// three spots. All sit at Y -43 to -38, just under the roof slab spanning Y -45 to -43,
		// and use the shared constant pose f_171404_, so their coordinates are written in the same
		// frame as the body's own boxes.
		bone.m_171599_("rear_lights_a", CubeListBuilder.m_171558_().m_171514_(18, 429).m_171488_(-29.0F, -43.0F, 67.0F, 9.0F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(40, 429).m_171488_(-32.0F, -43.0F, 4.0F, 1.0F, 5.0F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(354, 410).m_171488_(25.0F, -43.0F, 59.0F, 1.0F, 5.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

		// These spots mirror rear_lights_a about X = -3: the back box at X 14 to 23 has center
		// 18.5 and the one in rear_lights_a at -29 to -20 has center -24.5, and (18.5 - 24.5) / 2
		// = -3.
		bone.m_171599_("rear_lights_b", CubeListBuilder.m_171558_().m_171514_(430, 134).m_171488_(-32.0F, -43.0F, 59.0F, 1.0F, 5.0F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(484, 129).m_171488_(25.0F, -43.0F, 4.0F, 1.0F, 5.0F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(416, 381).m_171488_(14.0F, -43.0F, 67.0F, 9.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

		// The two front boxes sit at X 12.5 to 14.5 and -20.5 to -18.5 (centers 13.5 and -19.5,
		// midpoint -3) and Z -43.5 to -41.5, just behind the bumper bars at Z -46 to -44.
		bone.m_171599_("pato_front_a", CubeListBuilder.m_171558_().m_171514_(229, 476).m_171488_(12.5F, -9.5F, -43.5F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

		bone.m_171599_("pato_front_b", CubeListBuilder.m_171558_().m_171514_(163, 463).m_171488_(-20.5F, -9.5F, -43.5F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

		// cube_r3 through cube_r29 are fixed children of bone that exist only to carry a tilt;
		// none is kept in a field or moved by m_6973_. cube_r3 is a 44-wide bar centered on X = -3
		// and tipped by -0.2618 rad (15 degrees).
		bone.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(94, 304).m_171488_(-22.0F, -3.5F, -4.5F, 44.0F, 7.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -3.5F, -36.5F, -0.2618F, 0.0F, 0.0F));

		bone.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(241, 38).m_171488_(-3.5F, -3.0F, -1.5F, 8.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-23.5F, -5.0F, -41.5F, 0.0F, 0.2618F, 0.0F));

		// -1.309 rad is 75 degrees; this panel, cube_r3 (15 degrees) and cube_r17 (90 degrees) all
		// pivot on X = -3 and differ only in height, depth and tilt.
		bone.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(94, 320).m_171488_(-21.0F, -12.5F, -2.0F, 42.0F, 17.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -17.0F, -33.5F, -1.309F, 0.0F, 0.0F));

		// Three boxes share this 1.0472 rad (60 degree) pivot, so they tilt as one piece; their Z
		// extents are measured from the fractional pivot Z -11.817, e.g. the wide 37 by 1 by 15
		// box spans local Z -16.683 to -1.683.
		bone.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(334, 14).m_171488_(-18.5F, -1.5F, -1.683F, 37.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-18.5F, -0.5F, -16.683F, 37.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
		.m_171514_(334, 0).m_171488_(-18.5F, -1.5F, -1.683F, 37.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -36.3074F, -11.817F, 1.0472F, 0.0F, 0.0F));

		// Uses the same 0.1745 rad tilt as patoPose, with its pivot 3 units lower in Y (-38.5
		// versus -41.5) and 4 units further toward -Z.
		bone.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(334, 21).m_171488_(-18.5F, -0.9F, -1.8F, 37.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -38.5F, -10.0F, 0.1745F, 0.0F, 0.0F));

		// 2.618 rad is 150 degrees. The fractional pivot parts .9764 and .3918 recur in cube_r12,
		// cube_r16 and cube_r17, whose pivots differ from this one by whole units, e.g. cube_r12
		// at Y -15.9764 - 5 = -20.9764 and Z -19.3918 - 1 = -20.3918.
		bone.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(341, 28).m_171488_(-14.0F, -7.2236F, -0.5F, 26.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -15.9764F, -19.3918F, 2.618F, 0.0F, 0.0F));

		// Three boxes tilt together by 0.7418 rad (42.5 degrees) about a pivot on X = -3; the two
		// 14-wide boxes span local X 14 to 28 and -28 to -14, symmetric about it.
		bone.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(374, 232).m_171488_(14.0F, -4.0F, -4.0F, 14.0F, 2.0F, 10.0F, new CubeDeformation(0.0F))
		.m_171514_(354, 317).m_171488_(-28.0F, -4.0F, -6.0F, 14.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
		.m_171514_(404, 402).m_171488_(-14.0F, -4.0F, -5.0F, 1.0F, 6.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -7.0F, 36.0F, 0.7418F, 0.0F, 0.0F));

		// From pivot X 22.5 the two 5-wide boxes land at body X 20 to 25 and -31 to -26, the same
		// X ranges as the side walls, so they stay flush with them.
		bone.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(440, 227).m_171488_(-2.5F, -3.0F, -1.5F, 5.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
		.m_171514_(440, 45).m_171488_(-53.5F, -3.0F, -1.5F, 5.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(22.5F, -11.0F, 49.5F, 0.829F, 0.0F, 0.0F));

		// Both boxes share a single pivot at X -24, so the second box's local X 35 to 49 lands at
		// 11 to 25 in the body frame while the first covers -31 to -16; putting both on one part
		// gives them the same -0.7854 rad (45 degree) tilt.
		bone.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(336, 357).m_171488_(-7.0F, -0.6F, -9.0F, 15.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
		.m_171514_(350, 172).m_171488_(35.0F, -0.6F, -9.0F, 14.0F, 2.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-24.0F, -7.0F, 51.0F, -0.7854F, 0.0F, 0.0F));

		// Two seat backs share one pivot: local X -5 to 5 and 15 to 25 around pivot X -13 give
		// body X -18 to -8 and 2 to 12, centered on -13 and 7, midpoint -3. Both lean by the same
		// -0.1309 rad (7.5 degrees).
		bone.m_171599_("drivers_seat_r1", CubeListBuilder.m_171558_().m_171514_(96, 402).m_171488_(-5.0F, -8.0F, -1.0F, 10.0F, 16.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(312, 398).m_171488_(15.0F, -8.0F, -1.0F, 10.0F, 16.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-13.0F, -16.1071F, -0.6334F, -0.1309F, 0.0F, 0.0F));

		// An 8 by 13 by 11 box turned -0.3054 rad (17.5 degrees) in the second angle slot about
		// its own pivot at (-21.5, -20, 9.5); unlike most pieces here it has no mirrored partner.
		bone.m_171599_("ecg_monitor_r1", CubeListBuilder.m_171558_().m_171514_(210, 360).m_171488_(-4.5F, -7.0F, -5.5F, 8.0F, 13.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-21.5F, -20.0F, 9.5F, 0.0F, -0.3054F, 0.0F));

		bone.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(334, 291).m_171488_(-20.0F, -4.5F, -0.5F, 39.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -20.9764F, -20.3918F, -2.6616F, 0.0F, 0.0F));

		// From pivot X -24 the 56-wide slab spans -31 to 25, the full width between the outer wall
		// faces, tipped by 0.0873 rad (5 degrees).
		bone.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(184, 86).m_171488_(-7.0F, 0.0F, -9.0F, 56.0F, 3.0F, 18.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-24.0F, -5.0F, 59.0F, 0.0873F, 0.0F, 0.0F));

        bone.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(210, 403).m_171488_(-8.0F, -0.6F, -9.0F, 1.0F, 6.0F, 12.0F, new CubeDeformation(0.0F))
        .m_171514_(402, 154).m_171488_(-35.0F, -0.6F, -9.0F, 1.0F, 6.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(18.0F, -7.0F, 51.0F, -0.7418F, 0.0F, 0.0F));

        // cube_r15 and cube_r24 are mirrored rails: pivots at X -23 and 17 (midpoint -3), the same
        // 1.0472 rad first angle, and third angles of +0.1745 and -0.1745 rad, with box X ranges
        // -1 to 2 and -2 to 1.
        bone.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(350, 132).m_171488_(-1.0F, -1.0F, -5.5F, 3.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-23.0F, -24.0F, -19.5F, 1.0472F, 0.0F, 0.1745F));

        bone.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(350, 186).m_171488_(-11.5F, -2.5F, -3.5F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(404, 298).m_171488_(-17.0F, -4.5F, -1.5F, 15.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -20.9764F, -19.3918F, -2.7489F, 0.0F, 0.0F));

        // -1.5708 rad is 90 degrees, turning this 44 by 3 by 2 bar a quarter turn about its pivot
        // on X = -3.
        bone.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(282, 229).m_171488_(-22.0F, -2.5F, -0.5F, 44.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -21.9764F, -22.3918F, -1.5708F, 0.0F, 0.0F));

        // cube_r18 and cube_r29 are mirrored pillars at X -22 and 16, midpoint -3, leaning by
        // +0.1309 and -0.1309 rad (7.5 degrees) in the third angle slot; each carries the same two
        // boxes, listed in opposite order.
        bone.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(166, 288).m_171488_(-1.0F, -8.0F, -0.5F, 2.0F, 15.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(120, 399).m_171488_(-1.0F, -11.0F, -12.5F, 2.0F, 4.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-22.0F, -28.0F, 0.5F, 0.0F, 0.0F, 0.1309F));

        bone.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(326, 425).m_171488_(-1.5F, -0.5F, -1.4F, 9.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(422, 356).m_171488_(33.5F, -0.5F, -1.4F, 9.0F, 8.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-23.5F, -8.5F, -14.0F, 0.3054F, 0.0F, 0.0F));

        bone.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(108, 301).m_171488_(7.8F, 4.0F, 4.0F, 5.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(372, 186).m_171488_(7.8F, 4.0F, 5.0F, 9.0F, 1.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-23.0F, -19.0F, -17.5F, 0.0F, 0.0F, 1.2217F));

        // cube_r21, cube_r25 and cube_r26 place their box pairs over the same body X ranges as
        // cube_r19, -25 to -16 and 10 to 19, at different heights and tilts (0.48, 0.7854 and
        // 1.0908 rad); cube_r26 reaches them from pivot X 14.5 instead of -20.5.
        bone.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(402, 172).m_171488_(-4.5F, -2.0F, -5.0F, 9.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
        .m_171514_(394, 331).m_171488_(30.5F, -2.0F, -5.0F, 9.0F, 3.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-20.5F, -11.0F, -27.0F, 0.48F, 0.0F, 0.0F));

        // Same X layout as cube_r10, the wall ranges 20 to 25 and -31 to -26, but with a 0.7418
        // rad tilt and pivot Z 33.5.
        bone.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(414, 289).m_171488_(-2.5F, -2.0F, -3.5F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(426, 326).m_171488_(-53.5F, -2.0F, -3.5F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(22.5F, -11.0F, 33.5F, 0.7418F, 0.0F, 0.0F));

        // From pivot X 18 the two 2-wide rods land at body X 17 to 19 and -25 to -23, centered on
        // 18 and -24, midpoint -3.
        bone.m_171599_("cube_r23", CubeListBuilder.m_171558_().m_171514_(244, 389).m_171488_(-1.0F, -1.0F, -6.5F, 2.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
        .m_171514_(278, 389).m_171488_(-43.0F, -1.0F, -6.5F, 2.0F, 2.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(18.0F, -18.0F, -30.5F, 0.2618F, 0.0F, 0.0F));

        bone.m_171599_("cube_r24", CubeListBuilder.m_171558_().m_171514_(138, 342).m_171488_(-2.0F, -1.0F, -5.5F, 3.0F, 3.0F, 21.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(17.0F, -24.0F, -19.5F, 1.0472F, 0.0F, -0.1745F));

        bone.m_171599_("cube_r25", CubeListBuilder.m_171558_().m_171514_(3, 473).m_171488_(-4.5F, -3.9F, -1.2F, 9.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(466, 459).m_171488_(30.5F, -3.9F, -1.2F, 9.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-20.5F, -11.5F, -17.0F, 0.7854F, 0.0F, 0.0F));

        bone.m_171599_("cube_r26", CubeListBuilder.m_171558_().m_171514_(388, 356).m_171488_(-4.5F, -1.0F, -7.0F, 9.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
        .m_171514_(374, 274).m_171488_(-39.5F, -1.0F, -7.0F, 9.0F, 2.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(14.5F, -9.0F, -30.0F, 1.0908F, 0.0F, 0.0F));

        // cube_r27 and cube_r28 are the same 10 by 10 by 6 box at pivots X 12 and -18 (midpoint
        // -3), turned by -0.2182 and +0.2182 rad (12.5 degrees) in the second angle slot.
        bone.m_171599_("cube_r27", CubeListBuilder.m_171558_().m_171514_(321, 496).m_171488_(-5.0F, -6.5F, -5.0F, 10.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(12.0F, -10.5F, -35.0F, 0.0F, -0.2182F, 0.0F));

        bone.m_171599_("cube_r28", CubeListBuilder.m_171558_().m_171514_(359, 496).m_171488_(-5.0F, -6.5F, -5.0F, 10.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-18.0F, -10.5F, -35.0F, 0.0F, 0.2182F, 0.0F));

        bone.m_171599_("cube_r29", CubeListBuilder.m_171558_().m_171514_(150, 399).m_171488_(-1.0F, -11.0F, -12.5F, 2.0F, 4.0F, 13.0F, new CubeDeformation(0.0F))
        .m_171514_(166, 272).m_171488_(-1.0F, -8.0F, -0.5F, 2.0F, 15.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(16.0F, -28.0F, 0.5F, 0.0F, 0.0F, -0.1309F));

        // Front door on the +X side, pivoted at (17.5, -22.3933, -17.5). Its boxes run from local
        // Z -0.5 to 17.5, so the pivot lies at the door's most negative Z edge, and the angle
        // m_6973_ writes swings the whole door about it. Box Y values such as 0.3933 cancel the
        // pivot's fractional part: -22.3933 + 0.3933 = -22.
        PartDefinition door_fl = bone.m_171599_("door_fl", CubeListBuilder.m_171558_().m_171514_(482, 77).m_171488_(-1.5F, 0.3933F, -0.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(0.0F))
        .m_171514_(270, 163).m_171488_(-2.0F, 5.3933F, 13.5F, 4.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(68, 404).m_171488_(-3.5F, -12.6067F, 6.5F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 382).m_171488_(-1.5F, 0.3933F, 4.5F, 3.0F, 12.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(17.5F, -22.3933F, -17.5F));

        // Children of door_fl take their poses relative to the door's pivot, so they move with it;
        // their fixed tilts (-0.1309, -0.1745, -0.7854, 1.0472 rad) combine with the angle m_6973_
        // writes on the door.
        door_fl.m_171599_("door_fl_r1", CubeListBuilder.m_171558_().m_171514_(71, 7).m_171488_(-0.5F, -13.0F, 1.0F, 1.0F, 9.0F, 5.0F, new CubeDeformation(0.0F))
        .m_171514_(65, 1).m_171488_(-0.5F, -18.0F, 6.5F, 1.0F, 14.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 5.3933F, 0.0F, 0.0F, 0.0F, -0.1309F));

        door_fl.m_171599_("door_fl_r2", CubeListBuilder.m_171558_().m_171514_(18, 417).m_171488_(0.0F, -3.5F, 5.5F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5F, -6.1067F, 0.0F, 0.0F, 0.0F, -0.1745F));

        door_fl.m_171599_("door_fl_r3", CubeListBuilder.m_171558_().m_171514_(294, 437).m_171488_(-1.0F, -6.5F, 16.5F, 2.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5F, -6.1067F, 0.0F, 0.0F, 0.0F, -0.1309F));

        door_fl.m_171599_("door_fl_r4", CubeListBuilder.m_171558_().m_171514_(282, 124).m_171488_(-2.0F, -1.8F, 2.3535F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.5F, 6.3933F, 0.0F, -0.7854F, 0.0F, 0.0F));

        door_fl.m_171599_("door_fl_r5", CubeListBuilder.m_171558_().m_171514_(398, 105).m_171488_(-1.2F, 0.0F, -2.5F, 2.0F, 2.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, -1.6067F, 0.0F, 1.0472F, 0.0F, -0.1745F));

        // Mirror of door_fl about X = -3: pivot X -23.5 against 17.5, same Y and Z. Its children
        // use the opposite sign in the third angle slot, 0.1309 and 0.1745 against -0.1309 and
        // -0.1745.
        PartDefinition door_fr = bone.m_171599_("door_fr", CubeListBuilder.m_171558_().m_171514_(372, 422).m_171488_(-1.5F, 0.3933F, -0.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(0.0F))
        .m_171514_(480, 0).m_171488_(-1.5F, 0.3933F, 4.5F, 3.0F, 12.0F, 13.0F, new CubeDeformation(0.0F))
        .m_171514_(276, 153).m_171488_(-2.0F, 5.3933F, 13.5F, 4.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(182, 403).m_171488_(1.5F, -12.6067F, 6.5F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-23.5F, -22.3933F, -17.5F));

        door_fr.m_171599_("door_fr_r1", CubeListBuilder.m_171558_().m_171514_(32, 397).m_171488_(-0.8F, 0.0F, -2.5F, 2.0F, 2.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.5F, -1.6067F, 0.0F, 1.0472F, 0.0F, 0.1745F));

        door_fr.m_171599_("door_fr_r2", CubeListBuilder.m_171558_().m_171514_(366, 437).m_171488_(-1.0F, -6.5F, 16.5F, 2.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.5F, -6.1067F, 0.0F, 0.0F, 0.0F, 0.1309F));

        door_fr.m_171599_("door_fr_r3", CubeListBuilder.m_171558_().m_171514_(182, 366).m_171488_(-1.0F, -3.5F, 5.5F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.5F, -6.1067F, 0.0F, 0.0F, 0.0F, 0.1745F));

        door_fr.m_171599_("door_fr_r4", CubeListBuilder.m_171558_().m_171514_(248, 360).m_171488_(-1.0F, -4.0F, 0.3F, 3.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 9.3933F, 0.0F, -0.7854F, 0.0F, 0.0F));

        // door_fl_r6 is a child of door_fr; it carries the same two boxes as door_fl_r1 with the
        // third angle flipped to +0.1309. Child names only have to be unique under their own
        // parent, and the constructor never looks this one up.
        door_fr.m_171599_("door_fl_r6", CubeListBuilder.m_171558_().m_171514_(63, -1).m_171480_().m_171488_(-0.5F, -18.0F, 6.5F, 1.0F, 14.0F, 11.0F, new CubeDeformation(0.0F)).m_171555_(false)
        .m_171514_(70, 6).m_171480_().m_171488_(-0.5F, -13.0F, 1.0F, 1.0F, 9.0F, 5.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 5.3933F, 0.0F, 0.0F, 0.0F, 0.1309F));

        // The +X rear wheel, pivoted at (13, 1, 41); its Y of 1 is the rest height m_6973_ starts
        // from. The wheel is a disc of thin slices: this part's own boxes are slice 0, an 8 by 14
        // by 1 tire slice spanning local Y -7 to 7 plus a 2 by 3 by 1 piece at X 9 to 11, Y -7 to
        // -4. The children repeat the slice at steps of 0.1309 rad (7.5 degrees); 48 steps make a
        // full turn.
        PartDefinition wheel_rl = bone.m_171599_("wheel_rl", CubeListBuilder.m_171558_().m_171514_(120, 369).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(348, 317).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(13.0F, 1.0F, 41.0F));

        // cube_r30 to cube_r52 carry both boxes at -23 to -1 steps (-3.0107 to -0.1309 rad). A
        // 14-tall slice centered on the pivot covers its own direction and the opposite one, so
        // half a turn is enough for the tire, but the short piece at Y -7 to -4 reaches only one
        // way, so it needs the other half as well.
        wheel_rl.m_171599_("cube_r30", CubeListBuilder.m_171558_().m_171514_(308, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(487, 477).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -3.0107F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r31", CubeListBuilder.m_171558_().m_171514_(192, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(408, 182).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r32", CubeListBuilder.m_171558_().m_171514_(174, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(24, 407).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.7489F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r33", CubeListBuilder.m_171558_().m_171514_(156, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(406, 366).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r34", CubeListBuilder.m_171558_().m_171514_(138, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(406, 326).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.4871F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r35", CubeListBuilder.m_171558_().m_171514_(120, 416).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(406, 305).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r36", CubeListBuilder.m_171558_().m_171514_(416, 30).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(404, 100).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.2253F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r37", CubeListBuilder.m_171558_().m_171514_(416, 15).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(236, 403).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r38", CubeListBuilder.m_171558_().m_171514_(416, 0).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(402, 182).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.9635F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r39", CubeListBuilder.m_171558_().m_171514_(414, 274).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(400, 366).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r40", CubeListBuilder.m_171558_().m_171514_(42, 414).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(84, 397).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.7017F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r41", CubeListBuilder.m_171558_().m_171514_(24, 414).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(78, 397).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r42", CubeListBuilder.m_171558_().m_171514_(336, 410).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(72, 397).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.4399F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r43", CubeListBuilder.m_171558_().m_171514_(410, 60).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(66, 397).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r44", CubeListBuilder.m_171558_().m_171514_(370, 407).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(394, 366).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.1781F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r45", CubeListBuilder.m_171558_().m_171514_(290, 407).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(388, 366).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r46", CubeListBuilder.m_171558_().m_171514_(272, 407).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(376, 385).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.9163F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r47", CubeListBuilder.m_171558_().m_171514_(254, 407).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(370, 385).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r48", CubeListBuilder.m_171558_().m_171514_(236, 407).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(254, 368).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.6545F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r49", CubeListBuilder.m_171558_().m_171514_(166, 384).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(248, 368).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r50", CubeListBuilder.m_171558_().m_171514_(120, 384).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(368, 45).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r51", CubeListBuilder.m_171558_().m_171514_(72, 382).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(362, 186).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r52", CubeListBuilder.m_171558_().m_171514_(292, 374).m_171488_(1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(362, 45).m_171488_(9.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

        // cube_r53 to cube_r76 carry only the short piece, with child offset X 8 so local X 1 to 3
        // lands at 9 to 11 like the parent's, at +1 to +24 steps; with slice 0 and the negative
        // steps that gives 1 + 23 + 24 = 48 positions. The first two are listed as 0.2618 then
        // 0.1309, which has no effect because each child is independent.
        wheel_rl.m_171599_("cube_r53", CubeListBuilder.m_171558_().m_171514_(436, 396).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.2618F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r54", CubeListBuilder.m_171558_().m_171514_(440, 53).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r55", CubeListBuilder.m_171558_().m_171514_(434, 350).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.3927F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r56", CubeListBuilder.m_171558_().m_171514_(348, 433).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.5236F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r57", CubeListBuilder.m_171558_().m_171514_(12, 432).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.6545F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r58", CubeListBuilder.m_171558_().m_171514_(430, 396).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r59", CubeListBuilder.m_171558_().m_171514_(430, 320).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 0.9163F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r60", CubeListBuilder.m_171558_().m_171514_(348, 429).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.0472F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r61", CubeListBuilder.m_171558_().m_171514_(428, 167).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.1781F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r62", CubeListBuilder.m_171558_().m_171514_(426, 335).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.309F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r63", CubeListBuilder.m_171558_().m_171514_(300, 426).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.4399F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r64", CubeListBuilder.m_171558_().m_171514_(348, 425).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.5708F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r65", CubeListBuilder.m_171558_().m_171514_(424, 305).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.7017F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r66", CubeListBuilder.m_171558_().m_171514_(114, 424).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r67", CubeListBuilder.m_171558_().m_171514_(300, 422).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 1.9635F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r68", CubeListBuilder.m_171558_().m_171514_(114, 420).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r69", CubeListBuilder.m_171558_().m_171514_(418, 326).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.2253F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r70", CubeListBuilder.m_171558_().m_171514_(418, 305).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r71", CubeListBuilder.m_171558_().m_171514_(412, 326).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.4871F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r72", CubeListBuilder.m_171558_().m_171514_(412, 305).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r73", CubeListBuilder.m_171558_().m_171514_(410, 100).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.7489F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r74", CubeListBuilder.m_171558_().m_171514_(410, 79).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));

        wheel_rl.m_171599_("cube_r75", CubeListBuilder.m_171558_().m_171514_(410, 75).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 3.0107F, 0.0F, 0.0F));

        // 3.1416 rad is half a turn, the last of the 24 positive steps: 24 × 0.1309 = 3.1416.
        wheel_rl.m_171599_("cube_r76", CubeListBuilder.m_171558_().m_171514_(408, 278).m_171488_(1.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));

        // Mirror of wheel_rl about X = -3 (pivot X -19 against 13): the tire slice spans local X
        // -9 to -1 and the short piece -11 to -9, so this wheel extends toward -X instead of +X.
        PartDefinition wheel_rr = bone.m_171599_("wheel_rr", CubeListBuilder.m_171558_().m_171514_(424, 418).m_171488_(-9.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(440, 350).m_171488_(-11.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-19.0F, 1.0F, 41.0F));

        // cube_r77 to cube_r99 carry only the short piece, with child offset X -8 so local -3 to
        // -1 lands at -11 to -9, covering +2 to +24 steps; cube_r123 at the end supplies the +1
        // step.
        wheel_rr.m_171599_("cube_r77", CubeListBuilder.m_171558_().m_171514_(446, 28).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.2618F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r78", CubeListBuilder.m_171558_().m_171514_(446, 24).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.3927F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r79", CubeListBuilder.m_171558_().m_171514_(446, 20).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.5236F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r80", CubeListBuilder.m_171558_().m_171514_(446, 16).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.6545F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r81", CubeListBuilder.m_171558_().m_171514_(446, 12).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r82", CubeListBuilder.m_171558_().m_171514_(446, 8).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.9163F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r83", CubeListBuilder.m_171558_().m_171514_(446, 4).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.0472F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r84", CubeListBuilder.m_171558_().m_171514_(446, 0).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.1781F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r85", CubeListBuilder.m_171558_().m_171514_(48, 445).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.309F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r86", CubeListBuilder.m_171558_().m_171514_(42, 445).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.4399F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r87", CubeListBuilder.m_171558_().m_171514_(36, 445).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.5708F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r88", CubeListBuilder.m_171558_().m_171514_(444, 362).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.7017F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r89", CubeListBuilder.m_171558_().m_171514_(444, 358).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.8326F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r90", CubeListBuilder.m_171558_().m_171514_(444, 354).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 1.9635F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r91", CubeListBuilder.m_171558_().m_171514_(444, 284).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.0944F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r92", CubeListBuilder.m_171558_().m_171514_(444, 280).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.2253F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r93", CubeListBuilder.m_171558_().m_171514_(444, 276).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.3562F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r94", CubeListBuilder.m_171558_().m_171514_(444, 272).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.4871F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r95", CubeListBuilder.m_171558_().m_171514_(444, 162).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.618F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r96", CubeListBuilder.m_171558_().m_171514_(444, 158).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.7489F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r97", CubeListBuilder.m_171558_().m_171514_(444, 154).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 2.8798F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r98", CubeListBuilder.m_171558_().m_171514_(444, 115).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 3.0107F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r99", CubeListBuilder.m_171558_().m_171514_(444, 111).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));

        // cube_r100 to cube_r122 carry both the short piece and the tire slice at -23 to -1 steps,
        // matching cube_r30 to cube_r52 on the other side; the tire slice's local -1 to 7 plus
        // offset -8 lands at -9 to -1.
        wheel_rr.m_171599_("cube_r100", CubeListBuilder.m_171558_().m_171514_(444, 107).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(416, 341).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -3.0107F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r101", CubeListBuilder.m_171558_().m_171514_(444, 103).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(354, 422).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r102", CubeListBuilder.m_171558_().m_171514_(444, 69).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(282, 422).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.7489F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r103", CubeListBuilder.m_171558_().m_171514_(444, 65).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(264, 422).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r104", CubeListBuilder.m_171558_().m_171514_(444, 61).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(246, 422).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.4871F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r105", CubeListBuilder.m_171558_().m_171514_(444, 57).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(228, 422).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r106", CubeListBuilder.m_171558_().m_171514_(442, 428).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(422, 227).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.2253F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r107", CubeListBuilder.m_171558_().m_171514_(442, 424).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(422, 45).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r108", CubeListBuilder.m_171558_().m_171514_(442, 420).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(210, 421).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.9635F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r109", CubeListBuilder.m_171558_().m_171514_(442, 416).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(96, 420).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r110", CubeListBuilder.m_171558_().m_171514_(442, 412).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(406, 418).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.7017F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r111", CubeListBuilder.m_171558_().m_171514_(442, 408).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(388, 418).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r112", CubeListBuilder.m_171558_().m_171514_(442, 404).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 259).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.4399F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r113", CubeListBuilder.m_171558_().m_171514_(442, 400).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 244).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r114", CubeListBuilder.m_171558_().m_171514_(442, 396).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 212).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.1781F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r115", CubeListBuilder.m_171558_().m_171514_(442, 321).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 197).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r116", CubeListBuilder.m_171558_().m_171514_(442, 317).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 182).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.9163F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r117", CubeListBuilder.m_171558_().m_171514_(442, 313).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 90).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r118", CubeListBuilder.m_171558_().m_171514_(442, 309).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(418, 75).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.6545F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r119", CubeListBuilder.m_171558_().m_171514_(442, 305).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(78, 417).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r120", CubeListBuilder.m_171558_().m_171514_(48, 441).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(60, 417).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r121", CubeListBuilder.m_171558_().m_171514_(42, 441).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 417).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

        wheel_rr.m_171599_("cube_r122", CubeListBuilder.m_171558_().m_171514_(36, 441).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(416, 366).m_171488_(-1.0F, -7.0F, -0.5F, 8.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

        // Adds the 0.1309 rad step that the run from cube_r77 leaves out, completing the 24
        // positive positions of this wheel's short piece.
        wheel_rr.m_171599_("cube_r123", CubeListBuilder.m_171558_().m_171514_(446, 32).m_171488_(-3.0F, -7.0F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));

        // An empty holder at the fractional pivot (-12.8776, -19.1128, -17.1833); having no boxes,
        // it exists to give m_6973_ one part whose f_104205_ turns all ten children about this
        // point.
        PartDefinition staring_wheel = bone.m_171599_("staring_wheel", CubeListBuilder.m_171558_(), PartPose.m_171419_(-12.8776F, -19.1128F, -17.1833F));

        // Eight rim pieces share the local offset (0.3776, -1.5433, 2.7096) and differ only in
        // angles. r1 to r4 pair with r5 to r8 through equal first angles and negated second and
        // third, e.g. r1 (2.971, -0.1996, 2.286) against r5 (2.971, 0.1996, -2.286), so each half
        // of the rim mirrors the other.
        staring_wheel.m_171599_("staring_wheel_r1", CubeListBuilder.m_171558_().m_171514_(274, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, 2.971F, -0.1996F, 2.286F));

        staring_wheel.m_171599_("staring_wheel_r2", CubeListBuilder.m_171558_().m_171514_(262, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, 3.1066F, -0.2595F, 1.7063F));

        staring_wheel.m_171599_("staring_wheel_r3", CubeListBuilder.m_171558_().m_171514_(250, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, -3.0288F, -0.2368F, 1.121F));

        staring_wheel.m_171599_("staring_wheel_r4", CubeListBuilder.m_171558_().m_171514_(238, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, -2.9193F, -0.1395F, 0.5516F));

        staring_wheel.m_171599_("staring_wheel_r5", CubeListBuilder.m_171558_().m_171514_(280, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, 2.971F, 0.1996F, -2.286F));

        staring_wheel.m_171599_("staring_wheel_r6", CubeListBuilder.m_171558_().m_171514_(268, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, 3.1066F, 0.2595F, -1.7063F));

        staring_wheel.m_171599_("staring_wheel_r7", CubeListBuilder.m_171558_().m_171514_(256, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, -3.0288F, 0.2368F, -1.121F));

        staring_wheel.m_171599_("staring_wheel_r8", CubeListBuilder.m_171558_().m_171514_(244, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, -2.9193F, 0.1395F, -0.5516F));

        // r9 adds one more rim piece and r10 a 6-wide bar one unit nearer in Z (1.7096 against
        // 2.7096); both use -2.8798 rad (165 degrees) in the first slot, so changing this tilt
        // means changing it on both.
        staring_wheel.m_171599_("staring_wheel_r9", CubeListBuilder.m_171558_().m_171514_(232, 63).m_171488_(-1.0F, 2.5F, 0.0737F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 2.7096F, -2.8798F, 0.0F, 0.0F));

        staring_wheel.m_171599_("staring_wheel_r10", CubeListBuilder.m_171558_().m_171514_(94, 301).m_171488_(-3.0F, -1.7588F, -0.8922F, 6.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.3776F, -1.5433F, 1.7096F, -2.8798F, 0.0F, 0.0F));

        // The +X front wheel at (14, 1, -22.5): a single 5 by 14 by 1 slice with no separate short
        // piece, repeated by cube_r124 to cube_r146 at -1 to -23 steps of 0.1309 rad. A 14-tall
        // slice centered on the pivot covers both its direction and the opposite one, so these 24
        // slices fill the whole disc.
        PartDefinition wheel_fl = bone.m_171599_("wheel_fl", CubeListBuilder.m_171558_().m_171514_(430, 305).m_171488_(0.0F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(14.0F, 1.0F, -22.5F));

        // Each child is offset X 3.5 and its box starts at -3.5, so every slice covers the
        // parent's local X 0 to 5; changing one number without the other would shift the slices
        // sideways away from slice 0.
        wheel_fl.m_171599_("cube_r124", CubeListBuilder.m_171558_().m_171514_(270, 437).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -3.0107F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r125", CubeListBuilder.m_171558_().m_171514_(246, 437).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r126", CubeListBuilder.m_171558_().m_171514_(222, 437).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.7489F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r127", CubeListBuilder.m_171558_().m_171514_(372, 436).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r128", CubeListBuilder.m_171558_().m_171514_(436, 242).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.4871F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r129", CubeListBuilder.m_171558_().m_171514_(210, 436).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r130", CubeListBuilder.m_171558_().m_171514_(436, 182).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.2253F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r131", CubeListBuilder.m_171558_().m_171514_(436, 73).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r132", CubeListBuilder.m_171558_().m_171514_(12, 436).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.9635F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r133", CubeListBuilder.m_171558_().m_171514_(324, 435).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r134", CubeListBuilder.m_171558_().m_171514_(434, 366).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.7017F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r135", CubeListBuilder.m_171558_().m_171514_(434, 167).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r136", CubeListBuilder.m_171558_().m_171514_(434, 15).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.4399F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r137", CubeListBuilder.m_171558_().m_171514_(424, 433).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r138", CubeListBuilder.m_171558_().m_171514_(400, 433).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.1781F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r139", CubeListBuilder.m_171558_().m_171514_(432, 274).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r140", CubeListBuilder.m_171558_().m_171514_(80, 432).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.9163F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r141", CubeListBuilder.m_171558_().m_171514_(56, 432).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r142", CubeListBuilder.m_171558_().m_171514_(312, 431).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.6545F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r143", CubeListBuilder.m_171558_().m_171514_(198, 431).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r144", CubeListBuilder.m_171558_().m_171514_(174, 431).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r145", CubeListBuilder.m_171558_().m_171514_(150, 431).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

        wheel_fl.m_171599_("cube_r146", CubeListBuilder.m_171558_().m_171514_(126, 431).m_171488_(-3.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

        // Mirror of wheel_fl at X -20 (midpoint with 14 is -3), with slices spanning local X -5 to
        // 0; the children use offset -3.5 and box start -1.5 to land on the same range.
        PartDefinition wheel_fr = bone.m_171599_("wheel_fr", CubeListBuilder.m_171558_().m_171514_(138, 431).m_171488_(-5.0F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-20.0F, 1.0F, -22.5F));

        wheel_fr.m_171599_("cube_r147", CubeListBuilder.m_171558_().m_171514_(282, 437).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.8798F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r148", CubeListBuilder.m_171558_().m_171514_(258, 437).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.7489F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r149", CubeListBuilder.m_171558_().m_171514_(234, 437).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.618F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r150", CubeListBuilder.m_171558_().m_171514_(436, 433).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.4871F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r151", CubeListBuilder.m_171558_().m_171514_(436, 257).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r152", CubeListBuilder.m_171558_().m_171514_(436, 212).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.2253F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r153", CubeListBuilder.m_171558_().m_171514_(436, 197).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -2.0944F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r154", CubeListBuilder.m_171558_().m_171514_(436, 88).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.9635F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r155", CubeListBuilder.m_171558_().m_171514_(24, 436).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.8326F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r156", CubeListBuilder.m_171558_().m_171514_(336, 435).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.7017F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r157", CubeListBuilder.m_171558_().m_171514_(92, 435).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r158", CubeListBuilder.m_171558_().m_171514_(434, 335).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.4399F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r159", CubeListBuilder.m_171558_().m_171514_(434, 30).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.309F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r160", CubeListBuilder.m_171558_().m_171514_(434, 0).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.1781F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r161", CubeListBuilder.m_171558_().m_171514_(412, 433).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -1.0472F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r162", CubeListBuilder.m_171558_().m_171514_(388, 433).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.9163F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r163", CubeListBuilder.m_171558_().m_171514_(432, 105).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r164", CubeListBuilder.m_171558_().m_171514_(68, 432).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.6545F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r165", CubeListBuilder.m_171558_().m_171514_(0, 432).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.5236F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r166", CubeListBuilder.m_171558_().m_171514_(300, 431).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r167", CubeListBuilder.m_171558_().m_171514_(186, 431).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

        wheel_fr.m_171599_("cube_r168", CubeListBuilder.m_171558_().m_171514_(162, 431).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

        // Supplies the -23 step (-3.0107 rad) that the run from cube_r147 (-2.8798) to cube_r168
        // (-0.1309) leaves out, so this wheel also ends up with 1 + 22 + 1 = 24 slices.
        wheel_fr.m_171599_("cube_r169", CubeListBuilder.m_171558_().m_171514_(114, 431).m_171488_(-1.5F, -7.0F, -0.5F, 5.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, 0.0F, 0.0F, -3.0107F, 0.0F, 0.0F));

        // Rear door pivoted at (-16, -22, 67) with boxes extending toward +X (local -1 to 13),
        // spanning body X -17 to -3; door_rl pivots at X 10 and extends toward -X (local -13 to
        // 1), spanning -3 to 11. The two meet at X = -3 with each pivot near its outer edge, which
        // is why m_6973_ drives them with opposite signs.
        bone.m_171599_("door_rr", CubeListBuilder.m_171558_().m_171514_(396, 502).m_171488_(-1.0F, -20.0F, -2.0F, 14.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(68, 469).m_171488_(11.0F, -13.0F, -2.0F, 2.0F, 13.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(172, 219).m_171488_(-1.0F, -13.0F, -2.0F, 2.0F, 13.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(66, 11).m_171488_(1.0F, -13.0F, -1.0F, 10.0F, 13.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(382, 370).m_171488_(-1.0F, 0.0F, -2.0F, 14.0F, 16.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(102, 162).m_171488_(10.0F, 3.0F, -2.5F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-16.0F, -22.0F, 67.0F));

        // Its boxes are door_rr's with local X negated, e.g. door_rr's 1 by 3 by 4 box at X 10 to
        // 11 becomes -11 to -10 here.
        bone.m_171599_("door_rl", CubeListBuilder.m_171558_().m_171514_(210, 384).m_171488_(-13.0F, 0.0F, -2.0F, 14.0F, 16.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(396, 309).m_171488_(-13.0F, -20.0F, -2.0F, 14.0F, 7.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(172, 203).m_171488_(-1.0F, -13.0F, -2.0F, 2.0F, 13.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(36, 0).m_171488_(-11.0F, -13.0F, -1.0F, 10.0F, 13.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(53, 472).m_171488_(-13.0F, -13.0F, -2.0F, 2.0F, 13.0F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(100, 161).m_171488_(-11.0F, 3.0F, -2.5F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(10.0F, -22.0F, 67.0F));

        // An empty holder at (-18.5, -22.5, -21.5); its children's pivots at local X -0.5 and 15.5
        // put the two blades at body X -19 and -3, 16 units apart.
        PartDefinition moving_wiper = bone.m_171599_("moving_wiper", CubeListBuilder.m_171558_(), PartPose.m_171419_(-18.5F, -22.5F, -21.5F));

        // Both blades are 14 by 1 by 1 boxes starting at local X -0.5 from their pivots and
        // already tilted by 1.0472 rad in their own poses; m_6973_ writes the same wiper angle
        // into each, so they move in step about their own pivots.
        moving_wiper.m_171599_("2_r1", CubeListBuilder.m_171558_().m_171514_(97, 138).m_171488_(-0.5F, -0.866F, -0.5F, 14.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(15.5F, 0.0F, 1.0F, 1.0472F, 0.0F, 0.0F));

        moving_wiper.m_171599_("1_r1", CubeListBuilder.m_171558_().m_171514_(98, 140).m_171488_(-0.5F, -0.866F, -0.5F, 14.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, 0.0F, 1.0F, 1.0472F, 0.0F, 0.0F));

        // A separate 28 by 2 by 56 slab at local Y -2 to 0 under a pivot at Y 24, centered on X =
        // 0 and spanning Z -26 to 30; being outside bone, it is unaffected by anything done to
        // bone's pose.
        PartDefinition bb_main = root.m_171599_("bb_main", CubeListBuilder.m_171558_().m_171514_(182, 134).m_171488_(-14.0F, -2.0F, -26.0F, 28.0F, 2.0F, 56.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // This pose is in bb_main's frame, so converting to root coordinates means adding
        // bb_main's offset: (0 + 20, 24 - 19, 0 - 30.5) = (20, 5, -30.5).
        bb_main.m_171599_("cube_r170", CubeListBuilder.m_171558_().m_171514_(372, 186).m_171480_().m_171488_(-16.8F, 4.0F, 5.0F, 9.0F, 1.0F, 14.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(20.0F, -19.0F, -30.5F, 0.0F, 0.0F, -1.2217F));

        // The two numbers are the texture width and height; every integer pair given before a box
        // above is a position on this 512 by 512 sheet, so resizing the texture means changing
        // these and those pairs together.
        return LayerDefinition.m_171565_(meshdefinition, 512, 512);
    }

    /**
     * Called with the entity being drawn. Of its float arguments only ageInTicks is used, and it
     * overwrites the pose fields of every moving part on each call, so nothing from an earlier
     * call on this model instance carries into the next one.
     */
    @Override
    public void m_6973_(AmbulanceEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Wheel spin and steering are read once, without pt, and shared below, so all four wheels
        // get an identical spin value and both front wheels the same steering value.
        float wheelRot = entity.getWheelRotation();
        float steerAngle = entity.getSteeringAngle();
        // pt is ageInTicks minus the entity's f_19797_ field; the same pt goes to every getter
        // below that takes one, so suspension, doors and wipers are all sampled at one moment for
        // this frame.
        float pt = ageInTicks - entity.f_19797_;

        // -- 車輪 Y（サスペンション）--
        wheel_fl.f_104201_ = 1.0F - entity.getWheelYFL(pt) * 16.0F;
        // Each wheel's f_104201_ is the rest value 1.0, the Y offset given to all four wheel parts
        // in createBodyLayer, minus 16 times the entity's value for that wheel: a return of 0
        // leaves the wheel where it was built, and 0.25 gives 1 - 4 = -3. Every write starts from
        // the constant 1.0, so repeated calls do not accumulate.
        wheel_fr.f_104201_ = 1.0F - entity.getWheelYFR(pt) * 16.0F;
        wheel_rl.f_104201_ = 1.0F - entity.getWheelYRL(pt) * 16.0F;
        wheel_rr.f_104201_ = 1.0F - entity.getWheelYRR(pt) * 16.0F;

        // -- 車輪回転 --
        wheel_fl.f_104203_ = wheelRot;
        // All four wheels receive the same f_104203_ value, so they turn in step. The wheel parts'
        // own poses were built from three position numbers only, so this write overrides no
        // built-in tilt, and the slice children keep their own fixed angles inside it.
        wheel_fr.f_104203_ = wheelRot;
        wheel_rl.f_104203_ = wheelRot;
        wheel_rr.f_104203_ = wheelRot;

        // -- 前輪ステアリング --
        wheel_fl.f_104204_ = steerAngle;
        // Only the two front wheels get the steering value; the rear wheels' f_104204_ is never
        // written here, so it keeps whatever their built pose gave it.
        wheel_fr.f_104204_ = steerAngle;
        // The steering wheel turns three times as far as the front wheels and with the opposite
        // sign: a steerAngle of 0.2 rad gives -0.6 rad on staring_wheel.
        staring_wheel.f_104205_ = -steerAngle * 3.0F;

        // -- フロントドア開閉 --
        door_fl.f_104204_ = entity.getDoorLeftAngle(pt);
        // The +X door takes getDoorLeftAngle and the -X door getDoorRightAngle, each sampled at
        // pt; the value replaces the door's angle field rather than adding to it, so a getter
        // returning 0 puts the door back at its built position.
        door_fr.f_104204_ = entity.getDoorRightAngle(pt);

        // -- ワイパー --
        moving_wiper.f_104203_ = (float) Math.toRadians(60);
        // The line above sets the wiper holder's f_104203_ to Math.toRadians(60), about 1.0472
        // rad, on every call, the same number the blade children carry in their own poses; child
        // angles apply inside the holder's, so the blades get both. Both blades then receive the
        // same wiper angle, so they move together.
        float wiperAngle = entity.getWiperAngle(pt);
        wiper1.f_104204_ = wiperAngle;
        wiper2.f_104204_ = wiperAngle;

        // -- 後部ドア（リア）開閉：左右で逆向き --
        float rearAngle = entity.getDoorRearAngle(pt);
        // A rearAngle of 0.5 gives door_rl 0.5 and door_rr -0.5; because the doors are built as
        // mirror images with pivots at X 10 and -16, opposite signs make mirror-image swings about
        // the centerline X = -3.
        door_rl.f_104204_ = rearAngle;
        door_rr.f_104204_ = -rearAngle;
    }

    /**
     * Draws the model by handing the same buffer, light, overlay and colour values to the two
     * top-level parts; it reads whatever pose values the latest m_6973_ left in the part fields.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Drawing bone also draws its whole subtree, with doors, wheels, wiper, steering wheel and
        // light groups, so those parts need no calls of their own.
        bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        // bb_main is not under bone, so it needs this separate call; without it the floor slab
        // would not be drawn.
        bb_main.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
