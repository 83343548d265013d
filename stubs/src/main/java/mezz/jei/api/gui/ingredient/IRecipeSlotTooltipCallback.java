// Stand-in for JEI's IRecipeSlotTooltipCallback (not available here): only what this mod calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Adds lines to a slot's tooltip. */
@FunctionalInterface
public interface IRecipeSlotTooltipCallback {
    void onTooltip(IRecipeSlotView recipeSlotView, List<Component> tooltip);
}
