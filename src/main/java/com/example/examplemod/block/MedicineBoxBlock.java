/*
 * A small horizontally facing block with a block entity, whose shape is a 12 by 7 box placed
 * within the cell according to FACING. Placement stores a transformed form of the placer
 * direction. Using the block opens MedicineBoxScreen for its position on the client only, while
 * the server just reports success.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.MedicineBoxBlockEntity;
import com.example.examplemod.client.screen.MedicineBoxScreen;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Medicine Box block - opens its screen on the client when used */
public class MedicineBoxBlock extends Block implements EntityBlock {
    
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    
    /**
     * Units are sixteenths of a block. NORTH covers x 2 to 14 and z 3 to 12. SOUTH is the same box
     * reflected through the cell centre: z runs from 16-12=4 to 16-3=13.
     */
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(2, 0, 3, 14, 7, 12);
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(2, 0, 4, 14, 7, 13);
    /**
     * EAST and WEST use the same 9-deep footprint along x, from 3 to 12 and from 4 to 13, all 7
     * high.
     */
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(3, 0, 2, 12, 7, 14);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(4, 0, 2, 13, 7, 14);

    public MedicineBoxBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(net.minecraft.world.level.material.MapColor.f_283913_)
                .m_60978_(0.5F)
                .m_60999_()
                .m_60918_(SoundType.f_56736_)
                .m_60955_());
        // NORTH is both the default facing and the shape the switch uses for any facing it does
        // not list.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MedicineBoxBlockEntity(pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
    
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Stores the context direction after applying m_122424_, so FACING is derived from, not
        // equal to, what m_8125_ reports.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.m_61143_(FACING)) {
            case SOUTH   -> SHAPE_SOUTH;
            case EAST    -> SHAPE_EAST;
            case WEST    -> SHAPE_WEST;
            default      -> SHAPE_NORTH;
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // Nothing runs on the server here. Both sides return SUCCESS, so the click is consumed
            // either way.
            com.example.examplemod.client.screen.MedicineBoxScreen.open(pos);
        }
        return InteractionResult.SUCCESS;
    }
    
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring adjust only FACING, which keeps the chosen box in step.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }
    
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
