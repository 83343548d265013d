// Stand-in for JEI's IRecipeSlotView (not available here): only what this mod calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;

/** A laid-out slot of a recipe: its role and the stacks it shows. */
public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    List<ItemStack> getItemStacks();
}
