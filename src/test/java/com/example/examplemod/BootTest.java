/*
 * Boots the mod through Launcher and checks that its blocks, items, sounds and effects are
 * registered under the medicalmod namespace. It then runs 300 ticks and checks the player
 * afterwards.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod starts as Forge would start it: its registries are filled, the player ticks. */
class BootTest {

    @Test
    void bootFillsRegistriesAndTicksThePlayer() {
        Launcher game = Launcher.boot();

        // "generator" must exist both as a block and as an item.
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("medicalmod", "generator")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("medicalmod", "generator")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("medicalmod", "cold_medicine")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("medicalmod", "coughing")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("medicalmod", "mourou")));
        // The registry must return the very instance the mod's holder gives.
        assertEquals(ExampleMod.MASK.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("medicalmod", "mask")));

        // The counter must read exactly 300 afterwards, one advance per tick run.
        game.tick(300);
        assertTrue(game.player.m_6084_());
        assertEquals(300, game.player.f_19797_);
    }
}
