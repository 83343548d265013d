// Stand-in for JEI's IDrawable (not available here): only what this mod calls.
package mezz.jei.api.gui.drawable;

/** Something JEI draws. */
public interface IDrawable {
}
