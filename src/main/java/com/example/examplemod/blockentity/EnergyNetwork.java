/*
 * Groups cables into a network and moves energy between the machines attached to it. buildFrom
 * walks cable connections breadth-first, crossing closed breakers, and fills the cables and
 * breakers sets; tick and distributeEnergy only read those sets and re-check the world on each
 * call. tick runs at most once per game time: it finds sources and sinks around the network,
 * caches supply and demand, then either handles an overload or splits the available energy across
 * sinks and extracts what was delivered. distributeEnergy offers an outside amount to the
 * receiving machines found in the same way, in one even pass and one fill-up pass.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModSounds;
import com.example.examplemod.block.BreakerBlock;
import com.example.examplemod.block.CableBlock;
import com.example.examplemod.block.MobilePowerVehicleBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Holds no level reference; each method takes the level, so the sets built by buildFrom are
 * checked against the current world on every call.
 */
public class EnergyNetwork {

    /**
     * Positions whose block entity was a cable when buildFrom ran. A position in either set is
     * never treated as a source or sink by tick or distributeEnergy.
     */
    final Set<BlockPos> cables = new HashSet<>();
    /**
     * Every breaker next to a connected cable face, whether it was tripped or closed at build
     * time; tick and distributeEnergy read its trip state again on each call.
     */
    final Set<BlockPos> breakers = new HashSet<>();

    /**
     * Game time of the last tick that did work; a second call within the same game time returns at
     * once, so energy moves at most once per tick.
     */
    private long lastTickTime = -1;
    /**
     * Generator ratings plus battery simulated output from the last tick; it is set even when no
     * transfer follows.
     */
    private int lastSupply = 0;
    /**
     * Simulated intake of generic consumers only; batteries and transmitters are left out.
     */
    private int lastDemand = 0;

    /**
     * Upper bound passed to every simulated extract or receive query, per source or per sink.
     */
    private static final int MAX_TRANSFER_PER_TICK = 1024000;

    public int getLastSupply() { return lastSupply; }
    public int getLastDemand() { return lastDemand; }

