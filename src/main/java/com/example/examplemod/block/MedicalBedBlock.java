/*
 * Defines a horizontally facing bed whose shape reaches two blocks toward its facing side, with
 * rendering left to its block entity. Using it on the server either starts a rest or opens the
 * bed's menu, depending on sneaking and on whether the player already rides it. A second
 * registered variant, the R bed, shares this class. The entity created and the ticker chosen
 * depend on the variant, but both tick through the same static MedicalBedBlockEntity.tick.
 */
package com.example.examplemod.block;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.MedicalBedBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Medical bed with hitboxes similar to bed */
public class MedicalBedBlock extends BaseEntityBlock {
    
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    
    // Two-block-long shapes extending from this block toward the facing side

    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(0, 0, -16, 16, 8, 16);
    /**
     * Coordinates are in sixteenths of a block. SOUTH spans z 0 to 32, this block plus the next
     * one south, while NORTH runs z -16 to 16 into the neighbour on the negative side. All four
     * shapes are 8 high, half a block.
     */
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(0, 0, 0, 16, 8, 32);
    /**
     * EAST and WEST repeat the pattern along x: EAST runs from 0 to 32 and WEST from -16 to 16.
     */
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(0, 0, 0, 32, 8, 16);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(-16, 0, 0, 16, 8, 16);
    
    public MedicalBedBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(2.5f)
                .m_60999_()
                .m_60955_()
                .m_60960_((state, level, pos) -> false));
        // FACING starts at NORTH, and placement replaces it with the context direction.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // SOUTH is reached through default. FACING holds only horizontal directions, so no other
        // value can fall through to it.
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SHAPE_NORTH;
            case EAST -> SHAPE_EAST;
            case WEST -> SHAPE_WEST;
            default -> SHAPE_SOUTH;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Rendering goes through the block entity's renderer rather than a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }
    
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The bed takes the direction from m_8125_ unchanged, unlike the medicine box, which
        // transforms it first.
        return this.m_49966_().m_61124_(
                FACING, context.m_8125_());
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS without touching the entity. All state changes happen in the
        // server branch below.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Only a ServerPlayer can open the menu or rest here; any other Player gets PASS.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        
        BlockEntity rawBe = level.m_7702_(pos);
        if (rawBe instanceof MedicalBedBlockEntity be) {
            if (sp.m_6144_()) { // Sneaking opens the bed menu
                sp.m_5893_(be);
                return InteractionResult.SUCCESS;
            }
            
            if (be.isPlayerRiding(sp)) { // Already resting on this bed opens the menu
                sp.m_5893_(be);
                return InteractionResult.SUCCESS;
            }
            
            // A plain click from a player who is not yet riding starts a rest. So the first click
            // rests, and a second click while riding opens the menu instead.
            be.startResting(sp);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The R variant needs its own entity type, MEDICAL_BED_R_BE. Every other state uses the
        // two-argument constructor.
        if (state.m_60734_() == ExampleMod.MEDICAL_BED_R.get()) {
            return new MedicalBedBlockEntity(
                    ModBlockEntities.MEDICAL_BED_R_BE.get(), pos, state);
        }
        return new MedicalBedBlockEntity(pos, state);
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Tries the L entity type first and, when that yields null, tries the R type, so either
        // variant ticks through the same static method. The cast is reached only for a matching
        // type. Unlike the maker's ticker there is no client check, so ticking runs on both sides.
        BlockEntityTicker<T> ticker = m_152132_(type, ModBlockEntities.MEDICAL_BED_L_BE.get(),
                (tickLevel, tickPos, tickState, tickBe) -> MedicalBedBlockEntity.tick(tickLevel, tickPos, tickState, (MedicalBedBlockEntity) tickBe));

        if (ticker == null) {
            ticker = m_152132_(type, ModBlockEntities.MEDICAL_BED_R_BE.get(),
                    (tickLevel, tickPos, tickState, tickBe) -> MedicalBedBlockEntity.tick(tickLevel, tickPos, tickState, (MedicalBedBlockEntity) tickBe));
        }

        return ticker;
    }
    
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotating turns only FACING. The two-block shape follows along because it is chosen from
        // FACING.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }
    
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
