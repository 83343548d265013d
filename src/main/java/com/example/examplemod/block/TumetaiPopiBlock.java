/*
 * Vending block that faces its placer and sells when clicked on the server with the coin item in
 * the clicking hand. The TumetaiPopiBlockEntity decides through startVending whether a sale
 * starts. Its serverTick, run only on the server, carries the sale on from there. A coin is taken
 * only for a sale the entity accepts.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.TumetaiPopiBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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

/**
 * Tumetai Popi vending machine: one coin buys one Popi bottle, thrown out of its front.
 */
public class TumetaiPopiBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public TumetaiPopiBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // No block entity renderer: the block model shows the machine.
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front faces the placer: a player looking south places the machine facing north.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success for every click, even ones the server below answers with
        // PASS.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The hand that clicked is read, so the coin may be held in either hand.
        ItemStack held = player.m_21120_(hand);
        // Nothing in the mod names the coin; the plainest reading is Minecraft's own currency, the
        // emerald. It is taken only when the machine accepts the sale (idle).
        if (held.m_150930_(Items.f_42616_) && level.m_7702_(pos) instanceof TumetaiPopiBlockEntity be && be.startVending()) {
            // One coin per sale: a stack of 5 becomes 4.
            held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        // Without a coin, a vending entity or an accepted sale, the server passes, so the held
        // item's own use can still run.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TumetaiPopiBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the machine, through serverTick, and only for the registered
        // vending type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.TUMETAI_POPI_BE.get(),
                (l, p, s, be) -> TumetaiPopiBlockEntity.serverTick(l, p, s, (TumetaiPopiBlockEntity) be));
    }
}
