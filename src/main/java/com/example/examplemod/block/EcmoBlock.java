/*
 * ECMO block that keeps only a facing in its state and leaves its work to an EcmoBlockEntity.
 * Placement turns the front toward the player, a server-side click opens the block entity as a
 * menu, and the block entity's static tick runs on the server only.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.EcmoBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * ECMO machine: keeps a dyspnea patient on a nearby bed breathing; right-click shows its status.
 */
public class EcmoBlock extends BaseEntityBlock {

    /**
     * Shared horizontal facing; no default is registered in the constructor, and placement sets
     * it.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public EcmoBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Drawn by its block entity renderer instead of a block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Reverses the player's horizontal direction so the machine's front looks at the placer.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client stops here with SUCCESS; only the server opens the screen.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof EcmoBlockEntity be) {
            // The block entity is the menu provider, and the position goes with the packet so the
            // client can resolve it.
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EcmoBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker; the helper also returns null when the requested type is not
        // the ECMO type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.ECMO_BE.get(),
                (l, p, s, be) -> EcmoBlockEntity.tick(l, p, s, (EcmoBlockEntity) be));
    }
}
