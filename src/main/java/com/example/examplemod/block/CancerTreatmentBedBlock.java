/*
 * Defines a directional bed block that starts a treatment sequence on its block entity after
 * checking a separate CancerTreatmentBlock placed relative to it. On the side where level.f_46443_
 * is false, a right-click runs these checks in order: the bed must not be busy, the main device
 * must sit three blocks behind and one block up, it must face the same way as the bed, and it must
 * not report a lack of power. Each failed check sends the player a message under
 * message.medicalmod.ctd_bed and still returns SUCCESS. Removing or replacing the block stops and
 * resets its entity before the base removal runs.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.CancerTreatmentBedBlockEntity;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CancerTreatmentBedBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Both flags are registered and default to false, and nothing in this class sets them
     * otherwise.
     */
    public static final BooleanProperty GROUP_A = BooleanProperty.m_61465_("group_a");
    public static final BooleanProperty GROUP_B = BooleanProperty.m_61465_("group_b");

    /**
     * Each box is 18 wide, runs from 3 sixteenths below the block to 11 above it, and is two
     * blocks long. It reaches one extra block in the direction opposite FACING, the same side
     * where the main device is looked for.
     */
    private static final VoxelShape SHAPE_N = Block.m_49796_(-1,  -3,  0, 17, 11, 32);
    private static final VoxelShape SHAPE_S = Block.m_49796_(-1,  -3, -16, 17, 11, 16);
    private static final VoxelShape SHAPE_E = Block.m_49796_(-16, -3, -1, 16, 11, 17);
    private static final VoxelShape SHAPE_W = Block.m_49796_(0, -3, -1, 32, 11, 17);

    public CancerTreatmentBedBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.0F)
                .m_60999_()
                .m_60955_()
                .m_60960_((s,l,p)->false));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(GROUP_A, false)
                .m_61124_(GROUP_B, false));
    }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        // Java requires the default because Direction also has UP and DOWN, which this horizontal
        // FACING never takes.
        return switch (s.m_61143_(FACING)) {
            case NORTH -> SHAPE_N;
            case SOUTH -> SHAPE_S;
            case EAST  -> SHAPE_E;
            case WEST  -> SHAPE_W;
            default -> SHAPE_N;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // FACING is set opposite to the placer's direction, as in the breaker, so the bed faces
        // the player who placed it. GROUP_A and GROUP_B keep their default false.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block,BlockState> b) {
        b.m_61104_(FACING, GROUP_A, GROUP_B);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Where level.f_46443_ is true the method returns SUCCESS at once, and every check below
        // runs only on the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // A non-ServerPlayer, or a block entity that is missing or of another type, returns PASS
        // instead of SUCCESS.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof CancerTreatmentBedBlockEntity bed))
            return InteractionResult.PASS;

        // The busy check runs first, so a running sequence is never restarted and the device is
        // not inspected.
        if (!bed.isIdle()) {
            sp.m_5661_(Component.m_237115_("message.medicalmod.ctd_bed.in_use"), true);
            return InteractionResult.SUCCESS;
        }

        // The main device is 3 blocks opposite the bed facing and one block up.
        Direction bedFacing = state.m_61143_(FACING);
        Direction pillarDir = bedFacing.m_122424_();
        // Example: a bed at (0, 64, 0) facing NORTH gives pillarDir SOUTH, so the device is looked
        // for at (0, 65, 3), since south is +Z.
        BlockPos mainPos = pos.m_5484_(pillarDir, 3).m_6630_(1);
        BlockState mainState = level.m_8055_(mainPos);
        if (!(mainState.m_60734_() instanceof CancerTreatmentBlock)) {
            sp.m_5661_(Component.m_237115_("message.medicalmod.ctd_bed.no_device"), true);
            return InteractionResult.SUCCESS;
        }
        // The device's FACING is read only after the instanceof check confirms the state has it.
        // Only a device facing exactly the bed's direction is accepted.
        Direction mainFacing = mainState.m_61143_(CancerTreatmentBlock.FACING);
        if (mainFacing != bedFacing) {
            sp.m_5661_(Component.m_237115_("message.medicalmod.ctd_bed.facing_mismatch"), true);
            return InteractionResult.SUCCESS;
        }

        // Verify the main block has power.
        if (level.m_7702_(mainPos) instanceof CancerTreatmentBlockEntity ctBE && !ctBE.hasPower()) {
            sp.m_5661_(Component.m_237115_("message.medicalmod.ctd_bed.no_power"), true);
            return InteractionResult.SUCCESS;
        }

        // The bed entity receives the player and the bed's facing, and the method reports SUCCESS.
        bed.startSequence(sp, bedFacing);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Block types are compared, so a change of state alone, such as a new FACING, does not
        // stop the sequence. The entity is looked up before super handles the removal.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CancerTreatmentBedBlockEntity bed) {
            bed.stopAndReset();
        }
        super.m_6810_(oldState, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CancerTreatmentBedBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the breaker, there is no f_46443_ check here, so a ticker is supplied on both
        // sides. m_152132_ is given CTD_BED_BE, and the cast in the lambda relies on entities of
        // that type.
        return m_152132_(type, ModBlockEntities.CTD_BED_BE.get(),
                (lvl, pos, st, be) -> CancerTreatmentBedBlockEntity.tick(lvl, pos, st, (CancerTreatmentBedBlockEntity) be));
    }
}
