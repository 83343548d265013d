package com.example.examplemod.util;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.MedicineMakerBlock;
import com.example.examplemod.blockentity.MachinePartBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places and removes the invisible MachinePartBlock cells of a multiblock core. Each part keeps
 * its core position, and removal only deletes parts of that core, so a core that moved into one of
 * its old cells survives the removal at its old position.
 */
public class MultiBlockHelper {

    /**
     * A single static flag shared by every level; set only while removePartsExplicit runs its
     * loop.
     */
    private static boolean inRemoval = false;

    /** True while parts are being removed, so a part's break hook does not destroy the core again. */
    public static boolean isInRemoval() {
        return inRemoval;
    }

    /** Medicine maker: 3 wide, 3 high (y -1..1), 2 deep toward FACING, minus the core cell. */
    private static List<BlockPos> makerOffsets(BlockState coreState) {
        Direction facing = coreState.m_61143_(MedicineMakerBlock.FACING);
        Direction side = facing.m_122427_();
        List<BlockPos> offsets = new ArrayList<>();
        for (int depth = 0; depth <= 1; depth++) {
            for (int lateral = -1; lateral <= 1; lateral++) {
                for (int y = -1; y <= 1; y++) {
                    // Skips the core cell: 2 depths x 3 laterals x 3 heights - 1 = 17 offsets.
                    if (depth == 0 && lateral == 0 && y == 0) continue;
                    // Each offset is depth steps along facing plus lateral steps along side. For
                    // example, depth 1, lateral -1 is one facing step plus one step opposite side.
                    offsets.add(new BlockPos(facing.m_122429_() * depth + side.m_122429_() * lateral, y,
                            facing.m_122431_() * depth + side.m_122431_() * lateral));
                }
            }
        }
        return offsets;
    }

    public static void placeParts(Level level, BlockPos core, BlockState coreState) {
        placePartsExplicit(level, core, makerOffsets(coreState));
    }

    public static void removeParts(Level level, BlockPos core, BlockState coreState) {
        removePartsExplicit(level, core, makerOffsets(coreState));
    }

    /** Fills each replaceable cell with a part of this core; cells already taken are skipped. */
    public static void placePartsExplicit(Level level, BlockPos core, List<BlockPos> offsets) {
        for (BlockPos offset : offsets) {
            BlockPos cell = core.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            // A cell already taken, including another core's part, is left as it is and gets no
            // part.
            if (!level.m_8055_(cell).m_247087_()) continue;
            level.m_7731_(cell, ExampleMod.MACHINE_PART.get().m_49966_(), 3);
            if (level.m_7702_(cell) instanceof MachinePartBlockEntity part) {
                // The core position is stored so removal can tell this core's parts from
                // another's.
                part.setCorePos(core);
            }
        }
    }

    /** Removes, without drops, only the part cells whose core is this one. */
    public static void removePartsExplicit(Level level, BlockPos core, List<BlockPos> offsets) {
        inRemoval = true;
        for (BlockPos offset : offsets) {
            BlockPos cell = core.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            // A part pointing at another core, or any non-part block, is left untouched.
            if (level.m_7702_(cell) instanceof MachinePartBlockEntity part && core.equals(part.getCorePos())) {
                level.m_7471_(cell, false);
            }
        }
        inRemoval = false;
    }

    /** Gives a part a custom shape, in 1/16 block units. */
    public static void setPartShape(Level level, BlockPos partPos, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        if (level.m_7702_(partPos) instanceof MachinePartBlockEntity part) {
            // Stored in this order: min x, y, z, then max x, y, z.
            part.setCustomShape(new int[]{minX, minY, minZ, maxX, maxY, maxZ});
        }
    }
}
