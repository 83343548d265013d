// Stand-in for JEI's RecipeType (not available here): only what this mod calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Identifies a recipe category's recipes by an id. */
public final class RecipeType<T> {
    private final ResourceLocation uid;

    private RecipeType(ResourceLocation uid) {
        this.uid = uid;
    }

    /**
     * The class is dropped and there is no equals, so types match only by identity, unlike JEI.
     */
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path));
    }

    @Override
    public String toString() {
        return "RecipeType[" + uid + "]";
    }
}
