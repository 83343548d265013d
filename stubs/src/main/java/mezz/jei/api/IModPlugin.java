// Stand-in for JEI's IModPlugin (not available here): only what this mod calls.
package mezz.jei.api;

public interface IModPlugin {
}
