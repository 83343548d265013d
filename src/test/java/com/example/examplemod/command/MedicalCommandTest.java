/*
 * Runs /medical commands as the booted player and reads back the messages that player received,
 * checking status, ageing, clearing, an unknown disease name, the EZ-mode config and the dyspnea
 * damage type. Before each test a config with ezMode = false is loaded, so infections take hold.
 * config can reload the settings at any time, and the EZ-mode test uses it to change the setting
 * while the game runs.
 */
package com.example.examplemod.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ModDamageTypes;
import com.example.examplemod.disease.ColdDisease;
import com.example.examplemod.disease.MalariaDisease;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import launcher.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /medical infect, status and clear as an operator types them, EZ mode, and the dyspnea damage type. */
class MedicalCommandTest {
    private Launcher game;
    private ServerPlayer player;

    /** Loads a medicalmod-common.toml the way the launcher loads config/ at startup. */
    static void config(String toml) throws IOException {
        // A new temporary directory on each call, so no earlier config file mixes in.
        Path dir = Files.createTempDirectory("config");
        Files.writeString(dir.resolve("medicalmod-common.toml"), toml);
        // load(dir) runs on every registered config, not only this mod's.
        ModLoadingContext.get().configs.forEach(c -> c.load(dir));
    }

    @BeforeEach
    void boot() throws IOException {
        game = Launcher.boot();
        config("[general]\nezMode = false\n");
        player = game.player;
    }

    private List<String> answers(String command) {
        // Cleared first, so the returned lines come from this one command.
        player.received.clear();
        game.command(command);
        return player.received.stream().map(Component::getString).toList();
    }

    @Test
    void infectedColdIsListedAndAgesToStage2() {
        game.command("/medical infect cold");
        List<String> sick = answers("/medical status");
        assertTrue(sick.contains("Diseases (1):"), sick.toString());
        assertTrue(sick.contains(" - Cold (stage 1)"), sick.toString());
        // No line may show a raw key containing "medicalmod.", so every status string must be
        // translated.
        assertTrue(sick.stream().noneMatch(s -> s.contains("medicalmod.")), sick.toString());

        // The first tick keeps stage 1 and the second reaches stage 2, which puts the stage
        // boundary within these two ticks past 215998.
        player.getPersistentData().m_128469_("medicalmod_cold").m_128405_("ageTicks", 215_998);
        game.tick(1);
        assertEquals(1, ColdDisease.getCurrentStage(player));
        game.tick(1);
        assertEquals(2, ColdDisease.getCurrentStage(player));
        assertTrue(answers("/medical status").contains(" - Cold (stage 2)"));
    }

    @Test
    void clearCuresEverything() {
        game.command("/medical infect cold");
        game.command("/medical infect malaria");
        assertEquals(List.of("All diseases and symptoms have been cleared."), answers("/medical clear"));
        assertFalse(ColdDisease.isInfected(player));
        assertFalse(MalariaDisease.isInfected(player));
        assertEquals(List.of("===== Medical Status =====", "Diseases: None", "Symptoms: None", "=========================="), answers("/medical status"));
    }

    @Test
    void unknownDiseaseIsAnError() {
        assertEquals(List.of("Unknown disease: nonsense"), answers("/medical infect nonsense"));
    }

    @Test
    void ezModeShieldsANewPlayerUntilTheConfigTurnsItOff() throws IOException {
        config("[general]\nezMode = true\n");
        Launcher fresh = Launcher.boot();
        // A new player gets a start value above 0 once EZ mode is on.
        long start = fresh.player.getPersistentData().m_128454_("medicalmod_ez_mode_start");
        assertTrue(start > 0);
        fresh.command("/medical infect cold");
        // While shielded, infection takes no hold.
        assertFalse(ColdDisease.isInfected(fresh.player));
        ServerPlayer respawned = fresh.server.m_6846_().respawn(fresh.player);
        // Respawning keeps the same start, so dying does not restart the shield.
        assertEquals(start, respawned.getPersistentData().m_128454_("medicalmod_ez_mode_start"));

        // Turning the setting off in a running game lifts the shield with no new boot.
        config("[general]\nezMode = false\n");
        fresh.command("/medical infect cold");
        assertTrue(ColdDisease.isInfected(fresh.player));
    }

    @Test
    void dyspneaHurtsWithItsOwnDamageType() {
        List<Boolean> dyspneaHits = new ArrayList<>();
        // Each hurt event on this player records whether its source is the DYSPNEA damage type;
        // the assertion needs at least one true.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (e.getEntity() == player) dyspneaHits.add(e.getSource().m_276093_(ModDamageTypes.DYSPNEA));
        });
        // 3000 ticks give the symptom time to land hits.
        game.command("/medical infect cold"); // a disease keeps symptoms from the healthy player's clean-up
        game.command("/medical apply dyspnea");
        game.tick(3000);
        assertTrue(dyspneaHits.contains(true), dyspneaHits.toString());
        assertTrue(player.m_21223_() < player.m_21233_());
    }
}
