// Stand-in for JEI's IRecipeSlotBuilder (not available here): only what this mod calls.
package mezz.jei.api.gui.builder;

public interface IRecipeSlotBuilder {
}
