/*
 * Presents the centrifuge's processing recipes in JEI as a recipe category. The plugin constructs
 * the category once with JEI's GUI helper and registers the list from getAllRecipes under
 * RECIPE_TYPE. JEI then calls setRecipe for each CentrifugeJeiRecipe to lay out its slots. Each
 * recipe holds parallel lists in which outputs and chances match by index, so chances.get(i) is
 * the percentage for outputs.get(i). Only outputs with a chance below 100 get an extra tooltip
 * line.
 */
package com.example.examplemod.compat.jei;

import com.example.examplemod.ExampleMod;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CentrifugeCategory implements IRecipeCategory<CentrifugeCategory.CentrifugeJeiRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("medicalmod", "centrifuge");
    /**
     * JEI keys recipes and catalysts by this type. The plugin passes this same constant to both
     * addRecipes and addRecipeCatalyst, so the category, its recipes and its catalyst all meet
     * through it.
     */
    public static final RecipeType<CentrifugeJeiRecipe> RECIPE_TYPE = RecipeType.create("medicalmod", "centrifuge", CentrifugeJeiRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;

    public CentrifugeCategory(IGuiHelper guiHelper) {
        // Blank 160 by 50 area. Slot positions in setRecipe are measured from its top-left corner,
        // and the rightmost output used by the recipes here starts at x 138.
        this.background = guiHelper.createBlankDrawable(160, 50);
        // The category's icon renders the centrifuge item itself.
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ExampleMod.CENTRIFUGE.get()));
    }

    @Override
    public RecipeType<CentrifugeJeiRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("block.medicalmod.centrifuge");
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
    public void setRecipe(IRecipeLayoutBuilder builder, CentrifugeJeiRecipe recipe, IFocusGroup focuses) {
        // Input slots
        for (int i = 0; i < recipe.inputs.size(); i++) {
            // Inputs sit 20 pixels apart on one row at y 17, so the first two start at x 1 and x
            // 21.
            builder.addSlot(RecipeIngredientRole.INPUT, 1 + i * 20, 17)
                    .addItemStack(recipe.inputs.get(i));
        }

        // Output slots; chances below 100% are shown in the tooltip
        for (int i = 0; i < recipe.outputs.size(); i++) {
            final int idx = i;
            // Outputs start at x 90 with 24-pixel spacing, which gives x 90, 114 and 138 for the
            // three-output recipes.
            IRecipeSlotBuilder slot = builder
                    .addSlot(RecipeIngredientRole.OUTPUT, 90 + i * 24, 17)
                    .addItemStack(recipe.outputs.get(idx));

            // The size check lets the chances list be shorter than outputs without an index error.
            // An output with no matching chance is treated like one at 100 or more: it gets no
            // tooltip.
            if (idx < recipe.chances.size() && recipe.chances.get(idx) < 100) {
                // The chance is copied into a local so the lambda captures a fixed value. For a
                // chance of 20, the tooltip line is the chance translation key with 20 as its
                // argument.
                int chance = recipe.chances.get(idx);
                slot.addTooltipCallback((recipeSlotView, tooltip) ->
                        tooltip.add(Component.m_237110_("jei.medicalmod.centrifuge.chance", chance)));
            }
        }
    }

    /**
     * Builds a new list on every call from fixed entries. In each entry the chance list has one
     * value per output, in the same order.
     */
    public static List<CentrifugeJeiRecipe> getAllRecipes() {
        List<CentrifugeJeiRecipe> recipes = new ArrayList<>();

        // Two outputs at 20 and 10, so both output slots show a chance tooltip.
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_41832_)),
                List.of(new ItemStack(Items.f_42484_), new ItemStack(Items.f_42749_)),
                List.of(20, 10)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_41830_)),
                List.of(new ItemStack(Items.f_42461_)),
                List.of(20)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42329_)),
                List.of(new ItemStack(Items.f_41830_)),
                List.of(9)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_220216_)),
                List.of(new ItemStack(Items.f_42461_)),
                List.of(70)
        ));
        // A single output stack of count 9 at 100, so the yield is shown as certain and gets no
        // tooltip.
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42259_)),
                List.of(new ItemStack(Items.f_42588_, 9)),
                List.of(100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42545_)),
                List.of(new ItemStack(Items.f_42584_), new ItemStack(Items.f_42593_)),
                List.of(100, 100)
        ));
        // Three outputs at 15, 20 and 40, placed at x 90, 114 and 138, each with a tooltip.
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42593_)),
                List.of(new ItemStack(Items.f_42586_), new ItemStack(Items.f_42525_), new ItemStack(Items.f_42403_)),
                List.of(15, 20, 40)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42490_, 2)),
                List.of(new ItemStack(Items.f_42535_), new ItemStack(Items.f_42498_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42491_, 3)),
                List.of(new ItemStack(Items.f_42535_, 2), new ItemStack(Items.f_42498_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42536_, 2)),
                List.of(new ItemStack(Items.f_42497_), new ItemStack(Items.f_42539_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42538_, 2)),
                List.of(new ItemStack(Items.f_42494_), new ItemStack(Items.f_42535_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42492_, 2)),
                List.of(new ItemStack(Items.f_42494_), new ItemStack(Items.f_42496_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42489_, 2)),
                List.of(new ItemStack(Items.f_42497_), new ItemStack(Items.f_42535_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42493_, 2)),
                List.of(new ItemStack(Items.f_42497_), new ItemStack(Items.f_42494_)),
                List.of(100, 100)
        ));
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_41903_)),
                List.of(new ItemStack(Items.f_41902_)),
                List.of(100)
        ));
        // The only entry with two inputs, one of them a stack of 2. They are placed at x 1 and x
        // 21, and all three outputs are at 100.
        recipes.add(new CentrifugeJeiRecipe(
                List.of(new ItemStack(Items.f_42446_), new ItemStack(Items.f_42542_, 2)),
                List.of(new ItemStack(Items.f_42448_), new ItemStack(Items.f_42518_), new ItemStack(Items.f_42586_)),
                List.of(100, 100, 100)
        ));

        return recipes;
    }

    /**
     * Holder that JEI passes back into setRecipe. It stores the given lists as they are, without
     * checking that outputs and chances line up.
     */
    public static class CentrifugeJeiRecipe {
        public final List<ItemStack> inputs;
        public final List<ItemStack> outputs;
        /**
         * Percent values matched by index to outputs. A value of 100 marks an output shown as
         * certain.
         */
        public final List<Integer> chances;

        public CentrifugeJeiRecipe(List<ItemStack> inputs, List<ItemStack> outputs, List<Integer> chances) {
            this.inputs = inputs;
            this.outputs = outputs;
            this.chances = chances;
        }
    }
}
