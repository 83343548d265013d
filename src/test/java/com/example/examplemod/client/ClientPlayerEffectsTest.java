/*
 * Boots the game with a client and checks what the local player sees of its own state. That covers
 * the hallucinated sheep, which comes and goes with server syncs, and the lying pose and camera on
 * a stretcher or a bed seat. Two static Forge event listeners record the player's last render
 * transform and each frame's camera position. drawnUp renders a frame and reads the model's up
 * axis from that transform. Each test acts through the player, ticks so the server state reaches
 * the client, then compares.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ClientHallucinationState;
import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MedicalBedBlock;
import com.example.examplemod.entity.MedicalBedSeatEntity;
import com.example.examplemod.entity.StretcherEntity;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** What the client shows of the player's own state: the hallucinated sheep, lying on a bed or a stretcher. */
class ClientPlayerEffectsTest {
    /**
     * JUnit creates an instance per test, so each test boots its own game.
     */
    private final Launcher game = Launcher.boot();
    private final ServerLevel level = game.server.m_129783_();
    private final Minecraft mc = Minecraft.m_91087_();

    /** The transform the client's player was last drawn with. */
    private static Matrix4f drawnWith;

    static {
        // The matrix is copied so that later drawing in the frame cannot change what was recorded.
        MinecraftForge.EVENT_BUS.addListener((RenderPlayerEvent.Post e) -> drawnWith = new Matrix4f(e.getPoseStack().m_85850_().pose()));
    }

    /** Where the camera stood in the last frame's level pass. */
    private static Vec3 cameraAt;

