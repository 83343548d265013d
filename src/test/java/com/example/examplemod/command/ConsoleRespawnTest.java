package com.example.examplemod.command;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import launcher.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** At the console: a heart attack kills the player, and the next line runs as the respawned one. */
class ConsoleRespawnTest {
    @Test
    void playerKilledByAHeartAttackRespawnsForTheNextCommand() {
        Launcher game = Launcher.boot();
        ServerPlayer dead = game.player;
        game.command("/medical apply heart_attack");
        // 400 ticks are allowed for the heart attack to kill the player.
        game.tick(400);
        assertTrue(dead.isDeadOrDying());
        game.command("/medical status");
        // game.player now refers to the respawned player, while the old object stays dead.
        assertNotSame(dead, game.player);
        assertTrue(game.player.m_6084_());
        assertTrue(game.player.received.stream().map(Component::getString).toList().contains("===== Medical Status ====="));
    }
}
