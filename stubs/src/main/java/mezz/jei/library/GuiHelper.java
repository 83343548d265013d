// Stand-in for JEI's GuiHelper (not available here): only what this mod calls.
package mezz.jei.library;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;

/** JEI's helpers: drawables keep their size (and the ingredient they show); nothing is drawn. */
public class GuiHelper implements IGuiHelper, IJeiHelpers {
    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new Drawable(16, 16, ingredient);
    }

    public record Drawable(int width, int height, Object ingredient) implements IDrawable {
    }
}
