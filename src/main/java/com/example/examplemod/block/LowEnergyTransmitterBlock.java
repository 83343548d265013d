/*
 * Block for the low-energy transmitter: it creates a LowEnergyTransmitterBlockEntity for its
 * position, is drawn as a plain block model, and gives a ticker only to the server, which calls
 * that entity's static tick every game tick.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.LowEnergyTransmitterBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Wireless low-energy transmitter; all its work is in the block entity's server tick. */
public class LowEnergyTransmitterBlock extends BaseEntityBlock {

    public LowEnergyTransmitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LowEnergyTransmitterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, so tick only ever runs on the server.
        if (level.f_46443_) return null;
        // The helper returns the lambda only when type is the registered transmitter type and null
        // for any other type, so the cast inside only ever sees a transmitter entity.
        return m_152132_(type, ModBlockEntities.LOW_ENERGY_TRANSMITTER_BE.get(),
                (lvl, pos, st, be) -> LowEnergyTransmitterBlockEntity.tick(lvl, pos, st, (LowEnergyTransmitterBlockEntity) be));
    }
}
