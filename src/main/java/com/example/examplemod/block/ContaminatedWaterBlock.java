package com.example.examplemod.block;

import com.example.examplemod.ModFluids;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The contaminated water fluid's block; the diseases caught from the water test for it.
 */
public class ContaminatedWaterBlock extends LiquidBlock {
    public ContaminatedWaterBlock(BlockBehaviour.Properties properties) {
        // Takes the still fluid, so this block stands for the fluid's source form.
        super(ModFluids.CONTAMINATED_WATER_STILL, properties);
    }
}
