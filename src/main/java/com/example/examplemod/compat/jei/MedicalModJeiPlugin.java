/*
 * Registers the mod's two machines with JEI. JEI finds the class through the @JeiPlugin annotation
 * and calls its methods to add the two categories, fill them with recipes and link each machine
 * item as the catalyst of its category. Medicine maker recipes come from the block entity's recipe
 * list, with each one wrapped in a MedicineMakerJeiRecipe. Centrifuge recipes come from
 * CentrifugeCategory's fixed list.
 */
package com.example.examplemod.compat.jei;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.blockentity.MedicineMakerBlockEntity;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class MedicalModJeiPlugin implements IModPlugin {
    public static final ResourceLocation PLUGIN_ID = new ResourceLocation("medicalmod", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One GUI helper serves both categories for their blank backgrounds and item icons.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(new MedicineMakerCategory(guiHelper));
        registration.addRecipeCategories(new CentrifugeCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each recipe the block entity reports becomes one JEI entry, so changes to that list
        // appear here without edits to this class.
        registration.addRecipes(MedicineMakerCategory.RECIPE_TYPE,
                MedicineMakerBlockEntity.getRecipes().stream()
                        .map(MedicineMakerCategory.MedicineMakerJeiRecipe::new)
                        .toList());
        registration.addRecipes(CentrifugeCategory.RECIPE_TYPE,
                CentrifugeCategory.getAllRecipes());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Links each machine's item to its category through the shared RECIPE_TYPE constant.
        registration.addRecipeCatalyst(new ItemStack(ExampleMod.MEDICINE_MAKER.get()),
                MedicineMakerCategory.RECIPE_TYPE);
        registration.addRecipeCatalyst(new ItemStack(ExampleMod.CENTRIFUGE.get()),
                CentrifugeCategory.RECIPE_TYPE);
    }
}
