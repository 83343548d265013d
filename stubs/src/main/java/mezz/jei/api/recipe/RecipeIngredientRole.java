// Stand-in for JEI's RecipeIngredientRole (not available here): only what this mod calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT
}
