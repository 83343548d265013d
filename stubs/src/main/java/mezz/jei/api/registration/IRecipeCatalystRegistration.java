// Stand-in for JEI's IRecipeCatalystRegistration (not available here): only what this mod calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    /** The item (e.g. the machine) that makes recipes of these types. */
    void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes);
}
