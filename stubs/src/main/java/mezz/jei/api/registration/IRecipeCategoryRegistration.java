// Stand-in for JEI's IRecipeCategoryRegistration (not available here): only what this mod calls.
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
