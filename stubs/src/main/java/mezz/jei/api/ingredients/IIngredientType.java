// Stand-in for JEI's IIngredientType (not available here): only what this mod calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient (item stacks, fluids, ...). */
public interface IIngredientType<T> {
}
