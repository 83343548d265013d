/*
 * Monitor block that stores only a facing and relies on an ECGMonitorBlockEntity, ticked only on
 * the server, for its reading. A server-side click wraps that block entity in a read-only two-slot
 * ContainerData and opens an ECGMonitorMenu through a SimpleMenuProvider. The block position is
 * passed along so the client can build its matching menu.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.ECGMonitorBlockEntity;
import com.example.examplemod.menu.ECGMonitorMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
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
 * ECG monitor. Its block entity is no menu provider, so the block builds the menu itself from the
 * block entity's power and heartbeat reading.
 */
public class ECGMonitorBlock extends BaseEntityBlock {

    /**
     * Shared horizontal facing; no default state is registered in the constructor, so placement is
     * what sets it.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public ECGMonitorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The block entity renderer draws nothing; the block model shows the monitor.
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Front faces the placer: the player's horizontal direction reversed, so a player looking
        // north places a monitor facing south.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Menus open only on the server; the client just reports success.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof ECGMonitorBlockEntity be) {
            // Data 0 is the power flag, data 1 the heartbeat type, both read live from the block entity.
            ContainerData data = new ContainerData() {
                // Any index other than 0 reads the heartbeat type, and both values are fetched on
                // every call rather than stored, so the open menu follows changes in the block
                // entity.
                @Override public int m_6413_(int index) { return index == 0 ? (be.isPowered() ? 1 : 0) : be.getHeartbeatType(); }
                // Writes are ignored, so nothing sent through the menu's data slots changes the
                // monitor.
                @Override public void m_8050_(int index, int value) {}
                // Two slots, matching indices 0 and 1.
                @Override public int m_6499_() { return 2; }
            };
            // The screen title comes from a translation key, and the position goes with the open
            // request for the client-side menu.
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new ECGMonitorMenu(id, inv, data, pos),
                    Component.m_237115_("gui.medicalmod.ecg_monitor.title")), pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ECGMonitorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the monitor's logic runs on the server and reaches the
        // screen only through the data slots.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.ECG_MONITOR_BE.get(),
                (l, p, s, be) -> ECGMonitorBlockEntity.tick(l, p, s, (ECGMonitorBlockEntity) be));
    }
}
