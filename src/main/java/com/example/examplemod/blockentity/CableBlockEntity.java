package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cable block entity: marks its position as a cable for EnergyNetworkManager and drives the
 * network's tick.
 */
public class CableBlockEntity extends BlockEntity {

    /** The manager keeps nothing on disk, so each cable queues itself once on its first tick. */
    private boolean queued = false;

    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CABLE_BE.get(), pos, state);
    }

    /**
     * Runs every tick for each loaded cable. The queued flag is never saved, so a reloaded cable
     * queues its position again on its first tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CableBlockEntity be) {
        EnergyNetworkManager manager = EnergyNetworkManager.get(level);
        if (!be.queued) {
            be.queued = true;
            manager.onBlockChanged(level, pos);
        }
        // Every cable calls this each tick, not just the first one.
        manager.tickFromCable(level, pos);
    }
}
