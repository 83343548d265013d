/*
 * Shows the medicine maker's recipes in JEI. Each MedicineMakerJeiRecipe takes the inputs, output
 * item and output count from a recipe of MedicineMakerBlockEntity. setRecipe then places up to
 * four input items on one row and a single output stack to their right. The plugin builds the
 * wrappers and registers them under RECIPE_TYPE.
 */
package com.example.examplemod.compat.jei;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MedicineMakerCategory implements IRecipeCategory<MedicineMakerCategory.MedicineMakerJeiRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("medicalmod", "medicine_maker");

    public static final RecipeType<MedicineMakerJeiRecipe> RECIPE_TYPE =
            RecipeType.create("medicalmod", "medicine_maker", MedicineMakerJeiRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;

    public MedicineMakerCategory(IGuiHelper guiHelper) {
        // Blank 150 by 40 area. The output slot at x 110 sits to the right of the last input,
        // which starts at x 61.
        this.background = guiHelper.createBlankDrawable(150, 40);
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ExampleMod.MEDICINE_MAKER.get()));
    }

    @Override
    public RecipeType<MedicineMakerJeiRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("block.medicalmod.medicine_maker");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MedicineMakerJeiRecipe recipe, IFocusGroup focuses) {
        // Input slots: 4 slots in a row
        for (int i = 0; i < 4; i++) {
            // The loop always reads indices 0 to 3, so inputs must have at least four entries. A
            // null entry leaves its slot out while the others keep their positions; for example,
            // inputs at indices 0 and 2 appear at x 1 and x 41.
            if (recipe.inputs[i] != null) {
                builder.addSlot(RecipeIngredientRole.INPUT, 1 + i * 20, 12)
                        .addItemStack(new ItemStack(recipe.inputs[i]));
            }
        }

        // Output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 110, 12)
                .addItemStack(new ItemStack(recipe.output, recipe.outputCount));
    }

    /**
     * Item-based copy of one block entity MedicineRecipe. It is built through this constructor,
     * which the plugin uses as a mapping function.
     */
    public static class MedicineMakerJeiRecipe {
        public final Item[] inputs;
        public final Item output;
        /**
         * Used as the stack size of the output slot in setRecipe.
         */
        public final int outputCount;

        public MedicineMakerJeiRecipe(MedicineMakerBlockEntity.MedicineRecipe recipe) {
            this.inputs = recipe.inputs();
            this.output = recipe.output();
            this.outputCount = recipe.outputCount();
        }
    }
}
