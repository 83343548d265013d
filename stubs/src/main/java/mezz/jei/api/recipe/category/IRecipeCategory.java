// Stand-in for JEI's IRecipeCategory (not available here): only what this mod calls.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
