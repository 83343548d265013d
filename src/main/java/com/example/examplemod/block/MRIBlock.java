/*
 * Block for the MRI scanner unit: it takes its facing from the placing player, creates an
 * MRIBlockEntity for each position, and gives only the server a ticker that calls
 * MRIBlockEntity.tick. It has no click handling, so everything beyond placement happens in that
 * entity's tick.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.MRIBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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

/**
 * MRI scanner unit: takes the power for the MRI bed two blocks away whose platform slides into it
 * (see MRIBedBlockEntity).
 */
public class MRIBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public MRIBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The block entity renderer draws nothing; the block model shows the machine.
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front faces the placer: a player looking east places a scanner facing west.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is the only state property, so every scanner state differs only in direction.
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MRIBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client; on the server the helper returns the lambda only for
        // the registered MRI type, so the cast matches.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.MRI_BE.get(),
                (l, p, s, be) -> MRIBlockEntity.tick(l, p, s, (MRIBlockEntity) be));
    }
}
