/*
 * Acts as the core of a multi-block machine. Placement requires the cell above the clicked
 * position to be replaceable. On the server it then moves the core up one block and has
 * MultiBlockHelper place parts around it. Using the core opens its menu through NetworkHooks, and
 * replacing it with a different block drops the entity's contents and removes the parts. The
 * entity ticks only on the server, and the shape spans three blocks wide and three tall around the
 * core.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;
import com.example.examplemod.util.MultiBlockHelper;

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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/** Medicine Maker block - multi-block core with a menu */
public class MedicineMakerBlock extends BaseEntityBlock {
    
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * GLASS_MODEL defaults to false in the constructor. Because it is only a state property,
     * toggling it does not count as a block change in the removal handler.
     */
    public static final BooleanProperty GLASS_MODEL = BooleanProperty.m_61465_("glass_model");

    /**
     * Sixteenths relative to the core: NORTH runs x -16 to 32 (three blocks) and y -16 to 32, from
     * one block below the core to one above. It runs z -16 to 16, the core plus one block north.
     */
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(-16, -16, -16, 32, 32, 16);
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(-16, -16, 0, 32, 32, 32);
    /**
     * EAST and WEST swap the axes: two blocks deep along x (0 to 32, or -16 to 16) and three wide
     * along z.
     */
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(0, -16, -16, 32, 32, 32);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(-16, -16, -16, 16, 32, 32);
    
    public MedicineMakerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.5f)
                .m_60999_()
                .m_60955_()
                .m_60960_((state, level, pos) -> false)
                .m_60971_((state, level, pos) -> false));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(GLASS_MODEL, false));
    }


    
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // NORTH is listed and is also the default, so any unlisted value gets the north box.
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SHAPE_NORTH;
            case SOUTH -> SHAPE_SOUTH;
            case EAST -> SHAPE_EAST;
            case WEST -> SHAPE_WEST;
            default -> SHAPE_NORTH;
        };
    }
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos clickedPos = context.m_8083_();
        // The check looks at the cell above m_8083_, the same one-block offset that m_6402_ uses
        // when it moves the core.
        BlockPos targetPos = clickedPos.m_6630_(1);
        net.minecraft.world.level.Level level = context.m_43725_();

        // Validate placement: require the extra space above to be replaceable.
        if (!level.m_8055_(targetPos).m_247087_()) {
            return null; // cancel placement if blocked
        }

        // With the space clear, FACING comes straight from the context direction and GLASS_MODEL
        // keeps its default.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        // Only the server relocates the core and builds the parts.
        if (!level.f_46443_) {
            // Determine actual core position
            BlockPos targetPos = pos.m_6630_(1);
            BlockPos finalPos = pos; 
            // Move the core up one block if that space is replaceable
            if (level.m_8055_(targetPos).m_247087_()) {
                // The core state is copied to the upper cell before the original cell is cleared.
                level.m_7731_(targetPos, state, 3);
                level.m_7471_(pos, false); // remove the block at the original position
                // If the upper cell has stopped being replaceable since m_5573_ checked it, the
                // core stays at pos and the parts are laid out from there.
                finalPos = targetPos;
            }
            
            // Place parts relative to finalPos
            MultiBlockHelper.placeParts(level, finalPos, state);
        }
    }
    

    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the defaults set in the constructor to be
        // valid.
        builder.m_61104_(FACING, GLASS_MODEL);
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns SUCCESS at once, and the menu is opened from the server side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        
        if (player instanceof ServerPlayer sp) {
            BlockEntity rawBe = level.m_7702_(pos);
            if (rawBe instanceof MedicineMakerBlockEntity be) {
                // Sends pos along with the menu opening, so the client side of the menu can find
                // the same block.
                NetworkHooks.openScreen(sp, be, pos);
            }
            // A ServerPlayer click is consumed even when no MedicineMakerBlockEntity is found.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to a different block counts here. A new state of this same block, such as
        // another FACING or GLASS_MODEL value, keeps both contents and parts.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof MedicineMakerBlockEntity be) {
                // Contents are dropped before super.m_6810_ runs, while the entity can still be
                // read at pos.
                be.dropContents();
            }
            MultiBlockHelper.removeParts(level, pos, state);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
    
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MedicineMakerBlockEntity(pos, state);
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning a null ticker on the client means the entity's tick runs only on the server.
        if (level.f_46443_) return null;
        
        // Returns a ticker only when the requested type is MEDICINE_MAKER_BE, so the cast inside
        // is reached only for that type.
        return m_152132_(type, ModBlockEntities.MEDICINE_MAKER_BE.get(),
                (tickLevel, tickPos, tickState, tickBe) -> MedicineMakerBlockEntity.tick(tickLevel, tickPos, tickState, (MedicineMakerBlockEntity) tickBe));
    }
}
