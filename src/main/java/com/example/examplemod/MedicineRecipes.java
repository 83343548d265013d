package com.example.examplemod;

import com.example.examplemod.blockentity.MedicineMakerBlockEntity;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The medicine maker's recipes (shown the same way on its JEI page). register() must run once, at
 * common setup, after the items exist. Bases: IV_CLEAN_WATER for the IV bags, CHEMICAL for the
 * synthetic drugs, the centrifuge's mixtures and vanilla items for the active parts.
 */
public class MedicineRecipes {

    /**
     * Every get() here needs the item registry filled, so this cannot run from a static
     * initialiser or the mod constructor.
     */
    public static void register() {
        // IV bags
        add(ExampleMod.IV_CLEAN_WATER.get(), 4, Items.f_42447_, Items.f_42414_);
        add(ExampleMod.IV_VITAMIN_B1.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), Items.f_42405_, Items.f_42404_);
        add(ExampleMod.IV_MAGIC_POTION_1.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), Items.f_42588_, Items.f_42525_);
        add(ExampleMod.IV_MAGIC_POTION_2.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.MAGIC_POTION_2_H2.get());
        add(ExampleMod.IV_MAGIC_POTION_3.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), Items.f_42588_, Items.f_42586_);
        add(ExampleMod.IV_MAGIC_POTION_4.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), Items.f_42588_, Items.f_42593_);
        // This recipe uses no clean water of its own. It consumes three finished bags, one each of
        // magic potions 1, 2 and 3.
        add(ExampleMod.IV_MAGIC_POTION_5.get(), 1, ExampleMod.IV_MAGIC_POTION_1.get(), ExampleMod.IV_MAGIC_POTION_2.get(), ExampleMod.IV_MAGIC_POTION_3.get());
        add(ExampleMod.IV_DOXYCYCLINE.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K7.get());
        add(ExampleMod.IV_VANCOMYCIN.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K8.get());
        add(ExampleMod.IV_AZITHROMYCIN.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K10.get());
        add(ExampleMod.IV_CIPROFLOXACIN.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K11.get());
        add(ExampleMod.IV_REMDESIVIR.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K7.get(), ExampleMod.MIXTURE_K10.get());
        // CHEMICAL is passed twice, so the input array holds two entries of it.
        add(ExampleMod.IV_DEXAMETHASONE.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.CHEMICAL.get());
        add(ExampleMod.IV_ANTICANCER.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K10.get(), ExampleMod.MIXTURE_K11.get());
        add(ExampleMod.IV_ACETAMINOPHEN.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), Items.f_42405_);
        add(ExampleMod.IV_ARTESUNATE.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), Items.f_41865_);
        add(ExampleMod.IV_MEFLOQUINE.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), Items.f_42029_);
        add(ExampleMod.IV_MEBENDAZOLE.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K7.get(), ExampleMod.MIXTURE_K8.get());
        add(ExampleMod.IV_NITROGLYCERIN.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.CHEMICAL.get(), Items.f_42403_);
        add(ExampleMod.BLOOD_PACK.get(), 1, ExampleMod.IV_CLEAN_WATER.get(), ExampleMod.BLOOD_FILLED_SYRINGE.get(), ExampleMod.BLOOD_FILLED_SYRINGE.get());
        // Oral medicines and supplements
        add(ExampleMod.COLD_MEDICINE.get(), 2, ExampleMod.CHEMICAL.get(), Items.f_42780_);
        add(ExampleMod.STOMACH_MEDICINE.get(), 2, ExampleMod.CHEMICAL.get(), Items.f_42461_);
        add(ExampleMod.ANTIEMETIC.get(), 2, ExampleMod.CHEMICAL.get(), Items.f_42576_);
        add(ExampleMod.COUGH_SUPPRESSANT.get(), 2, ExampleMod.CHEMICAL.get(), Items.f_41909_);
        add(ExampleMod.VITAMIN_C.get(), 1, Items.f_42410_, Items.f_42780_, Items.f_42575_);
        add(ExampleMod.IRON_SUPPLEMENT.get(), 1, ExampleMod.CHEMICAL.get(), Items.f_42749_, Items.f_42749_);
        // Injections
        add(ExampleMod.EPINEPHRINE_INJECTION.get(), 1, ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K8.get(), Items.f_42593_);
        add(ExampleMod.ANESTHESIA.get(), 1, ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K8.get(), Items.f_41953_);
        add(ExampleMod.CEFAZOLIN.get(), 1, ExampleMod.CHEMICAL.get(), ExampleMod.MIXTURE_K11.get(), Items.f_41952_);
        // The centrifuge's feeds (K6 -> K7, K9 -> K10, H1 -> H2), from vanilla items as its other feeds (ender pearl,
        // fern): mud and a red mushroom for K6, kelp and a sea pickle for K9, and nether wart with magma
        // cream for H1, as the other magic potions pair nether wart with a brewing item.
        add(ExampleMod.MIXTURE_K6.get(), 1, Items.f_220216_, Items.f_41953_);
        add(ExampleMod.MIXTURE_K9.get(), 1, Items.f_41910_, Items.f_41868_);
        add(ExampleMod.MAGIC_POTION_2_H1.get(), 1, Items.f_42588_, Items.f_42542_);
    }

    /**
     * This reorders the arguments into addRecipe's (inputs, output, count) order, where count is
     * the number produced per craft. Varargs builds a new array on every call.
     */
    private static void add(Item output, int count, Item... inputs) {
        MedicineMakerBlockEntity.addRecipe(inputs, output, count);
    }
}
