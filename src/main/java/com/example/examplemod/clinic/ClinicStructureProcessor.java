/*
 * Rewrites each block of a clinic structure template as it is placed. Jigsaw blocks become a fixed
 * block state with no NBT, and chests get the clinic loot table written into their NBT. Blocks
 * registered under the "medicalmod" namespace are marked as clinic blocks: DoctorBlock and
 * OpeKitTableBlock through their CLINIC state property, and any other such block through a
 * ClinicBlock NBT flag. Every other block is returned unchanged.
 */
package com.example.examplemod.clinic;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.DoctorBlock;
import com.example.examplemod.block.OpeKitTableBlock;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Structure Processor: marks the placed clinic's medical blocks as clinic blocks,
 * replaces Jigsaw blocks and assigns the clinic loot table to chests
 */
public class ClinicStructureProcessor extends StructureProcessor {
    /**
     * The processor has no fields of its own, so this one shared instance can serve every
     * placement.
     */
    public static final ClinicStructureProcessor INSTANCE = new ClinicStructureProcessor();

    /**
     * Only relativeBlockInfo is read. Each replacement keeps its position (f_74675_) and changes
     * only the state or the NBT, and returning the same object leaves the block as it was.
     */
    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader levelReader, BlockPos pos, BlockPos pos2,
                                                         StructureTemplate.StructureBlockInfo blockInfo,
                                                         StructureTemplate.StructureBlockInfo relativeBlockInfo,
                                                         StructurePlaceSettings settings) {
        BlockState state = relativeBlockInfo.f_74676_();
        Block block = state.m_60734_();

        // Jigsaw block -> replace, dropping its NBT
        if (block instanceof JigsawBlock) {
            return new StructureTemplate.StructureBlockInfo(
                    relativeBlockInfo.f_74675_(),
                    Blocks.f_152481_.m_49966_(),
                    null
            );
        }

        // Chest in clinic -> set loot table
        if (block instanceof ChestBlock) {
            CompoundTag nbt = relativeBlockInfo.f_74677_();
            // A chest saved without NBT gets a new tag, so the loot table is still set.
            CompoundTag newNbt = nbt != null ? nbt.m_6426_() : new CompoundTag();
            newNbt.m_128359_("LootTable", "medicalmod:chests/village_clinic");
            // Every chest gets the same seed of 0.
            newNbt.m_128356_("LootTableSeed", 0L);
            return new StructureTemplate.StructureBlockInfo(
                    relativeBlockInfo.f_74675_(),
                    state,
                    newNbt
            );
        }

        // Medical blocks -> set Clinic flag
        ResourceLocation regName = ForgeRegistries.BLOCKS.getKey(block);
        // The namespace check runs before the instanceof checks, so a DoctorBlock registered under
        // another namespace falls through to the final return unchanged.
        if (regName != null && regName.m_135827_().equals("medicalmod")) {
            if (block instanceof DoctorBlock) {
                // Only the CLINIC property changes, and the block's NBT passes through as it was.
                BlockState newState = state.m_61124_(DoctorBlock.CLINIC, true);
                return new StructureTemplate.StructureBlockInfo(
                        relativeBlockInfo.f_74675_(),
                        newState,
                        relativeBlockInfo.f_74677_()
                );
            }
            if (block instanceof OpeKitTableBlock) {
                BlockState newState = state.m_61124_(OpeKitTableBlock.CLINIC, true);
                return new StructureTemplate.StructureBlockInfo(
                        relativeBlockInfo.f_74675_(),
                        newState,
                        relativeBlockInfo.f_74677_()
                );
            }
            // Other medical blocks: keep NBT, add clinic flag to it
            CompoundTag nbt = relativeBlockInfo.f_74677_();
            // The flag for these blocks lives only in NBT, so a medicalmod block with no NBT gets
            // no ClinicBlock flag and is returned as it was.
            if (nbt != null) {
                CompoundTag newNbt = nbt.m_6426_();
                newNbt.m_128379_("ClinicBlock", true);
                return new StructureTemplate.StructureBlockInfo(
                        relativeBlockInfo.f_74675_(),
                        state,
                        newNbt
                );
            }
            return relativeBlockInfo;
        }

        return relativeBlockInfo;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        // The type is looked up through the mod's CLINIC_PROCESSOR registry entry on each call.
        return ExampleMod.CLINIC_PROCESSOR.get();
    }
}
