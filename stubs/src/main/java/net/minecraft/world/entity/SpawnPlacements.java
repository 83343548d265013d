// Stand-in for Minecraft's SpawnPlacements (not available here): only what this mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Where each entity type may spawn naturally: its placement type, the heightmap its spots lie on, and its rule. */
public final class SpawnPlacements {
    public enum Type { ON_GROUND, NO_RESTRICTIONS }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    private record Data(Type type, Heightmap.Types heightmap, SpawnPredicate<?> predicate) { }
    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    private SpawnPlacements() { }

    public static <T extends Entity> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // Replaces an earlier registration; Minecraft throws on duplicates.
        DATA.put(type, new Data(placement, heightmap, predicate));
    }

    public static Heightmap.Types heightmap(EntityType<?> type) {
        Data d = DATA.get(type);
        return d == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : d.heightmap;
    }

    /** The spot suits the placement type (ON_GROUND: a motion-blocking block below, room for the body) and the rule holds; a type without a placement has neither. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean canSpawn(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        Data d = DATA.get(type);
        if (d == null) return true;
        // Minecraft checks the placement type in its spawner, not here.
        if (d.type == Type.ON_GROUND && !(level.m_8055_(pos.m_7495_()).m_280296_() && empty(level.m_8055_(pos)) && empty(level.m_8055_(pos.m_7494_())))) return false;
        return ((SpawnPredicate<T>) d.predicate).test(type, level, spawnType, pos, random);
    }

    private static boolean empty(BlockState state) {
        return !state.m_280296_() && state.m_60819_().isEmpty();
    }
}