    /**
     * The walk follows only connected faces of cable blocks. A closed (untripped) breaker is crossed
     * from its input side to its output side or the reverse, reaching only a cable directly past
     * it; a tripped breaker ends the walk there. Any position is queued at most once through the
     * visited set, so loops in the cable graph terminate.
     */
    public static EnergyNetwork buildFrom(Level level, BlockPos startCable) {
        EnergyNetwork net = new EnergyNetwork();
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        // The start is marked visited before the loop so a cable loop that leads back to it cannot
        // queue it a second time.
        visited.add(startCable);
        queue.add(startCable);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockEntity currentBE = level.m_7702_(current);

            if (currentBE instanceof CableBlockEntity) {
                net.cables.add(current.m_7949_());
                BlockState currentState = level.m_8055_(current);
                // A cable block entity whose block is not a CableBlock is still recorded, but its
                // neighbours are not explored.
                if (!(currentState.m_60734_() instanceof CableBlock)) continue;

                for (Direction d : Direction.values()) {
                    if (isConnected(currentState, d)) {
                        BlockPos adj = current.m_121945_(d);
                        if (visited.contains(adj)) continue;
                        // The neighbour is marked visited before its type is checked, so a breaker
                        // is crossed at most once, from whichever side a cable reached first; a
                        // machine next to several cables is looked at only once.
                        visited.add(adj);

                        BlockEntity adjBE = level.m_7702_(adj);
                        if (adjBE instanceof CableBlockEntity) {
                            queue.add(adj);
                        } else if (adjBE instanceof BreakerBlockEntity breakerBE) {
                            // DON'T add to cables — breakers are structural barriers, not cables
                            net.breakers.add(adj.m_7949_());
                            // If closed, traverse to the OTHER side of the breaker
                            if (!breakerBE.isTripped()) {
                                // The opposite of d is the face of the breaker that touches the
                                // current cable. Example: input WEST, output EAST, cable on the
                                // west side: d is EAST, fromDir is WEST, which matches the input,
                                // so passDir is EAST.
                                Direction fromDir = d.m_122424_(); // Direction from breaker back to current cable
                                Direction inputSide = breakerBE.getInputSide();
                                Direction outputSide = breakerBE.getOutputSide();
                                // The other side is whichever of input/output we didn't enter from
                                Direction passDir = (fromDir == inputSide) ? outputSide
                                    : (fromDir == outputSide) ? inputSide : null;
                                // A cable touching the breaker on a face that is neither port
                                // gives null, so the breaker is recorded but not crossed.
                                if (passDir != null) {
                                    BlockPos passAdj = adj.m_121945_(passDir);
                                    if (!visited.contains(passAdj)) {
                                        visited.add(passAdj);
                                        BlockEntity passBE = level.m_7702_(passAdj);
                                        // Only a cable directly past the breaker continues the
                                        // walk; a machine there is marked visited but not
                                        // recorded, and tick finds it through its breaker-port
                                        // scan.
                                        if (passBE instanceof CableBlockEntity) {
                                            queue.add(passAdj);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return net;
    }

    public void tick(Level level) {
        // A network reached from several cables may be ticked many times per game tick; only the
        // first call in a given game time does work.
        long gameTime = level.m_46467_();
        if (lastTickTime == gameTime) return;
        lastTickTime = gameTime;

        List<SourceInfo> sources = new ArrayList<>();
        List<SinkInfo> sinks = new ArrayList<>();
        // Sources are deduplicated by core position, so a multiblock touched by several cables
        // counts once, through the first face found.
        Set<BlockPos> sourcePositions = new HashSet<>();

        // Iterate ALL edge cables, check ALL 6 directions per cable
        for (BlockPos cablePos : cables) {
            // Cables that fail this check, or whose block is no longer a CableBlock, are skipped
            // without removing them from the set.
            if (!level.m_46749_(cablePos)) continue;
            BlockState cableState = level.m_8055_(cablePos);
            if (!(cableState.m_60734_() instanceof CableBlock)) continue;

            for (Direction d : Direction.values()) {
                if (!isConnected(cableState, d)) continue;
                BlockPos adjPos = cablePos.m_121945_(d);
                // Neighbours that belong to the network themselves are links, not endpoints.
                if (cables.contains(adjPos) || breakers.contains(adjPos)) continue;

                BlockEntity adjBE = level.m_7702_(adjPos);
                if (adjBE == null) continue;

                // A multiblock part is replaced by its core's block entity; a part with no core,
                // or a core with no block entity, is ignored.
                BlockEntity targetBE = resolveCoreBE(adjBE, level);
                if (targetBE == null) continue;

                BlockPos targetPos = resolveCorePos(adjBE, adjPos);

                // The first branch that matches decides the kind of source: running generators and
                // vehicles first, then batteries, then any other storage that can extract.
                if (!sourcePositions.contains(targetPos)) {
                    if (targetBE instanceof GeneratorBlockEntity gen && gen.isRunning()) {
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, d, true));
                    } else if (targetBE instanceof SmallGeneratorBlockEntity sgen && sgen.isRunning()) {
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, d, true));
                    } else if (targetBE instanceof MobilePowerVehicleBlockEntity mpv && mpv.isRunning() && mpv.isBreakerOn()) {
                        // Mobile power vehicle directly adjacent is a generator source
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, d, true));
                    } else if (targetBE instanceof LargeBatteryBlockEntity lb && lb.isOutputEnabled() && lb.getEnergyStored() > 0 && lb.isOutputSide(d.m_122424_())) {
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, d, false));
                    } else if (targetBE instanceof BatteryBlockEntity sb && sb.isOutputEnabled() && sb.getEnergyStored() > 0 && sb.isOutputSide(d.m_122424_())) {
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, d, false));
                    } else if (!isCableOrInfra(targetBE) && !isBattery(targetBE)) {
                        // Check generic source (a battery gives power only through its own branch above)
                        boolean[] isSource = {false};
                        // The capability is asked for on the target's face that touches the cable,
                        // the opposite of d.
                        targetBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_()).ifPresent(cap -> {
                            if (cap.canExtract() && cap.getEnergyStored() > 0) isSource[0] = true;
                        });
                        if (isSource[0]) {
                            sourcePositions.add(targetPos);
                            sources.add(new SourceInfo(targetPos, d, false));
                        }
                    }
                }

