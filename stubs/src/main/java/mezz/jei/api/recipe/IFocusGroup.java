// Stand-in for JEI's IFocusGroup (not available here): only what this mod calls.
package mezz.jei.api.recipe;

/** The ingredients the player is looking up (none in this host). */
public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() { };
}
