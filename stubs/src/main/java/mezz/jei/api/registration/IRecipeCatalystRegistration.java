// Stand-in for JEI's IRecipeCatalystRegistration (not available here): only what this mod calls.
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
