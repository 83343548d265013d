/*
 * IV stand block whose state mirrors the bag flags of its IVStandBlockEntity. Placement sets the
 * facing, a server-side click opens the block entity as a menu, and replacing the block with a
 * different block drops its contents. The server-only ticker runs the block entity's tick, then
 * copies its A and B line flags into the three state flags. It writes the block state only when a
 * flag changed.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.IVStandBlockEntity;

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
 * IV stand with an A and a B line. SHOW_BLOOD, SHOW_MEDICINE and GROUP_SELECT follow the bags in its slots;
 * its renderer picks the bag models by the same flags.
 */
public class IVStandBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Set by the ticker from the block entity's isShowBloodA.
     */
    public static final BooleanProperty SHOW_BLOOD = BooleanProperty.m_61465_("show_blood");
    /**
     * Set by the ticker from the block entity's isShowMedicineA.
     */
    public static final BooleanProperty SHOW_MEDICINE = BooleanProperty.m_61465_("show_medicine");
    public static final BooleanProperty GROUP_SELECT = BooleanProperty.m_61465_("group_select");

    public IVStandBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // All three flags start false, and the server ticker brings them in line with the block
        // entity.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(SHOW_BLOOD, false).m_61124_(SHOW_MEDICINE, false).m_61124_(GROUP_SELECT, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The player's horizontal direction reversed, so the stand faces its placer; the flags
        // keep their defaults.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, SHOW_BLOOD, SHOW_MEDICINE, GROUP_SELECT);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client just answers SUCCESS; the screen opens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof IVStandBlockEntity be) {
            // The block entity is the menu provider, and the position is sent for the client menu.
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Drops only when a different block replaces this one, so the ticker's own flag updates
        // keep the contents. It must run before super, which removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof IVStandBlockEntity be) {
            be.dropContents();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IVStandBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, so the state flags are only ever set on the server.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.IV_STAND_BE.get(),
                (l, p, s, be) -> {
                    // The helper returns this lambda only for the IV stand's type, so the cast
                    // holds.
                    IVStandBlockEntity iv = (IVStandBlockEntity) be;
                    // The block entity ticks first, so any change its tick makes to the flags
                    // shows in the same tick's state.
                    IVStandBlockEntity.tick(l, p, s, iv);
                    // GROUP_SELECT: a second bag of either kind hangs on the B line.
                    BlockState shown = s.m_61124_(SHOW_BLOOD, iv.isShowBloodA()).m_61124_(SHOW_MEDICINE, iv.isShowMedicineA())
                            .m_61124_(GROUP_SELECT, iv.isShowBloodB() || iv.isShowMedicineB());
                    // Writing only on change avoids a block update and client sync every tick;
                    // flag 3 notifies neighbors and sends the new state to clients. For example,
                    // isShowBloodA true, isShowMedicineA false and isShowMedicineB true give
                    // SHOW_BLOOD true, SHOW_MEDICINE false and GROUP_SELECT true.
                    if (!shown.equals(s)) l.m_7731_(p, shown, 3);
                });
    }
}
