// Stand-in for Minecraft's PoiManager (not available here): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import com.google.common.collect.ImmutableSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The points of interest of a level: blocks whose state belongs to a registered PoiType (kept up
 * to date by the level) and beds (the vanilla "home" type), each with the tickets villagers claimed.
 */
public class PoiManager {
    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY
    }

    private static final PoiType HOME = new PoiType(ImmutableSet.of(), 1, 1);
    private static final Holder<PoiType> HOME_HOLDER = new Holder.Direct<>(HOME, PoiTypes.f_218060_);

    private final ServerLevel level;
    private final Map<BlockPos, Holder<PoiType>> registered = new HashMap<>();
    private final Map<BlockPos, Integer> claimed = new HashMap<>();

    public PoiManager(ServerLevel level) {
        this.level = level;
    }

    /** Called by the level when a block whose state belongs to a registered PoiType is placed. */
    public void add(BlockPos pos, Holder<PoiType> type) {
        registered.put(pos.m_7949_(), type);
    }

    /** Called by the level when the block at {@code pos} changes. */
    public void remove(BlockPos pos) {
        registered.remove(pos);
        claimed.remove(pos);
    }

    /** The registered points plus the beds (the vanilla "home" type) found in the level. */
    private Map<BlockPos, Holder<PoiType>> all() {
        Map<BlockPos, Holder<PoiType>> out = new HashMap<>(registered);
        // Beds are found by scanning every non-air block on each query. In Minecraft they are
        // stored as points when placed, like the other types.
        for (Map.Entry<BlockPos, BlockState> e : level.nonAirBlocks().entrySet()) {
            if (e.getValue().m_60734_() instanceof BedBlock) {
                out.put(e.getKey(), HOME_HOLDER);
            }
        }
        return out;
    }

    private boolean matches(BlockPos pos, Holder<PoiType> type, Occupancy occupancy) {
        int used = claimed.getOrDefault(pos, 0);
        return switch (occupancy) {
            case HAS_SPACE -> used < type.m_203334_().maxTickets();
            case IS_OCCUPIED -> used > 0;
            case ANY -> true;
        };
    }

    private Optional<BlockPos> closest(Predicate<Holder<PoiType>> typeTest, BiPredicate<Holder<PoiType>, BlockPos> posTest,
                                       BlockPos center, int range, Occupancy occupancy) {
        double max = (double) range * range;
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, Holder<PoiType>> e : all().entrySet()) {
            BlockPos pos = e.getKey();
            double d = pos.m_123331_(center);
            if (d > max || d >= bestDist) {
                continue;
            }
            Holder<PoiType> type = e.getValue();
            if (typeTest.test(type) && matches(pos, type, occupancy) && posTest.test(type, pos)) {
                best = pos;
                bestDist = d;
            }
        }
        return Optional.ofNullable(best);
    }

    public Optional<BlockPos> m_27192_(Predicate<Holder<PoiType>> type, BlockPos center, int range, Occupancy occupancy) {
        return closest(type, (h, p) -> true, center, range, occupancy);
    }

    public Optional<BlockPos> m_148658_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center, int range, Occupancy occupancy) {
        return closest(type, (h, p) -> pos.test(p), center, range, occupancy);
    }

    /** Claims a ticket of the closest matching point with space; its position, or empty. */
    public Optional<BlockPos> m_217946_(Predicate<Holder<PoiType>> type, BiPredicate<Holder<PoiType>, BlockPos> filter, BlockPos center, int range) {
        Optional<BlockPos> found = closest(type, filter, center, range, Occupancy.HAS_SPACE);
        found.ifPresent(p -> claimed.merge(p, 1, Integer::sum));
        return found;
    }
}
