// Stand-in for JEI's IRecipeLayoutBuilder (not available here): only what this mod calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** Adds a slot at (x, y) inside the recipe's background. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
