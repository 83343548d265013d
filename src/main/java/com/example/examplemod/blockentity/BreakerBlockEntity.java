/*
 * Reports the energy supply and demand around a breaker for its menu, and animates its lever from
 * the block state's TRIPPED property. When the level's f_46443_ flag is false, tick refreshes the
 * numbers every 20 counts of m_46467_. If the breaker position belongs to an energy network, it
 * copies that network's last supply and demand. Otherwise it reads the network beside its input
 * face for supply and the one beside its output face for demand. A cached zero triggers a scan
 * that walks the network's cables, visits each outside neighbour once and sums simulated
 * transfers, so no energy moves. Values reach BreakerMenu through containerData as 16-bit halves.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.ModBlockEntities;
import com.example.examplemod.block.BreakerBlock;
import com.example.examplemod.block.CableBlock;
import com.example.examplemod.menu.BreakerMenu;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public class BreakerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Last computed totals; they are not saved and stay zero until the first update.
     */
    private int currentSupply = 0;
    private int currentDemand = 0;
    /**
     * Only sent to the menu; nothing in this class changes it.
     */
    private int maxTransfer = 1_024_000;

    /**
     * Saved under ManuallyTripped and kept apart from the TRIPPED block state property that
     * isTripped reads.
     */
    private boolean manuallyTripped = false;

    /** Lever animation progress from 0.0 to 1.0. */
    private float leverProgress     = 0.0f;
    /** Lever animation progress of the previous tick, for partial tick interpolation. */
    private float leverProgressPrev = 0.0f;

    public static final int DATA_SUPPLY_LOW    = 0;
    public static final int DATA_SUPPLY_HIGH   = 1;
    public static final int DATA_DEMAND_LOW    = 2;
    public static final int DATA_DEMAND_HIGH   = 3;
    /**
     * Example: maxTransfer 1,024,000 goes out as low 40,960 and high 15, since 15 × 65,536 +
     * 40,960 = 1,024,000.
     */
    public static final int DATA_MAX_TRANSFER_LOW  = 4;
    public static final int DATA_MAX_TRANSFER_HIGH = 5;
    public static final int DATA_TRIPPED       = 6;
    public static final int DATA_SIZE          = 7;

    /** Menu sync data; each int value is split into two 16-bit halves. */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_SUPPLY_LOW    -> currentSupply & 0xFFFF;
                case DATA_SUPPLY_HIGH   -> (currentSupply >> 16) & 0xFFFF;
                case DATA_DEMAND_LOW    -> currentDemand & 0xFFFF;
                case DATA_DEMAND_HIGH   -> (currentDemand >> 16) & 0xFFFF;
                case DATA_MAX_TRANSFER_LOW  -> maxTransfer & 0xFFFF;
                case DATA_MAX_TRANSFER_HIGH -> (maxTransfer >> 16) & 0xFFFF;
                // Read from the block state rather than a field, so it follows state changes
                // without any save.
                case DATA_TRIPPED       -> isTripped() ? 1 : 0;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int index, int value) { }
        @Override
        public int m_6499_() { return DATA_SIZE; }
    };

    public BreakerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BREAKER_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BreakerBlockEntity be) {
        if (level.f_46443_) return;

        // Scans walk whole networks, so they run only when m_46467_ is a multiple of 20, and menu
        // values can lag by up to that many counts.
        if (level.m_46467_() % 20 == 0) {
            be.updatePowerInfo(level, pos);
        }
    }

    private void updatePowerInfo(Level level, BlockPos pos) {
        EnergyNetworkManager manager = EnergyNetworkManager.get(level);

        // A breaker that sits in a network itself takes that network's cached values and skips the
        // side lookups.
        EnergyNetwork selfNet = manager.getNetwork(level, pos);
        if (selfNet != null) {
            this.currentSupply = selfNet.getLastSupply();
            this.currentDemand = selfNet.getLastDemand();
            return;
        }

        // Reset first so a side without a network reads as zero.
        this.currentSupply = 0;
        this.currentDemand = 0;

        // Each side's neighbour may belong to a different network, or to none.
        BlockPos inputAdj = pos.m_121945_(getInputSide());
        EnergyNetwork inputNet = manager.getNetwork(level, inputAdj);
        if (inputNet != null) {
            int supply = inputNet.getLastSupply();
            // Scan the network directly when it has no cached value
            if (supply == 0) supply = calcNetworkSupply(inputNet, level);
            this.currentSupply = supply;
        }

        BlockPos outputAdj = pos.m_121945_(getOutputSide());
        EnergyNetwork outputNet = manager.getNetwork(level, outputAdj);
        if (outputNet != null) {
            int demand = outputNet.getLastDemand();
            // As with supply, a cached zero cannot be told from a real zero, so an idle output
            // network is scanned on every update.
            if (demand == 0) demand = calcNetworkDemand(outputNet, level);
            this.currentDemand = demand;
        }
    }

    /**
     * Sums what producers and storage next to the network could deliver now; for example, two
     * running generators and one running small generator give 8,000 + 8,000 + 800 = 16,800.
     */
    private int calcNetworkSupply(EnergyNetwork net, Level level) {
        int supply = 0;
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos cablePos : net.cables) {
            // Unloaded cable positions are skipped, so only loaded parts of the network
            // contribute.
            if (!level.m_46749_(cablePos)) continue;
            BlockState cableState = level.m_8055_(cablePos);
            for (Direction d : Direction.values()) {
                // Only directions that the cable's state marks as connected are followed.
                if (!isConnectedState(cableState, d)) continue;
                BlockPos adjPos = cablePos.m_121945_(d);
                // Neighbours that are cables of this same network are interior, not endpoints.
                if (net.cables.contains(adjPos)) continue;
                // Count each neighbouring position only once
                if (!seen.add(adjPos.m_7949_())) continue;

                BlockEntity adjBE = level.m_7702_(adjPos);
                if (adjBE == null) continue;

                // Generators count fixed rates while running, whatever they actually deliver.
                if (adjBE instanceof GeneratorBlockEntity gen && gen.isRunning()) {
                    supply += 8000;
                } else if (adjBE instanceof SmallGeneratorBlockEntity sgen && sgen.isRunning()) {
                    supply += 800;
                } else if (adjBE instanceof MobilePowerVehicleBlockEntity mpv
                        && (mpv.isRunning() && mpv.isBreakerOn())) {
                    supply += mpv.getCurrentOutputFE();
                } else if (adjBE instanceof LargeBatteryBlockEntity lb
                        && (lb.isOutputEnabled() && lb.getEnergyStored() > 0)) {
                    supply += adjBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_())
                            .map(c -> c.canExtract() ? c.extractEnergy(1_024_000, true) : 0).orElse(0);
                } else if (adjBE instanceof BatteryBlockEntity sb
                        && (sb.isOutputEnabled() && sb.getEnergyStored() > 0)) {
                    // Asked through the face touching the cable, so a BatteryBlockEntity answers
                    // only if that face is an output face with output on; its 512,000 per-call cap
                    // bounds the result, e.g. 300,000 stored gives 300,000 and a full battery
                    // gives 512,000.
                    supply += adjBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_())
                            .map(c -> c.canExtract() ? c.extractEnergy(1_024_000, true) : 0).orElse(0);
                } else if (!(adjBE instanceof CableBlockEntity)
                        && !(adjBE instanceof BreakerBlockEntity)
                        && !(adjBE instanceof LowEnergyTransmitterBlockEntity)
                        && !(adjBE instanceof HighEnergyTransmitterBlockEntity)) {
                    // Any other block except network parts adds what a simulated extract through
                    // the touching face would yield.
                    supply += adjBE.getCapability(ForgeCapabilities.ENERGY, d.m_122424_())
                            .map(c -> (c.canExtract() && c.getEnergyStored() > 0) ? c.extractEnergy(1_024_000, true) : 0).orElse(0);
                }
            }
        }
        return supply;
    }

    /**
     * Sums what consumers next to the network would accept, using the same cable walk as
     * calcNetworkSupply.
     */
    private int calcNetworkDemand(EnergyNetwork net, Level level) {
        int demand = 0;
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos cablePos : net.cables) {
            if (!level.m_46749_(cablePos)) continue;
            BlockState cableState = level.m_8055_(cablePos);
            for (Direction d : Direction.values()) {
                if (!isConnectedState(cableState, d)) continue;
                BlockPos adjPos = cablePos.m_121945_(d);
                if (net.cables.contains(adjPos)) continue;
                if (!seen.add(adjPos)) continue;

                BlockEntity adjBE = level.m_7702_(adjPos);
                if (adjBE == null) continue;

                // Producers, storage and network parts are not counted as demand
                if (adjBE instanceof GeneratorBlockEntity
                        || adjBE instanceof SmallGeneratorBlockEntity
                        || adjBE instanceof MobilePowerVehicleBlockEntity
                        || adjBE instanceof CableBlockEntity
                        || adjBE instanceof BreakerBlockEntity
                        || adjBE instanceof LargeBatteryBlockEntity
                        || adjBE instanceof BatteryBlockEntity
                        || adjBE instanceof LowEnergyTransmitterBlockEntity
                        || adjBE instanceof HighEnergyTransmitterBlockEntity) {
                    continue;
                }

                // Consumers are queried with a null side, so their face rules do not apply; a
                // machine with room for 10,000 that takes it in one call adds 10,000.
                int d2 = adjBE.getCapability(ForgeCapabilities.ENERGY, null)
                        .map(c -> c.canReceive() ? c.receiveEnergy(1_024_000, true) : 0).orElse(0);
                demand += d2;
            }
        }
        return demand;
    }

    private static boolean isConnectedState(BlockState state, Direction dir) {
        // Non-cable states give no connected directions, so such positions add nothing to either
        // scan.
        if (!(state.m_60734_() instanceof CableBlock)) return false;
        return switch (dir) {
            case NORTH -> state.m_61143_(CableBlock.NORTH);
            case SOUTH -> state.m_61143_(CableBlock.SOUTH);
            case EAST  -> state.m_61143_(CableBlock.EAST);
            case WEST  -> state.m_61143_(CableBlock.WEST);
            case UP    -> state.m_61143_(CableBlock.UP);
            case DOWN  -> state.m_61143_(CableBlock.DOWN);
        };
    }

    public boolean isTripped() {
        return m_58900_().m_61143_(BreakerBlock.TRIPPED);
    }

    public boolean isManuallyTripped() {
        return manuallyTripped;
    }

    public void setManuallyTripped(boolean value) {
        this.manuallyTripped = value;
    }

    public Direction getInputSide() {
        // Uses the same facing rotation as BatteryBlockEntity.isInputSide; getOutputSide rotates
        // the other way.
        return m_58900_().m_61143_(BreakerBlock.FACING).m_122428_();
    }

    public Direction getOutputSide() {
        return m_58900_().m_61143_(BreakerBlock.FACING).m_122427_();
    }

    public float getLeverProgress()     { return leverProgress; }
    public float getLeverProgressPrev() { return leverProgressPrev; }

    /** Moves the lever animation one step towards the current tripped state. */
    public void updateLeverAnimation() {
        // The previous value is stored before the step so rendering can blend between the two by
        // partial tick.
        this.leverProgressPrev = this.leverProgress;
        boolean tripped = isTripped();
        if (tripped && this.leverProgress < 1.0f) {
            // Steps of 0.15 reach 1.0 in seven calls (0.15, 0.30 … 0.90, then 1.05 clamped to
            // 1.0), and returning to 0.0 takes the same count.
            this.leverProgress = Math.min(1.0f, this.leverProgress + 0.15f);
        } else if (!tripped && this.leverProgress > 0.0f) {
            this.leverProgress = Math.max(0.0f, this.leverProgress - 0.15f);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.medicalmod.breaker");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new BreakerMenu(containerId, playerInventory, containerData, this.f_58858_);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Only the manual flag is persisted; supply and demand are rebuilt by the next update.
        manuallyTripped = tag.m_128471_("ManuallyTripped");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("ManuallyTripped", manuallyTripped);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the save tag, so clients get ManuallyTripped too.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The box extends one block past each horizontal side and spans three blocks upward: a
        // breaker at (10, 64, 10) gets (9, 64, 9) to (12, 67, 12).
        return new AABB(this.f_58858_.m_7918_(-1, 0, -1), this.f_58858_.m_7918_(2, 3, 2));
    }
}
