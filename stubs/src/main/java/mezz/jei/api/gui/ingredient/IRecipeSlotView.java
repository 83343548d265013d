// Stand-in for JEI's IRecipeSlotView (not available here): only what this mod calls.
package mezz.jei.api.gui.ingredient;

/** A laid-out slot of a recipe. */
public interface IRecipeSlotView {
}
