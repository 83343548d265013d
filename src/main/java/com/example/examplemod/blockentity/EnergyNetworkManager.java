/*
 * Keeps one manager per Level in a static weak-keyed map, mapping each cable and breaker position
 * to the EnergyNetwork that contains it. Changes are not rebuilt immediately: onBlockChanged
 * dissolves any network at the changed position or its six neighbours and queues their positions.
 * The next getNetwork call, including one through tickFromCable, rebuilds a network with
 * EnergyNetwork.buildFrom from each queued position that holds a CableBlockEntity. Changes
 * reported while level.f_46443_ is set are ignored, and the maps are plain HashMaps without
 * locking.
 */
package com.example.examplemod.blockentity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * ワールドごとのエネルギーネットワークマネージャー。
 * ケーブル設置/破壊を遅延検出して自動的にネットワーク再構築する。
 */
public class EnergyNetworkManager {

    /**
     * Weak keys let an unloaded Level be garbage-collected; clearFor removes it explicitly.
     */
    private static final Map<Level, EnergyNetworkManager> instances = new WeakHashMap<>();

    private final Map<BlockPos, EnergyNetwork> posToNetwork = new HashMap<>();
    private final Set<EnergyNetwork> allNetworks = new HashSet<>();
    /**
     * Positions to rebuild from on the next lookup; the set removes duplicates.
     */
    private final Set<BlockPos> pendingRebuild = new HashSet<>();

    public static EnergyNetworkManager get(Level level) {
        return instances.computeIfAbsent(level, l -> new EnergyNetworkManager());
    }

    public static void clearFor(Level level) {
        instances.remove(level);
    }

    // --- ブロック変化通知（即時実行せず遅延） ---

    public void onBlockChanged(Level level, BlockPos pos) {
        if (level.f_46443_) return;
        addPendingIfCable(pos);
        for (Direction dir : Direction.values()) {
            addPendingIfCable(pos.m_121945_(dir));
        }
    }

    /**
     * A mapped position dissolves its whole network and queues every cable and breaker so the
     * survivors can regroup; an unmapped position is queued by itself in case a cable was just
     * placed there.
     */
    private void addPendingIfCable(BlockPos pos) {
        EnergyNetwork network = posToNetwork.get(pos);
        if (network != null) {
            pendingRebuild.addAll(network.cables);
            pendingRebuild.addAll(network.breakers);
            allNetworks.remove(network);
            for (BlockPos c : network.cables) posToNetwork.remove(c);
            for (BlockPos b : network.breakers) posToNetwork.remove(b);
        } else {
            // マッピングにない位置も追加（新規配置された可能性）
            pendingRebuild.add(pos.m_7949_());
        }
    }

    /**
     * Same dissolve as in addPendingIfCable, for callers that already hold the network.
     */
    public void invalidateAll(EnergyNetwork network) {
        pendingRebuild.addAll(network.cables);
        pendingRebuild.addAll(network.breakers);
        allNetworks.remove(network);
        for (BlockPos c : network.cables) posToNetwork.remove(c);
        for (BlockPos b : network.breakers) posToNetwork.remove(b);
    }

    /** ネットワークを取得。pending rebuild があれば先に処理する。 */
    public EnergyNetwork getNetwork(Level level, BlockPos pos) {
        // Rebuilding happens lazily here, so several block changes in one tick cost a single
        // rebuild pass.
        if (!pendingRebuild.isEmpty()) {
            processPending(level);
        }
        return posToNetwork.get(pos);
    }

    private void processPending(Level level) {
        Set<BlockPos> toProcess = new HashSet<>(pendingRebuild);
        pendingRebuild.clear();

        // 既に再構築済みの座標を除去
        toProcess.removeIf(pos -> posToNetwork.containsKey(pos));

        for (BlockPos p : toProcess) {
            // Rechecked because a buildFrom earlier in this loop may have mapped p; for example,
            // with connected cables A and B both queued, building from A maps B, so B is skipped.
            if (posToNetwork.containsKey(p)) continue;
            // このポジションがケーブルか確認
            BlockEntity be = level.m_7702_(p);
            // Breakers rejoin only as members of a network built from a cable; a queued position
            // without a cable, such as a broken one, is dropped.
            if (!(be instanceof CableBlockEntity)) continue;

            EnergyNetwork network = EnergyNetwork.buildFrom(level, p);
            allNetworks.add(network);
            for (BlockPos c : network.cables) {
                posToNetwork.put(c, network);
            }
            for (BlockPos b : network.breakers) {
                posToNetwork.put(b, network);
            }
        }
    }

    /** ケーブルの位置から所属ネットワークを取得し、あれば tick する。 */
    public void tickFromCable(Level level, BlockPos cablePos) {
        EnergyNetwork net = getNetwork(level, cablePos);
        // A position with no network, for example one never queued, returns null and nothing is
        // ticked.
        if (net != null) net.tick(level);
    }
}
