// Stand-in for JEI's IRecipeRegistration (not available here): only what this mod calls.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
