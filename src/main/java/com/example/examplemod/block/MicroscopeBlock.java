/*
 * Microscope block whose state holds a facing and a SLIDE_MODEL flag, both set in its default
 * state. A click on the server opens the MicroscopeBlockEntity's screen and sends the block
 * position along, so the client can find the same entity. When the block is broken or replaced by
 * another block, that entity drops its contents first. Only the server ticks it, through
 * MicroscopeBlockEntity.tick.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.MicroscopeBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraftforge.network.NetworkHooks;

/**
 * Microscope; SLIDE_MODEL only selects the sliding slide model its renderer draws.
 */
public class MicroscopeBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty SLIDE_MODEL = BooleanProperty.m_61465_("slide_model");

    public MicroscopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state faces north with the flag off, and placement keeps the flag off, so only
        // other code turns it on.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(SLIDE_MODEL, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here, or the setValue calls in the constructor and at
        // placement are rejected.
        builder.m_61104_(FACING, SLIDE_MODEL);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns success at once; the screen is opened only from the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof MicroscopeBlockEntity be) {
            // openScreen writes pos into the opening packet, and the client-side menu uses it to
            // look up the block entity at that position.
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Drops are skipped when only the state changes and the block stays a microscope, for
        // example when SLIDE_MODEL flips; the entity has to be read here, before super removes it.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof MicroscopeBlockEntity be) {
            be.dropContents();
        }
        // This runs after the drop because the super call removes the block entity once the block
        // changes.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MicroscopeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.MICROSCOPE_BE.get(),
                (l, p, s, be) -> MicroscopeBlockEntity.tick(l, p, s, (MicroscopeBlockEntity) be));
    }
}
