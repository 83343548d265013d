// Stand-in for JEI's RecipeType (not available here): only what this mod calls.
package mezz.jei.api.recipe;

public class RecipeType<T> {
}
