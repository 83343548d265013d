// Stand-in for JEI's IGuiHelper (not available here): only what this mod calls.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
