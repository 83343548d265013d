/*
 * Builds an X-ray machine multiblock: the core settles onto the ground below it and claims the
 * surrounding 3×3×2 box of part cells, rotated to FACING. Placement sets FACING opposite to the
 * placer's look, so the box extends away from the player. onPlace schedules a tick one game tick
 * later; that tick scans down for ground, moves the core to two above it when possible and has
 * MultiBlockHelper place the 17 parts, while onRemove hands the same rotated list to
 * removePartsExplicit. Server-side right-clicks start a scan or open the block entity's menu, and
 * only the server gets a ticker.
 */
package com.example.examplemod.block;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.XrayBlockEntity;
import com.example.examplemod.util.MultiBlockHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** X-ray multiblock core; it settles two blocks above the ground, with its shape filling the cell below. */
public class XrayBlock extends BaseEntityBlock {

    /**
     * Set opposite to the placer's look; it selects the case in rotateOffset.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Only the defaults of these two flags are set in this class.
     */
    public static final BooleanProperty A_ONLY = BooleanProperty.m_61465_("a_only");
    public static final BooleanProperty B_ONLY = BooleanProperty.m_61465_("b_only");

    /**
     * Spans y -1..0 relative to the core, covering the cell under it rather than the core cell;
     * with the core two above ground that is the cell resting on the ground.
     */
    private static final VoxelShape COLLISION_SHAPE = Shapes.m_83064_(new AABB(0.0, -1.0, 0.0, 1.0, 0.0, 1.0));

    /**
     * Offsets in the NORTH frame: x and y from -1 to 1, z from 0 to 1, the core itself excluded.
     */
    private static final List<BlockPos> LOCAL_OFFSETS;

    static {
        // 3 x-values × 3 y-values × 2 z-values = 18 cells minus the core gives 17.
        List<BlockPos> tmp = new ArrayList<>(17);
        for (int x = -1; x <= 1; x++)
            for (int y = -1; y <= 1; y++)
                for (int z = 0; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    tmp.add(new BlockPos(x, y, z));
                }
        LOCAL_OFFSETS = List.copyOf(tmp);
    }

    public XrayBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.0f)
                .m_60999_()
                .m_60955_()
                .m_60960_((s, l, p) -> false));
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(A_ONLY, false)
                .m_61124_(B_ONLY, false));
    }

    /**
     * The z=1 depth row maps to +x for WEST, -x for EAST and -z for SOUTH, so depth always points
     * away from FACING; e.g. (1,0,1) under EAST becomes (-1,0,1).
     */
    private static BlockPos rotateOffset(BlockPos base, Direction facing) {
        int dx = base.m_123341_(), dy = base.m_123342_(), dz = base.m_123343_();
        return switch (facing) {
            case NORTH -> new BlockPos(dx, dy, dz);
            case WEST  -> new BlockPos(dz, dy, -dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case EAST  -> new BlockPos(-dz, dy, dx);
            default    -> new BlockPos(dx, dy, dz);
        };
    }

    /**
     * Builds a fresh list per call; the result depends only on FACING, so placement and removal
     * get the same cells while FACING is unchanged.
     */
    private static List<BlockPos> getRotatedOffsets(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        List<BlockPos> result = new ArrayList<>(LOCAL_OFFSETS.size());
        for (BlockPos offset : LOCAL_OFFSETS)
            result.add(rotateOffset(offset, facing));
        return result;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return COLLISION_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return COLLISION_SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // A player looking north gives FACING=SOUTH, so the front faces the placer.
        return m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, A_ONLY, B_ONLY);
    }

    // ── auto-place ───────────────────────────────────────────────────────────

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (level.f_46443_) return;
        // Settling is deferred to m_213897_ via a tick scheduled one game tick later, and only on
        // the server.
        level.m_186460_(pos, this, 1);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        // Find the first solid non-part block below and move the core two blocks above it.
        BlockPos below = pos.m_7495_();
        // The scan stops at the world's minimum build height.
        while (below.m_123342_() >= level.m_141937_()) {
            BlockState belowState = level.m_8055_(below);
            // MACHINE_PART blocks are passed over, so the scan keeps descending through them.
            if (belowState.m_280296_() && !belowState.m_60713_(ExampleMod.MACHINE_PART.get())) {
                // Example: ground at y=63 gives target 65; a core at 64 moves up one, and its y-1
                // part layer then sits at 64 on the ground.
                int targetY = below.m_123342_() + 2;
                if (pos.m_123342_() != targetY) {
                    BlockPos aboveRecv = new BlockPos(pos.m_123341_(), targetY, pos.m_123343_());
                    // If the target cell is occupied, control falls through and the parts are
                    // built around the current position.
                    if (level.m_8055_(aboveRecv).m_247087_()) {
                        // Copy first, clear the old cell, then place parts: the old cell's removal
                        // hook runs before parts exist, and in the example the old cell becomes
                        // the (0,-1,0) part slot.
                        level.m_7731_(aboveRecv, state, 3);
                        level.m_7471_(pos, false);
                        MultiBlockHelper.placePartsExplicit(level, aboveRecv, getRotatedOffsets(state));
                        return;
                    }
                }
                MultiBlockHelper.placePartsExplicit(level, pos, getRotatedOffsets(state));
                return;
            }
            below = below.m_7495_();
        }
        // No ground down to the bottom of the world: the parts are built in place.
        MultiBlockHelper.placePartsExplicit(level, pos, getRotatedOffsets(state));
    }

    // ── removal / block entity / interaction ──────────────────────────────────

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block changes to a different block, not on property changes.
        if (!state.m_60713_(newState.m_60734_())) {
            MultiBlockHelper.removePartsExplicit(level, pos, getRotatedOffsets(state));
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!(level.m_7702_(pos) instanceof XrayBlockEntity be)) return InteractionResult.PASS;

        // Sneaking always opens the menu without trying a scan.
        if (player.m_6144_()) {
            sp.m_5893_(be);
            return InteractionResult.SUCCESS;
        }

        // When startScan returns false, the menu opens instead.
        if (!be.startScan(sp)) {
            sp.m_5893_(be);
            return InteractionResult.SUCCESS;
        }
        // Re-sends the unchanged state so clients are notified of this position after a scan
        // starts.
        level.m_7260_(pos, state, state, 3);
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new XrayBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker; only serverTick runs.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.XRAY_BE.get(),
                (l, p, s, be) -> XrayBlockEntity.serverTick(l, p, s, (XrayBlockEntity) be));
    }
}
