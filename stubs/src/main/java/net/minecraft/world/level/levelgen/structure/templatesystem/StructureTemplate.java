// Stand-in for Minecraft's StructureTemplate (not available here): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** A saved piece of world: a size and blocks at template-relative positions. */
public class StructureTemplate {
    private final BlockPos size;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(BlockPos size, List<StructureBlockInfo> blocks) {
        this.size = size; this.blocks = List.copyOf(blocks);
    }

    /** Rotates a template-relative position about the template origin. */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        return rotate(pos, settings.getRotation());
    }
    /**
     * Turns about the template origin from the rotation alone, while Minecraft's settings also
     * bring a mirror and a rotation pivot into this transform.
     */
    private static BlockPos rotate(BlockPos p, Rotation r) {
        int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();
        return switch (r) {
            case NONE -> p;
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
        };
    }

    /** The blocks of the given kind, placed at offset with the settings' rotation. */
    public List<StructureBlockInfo> m_74603_(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (!info.f_74676_().m_60713_(block)) continue;
            BlockPos p = m_74563_(settings, info.f_74675_());
            out.add(new StructureBlockInfo(new BlockPos(p.m_123341_() + offset.m_123341_(), p.m_123342_() + offset.m_123342_(),
                    p.m_123343_() + offset.m_123343_()), info.f_74676_().m_60717_(settings.getRotation()), info.f_74677_()));
        }
        return out;
    }

    /** The box the template covers when placed at pos with these settings. */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        return getBoundingBox(pos, settings.getRotation());
    }
    public BoundingBox getBoundingBox(BlockPos pos, Rotation rotation) {
        BlockPos far = rotate(new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1), rotation);
        return BoundingBox.fromCorners(pos, pos.m_7918_(far.m_123341_(), far.m_123342_(), far.m_123343_()));
    }

    /** Places every block (through the settings' processors), loading saved block entity data. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        // Each block is rotated, run through the processors one by one and set on its own, with no
        // entities, fluid or waterlogging handling and no neighbour shape updates, all of which
        // Minecraft's placement also does.
        for (StructureBlockInfo info : blocks) {
            BlockPos rel = m_74563_(settings, info.f_74675_());
            BlockPos world = pos.m_7918_(rel.m_123341_(), rel.m_123342_(), rel.m_123343_());
            StructureBlockInfo placed = new StructureBlockInfo(world, info.f_74676_().m_60717_(settings.getRotation()), info.f_74677_());
            for (StructureProcessor p : settings.getProcessors()) {
                placed = p.m_7382_(level, pos, pivot, info, placed, settings);
                if (placed == null) break;
            }
            if (placed == null) continue;
            level.m_7731_(placed.f_74675_(), placed.f_74676_(), flags);
            if (placed.f_74677_() != null) {
                BlockEntity be = level.m_7702_(placed.f_74675_());
                if (be != null) {
                    CompoundTag tag = placed.f_74677_().m_6426_();
                    tag.m_128405_("x", placed.f_74675_().m_123341_());
                    tag.m_128405_("y", placed.f_74675_().m_123342_());
                    tag.m_128405_("z", placed.f_74675_().m_123343_());
                    be.m_142466_(tag);
                    be.m_6596_();
                }
            }
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) { }
}
