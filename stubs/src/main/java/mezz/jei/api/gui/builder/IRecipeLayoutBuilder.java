// Stand-in for JEI's IRecipeLayoutBuilder (not available here): only what this mod calls.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
