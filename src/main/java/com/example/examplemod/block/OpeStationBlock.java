/*
 * Builds a seat multiblock whose core lifts itself one block once placed and surrounds itself with
 * six part cells: a three-cell row under the core along the FACING axis, and a three-high pole in
 * the diagonal cell one step along FACING and one step counterclockwise. Placement is refused
 * unless the cell above the clicked position is replaceable. After placement the block moves the
 * core, asks MultiBlockHelper to place the parts and narrows the pole cells' shapes. Removal
 * reuses the same offset list from bedCellOffsets, so both sides agree as long as FACING is
 * unchanged in between. Right-clicks on the server either open the block entity's screen or seat
 * the player.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.OpeStationBlockEntity;
import com.example.examplemod.util.MultiBlockHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * OPE Station block: a multiblock seat.
 *
 * All horizontal part offsets are rotated with the FACING property.
 */
public class OpeStationBlock extends BaseEntityBlock {

    /**
     * Set at placement to the placer's horizontal look direction; every part offset and the pole's
     * shape are derived from it.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIGHT_MODEL = BooleanProperty.m_61465_("light_model");

    public OpeStationBlock() {
        // Strength 3.0, a light level of 8 for every state, and two state predicates that always
        // answer false.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.0f)
                .m_60999_()
                .m_60955_()
                .m_60953_(s -> 8)
                .m_60960_((s, l, p) -> false)
                .m_60971_((s, l, p) -> false));
        // The default state faces north with LIGHT_MODEL off; placement overrides only FACING.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIGHT_MODEL, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Drawing is left to the block entity's renderer; no static block model is drawn for this
        // state.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext ctx) {
        // Both the outline and the collision shape are empty, so the core cell neither blocks
        // movement nor shows a selection box.
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext ctx) {
        return Shapes.m_83040_();
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        BlockPos upperPos = pos.m_6630_(1);
        Level level = context.m_43725_();
        // The core moves up one block after placement, so that space must be free.
        if (!level.m_8055_(upperPos).m_247087_()) return null;
        // Returning null above refuses placement; otherwise a player looking north yields
        // FACING=NORTH.
        return m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only the server moves blocks and places parts; flag 3 on the block writes sends the
        // result to clients.
        if (!level.f_46443_) {
            BlockPos upperPos = pos.m_6630_(1);
            // If the space above was filled since the placement check, the core stays at pos and
            // the parts are built around it instead.
            BlockPos corePos = pos;
            // Move the core up one block when there is room.
            if (level.m_8055_(upperPos).m_247087_()) {
                // The core is copied up before the original cell is cleared, and parts are placed
                // only afterwards, so the removal hook fired for the old cell runs its
                // removePartsExplicit before any part exists.
                level.m_7731_(upperPos, state, 3);
                level.m_7471_(pos, false);
                corePos = upperPos;
            }
            Direction facing = state.m_61143_(FACING);
            // With the core lifted, the y-1 bed row lands at the originally clicked height.
            MultiBlockHelper.placePartsExplicit(level, corePos, bedCellOffsets(facing));
            applyPoleShape(level, corePos, facing);
        }
    }

    /** Part offsets: three cells below the core along the facing axis, plus the three-high pole cells. */
    private static List<BlockPos> bedCellOffsets(Direction facing) {
        // Worked example for NORTH: step (0,-1) and counterclockwise WEST (-1,0) give pole corner
        // (-1,-1), so offsets are (0,-1,1), (0,-1,0), (0,-1,-1) and the pole at (-1, -1..1, -1).
        int fx = facing.m_122429_(), fz = facing.m_122431_();
        int lx = facing.m_122428_().m_122429_(), lz = facing.m_122428_().m_122431_();
        // For EAST this gives (1,-1); applyPoleShape computes the same corner and must stay in
        // step with it.
        int px = fx + lx, pz = fz + lz;
        // Bed row back to front, then pole bottom to top; onRemove reuses this list, so any change
        // here also changes what removal clears.
        return List.of(
                new BlockPos(-fx, -1, -fz),
                new BlockPos(0, -1, 0),
                new BlockPos(fx, -1, fz),
                new BlockPos(px, -1, pz),
                new BlockPos(px, 0, pz),
                new BlockPos(px, 1, pz));
    }

    /** Sets the shape of each y-1..y+1 pole cell to a slim 2px column. */
    private static void applyPoleShape(Level level, BlockPos corePos, Direction facing) {
        int lx = facing.m_122428_().m_122429_(), lz = facing.m_122428_().m_122431_();
        int px = facing.m_122429_() + lx, pz = facing.m_122431_() + lz;
        // Each axis takes the 2px strip on the outer side of the pole cell, away from the core:
        // for NORTH x 0..2 and z 0..2, for EAST x 14..16 and z 0..2.
        int minX = (facing.m_122429_() != 0) ? (facing.m_122429_() > 0 ? 14 : 0) : (lx > 0 ? 14 : 0);
        int maxX = (facing.m_122429_() != 0) ? (facing.m_122429_() > 0 ? 16 : 2) : (lx > 0 ? 16 : 2);
        int minZ = (facing.m_122431_() != 0) ? (facing.m_122431_() > 0 ? 14 : 0) : (lz > 0 ? 14 : 0);
        int maxZ = (facing.m_122431_() != 0) ? (facing.m_122431_() > 0 ? 16 : 2) : (lz > 0 ? 16 : 2);
        // Covers the same three pole heights as bedCellOffsets, each at full 0..16 height.
        for (int y = -1; y <= 1; y++) {
            BlockPos polePos = corePos.m_7918_(px, y, pz);
            MultiBlockHelper.setPartShape(level, polePos, minX, 0, minZ, maxX, 16, maxZ);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIGHT_MODEL);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success without acting; the server decides what the click does.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!(level.m_7702_(pos) instanceof OpeStationBlockEntity be)) return InteractionResult.PASS;

        // Sneaking opens the screen even while another player is seated.
        if (sp.m_6144_()) {
            NetworkHooks.openScreen(sp, be, pos);
            return InteractionResult.SUCCESS;
        }

        // An empty seat takes this player; if another player is seated, nothing happens but
        // SUCCESS is still returned.
        if (be.getRidingPlayer() == null) {
            be.startResting(sp);
        } else if (be.isPlayerRiding(sp)) {
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState,
                        boolean isMoving) {
        // Runs only when the block changes to a different block, not on property changes; it also
        // runs for the old cell when the core moves up during placement.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof OpeStationBlockEntity be) {
                // The rider is dismounted and contents dropped before the parts around this
                // position are removed, using the removed state's FACING.
                be.dismountPlayer();
                be.dropContents();
            }
            MultiBlockHelper.removePartsExplicit(level, pos, bedCellOffsets(state.m_61143_(FACING)));
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OpeStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No side check here, so the static tick runs on both client and server for this block
        // entity type.
        return m_152132_(type, ModBlockEntities.OPE_STATION_BE.get(),
                (l, p, s, be) -> OpeStationBlockEntity.tick(l, p, s, (OpeStationBlockEntity) be));
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING is rotated; part cells already in the world are not touched here.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // A mirror is applied as the rotation it maps FACING to.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
