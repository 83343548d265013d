/*
 * Cancels the break of any clinic block after removing the block directly and setting the
 * experience to zero, so nothing drops. A block counts as a clinic block if it is a DoctorBlock or
 * OpeKitTableBlock whose CLINIC property is true, or if its block entity's tag data holds
 * ClinicBlock as true.
 */
package com.example.examplemod.clinic;

import com.example.examplemod.block.DoctorBlock;
import com.example.examplemod.block.OpeKitTableBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clinic blocks (doctor block, opekit table, or block entities tagged as clinic blocks)
 * are removed without drops or experience when broken.
 */
@Mod.EventBusSubscriber(modid = "medicalmod")
public class ClinicBlockEvents {

    /**
     * A block entity whose tag data holds this key as true counts as a clinic block, whatever its
     * block type.
     */
    public static final String CLINIC_BLOCK_TAG = "ClinicBlock";

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (isClinicBlock(event.getLevel(), event.getPos())) {
            event.setExpToDrop(0);
            // The block is removed here and the event is then cancelled, so the normal break path
            // does not run and produces no drops.
            event.getLevel().m_7471_(event.getPos(), false);
            event.setCanceled(true);
        }
    }

    public static boolean isClinicBlock(LevelAccessor level, BlockPos pos) {
        // A null level or position counts as not a clinic block.
        if (level == null || pos == null) return false;
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (block instanceof DoctorBlock && state.m_61143_(DoctorBlock.CLINIC)) {
            return true;
        }
        if (block instanceof OpeKitTableBlock && state.m_61143_(OpeKitTableBlock.CLINIC)) {
            return true;
        }

        // Reached only when neither block type matched with CLINIC true; a position with no block
        // entity is not a clinic block.
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return false;

        CompoundTag tag = be.m_187482_();
        return tag.m_128471_(CLINIC_BLOCK_TAG);
    }
}
