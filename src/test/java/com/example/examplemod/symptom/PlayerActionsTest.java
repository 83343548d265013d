/*
 * Checks how symptoms applied through the medical command change the player's own actions: attack
 * damage, jump velocity, mining speed and whether mining makes progress. It also covers drowning
 * and Ebola's per-tick jungle counter, kept in the player's persistent data. Each test boots a new
 * game on a 5 by 5 floor with the player at its centre, applies or clears symptoms by command, and
 * compares the result with the healthy one.
 */
package com.example.examplemod.symptom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.ModEntities;
import com.example.examplemod.entity.RatEntity;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What symptoms do to the player's own actions (attack, jump, mining) and breath, and the jungle stay that Ebola counts. */
class PlayerActionsTest {
    /**
     * Two blocks east of the player's block, on the floor, where the mining tests place and break
     * dirt.
     */
    private static final BlockPos DIRT = new BlockPos(2, 0, 0);

    private Launcher game;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        player = game.player;
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        player.m_6034_(0.5, 0, 0.5);
    }

    @Test
    void paralysedPlayerCannotHurtARat() {
        RatEntity rat = ModEntities.RAT.get().m_20615_(level);
        rat.m_6034_(1.5, 0, 0.5);
        level.m_7967_(rat);
        // Health before any attack; a hit from a paralysed player must leave it unchanged.
        float full = rat.m_21223_();
        game.command("/medical apply paralysis");
        player.attack(rat);
        assertEquals(full, rat.m_21223_());
        game.command("/medical clear");
        player.attack(rat);
        assertTrue(rat.m_21223_() < full);
    }

    @Test
    void fractureStopsTheJumpAndANumbLegHalvesIt() {
        player.jumpFromGround();
        assertEquals(0.42, player.m_20184_().f_82480_, 1e-9);
        game.command("/medical apply numb_leg");
        player.jumpFromGround();
        assertEquals(0.21, player.m_20184_().f_82480_, 1e-9);
        // Fracture is added while numb leg is still active, so the zero result holds with both
        // symptoms applied.
        game.command("/medical apply fracture");
        player.jumpFromGround();
        assertEquals(0.0, player.m_20184_().f_82480_);
    }

    @Test
    void numbHandSlowsMiningAndAHeartAttackStopsIt() {
        int healthy = ticksToMineDirt();
        game.command("/medical apply numb_hand");
        int numb = ticksToMineDirt();
        // Needs more than twice the healthy tick count: for example, 4 healthy ticks require over
        // 8 with a numb hand.
        assertTrue(numb > 2 * healthy, healthy + " ticks healthy, " + numb + " with a numb hand");

        game.command("/medical clear");
        // Puts the dirt back, since the timing helper broke it.
        level.m_7731_(DIRT, Blocks.f_50493_.m_49966_(), 3);
        assertTrue(player.startMining(DIRT, Direction.UP));
        game.command("/medical apply heart_attack");
        game.tick(100);
        assertTrue(level.m_8055_(DIRT).m_60713_(Blocks.f_50493_), "mining begun before the heart attack makes no progress");
        assertFalse(player.startMining(DIRT, Direction.UP), "no new mining in a heart attack");
    }

    /** Ticks the player holds the button on a dirt block until it breaks (a numb hand's failed clicks are repeated). */
    private int ticksToMineDirt() {
        level.m_7731_(DIRT, Blocks.f_50493_.m_49966_(), 3);
        // With a numb hand, startMining can return false. Up to 100 retries happen without a tick
        // in between, so they do not count toward the measured ticks.
        for (int i = 0; i < 100 && !player.startMining(DIRT, Direction.UP); i++) { }
        int ticks = 0;
        // Capped at 200 ticks, so mining that never finishes fails the assertion below instead of
        // looping forever.
        while (!level.m_8055_(DIRT).m_60795_() && ticks < 200) {
            game.tick(1);
            ticks++;
        }
        assertTrue(level.m_8055_(DIRT).m_60795_(), "the dirt breaks");
        return ticks;
    }

    @Test
    void aHealthyPlayerUnderWaterRunsOutOfAirAndDrowns() {
        // Three blocks fill the player's column from y 0 to 2, covering the head.
        for (int y = 0; y <= 2; y++) level.m_7731_(new BlockPos(0, y, 0), Blocks.f_49990_.m_49966_(), 3);
        float full = player.m_21223_();
        game.tick(400);
        // On failure, the message shows the remaining air, to tell whether it ran out.
        assertTrue(player.m_21223_() < full, "air " + player.m_20146_());
    }

    @Test
    void ebolaJungleTimerCountsOnlyInAJungle() {
        // Makes the level's biome a jungle, with the given biome tag.
        level.setBiome(new ResourceLocation("jungle"), BiomeTags.f_207610_);
        game.tick(5);
        // One count per tick, so 5 ticks give 5.
        assertEquals(5, player.getPersistentData().m_128469_("medicalmod_ebola").m_128451_("jungleTimer"));
        level.setBiome(new ResourceLocation("plains"));
        game.tick(1);
        // A single tick outside a jungle resets the counter to 0 instead of pausing it.
        assertEquals(0, player.getPersistentData().m_128469_("medicalmod_ebola").m_128451_("jungleTimer"));
    }
}
