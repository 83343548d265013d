/*
 * Boots a game with Launcher and checks the client side of the mod. The mod's entity types and
 * block types are gathered from the Forge registries by namespace. They are then asked for
 * renderers and baked model layers, spawned and placed into a server level, and followed into the
 * client's world before whole frames are drawn. The three fields are initialised when JUnit
 * creates the instance for each test method. The last test compares the entity and block render
 * paths through drawnForward, which records the pose in force at a draw's first buffer request.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.model.*;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;
import com.example.examplemod.ModEntities;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client's renderers: each of the mod's entity and block-entity types has one, each model layer bakes, a frame of everything draws. */
class ClientRenderTest {
    private final Launcher game = Launcher.boot();
    private final ServerLevel level = game.server.m_129783_();
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Keeps, in iteration order, the values whose registry key has "medicalmod" as its m_135827_
     * value. A type registered under any other namespace is left out, whatever its Java package.
     */
    private static <T> List<T> ours(Iterable<T> values, java.util.function.Function<T, net.minecraft.resources.ResourceLocation> key) {
        List<T> out = new ArrayList<>();
        for (T v : values) if (key.apply(v).m_135827_().equals("medicalmod")) out.add(v);
        return out;
    }

    private static List<EntityType<?>> entityTypes() {
        return ours(ForgeRegistries.ENTITY_TYPES.getValues(), ForgeRegistries.ENTITY_TYPES::getKey);
    }

    /**
     * Only the mod's blocks that implement EntityBlock, since only those can create the block
     * entity the tests look up.
     */
    private static List<Block> machines() {
        return ours(ForgeRegistries.BLOCKS.getValues(), ForgeRegistries.BLOCKS::getKey).stream()
                .filter(b -> b instanceof EntityBlock).collect(Collectors.toList());
    }

    @Test
    void everyRendererResolvesAndEveryLayerBakes() {
        for (EntityType<?> type : entityTypes()) {
            // The entity is built against mc.f_91073_ only so the dispatcher can be asked for its
            // renderer. It is never added to a level.
            Entity entity = type.m_20615_(mc.f_91073_);
            String renderer = mc.m_91290_().m_114382_(entity).getClass().getName();
            // Fails on a renderer from outside the mod's renderer package, naming the type and the
            // class found.
            assertTrue(renderer.startsWith("com.example.examplemod.client.renderer."), type + " is drawn by " + renderer);
        }
        Set<String> without = new HashSet<>();
        // Holds block-entity types rather than blocks, so several blocks sharing one type count
        // once toward the 24 below.
        Set<Object> with = new HashSet<>();
        for (Block block : machines()) {
            // Created at BlockPos.f_121853_ with the block's m_49966_ state, and used only as the
            // key for the renderer lookup.
            BlockEntity be = ((EntityBlock) block).m_142194_(BlockPos.f_121853_, block.m_49966_());
            if (mc.getBlockEntityRenderDispatcher().getRenderer(be) != null) with.add(be.m_58903_());
            else without.add(ForgeRegistries.BLOCKS.getKey(block).m_135815_());
        }
        // Names are key paths, so exactly these seven blocks may lack a renderer. An extra
        // renderer-less block, or a renderer added to one of these, changes the set and fails.
        assertEquals(Set.of("medicine_box", "tumetai_popi", "cable", "battery", "low_energy_transmitter",
                "high_energy_transmitter", "machine_part"), without, "only the blocks drawn as plain models go without a renderer");
        assertEquals(24, with.size(), "block-entity types with a renderer");
        // Each of the seven layers must come back non-null from m_171103_ on mc.m_167973_().
        // MaskArmorModel is also checked through its own getInstance.
        for (ModelLayerLocation layer : List.of(AmbulanceModel.LAYER_LOCATION, DoctorCarModel.LAYER_LOCATION,
                MobilePowerVehicleModel.LAYER_LOCATION, RatModel.LAYER_LOCATION, StretcherModel.LAYER_LOCATION,
                PortableMedicalDeviceModel.LAYER_LOCATION, MaskArmorModel.LAYER_LOCATION)) {
            assertNotNull(mc.m_167973_().m_171103_(layer), layer.toString());
        }
        assertNotNull(MaskArmorModel.getInstance());
    }

