// Stand-in for JEI's VanillaTypes (not available here): only what this mod calls.
package mezz.jei.api.constants;

public class VanillaTypes {
}
