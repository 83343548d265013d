/*
 * Defines a breaker block, two blocks tall, that faces one of four horizontal directions and keeps
 * an on/off position in TRIPPED. A right-click flips TRIPPED and writes the new state first. It
 * then passes the new position to the BreakerBlockEntity through setManuallyTripped, plays a
 * sound, and tells EnergyNetworkManager that this position changed. A sneaking right-click opens
 * the block entity's screen instead. A redstone signal only moves a tripped breaker back on. The
 * block entity is ticked through BreakerBlockEntity.tick, and only where level.f_46443_ is false.
 */
package com.example.examplemod.block;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.blockentity.BreakerBlockEntity;
import com.example.examplemod.blockentity.EnergyNetworkManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class BreakerBlock extends BaseEntityBlock {

    /**
     * Reuses HorizontalDirectionalBlock's property, so the facing can only take the four
     * horizontal directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** true = выбит, false = включён (редстоун-сигнал сбрасывает в false) */
    public static final BooleanProperty TRIPPED = BooleanProperty.m_61465_("tripped");
    /** вариант модели рычага */
    public static final BooleanProperty LEVER_MODEL = BooleanProperty.m_61465_("lever_model");

    // collision box: X(0–16) Y(0–32) Z(1–15)
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 1, 16, 32, 15);

    public BreakerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(2.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_60960_((s, l, p) -> false)
                .m_60971_((s, l, p) -> false)
        );
        // The default state sets all three registered properties, the same ones m_5573_ sets at
        // placement.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(TRIPPED, false)
                .m_61124_(LEVER_MODEL, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing the block to the block entity renderer instead of a
        // static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same box is returned for every FACING value, so turning the breaker does not turn
        // its collision box.
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Face points back toward the placing player
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(TRIPPED, false)
                .m_61124_(LEVER_MODEL, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the constructor or in m_5573_ must be registered here, or setting
        // it on a state throws.
        builder.m_61104_(FACING, TRIPPED, LEVER_MODEL);
    }

    /**
     * RMB → toggle the breaker.
     * Shift+RMB → open UI.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All state changes happen only where level.f_46443_ is false, and both branches end at
        // the shared return below.
        if (!level.f_46443_) {
            // The screen opens only for a ServerPlayer whose block entity is a BreakerBlockEntity,
            // and pos is passed along to NetworkHooks.openScreen.
            if (player.m_6144_() && player instanceof ServerPlayer sp) {
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof BreakerBlockEntity bbe) {
                    NetworkHooks.openScreen(sp, bbe, pos);
                }
            } else {
                // Example: from TRIPPED=true the state becomes false, the entity gets
                // setManuallyTripped(true), and the pitch is 0.6. From TRIPPED=false the state
                // becomes true, the entity gets setManuallyTripped(false), and the pitch is 0.5.
                boolean newTripped = !state.m_61143_(TRIPPED);
                // The state is written before the block entity and the network manager are told,
                // so the new TRIPPED value is already stored at pos when they run.
                level.m_7731_(pos, state.m_61124_(TRIPPED, newTripped), 3);
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof BreakerBlockEntity bbe) {
                    // manuallyTripped = !newTripped: включение (newTripped=false) → manuallyTripped=true
                    bbe.setManuallyTripped(!newTripped);
                    bbe.m_6596_(); // setChanged
                }
                float pitch = newTripped ? 0.5F : 0.6F;
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.3F, pitch);
                // Уведомляем менеджер сети об изменении
                EnergyNetworkManager.get(level).onBlockChanged(level, pos);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Redstone signal → auto-reset if currently tripped. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (!level.f_46443_) {
            // A reset happens only when the block is powered and TRIPPED is true. A breaker that
            // is already on, or one that is unpowered, is left as it is.
            boolean powered = level.m_276867_(pos);
            if (powered && state.m_61143_(TRIPPED)) {
                // Unlike a manual toggle, this path does not call setManuallyTripped on the block
                // entity, and it always plays the sound at pitch 0.5.
                level.m_7731_(pos, state.m_61124_(TRIPPED, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.3F, 0.5F);
                EnergyNetworkManager.get(level).onBlockChanged(level, pos);
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BreakerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is supplied where level.f_46443_ is true. Otherwise m_152132_ is given
        // BREAKER_BE, and the cast in the lambda relies on entities of that type being
        // BreakerBlockEntity.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.BREAKER_BE.get(),
                (lvl, pos, st, be) -> BreakerBlockEntity.tick(lvl, pos, st, (BreakerBlockEntity) be));
    }
}
