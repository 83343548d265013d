package com.example.examplemod.disease;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.MedicalModConfig;
import launcher.Launcher;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** PTSD, from the deaths a player counts up in an hour of play. */
class PTSDTest {

    @Test
    void elevenDeathsWithinAnHourOfPlayGivePTSD() {
        // Set before the boot, so the game runs with it off from its first tick.
        MedicalModConfig.EZ_MODE.set(false);
        Launcher game = Launcher.boot();
        ServerPlayer player = game.player;
        for (int death = 0; death < 11; death++) {
            player.m_6469_(player.m_269291_().m_269425_(), 1000.0F);
            // Each respawn hands back the player that carries on; later deaths and the final check
            // must use that one, not the old one.
            player = game.server.m_6846_().respawn(player);
        }
        // The hour (72000 ticks) is nearly played out: its last ticks run the check.
        PTSDDisease.getData(player).m_128405_("hourTimer", 72000 - 20);
        game.tick(20);
        assertTrue(PTSDDisease.isInfected(player));
    }
}
