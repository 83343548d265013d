/*
 * Fills the extra cells of a multi-block machine with an unrendered block whose
 * MachinePartBlockEntity records the core position and may carry a custom shape. Use, pick-block
 * and player breaking read that core position and hand off to the core block's own state. The
 * shape queries fall back to a full cube whenever the entity gives no custom shape. Breaking a
 * part on the server also destroys the core, except while MultiBlockHelper reports a removal in
 * progress.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.MachinePartBlockEntity;
import com.example.examplemod.util.MultiBlockHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible structural block for multi-block machines.
 * Clicks, breaking and pick-block delegate to the core block.
 */
public class MachinePartBlock extends BaseEntityBlock {

    public MachinePartBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_222994_()
                .m_278166_(PushReaction.BLOCK)
                .m_60960_((state, level, pos) -> false)
                .m_60971_((state, level, pos) -> false)
        );
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A position without a MachinePartBlockEntity, or a part whose entity returns a null
        // custom shape, gets Shapes.m_83144_(). The next override repeats the same lookup, so both
        // shape queries always agree.
        if (level.m_7702_(pos) instanceof MachinePartBlockEntity part) {
            VoxelShape custom = part.getCustomShape();
            if (custom != null) return custom;
        }
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (level.m_7702_(pos) instanceof MachinePartBlockEntity part) {
            VoxelShape custom = part.getCustomShape();
            if (custom != null) return custom;
        }
        return Shapes.m_83144_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every part gets its own entity, and the core position it stores is what the pick, use
        // and break handlers read. A null core makes each of those handlers fall back.
        return new MachinePartBlockEntity(pos, state);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block yields the core block's item
        if (level instanceof Level lvl && lvl.m_7702_(pos) instanceof MachinePartBlockEntity part) {
            // Returns ItemStack.f_41583_ unless all of these hold: the getter is a full Level, the
            // entity is a part, its core position is set, and the core state does not report
            // m_60795_. Otherwise it delegates to the core block's own m_7397_ at the core
            // position, so the item matches whatever the core would give.
            BlockPos core = part.getCorePos();
            if (core != null) {
                BlockState coreState = lvl.m_8055_(core);
                if (!coreState.m_60795_()) {
                    return coreState.m_60734_().m_7397_(lvl, core, coreState);
                }
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof MachinePartBlockEntity part) {
            BlockPos core = part.getCorePos();
            // A part with no recorded core, or whose core state reports m_60795_, passes the
            // interaction on instead of consuming it.
            if (core == null) return InteractionResult.PASS;
            BlockState coreState = level.m_8055_(core);
            if (coreState.m_60795_()) return InteractionResult.PASS;

            // Forward hit result to the core block
            BlockHitResult forwardedHit = new BlockHitResult(hit.m_82450_(), hit.m_82434_(), core, hit.m_82436_());
            // The core's state runs its own use logic with the rebuilt hit and its result is
            // returned unchanged. That hit keeps the original location, face and inside flag but
            // names the core position instead of the part's.
            return coreState.m_60664_(level, player, hand, forwardedHit);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Forward breaking to the core (only on server)
        if (!level.f_46443_
                && !MultiBlockHelper.isInRemoval()
                && level.m_7702_(pos) instanceof MachinePartBlockEntity part) {
            // Runs only on the server, and is skipped while MultiBlockHelper.isInRemoval() is
            // true, so breaks that happen during a removal already under way do not reach the core
            // destruction below.
            BlockPos corePos = part.getCorePos();
            if (corePos != null) {
                BlockState coreState = level.m_8055_(corePos);
                // The m_60713_(this) test stops this path from destroying a core position that
                // holds another part block.
                if (!coreState.m_60795_() && !coreState.m_60713_(this)) {
                    level.m_46961_(corePos, true); // destroy the core with drops
                }
            }
        }
        // The inherited break handling still runs for the part itself, whether or not the core was
        // destroyed above.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean m_6864_(BlockState state, net.minecraft.world.item.context.BlockPlaceContext context) {
        return false;
    }

    @Override
    public boolean m_48673_(BlockState state) {
        return false;
    }


    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return false;
    }
}