    @Test
    void everyEntityAndMachineReachesTheClientAndDrawsAFrame() {
        // Lays Blocks.f_50034_ at y = -1 under x -40..40 and z -25..35, an 81 by 61 patch under
        // both rows placed below.
        for (int fx = -40; fx <= 40; fx++)
            for (int fz = -25; fz <= 35; fz++) level.m_7731_(new BlockPos(fx, -1, fz), Blocks.f_50034_.m_49966_(), 3);
        Entity seat = null;
        // x grows by 6 before each use, so entities stand at x = -29, -23, -17 and so on, all at z
        // = 20.
        int x = -35;
        for (EntityType<?> type : entityTypes()) {
            Entity e = type.m_20615_(level);
            e.m_6034_(x += 6, 0, 20);
            level.m_7967_(e);
            // The player is seated with m_20329_, and the seat is kept for the riding check after
            // the ticks.
            if (e instanceof MobilePowerVehicleBlockSeatEntity) game.player.m_20329_(seat = e);
        }
        // x grows by 3 first, so machines go at -31, -28, -25 and on. Java's % keeps the sign, so
        // x = -31 gives z = -20, x = -28 gives z = -15, and a positive odd x gives z = -10.
        x = -34;
        for (Block block : machines()) {
            level.m_7731_(new BlockPos(x += 3, 0, -15 + (x % 2) * 5), block.m_49966_(), 3);
        }
        // Three server ticks run before the client's world is inspected for what was spawned and
        // placed.
        game.tick(3);

        Set<EntityType<?>> seen = new HashSet<>();
        // Collects types, not entities, so several entities of one type count once.
        for (Entity e : mc.f_91073_.m_104735_()) seen.add(e.m_6095_());
        assertTrue(seen.containsAll(entityTypes()), "every type is in the client's world: " + seen);
        // An identity check: the client entity found by the server seat's id must be the very one
        // the client player's m_20202_ returns.
        assertSame(mc.f_91073_.m_6815_(seat.m_19879_()), mc.f_91074_.m_20202_(),
                "the client's player rides the client's copy of the seat");
        for (Block block : machines()) {
            // Matching is by block, so each machine needs a client block entity whose state's
            // block is that machine.
            assertTrue(mc.f_91073_.getBlockEntities().stream().anyMatch(be -> be.m_58900_().m_60734_() == block), block.toString());
        }

        // Two partial-tick values, 0 and 0.5, so the frame is drawn both at a tick boundary and
        // between ticks. The test passes if neither call throws.
        mc.renderFrame(0F);
        mc.renderFrame(0.5F);
    }

    /** Where a draw sends the model's +Z axis: the pose at its first buffer request. */
    private static Vector3f drawnForward(java.util.function.BiConsumer<PoseStack, MultiBufferSource> draw) {
        // A fresh PoseStack, so the recorded pose holds only the transforms the draw applied
        // before its first buffer request.
        PoseStack ps = new PoseStack();
        // A one-element array, because the lambda may capture only effectively final locals yet
        // must hand a result out.
        Matrix4f[] pose = new Matrix4f[1];
        draw.accept(ps, type -> {
            // Copied, because the draw keeps changing the same stack after this request. Later
            // requests leave the first copy in place.
            if (pose[0] == null) pose[0] = new Matrix4f(ps.m_85850_().pose());
            // Only the pose is wanted, so every buffer request gets VertexConsumer.NONE.
            return VertexConsumer.NONE;
        });
        // transformDirection leaves out translation, so only rotation and scale act on (0, 0, 1).
        // normalize then removes scale, leaving a unit heading.
        return pose[0].transformDirection(new Vector3f(0, 0, 1)).normalize();
    }

    @Test
    void aVehicleSetDownFacingEastIsDrawnFacingTheWayItDrove() {
        // The same -90 degrees is the driven entity's yaw argument and, through
        // Direction.m_122364_, the FACING of the set-down block.
        float east = -90F;
        MobilePowerVehicleEntity vehicle = ModEntities.MOBILE_POWER_VEHICLE.get().m_20615_(mc.f_91073_);
        BlockState state = ExampleMod.MOBILE_POWER_VEHICLE_BLOCK.get().m_49966_().m_61124_(MobilePowerVehicleBlock.FACING, Direction.m_122364_(east));
        MobilePowerVehicleBlockEntity block = new MobilePowerVehicleBlockEntity(BlockPos.f_121853_, state);
        // The entity renderer gets east as its yaw argument and 0 as its partial tick.
        Vector3f driven = drawnForward((ps, buffers) -> mc.m_91290_().m_114382_(vehicle).m_7392_(vehicle, east, 0F, ps, buffers, 0));
        Vector3f setDown = drawnForward((ps, buffers) -> mc.getBlockEntityRenderDispatcher().getRenderer(block).m_6922_(block, 0F, ps, buffers, 0, 0));
        // Only x and z are compared, within 1e-4, so only the horizontal heading must agree.
        // Headings of +X and -X, for example, differ in x by 2 and fail.
        assertEquals(driven.x, setDown.x, 1e-4, driven + " / " + setDown);
        assertEquals(driven.z, setDown.z, 1e-4, driven + " / " + setDown);
    }
}
