/*
 * Listens to Forge crafting events and handles only crafts that produce SAMPLE. It reads the
 * SourcePlayer UUID from each used swab and blood-filled syringe in the grid. If more than one
 * distinct patient appears, it sets the result to m_41764_(0) and warns the player. Otherwise it
 * merges all disease keys from those ingredients into the sample's tag.
 */
package com.example.examplemod.item;

import com.example.examplemod.ExampleMod;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Merges diseases from all ingredient swabs/syringes into the crafted sample.
 * Rejects crafting if ingredients come from different patients.
 */
public class SampleCraftingHandler {
    /**
     * Must be called once during setup; without it the handler is never registered and samples get
     * no disease data.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new SampleCraftingHandler());
    }

    @SubscribeEvent
    public void onCraft(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();
        if (!result.m_150930_(ExampleMod.SAMPLE.get())) return;

        // Crafts whose inventory is not a CraftingContainer are skipped, since the grid slots are
        // needed.
        if (!(event.getInventory() instanceof CraftingContainer craftGrid)) return;

        Player player = event.getEntity();

        // First pass: collect source identities
        Set<UUID> sourceUUIDs = new HashSet<>();
        Set<String> sourceNames = new HashSet<>();

        for (int i = 0; i < craftGrid.m_6643_(); i++) {
            ItemStack stack = craftGrid.m_8020_(i);
            if ((stack.m_150930_(ExampleMod.USED_COTTON_SWAB.get()) || stack.m_150930_(ExampleMod.BLOOD_FILLED_SYRINGE.get()))
                    && stack.m_41782_() && stack.m_41783_().m_128403_("SourcePlayer")) {
                sourceUUIDs.add(stack.m_41783_().m_128342_("SourcePlayer"));
                sourceNames.add(stack.m_41783_().m_128461_("SourcePlayerName"));
            }
        }

        // Reject if mixing samples from different patients
        if (sourceUUIDs.size() > 1) {
            result.m_41764_(0);
            player.m_213846_(Component.m_237115_("message.medicalmod.sample_craft.mixed_patients")
                    .m_130940_(ChatFormatting.RED));
            return;
        }

        // Look for Diseases in all crafting ingredients
        ListTag allDiseases = new ListTag();
        // Tracks keys already added, so each disease appears once, kept in the order first found
        // across the grid slots.
        Set<String> seen = new HashSet<>();

        for (int i = 0; i < craftGrid.m_6643_(); i++) {
            ItemStack stack = craftGrid.m_8020_(i);

            if (stack.m_150930_(ExampleMod.USED_COTTON_SWAB.get()) && stack.m_41782_()) {
                collectDiseases(stack.m_41783_(), allDiseases, seen);
            }
            // Syringes contribute their diseases too
            if (stack.m_150930_(ExampleMod.BLOOD_FILLED_SYRINGE.get()) && stack.m_41782_()) {
                collectDiseases(stack.m_41783_(), allDiseases, seen);
            }
        }

        CompoundTag sampleTag = result.m_41784_();
        // Diseases is always written, as an empty list when no ingredient carried any.
        sampleTag.m_128365_("Diseases", allDiseases.m_6426_());

        if (!allDiseases.isEmpty()) {
            // The first merged disease becomes the sample's DiseaseKey; with no diseases the key
            // is not written.
            sampleTag.m_128359_("DiseaseKey", allDiseases.m_128778_(0));
        }
    }

    private void collectDiseases(CompoundTag tag, ListTag allDiseases, Set<String> seen) {
        // 8 = string tag type
        ListTag diseases = tag.m_128437_("Diseases", 8);
        for (int j = 0; j < diseases.size(); j++) {
            String key = diseases.m_128778_(j);
            if (seen.add(key)) {
                allDiseases.add(StringTag.m_129297_(key));
            }
        }
    }
}
