/*
 * Each test boots a fresh game, lays an 80 by 80 floor at y=64 under the player and runs the
 * server tick by tick to see which entities appear. The rat test first requires that no rat exists
 * after 12000 ticks. It then runs one tick at a time until the phase changes, checking the block
 * under every new rat. The mosquito test registers an event listener that records, for each
 * mosquito joining this level, how many mosquitoes its 16 by 16 column already holds. It then
 * requires every recorded count to be zero.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rats and mosquitoes come near the player by the host's natural spawner, each where its registered rule allows. */
class NaturalSpawnTest {
    /**
     * Floor height. The player is placed one above it, at y=65, so he stands on top.
     */
    private static final int GROUND = 64;

    private Launcher game;
    private ServerLevel level;

    @BeforeEach
    void boot() {
        game = Launcher.boot();
        level = game.server.m_129783_();
        // The player stands at the middle of block 8,8, inside chunk 0,0. The floor spans x and z
        // from -32 to 47, which is chunks -2 to 2, so it forms a five by five chunk square centred
        // on his.
        game.player.m_6034_(8.5, GROUND + 1, 8.5);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    /** A floor over the player's loaded chunks (x and z from -32 to 47), of the given block per x. */
    private void floor(IntFunction<Block> blockAt) {
        // The block is chosen per x alone, so the floor is a set of strips running along z. Flags
        // 2|16 are combined as bits and passed for all 6400 cells.
        for (int x = -32; x < 48; x++)
            for (int z = -32; z < 48; z++) level.m_7731_(new BlockPos(x, GROUND, z), blockAt.apply(x).m_49966_(), 2 | 16);
    }

    private List<RatEntity> rats() {
        // Scans every entity in the level on each call, so each tick of the rat loop sees the
        // current set of rats.
        return level.getAllEntities().stream().filter(e -> e instanceof RatEntity).map(e -> (RatEntity) e).toList();
    }

    @Test
    void ratsSpawnAtNightOnGrassOnly() {
        // x from -32 to 23 (56 columns) gets the first block and x from 24 to 47 (24 columns) gets
        // the second. Any rat on the second strip fails the check below.
        floor(x -> x < 24 ? Blocks.f_50440_ : Blocks.f_50034_);
        game.tick(12000);
        assertTrue(level.m_46461_());
        assertTrue(rats().isEmpty(), "a rat came by day");

        // add returns false for a rat already held, so each rat's ground is checked only on the
        // first tick it is seen.
        Set<RatEntity> seen = new HashSet<>();
        // The loop stops at four distinct rats or once m_46468_ reaches 23000, so a level that
        // never spawns a rat still ends.
        while (seen.size() < 4 && level.m_46468_() < 23000) {
            game.tick(1);
            for (RatEntity rat : rats())
                if (seen.add(rat)) assertEquals(Blocks.f_50440_, level.m_8055_(rat.m_20183_().m_7495_()).m_60734_(), "a rat came on stone");
        }
        // Confirms the loop ran past the phase that the first check required, so an empty seen set
        // means no rat came at night rather than that the loop ended early.
        assertFalse(level.m_46461_());
        assertFalse(seen.isEmpty(), "no rat came at night");
    }

    @Test
    void mosquitoesSpawnAtMostOnePerChunk() {
        // One block across the whole floor, so only the per-chunk limit decides where mosquitoes
        // may come.
        floor(x -> Blocks.f_50034_);
        // For each mosquito joining this level: how many mosquitoes its chunk already held.
        List<Integer> held = new ArrayList<>();
        // Entities joining any other level, and non-mosquitoes, are ignored by the early return.
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
            if (e.getLevel() != level || !(e.getEntity() instanceof MosquitoEntity m)) return;
            // The shift right then left by 4 rounds down to the chunk's west or north edge, even
            // for negatives: x=-5 gives -1, then -16, and x=37 gives 2, then 32.
            int x = m.m_20183_().m_123341_() >> 4 << 4, z = m.m_20183_().m_123343_() >> 4 << 4;
            // The box covers the whole chunk column from m_141937_ to m_151558_, so a mosquito at
            // any height counts.
            held.add(level.m_45976_(MosquitoEntity.class, new AABB(x, level.m_141937_(), z, x + 16, level.m_151558_(), z + 16)).size());
        });
        game.tick(400);
        // At least five joins within 400 ticks, so the all-zero check below rests on enough
        // samples.
        assertTrue(held.size() >= 5, "mosquitoes came: " + held.size());
        assertTrue(held.stream().allMatch(n -> n == 0), "a mosquito came into a chunk that held one: " + held);
    }
}