                // Check sinks
                if (!sourcePositions.contains(targetPos) && !isCableOrInfra(targetBE)) {
                    // A sink is added once per touching cable face, so duplicates can occur here;
                    // they are removed after all the scans.
                    targetBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_()).ifPresent(cap -> {
                        if (cap.canReceive()) sinks.add(new SinkInfo(targetPos, d));
                    });
                }
            }
        }

        // Also scan closed breakers' ports for sources and sinks
        for (BlockPos breakerPos : breakers) {
            if (!level.m_46749_(breakerPos)) continue;
            BlockEntity breakerBE = level.m_7702_(breakerPos);
            // Tripped breakers add nothing; closed ones have both port faces probed like cable
            // faces.
            if (!(breakerBE instanceof BreakerBlockEntity bbe) || bbe.isTripped()) continue;

            // Only a closed breaker's two port faces are probed; a neighbour that is a cable in
            // the network is skipped because the cable loop has already seen it.
            for (Direction side : new Direction[]{bbe.getInputSide(), bbe.getOutputSide()}) {
                BlockPos adjPos = breakerPos.m_121945_(side);
                if (cables.contains(adjPos)) continue;

                BlockEntity adjBE = level.m_7702_(adjPos);
                if (adjBE == null) continue;

                BlockEntity targetBE = resolveCoreBE(adjBE, level);
                if (targetBE == null) continue;

                BlockPos targetPos = resolveCorePos(adjBE, adjPos);
                // A target already counted as a source skips both the source and the sink checks.
                if (sourcePositions.contains(targetPos)) continue;

                if (targetBE instanceof GeneratorBlockEntity gen && gen.isRunning()) {
                    sourcePositions.add(targetPos);
                    sources.add(new SourceInfo(targetPos, side, true));
                } else if (targetBE instanceof SmallGeneratorBlockEntity sgen && sgen.isRunning()) {
                    sourcePositions.add(targetPos);
                    sources.add(new SourceInfo(targetPos, side, true));
                } else if (targetBE instanceof MobilePowerVehicleBlockEntity mpv && mpv.isRunning() && mpv.isBreakerOn()) {
                    sourcePositions.add(targetPos);
                    sources.add(new SourceInfo(targetPos, side, true));
                } else if (targetBE instanceof LargeBatteryBlockEntity lb && lb.isOutputEnabled() && lb.getEnergyStored() > 0 && lb.isOutputSide(side.m_122424_())) {
                    sourcePositions.add(targetPos);
                    sources.add(new SourceInfo(targetPos, side, false));
                } else if (targetBE instanceof BatteryBlockEntity sb && sb.isOutputEnabled() && sb.getEnergyStored() > 0 && sb.isOutputSide(side.m_122424_())) {
                    sourcePositions.add(targetPos);
                    sources.add(new SourceInfo(targetPos, side, false));
                } else if (!isCableOrInfra(targetBE) && !isBattery(targetBE)) {
                    boolean[] isSource = {false};
                    targetBE.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).ifPresent(cap -> {
                        if (cap.canExtract() && cap.getEnergyStored() > 0) isSource[0] = true;
                    });
                    if (isSource[0]) {
                        sourcePositions.add(targetPos);
                        sources.add(new SourceInfo(targetPos, side, false));
                    }
                }

                if (!sourcePositions.contains(targetPos) && !isCableOrInfra(targetBE)) {
                    targetBE.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).ifPresent(cap -> {
                        if (cap.canReceive()) sinks.add(new SinkInfo(targetPos, side));
                    });
                }
            }
        }

        // Scan for mobile power vehicles 3-5 blocks out and one block below each cable, facing that direction
        for (BlockPos cablePos : cables) {
            if (!level.m_46749_(cablePos)) continue;
            // Finds vehicles that are not adjacent. Example: for a cable at x 0, y 64, z 0 and d
            // NORTH, distances 3 to 5 test (0,63,-3), (0,63,-4), (0,63,-5).
            for (Direction d : Direction.Plane.HORIZONTAL) {
                for (int dist = 3; dist <= 5; dist++) {
                    BlockPos mpvPos = cablePos.m_5484_(d, dist).m_7495_();
                    if (level.m_46749_(mpvPos)) {
                        BlockState mpvState = level.m_8055_(mpvPos);
                        if (mpvState.m_60734_() instanceof MobilePowerVehicleBlock
                                && mpvState.m_61143_(MobilePowerVehicleBlock.FACING) == d) {
                            BlockPos immPos = mpvPos.m_7949_();
                            if (!sourcePositions.contains(immPos)) {
                                BlockEntity mpvBE = level.m_7702_(mpvPos);
                                if (mpvBE instanceof MobilePowerVehicleBlockEntity mpv && mpv.isRunning() && mpv.isBreakerOn()) {
                                    sourcePositions.add(immPos);
                                    sources.add(new SourceInfo(immPos, d, true));
                                }
                            }
                            // The search in this direction stops at the first matching vehicle
                            // block, running or not, so a nearer vehicle hides a farther one.
                            break;
                        }
                    }
                }
            }
        }

        // Deduplicate sinks by position
        Set<BlockPos> seenSinks = new HashSet<>();
        // Keeps the first SinkInfo for each position, and with it the face found first.
        sinks.removeIf(s -> !seenSinks.add(s.pos));

        // Sinks that are also sources: remove from sinks to prevent feedback loops
        sinks.removeIf(s -> sourcePositions.contains(s.pos));

        // Compute generator-only supply (for overload detection)
        int generatorSupply = 0;
        // The first generator in discovery order; overload handling acts only on this one.
        BlockEntity firstGeneratorBE = null;
        BlockPos firstGeneratorPos = null;
        for (SourceInfo src : sources) {
            if (!src.isGenerator) continue;
            BlockEntity be = level.m_7702_(src.pos);
            if (be instanceof GeneratorBlockEntity) {
                // Fixed ratings: each generator counts 8000 and each small generator 800, while a
                // vehicle reports its current output. One generator and two small generators give
                // 9600.
                generatorSupply += 8000;
            } else if (be instanceof SmallGeneratorBlockEntity) {
                generatorSupply += 800;
            } else if (be instanceof MobilePowerVehicleBlockEntity mpv) {
                generatorSupply += mpv.getCurrentOutputFE();
            }
            if (firstGeneratorBE == null && (be instanceof GeneratorBlockEntity || be instanceof SmallGeneratorBlockEntity || be instanceof MobilePowerVehicleBlockEntity)) {
                firstGeneratorBE = be;
                firstGeneratorPos = src.pos;
            }
        }

        // Compute battery-only supply (non-generator sources)
        int batterySupply = 0;
        for (SourceInfo src : sources) {
            if (src.isGenerator) continue;
            BlockEntity srcBE = level.m_7702_(src.pos);
            if (srcBE == null) continue;
            // Batteries and generic sources count what they could give this tick, capped at
            // MAX_TRANSFER_PER_TICK each.
            batterySupply += srcBE.getCapability(ForgeCapabilities.ENERGY, src.dir.m_122424_())
                .map(cap -> cap.canExtract() ? cap.extractEnergy(MAX_TRANSFER_PER_TICK, true) : 0)
                .orElse(0);
        }

        // Compute total demand only from real generic consumers (battery/transmitter sinks don't count)
        int consumerDemand = 0;
        for (SinkInfo sink : sinks) {
            BlockEntity sinkBE = level.m_7702_(sink.pos);
            if (sinkBE == null) continue;
            // Storage and transmitter sinks are left out, so charging them never causes an
            // overload.
            if (sinkBE instanceof LargeBatteryBlockEntity ||
                sinkBE instanceof BatteryBlockEntity ||
                sinkBE instanceof LowEnergyTransmitterBlockEntity ||
                sinkBE instanceof HighEnergyTransmitterBlockEntity) continue;
            int demand = sinkBE.getCapability(ForgeCapabilities.ENERGY, null)
                .map(cap -> cap.receiveEnergy(MAX_TRANSFER_PER_TICK, true))
                .orElse(0);
            consumerDemand += demand;
        }

        // Cache for the supply/demand getters
        lastSupply = generatorSupply + batterySupply;
        lastDemand = consumerDemand;

        // With no sources or no sinks there is nothing to overload or move.
        if (sources.isEmpty() || sinks.isEmpty()) return;

        // --- Overload logic: only when generators are involved and demand exceeds generator supply ---
        if (firstGeneratorBE != null && consumerDemand > generatorSupply) {
            // With breakers present, every closed breaker that was not switched on by hand trips,
            // and the network is rebuilt rather than sending power this tick.
            if (!breakers.isEmpty()) {
                // Path A: Set TRIPPED on every closed breaker that isn't manually switched on
                for (BlockPos bPos : breakers) {
                    // Only generator supply is compared with demand, so batteries do not prevent
                    // an overload: a generator rated 8000 facing consumers that simulate 9000
                    // trips here.
                    BlockState bState = level.m_8055_(bPos);
                    if (!(bState.m_60734_() instanceof BreakerBlock)) continue;
                    // Breakers already tripped are left alone, and so are those whose block entity
                    // reports isManuallyTripped.
                    if (!bState.m_61143_(BreakerBlock.TRIPPED)) {
                        BlockEntity bBE = level.m_7702_(bPos);
                        if (bBE instanceof BreakerBlockEntity bbe && bbe.isManuallyTripped()) continue;
                        // Sets the TRIPPED state with update flags 3 and plays three trip sounds
                        // at the breaker.
                        level.m_7731_(bPos, bState.m_61124_(BreakerBlock.TRIPPED, true), 3);
                        // Breaker trip sounds
                        level.m_5594_(null, bPos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.6f, 1.8f);
                        level.m_5594_(null, bPos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5f, 0.4f);
                        level.m_5594_(null, bPos, ModSounds.BREAKER_TRIP.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
                    }
                }
                // The network is passed to the manager's invalidateAll, and the method returns
                // without moving any energy this tick.
                EnergyNetworkManager.get(level).invalidateAll(this);
                return; // skip transfer this tick
            } else {
                // Path B: No breakers — toggle off the generator breaker
                if (firstGeneratorBE instanceof MobilePowerVehicleBlockEntity mpv) {
                    // A vehicle with no breakers in the way switches off its own breaker; on later
                    // ticks, once that breaker is off, it no longer qualifies as a source.
                    if (mpv.isBreakerOn()) {
                        mpv.toggleBreaker();
                        // Breaker trip sounds
                        level.m_5594_(null, firstGeneratorPos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.6f, 1.8f);
                        level.m_5594_(null, firstGeneratorPos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5f, 0.4f);
                        level.m_5594_(null, firstGeneratorPos, ModSounds.BREAKER_TRIP.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
                    }
                    EnergyNetworkManager.get(level).invalidateAll(this);
                    return;
                }
                // Fall through to standard overload (which calls toggleOnOff at timer 2400)
                handleOverload(level, firstGeneratorPos, firstGeneratorBE);
                return;
            }
        }

        // --- Normal distribution when demand <= generator supply ---

        // Sum what all sources could supply (simulated)
        int totalAvailable = 0;
        // Here generators are queried through their capability like any other source, not by their
        // fixed ratings.
        for (SourceInfo src : sources) {
            BlockEntity srcBE = level.m_7702_(src.pos);
            if (srcBE == null) continue;
            int avail = srcBE.getCapability(ForgeCapabilities.ENERGY, src.dir.m_122424_())
                .map(cap -> cap.canExtract() ? cap.extractEnergy(MAX_TRANSFER_PER_TICK, true) : 0)
                .orElse(0);
            totalAvailable += avail;
        }

        if (totalAvailable <= 0) return;

        // Distribute to each sink
        int perSink = Math.max(1, totalAvailable / sinks.size());
        int totalSent = 0;
        for (SinkInfo sink : sinks) {
            BlockEntity sinkBE = level.m_7702_(sink.pos);
            if (sinkBE == null) continue;
            // Sinks are served in list order and never offered more than is left; a shortfall at
            // one sink is not passed on to later ones in this pass.
            int remaining = totalAvailable - totalSent;
            if (remaining <= 0) break;
            int toSend = Math.min(perSink, remaining);
            int sent = sinkBE.getCapability(ForgeCapabilities.ENERGY, sink.dir.m_122424_())
                .map(cap -> cap.receiveEnergy(toSend, false))
                .orElse(0);
            totalSent += sent;
        }

        // Extract what was actually sent from sources, in order
        if (totalSent > 0) {
            // Only what sinks really took is extracted. Sources are drained in discovery order,
            // and when one gives less than asked the rest is taken from the next.
            int[] remaining = {totalSent};
            for (SourceInfo src : sources) {
                if (remaining[0] <= 0) break;
                BlockEntity srcBE = level.m_7702_(src.pos);
                if (srcBE == null) continue;
                // A final copy is needed for use inside the lambda.
                final int extractAmount = remaining[0];
                int extracted = srcBE.getCapability(ForgeCapabilities.ENERGY, src.dir.m_122424_())
                    .map(cap -> cap.extractEnergy(extractAmount, false))
                    .orElse(0);
                remaining[0] -= extracted;
            }
        }
    }

    /**
     * Overload logic — tracks timer, applies effects, and forces off at 120s.
     */
    private static void handleOverload(Level level, BlockPos sourcePos, BlockEntity generatorBE) {
        // timer holds the value before the increment, so the first overload call sees 0.
        int timer;
        if (generatorBE instanceof GeneratorBlockEntity gen) {
            timer = gen.getOverloadTimer();
            gen.setOverloadTimer(timer + 1);
        } else if (generatorBE instanceof SmallGeneratorBlockEntity sgen) {
            timer = sgen.getOverloadTimer();
            sgen.setOverloadTimer(timer + 1);
        } else if (generatorBE instanceof MobilePowerVehicleBlockEntity mpv) {
            timer = mpv.getOverloadTimer();
            mpv.setOverloadTimer(timer + 1);
        } else {
            return;
        }

        // Alarm sound on the first overload tick
        if (timer == 0) {
            level.m_5594_(null, sourcePos, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.5f, 0.6f);
        }

        // Smoke every tick, flames every 5 ticks
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_,
                sourcePos.m_123341_() + 0.5, sourcePos.m_123342_() + 1.5, sourcePos.m_123343_() + 0.5,
                8, 0.8, 0.5, 0.8, 0.02);
            // Flames appear when timer is 0, 5, 10 and so on.
            if (timer % 5 == 0) {
                sl.m_8767_(ParticleTypes.f_123778_,
                    sourcePos.m_123341_() + 0.5, sourcePos.m_123342_() + 2.0, sourcePos.m_123343_() + 0.5,
                    3, 0.3, 0.1, 0.3, 0.01);
            }
        }

        // Fire spread every 5 seconds (100 ticks)
        if (timer % 100 == 0) {
            Random rand = new Random();
            // Two or three fire attempts, each at a random column with x and z offsets from -5 to
            // 5.
            int fireCount = 2 + rand.nextInt(2);
            for (int i = 0; i < fireCount; i++) {
                int dx = rand.nextInt(11) - 5;
                int dz = rand.nextInt(11) - 5;
                // Scans from 3 above to 3 below and lights fire over the first block that fails
                // the m_46859_ check while the block above passes it; a column with no match gets
                // no fire.
                for (int dy = 3; dy >= -3; dy--) {
                    BlockPos groundPos = sourcePos.m_7918_(dx, dy, dz);
                    BlockPos abovePos = groundPos.m_7494_();
                    if (!level.m_46859_(groundPos) && level.m_46859_(abovePos)) {
                        // The fire state comes from BaseFireBlock for that position and is placed
                        // with flags 11.
                        level.m_7731_(abovePos, BaseFireBlock.m_49245_(level, abovePos), 11);
                        break;
                    }
                }
            }
        }

        // Force off after 2400 ticks (120 seconds = 2 minutes)
        if (timer >= 2400) {
            // The first call that sees timer 2400 toggles the machine and resets its timer to 0.
            if (generatorBE instanceof GeneratorBlockEntity gen) {
                gen.toggleOnOff();
                gen.setOverloadTimer(0);
            } else if (generatorBE instanceof SmallGeneratorBlockEntity sgen) {
                sgen.toggleOnOff();
                sgen.setOverloadTimer(0);
            } else if (generatorBE instanceof MobilePowerVehicleBlockEntity mpv) {
                mpv.toggleOnOff();
                mpv.setOverloadTimer(0);
            }
        }
    }

    /**
     * Pushes energy into all receiving machines attached to this network and returns the amount accepted.
     */
    public int distributeEnergy(Level level, int maxReceive, boolean simulate) {
        // Returns 0 when nothing is offered or when the network has no cables.
        if (maxReceive <= 0 || cables.isEmpty()) return 0;

        // Find all sinks in this network
        List<SinkInfo> localSinks = new ArrayList<>();
        // Deduplicates by position across cable faces and breaker ports; the first face found is
        // kept. Unlike tick, parts are not resolved to their cores and batteries can be sinks.
        Set<BlockPos> seen = new HashSet<>();

        for (BlockPos cablePos : cables) {
            if (!level.m_46749_(cablePos)) continue;
            BlockState cableState = level.m_8055_(cablePos);
            if (!(cableState.m_60734_() instanceof CableBlock)) continue;

            for (Direction d : Direction.values()) {
                if (!isConnected(cableState, d)) continue;
                BlockPos adjPos = cablePos.m_121945_(d);
                if (cables.contains(adjPos) || breakers.contains(adjPos)) continue;

                BlockPos immPos = adjPos.m_7949_();
                if (!seen.add(immPos)) continue;

                BlockEntity adjBE = level.m_7702_(adjPos);
                // Cables, breakers, generators and vehicles are never targets.
                if (adjBE == null || isCableOrInfra(adjBE)) continue;

                adjBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_()).ifPresent(cap -> {
                    if (cap.canReceive()) localSinks.add(new SinkInfo(immPos, d));
                });
            }
        }

        // Also check breaker barrier sides
        for (BlockPos breakerPos : breakers) {
            if (!level.m_46749_(breakerPos)) continue;
            BlockEntity breakerBE = level.m_7702_(breakerPos);
            if (!(breakerBE instanceof BreakerBlockEntity bbe) || bbe.isTripped()) continue;
            for (Direction side : new Direction[]{bbe.getInputSide(), bbe.getOutputSide()}) {
                BlockPos adjPos = breakerPos.m_121945_(side);
                if (cables.contains(adjPos)) continue;
                BlockPos immPos = adjPos.m_7949_();
                if (!seen.add(immPos)) continue;
                BlockEntity adjBE = level.m_7702_(adjPos);
                if (adjBE == null || isCableOrInfra(adjBE)) continue;
                adjBE.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).ifPresent(cap -> {
                    if (cap.canReceive()) localSinks.add(new SinkInfo(immPos, side));
                });
            }
        }

        // With no receivers nothing is accepted, whatever the amount offered.
        if (localSinks.isEmpty()) return 0;

        // Distribute evenly
        int remaining = maxReceive;
        int totalAccepted = 0;
        // Example: 100 offered to 3 sinks gives 33 each in the first pass, at most 99 in total.
        int perSink = Math.max(1, maxReceive / localSinks.size());
        // Stores each sink's first-pass amount so a simulated second pass can subtract it.
        int[] firstAccepted = new int[localSinks.size()];

        for (int i = 0; i < localSinks.size(); i++) {
            SinkInfo sink = localSinks.get(i);
            if (remaining <= 0) break;
            BlockEntity sinkBE = level.m_7702_(sink.pos);
            if (sinkBE == null) continue;
            int toSend = Math.min(perSink, remaining);
            int accepted = sinkBE.getCapability(ForgeCapabilities.ENERGY, sink.dir.m_122424_())
                .map(cap -> cap.receiveEnergy(toSend, simulate))
                .orElse(0);
            firstAccepted[i] = accepted;
            totalAccepted += accepted;
            remaining -= accepted;
        }

        // If there's still remaining energy (some sinks filled up), redistribute to unfilled ones
        if (remaining > 0 && totalAccepted < maxReceive) {
            for (int i = 0; i < localSinks.size(); i++) {
                SinkInfo sink = localSinks.get(i);
                if (remaining <= 0) break;
                BlockEntity sinkBE = level.m_7702_(sink.pos);
                if (sinkBE == null) continue;
                // In simulation nothing was stored in the first pass, so the sink is offered its
                // first-pass amount plus the remainder and that amount is subtracted afterwards.
                // Example: 33 first, 34 remaining, so 67 is offered; if it accepts 50, 17 more is
                // counted.
                final int send = simulate ? firstAccepted[i] + remaining : remaining;
                int accepted = sinkBE.getCapability(ForgeCapabilities.ENERGY, sink.dir.m_122424_())
                    .map(cap -> cap.receiveEnergy(send, simulate))
                    .orElse(0);
                if (simulate) accepted = Math.max(0, accepted - firstAccepted[i]);
                totalAccepted += accepted;
                remaining -= accepted;
            }
        }

        // The total cannot exceed maxReceive as long as each sink accepts no more than it is
        // offered.
        return totalAccepted;
    }

    private static boolean isCableOrInfra(BlockEntity be) {
        // These block entities are never sinks; generators and vehicles become sources only
        // through their own branches in tick.
        return be instanceof CableBlockEntity ||
               be instanceof BreakerBlockEntity ||
               be instanceof GeneratorBlockEntity ||
               be instanceof SmallGeneratorBlockEntity ||
               be instanceof MobilePowerVehicleBlockEntity;
    }

    /** Batteries are sources only with their output on; otherwise they are charged as sinks. */
    private static boolean isBattery(BlockEntity be) {
        return be instanceof BatteryBlockEntity || be instanceof LargeBatteryBlockEntity;
    }

    /** Resolve a machine part to its core BE, passthrough otherwise. */
    private static BlockEntity resolveCoreBE(BlockEntity adjBE, Level level) {
        if (adjBE instanceof MachinePartBlockEntity part) {
            BlockPos corePos = part.getCorePos();
            // A part with no core gives null, and callers skip it.
            if (corePos == null) return null;
            return level.m_7702_(corePos);
        }
        return adjBE;
    }

    /** Resolve a machine part to its core position for deduplication. */
    private static BlockPos resolveCorePos(BlockEntity adjBE, BlockPos adjPos) {
        if (adjBE instanceof MachinePartBlockEntity part) {
            BlockPos corePos = part.getCorePos();
            // A missing core falls back to the part's own position, though resolveCoreBE has
            // already made callers skip that case.
            if (corePos != null) return corePos.m_7949_();
        }
        return adjPos.m_7949_();
    }

    static boolean isConnected(BlockState state, Direction dir) {
        // Non-cable states are never connected; for a cable, each face reads its own boolean
        // property.
        if (!(state.m_60734_() instanceof CableBlock)) return false;
        return switch (dir) {
            case DOWN -> state.m_61143_(CableBlock.DOWN);
            case UP -> state.m_61143_(CableBlock.UP);
            case NORTH -> state.m_61143_(CableBlock.NORTH);
            case SOUTH -> state.m_61143_(CableBlock.SOUTH);
            case WEST -> state.m_61143_(CableBlock.WEST);
            case EAST -> state.m_61143_(CableBlock.EAST);
        };
    }

    /**
     * dir points from the cable or breaker toward the source, so its opposite is the source's
     * face; for vehicles found by the distance scan it is the scan direction. isGenerator marks
     * sources counted by rating.
     */
    private record SourceInfo(BlockPos pos, Direction dir, boolean isGenerator) {}
    /**
     * dir points from the cable or breaker toward the sink, and its opposite is the face energy is
     * offered on.
     */
    private record SinkInfo(BlockPos pos, Direction dir) {}
}
