// Stand-in for JEI's IFocusGroup (not available here): only what this mod calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
