/*
 * Runs a timed vending sequence for a block. startVending moves an idle machine into COIN_INSERTED
 * and plays a coin sound, and serverTick then advances the state once per tick. After 120 ticks it
 * plays the dispense sound, and after 20 more it drops one POPI_BOTORU item in front of the block.
 * On the following tick it returns to IDLE, so a sale takes 141 ticks from start to idle, and a
 * new sale can only start after that.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.TumetaiPopiBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TumetaiPopiBlockEntity extends BlockEntity {

    /**
     * Every state except IDLE is advanced by serverTick, and DONE lasts exactly one tick before
     * going back to IDLE.
     */
    public enum VendingState {
        IDLE,
        COIN_INSERTED,
        DISPENSING,
        DONE
    }

    private VendingState state = VendingState.IDLE;
    private int tickCounter = 0;

    private static final int COIN_WAIT_TICKS = 120;
    private static final int DISPENSE_WAIT_TICKS = 20;

    public TumetaiPopiBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TUMETAI_POPI_BE.get(), pos, blockState);
    }

    /**
     * Returns false with no side effects unless the machine is idle, so clicking again during a
     * sale cannot restart the timer or replay the coin sound.
     */
    public boolean startVending() {
        if (state != VendingState.IDLE) return false;
        state = VendingState.COIN_INSERTED;
        tickCounter = 0;
        // The sound plays only when a level is attached and it is not the client side, but the
        // state change happens either way.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_5594_(null, f_58858_,
                    com.example.examplemod.ModSounds.VENDING_COIN.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS,
                    1.0F, 1.0F);
        }
        return true;
    }

    public boolean isIdle() {
        return state == VendingState.IDLE;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, TumetaiPopiBlockEntity be) {
        // An idle machine does no counting, so tickCounter stays at 0 between sales.
        if (be.state == VendingState.IDLE) return;

        // The counter goes up before the checks, so the 120th call after startVending is the one
        // that reaches COIN_WAIT_TICKS.
        be.tickCounter++;

        switch (be.state) {
            case COIN_INSERTED:
                if (be.tickCounter >= COIN_WAIT_TICKS) {
                    level.m_5594_(null, pos,
                            com.example.examplemod.ModSounds.VENDING_DISPENSE.get(),
                            net.minecraft.sounds.SoundSource.BLOCKS,
                            1.0F, 1.0F);
                    be.state = VendingState.DISPENSING;
                    be.tickCounter = 0;
                }
                break;

            case DISPENSING:
                if (be.tickCounter >= DISPENSE_WAIT_TICKS) {
                    Direction facing = blockState.m_61143_(TumetaiPopiBlock.FACING);
                    // The drop point is the block centre moved one block along the facing. For a
                    // block at (10, 64, 20) facing east, it is (11.5, 64.5, 20.5).
                    double dropX = pos.m_123341_() + 0.5 + facing.m_122429_() * 1.0;
                    double dropY = pos.m_123342_() + 0.5;
                    double dropZ = pos.m_123343_() + 0.5 + facing.m_122431_() * 1.0;

                    ItemStack bottle = new ItemStack(ExampleMod.POPI_BOTORU.get(), 1);
                    ItemEntity itemEntity = new ItemEntity(level, dropX, dropY, dropZ, bottle);
                    // Gives the item a small push outward along the facing and a slight upward
                    // lift, for example (0.1, 0.05, 0) when facing east.
                    itemEntity.m_20334_(
                            facing.m_122429_() * 0.1,
                            0.05,
                            facing.m_122431_() * 0.1
                    );
                    level.m_7967_(itemEntity);

                    be.state = VendingState.DONE;
                    be.tickCounter = 0;
                }
                break;

            // A one-tick pause that resets the counter so the next startVending begins from a
            // clean state.
            case DONE:
                be.state = VendingState.IDLE;
                be.tickCounter = 0;
                break;
        }
    }
}