    static {
        MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent e) -> cameraAt = e.getCamera().m_90583_());
    }

    /** Where the drawn player's head points (its model's up axis), after one frame. */
    private Vector3f drawnUp() {
        // Cleared first, so a frame that draws no player fails on the next line instead of reading
        // a stale transform.
        drawnWith = null;
        mc.renderFrame(0F);
        // transformDirection ignores translation, so this is the model's up axis alone: y=1
        // standing, y=0 lying.
        return drawnWith.transformDirection(new Vector3f(0, 1, 0)).normalize();
    }

    @Test
    void hallucinationPacketShowsTheFakeSheepUntilItEnds() {
        // Twenty ticks give the server's once-a-second sync time to run.
        game.tick(20);
        assertFalse(ClientHallucinationState.isActive(), "each second the server tells a healthy player's client: no hallucination");
        assertFalse(ClientHallucinationState.shouldRenderSheep());

        // Fixes the view angle that the sheep's placement is checked against below.
        mc.f_91074_.m_146922_(-90F);
        game.command("/medical apply hallucination");
        game.tick(20);
        assertTrue(ClientHallucinationState.shouldRenderSheep(), "the sheep appears with the next sync");
        LocalPlayer self = mc.f_91074_;
        Vec3 sheep = ClientHallucinationState.getSheepPos();
        // Only horizontal distance is measured; the sheep's height is not checked.
        double d = Math.hypot(sheep.f_82479_ - self.m_20185_(), sheep.f_82481_ - self.m_20189_());
        assertTrue(d >= 3 && d <= 5, "3 to 5 blocks away: " + d);
        double yaw = Math.toRadians(self.m_146908_());
        // With yaw in radians, the look direction in x-z is (-sin yaw, cos yaw), so this is the
        // cosine of the angle to the sheep. At -90 degrees the player looks along +x.
        double cos = (-(sheep.f_82479_ - self.m_20185_()) * Math.sin(yaw) + (sheep.f_82481_ - self.m_20189_()) * Math.cos(yaw)) / d;
        // The 35.01 leaves a little room over 35 degrees for rounding.
        assertTrue(cos >= Math.cos(Math.toRadians(35.01)), "within 35 degrees of where the player looks: " + Math.toDegrees(Math.acos(cos)));
        // A frame is drawn with the sheep active; it must render without throwing.
        mc.renderFrame(0F);

        game.command("/medical clear");
        game.tick(20);
        assertFalse(ClientHallucinationState.shouldRenderSheep(), "cured, the sheep goes with the next sync");
    }

    @Test
    void lyingOnAStretcherLowersTheViewAndLaysThePlayerFlat() {
        // A 7x7 floor at y=-1 for the stretcher to stand on.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        game.player.m_7678_(0.5, 0, 2.5, 180F, 0F);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.STRETCHER_ITEM.get()));
        game.player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 0, 0.5), Direction.UP, new BlockPos(0, -1, 0), false));
        // Takes the first stretcher in the box, which should be the one just placed.
        StretcherEntity stretcher = level.m_45976_(StretcherEntity.class, new AABB(-3, -2, -3, 3, 3, 3)).get(0);
        game.player.interactEntity(stretcher, InteractionHand.MAIN_HAND);
        // One tick brings the riding state to the client's player.
        game.tick(1);
        assertInstanceOf(StretcherEntity.class, mc.f_91074_.m_20202_());

        assertEquals(0F, drawnUp().y(), 1e-4, "lying flat");
        Vec3 eyes = mc.f_91074_.m_20299_(0F);
        // The camera sits exactly 0.1875 below the eyes, with x unchanged.
        assertEquals(eyes.f_82480_ - 0.1875, cameraAt.f_82480_, 1e-6, "the view sits 0.1875 lower");
        assertEquals(eyes.f_82479_, cameraAt.f_82479_, 1e-6);
    }

    @Test
    void ridingABedSeatLaysThePlayerFlatFacingAwayFromTheHead() {
        // The floor runs to z=6 so it covers the player's spot at z=3.5 as well as the bed.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 6; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        BlockPos bed = BlockPos.f_121853_;
        game.player.m_7678_(0.5, 0, 3.5, 180F, 0F);
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.MEDICAL_BED_L.get()));
        game.player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(bed), Direction.UP, bed, false));
        game.tick(1);
        assertEquals(1.0F, drawnUp().y(), 1e-4, "standing, the player is drawn upright");

        // Using the bed puts the server player on a seat at once; the tick that follows brings the
        // seat to the client.
        mc.startUseItem(new BlockHitResult(Vec3.m_82512_(bed), Direction.UP, bed, false));
        assertInstanceOf(MedicalBedSeatEntity.class, game.player.m_20202_());
        game.tick(1);
        LocalPlayer self = mc.f_91074_;
        assertInstanceOf(MedicalBedSeatEntity.class, self.m_20202_(), "the client's player lies on the client's seat");

        Direction facing = level.m_8055_(bed).m_61143_(MedicalBedBlock.FACING);
        // The view is expected at the bed's facing yaw turned 180 degrees, and the pitch level.
        assertEquals(Mth.m_14177_(facing.m_122435_() + 180F), self.m_146908_(), 1e-4, "the view turns away from the bed's head");
        assertEquals(0F, self.m_146909_(), 1e-4);
        float bodyYaw = self.f_20883_;
        Vector3f up = drawnUp();
        assertEquals(0F, up.y(), 1e-4, "lying, the player is drawn flat");
        // The head points along the facing's unit x and z.
        assertEquals(facing.m_122429_(), up.x(), 1e-4, "head toward the bed's facing");
        assertEquals(facing.m_122431_(), up.z(), 1e-4);
        // Compared exactly: the body yaw changed for drawing must be restored in full.
        assertEquals(bodyYaw, self.f_20883_, "the body yaw zeroed for drawing is put back");

        // A new view set after the first turn must survive the next tick.
        self.m_146922_(10F);
        self.m_146926_(80F);
        game.tick(1);
        assertEquals(10F, self.m_146908_(), "the view is turned only once per ride");
        // The pitch of 80 comes back as 60.
        assertEquals(60F, self.m_146909_(), "looking down is held to 60 degrees");
    }
}
