// Stand-in for JEI's IIngredientType (not available here): only what this mod calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient (item stacks, fluids, ...), by the class of its values. */
@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
