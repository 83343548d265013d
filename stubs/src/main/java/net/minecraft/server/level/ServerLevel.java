// Stand-in for Minecraft's ServerLevel (not available here): only what this mod calls.
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    /**
     * Chunks load only within two chunks of each player, not over the game's view distance.
     */
    private static final int PLAYER_CHUNK_RADIUS = 2;

    private final MinecraftServer server;
    private final PoiManager poiManager;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<ChunkAccess> loadedChunks = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.poiManager = new PoiManager(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public StructureTemplateManager m_215082_() { return server.getStructureManager(); }
    public PoiManager m_8904_() { return poiManager; }

    @Override
    public ChunkAccess getChunk(int cx, int cz) {
        boolean had = m_7232_(cx, cz);
        ChunkAccess c = super.getChunk(cx, cz);
        // Chunks are never unloaded here, unlike in the game's level, so loadedChunks only grows.
        if (!had) loadedChunks.add(c);
        return c;
    }

    /** A new chunk gets the features that biome modifiers (forge:add_features) add, per their placed-feature rules. */
    @Override
    protected void onNewChunk(ChunkAccess chunk) {
        for (var planned : plannedStructures) {
            var box = planned.getValue().m_73601_();
            if ((box.m_162395_() + box.m_162399_()) / 2 >> 4 == chunk.getX() && (box.m_162398_() + box.m_162401_()) / 2 >> 4 == chunk.getZ())
                chunk.m_6633_().put(planned.getKey(), planned.getValue());
        }
        if (placedFeatures == null) placedFeatures = loadPlacedFeatures();
        for (JsonObject placed : placedFeatures) {
            JsonObject configured = RegistryAccess.DataFiles.read(dataPath(placed.get("feature").getAsString(), "worldgen/configured_feature"));
            if (configured == null) continue;
            Feature<?> feature = ForgeRegistries.FEATURES.getValue(new ResourceLocation(configured.get("type").getAsString()));
            if (feature == null) continue;
            int x = chunk.getX() * 16, z = chunk.getZ() * 16, y = 0;
            boolean keep = true;
            for (JsonElement el : placed.getAsJsonArray("placement")) {
                JsonObject rule = el.getAsJsonObject();
                switch (rule.get("type").getAsString()) {
                    case "minecraft:rarity_filter" -> keep &= m_213780_().m_188503_(rule.get("chance").getAsInt()) == 0;
                    case "minecraft:in_square" -> { x += m_213780_().m_188503_(16); z += m_213780_().m_188503_(16); }
                    // The rule's own heightmap field is ignored and WORLD_SURFACE is always used,
                    // unlike in the game.
                    case "minecraft:heightmap" -> y = m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                    // Other placement types, such as count or biome, are skipped, so each placed
                    // feature is tried at most once per chunk; the game applies every modifier.
                    default -> { }
                }
            }
            if (keep) place(feature, new BlockPos(x, y, z));
        }
    }
    private List<JsonObject> placedFeatures;

    /** Structures the generator will place (the void world picks none itself): each start goes into the chunk holding its centre when that chunk generates. */
    public void planStructure(Structure structure, StructureStart start) {
        plannedStructures.add(java.util.Map.entry(structure, start));
    }
    private final List<java.util.Map.Entry<Structure, StructureStart>> plannedStructures = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void place(Feature<?> feature, BlockPos origin) {
        ((Feature) feature).m_142674_(new FeaturePlaceContext<>(this, origin));
    }

    private static String dataPath(String id, String kind) {
        ResourceLocation rl = new ResourceLocation(id);
        return "data/" + rl.m_135827_() + "/" + kind + "/" + rl.m_135815_() + ".json";
    }

    private static List<JsonObject> loadPlacedFeatures() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : biomeModifierEntries("forge:add_features", "features")) {
            JsonObject placed = RegistryAccess.DataFiles.read(dataPath(id.getAsString(), "worldgen/placed_feature"));
            if (placed != null) out.add(placed);
        }
        return out;
    }

    /** The entries (one, or each of a list) of a field of every biome modifier of that type; "biomes" is not read, the stand-in world being all overworld. */
    private static List<JsonElement> biomeModifierEntries(String type, String field) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject mod : RegistryAccess.DataFiles.list("forge/biome_modifier").values()) {
            if (!type.equals(mod.get("type").getAsString())) continue;
            JsonElement f = mod.get(field);
            if (f.isJsonArray()) f.getAsJsonArray().forEach(out::add); else out.add(f);
        }
        return out;
    }

    /** Inside the box of a village structure start of a loaded chunk. */
    public boolean m_8802_(BlockPos pos) {
        var structures = m_9598_().<Structure>m_175515_(Registries.f_256944_);
        for (ChunkAccess c : loadedChunks) {
            for (var e : c.m_6633_().entrySet()) {
                ResourceLocation key = structures.m_7981_(e.getKey());
                StructureStart start = e.getValue();
                if (key != null && key.m_135815_().startsWith("village") && start.m_73603_() && start.m_73601_().m_71051_(pos)) return true;
            }
        }
        return false;
    }

    @Nullable public Entity m_8791_(UUID uuid) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(uuid)) return e;
        return null;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** Particles are not drawn; answers how many players would have been sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    /** Also keeps the POI manager in step: a placed state of a registered POI type becomes a POI. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) return false;
        BlockPos p = pos.m_7949_();
        poiManager.remove(p);
        for (PoiType type : ForgeRegistries.POI_TYPES.getValues()) {
            if (type.is(state)) {
                ResourceKey<PoiType> key = ResourceKey.m_135785_(POI_REGISTRY, ForgeRegistries.POI_TYPES.getKey(type));
                poiManager.add(p, new Holder.Direct<>(type, key));
                break;
            }
        }
        return true;
    }
    private static final ResourceKey<net.minecraft.core.Registry<PoiType>> POI_REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "point_of_interest_type"));

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // A repeat for the same position and block is added again; the game drops it while one is
        // pending.
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, m_46467_() + delay));
    }

    /** One game tick: time, the level tick events, natural spawning, scheduled block ticks, entities, block entity tickers. */
    public void tick() {
        advanceTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Player p : m_6907_()) {
            BlockPos bp = p.m_20183_();
            int cx = bp.m_123341_() >> 4, cz = bp.m_123343_() >> 4;
            for (int dx = -PLAYER_CHUNK_RADIUS; dx <= PLAYER_CHUNK_RADIUS; dx++)
                for (int dz = -PLAYER_CHUNK_RADIUS; dz <= PLAYER_CHUNK_RADIUS; dz++) getChunk(cx + dx, cz + dz);
        }
        spawnMobs();
        runScheduledTicks();
        tickEntities();
        // The ticker is asked for anew each tick; the game gets it once, when the block entity is
        // set.
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) tickBlockEntity(eb, state, be.m_58903_(), be);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Natural spawning, as the game's spawner does it: for each player, CREATURE every 400 ticks and the other
     * categories every tick, one spawn of the category picked by weight, tried at minCount..maxCount spots in the
     * player's loaded chunks at least 24 blocks from it, each on the heightmap of the type's placement, spawned
     * where the placement and its rule allow. Nothing more: no caps, no despawning.
     */
    private void spawnMobs() {
        if (spawns == null) spawns = loadSpawns();
        for (ServerPlayer player : m_6907_()) {
            for (var byCategory : spawns.entrySet()) {
                if (byCategory.getKey() == MobCategory.CREATURE && m_46467_() % 400 != 0) continue;
                List<Spawn> list = byCategory.getValue();
                int roll = random.m_188503_(list.stream().mapToInt(Spawn::weight).sum());
                for (Spawn s : list) {
                    if ((roll -= s.weight) >= 0) continue;
                    for (int n = s.min + random.m_188503_(s.max - s.min + 1); n > 0; n--) spawnNear(player, s.type);
                    break;
                }
            }
        }
    }

    private <T extends Entity> void spawnNear(Player player, EntityType<T> type) {
        BlockPos at = player.m_20183_();
        int span = (2 * PLAYER_CHUNK_RADIUS + 1) * 16;
        int x = ((at.m_123341_() >> 4) - PLAYER_CHUNK_RADIUS) * 16 + random.m_188503_(span);
        int z = ((at.m_123343_() >> 4) - PLAYER_CHUNK_RADIUS) * 16 + random.m_188503_(span);
        int y = m_6924_(SpawnPlacements.heightmap(type), x, z);
        BlockPos pos = new BlockPos(x, y, z);
        if (y == m_141937_() || player.m_20275_(x + 0.5, y, z + 0.5) < 24 * 24) return;
        if (!SpawnPlacements.canSpawn(type, this, MobSpawnType.NATURAL, pos, random)) return;
        T entity = type.m_20615_(this);
        if (entity == null) return;
        entity.m_7678_(x + 0.5, y, z + 0.5, random.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) mob.m_6518_(this, new DifficultyInstance(), MobSpawnType.NATURAL, null, null);
        m_7967_(entity);
    }

    /** The spawns that biome modifiers (forge:add_spawns) add, by their entity's category. */
    private static Map<MobCategory, List<Spawn>> loadSpawns() {
        Map<MobCategory, List<Spawn>> out = new EnumMap<>(MobCategory.class);
        for (JsonElement e : biomeModifierEntries("forge:add_spawns", "spawners")) {
            JsonObject o = e.getAsJsonObject();
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(o.get("type").getAsString()));
            if (type != null) out.computeIfAbsent(type.getCategory(), c -> new ArrayList<>())
                    .add(new Spawn(type, o.get("weight").getAsInt(), o.get("minCount").getAsInt(), o.get("maxCount").getAsInt()));
        }
        return out;
    }
    private Map<MobCategory, List<Spawn>> spawns;
    private record Spawn(EntityType<?> type, int weight, int min, int max) { }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, BlockEntityType<T> type, BlockEntity be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, type);
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, (T) be);
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.time <= m_46467_()) { due.add(t); it.remove(); }
        }
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos);
            if (state.m_60713_(t.block)) state.m_60734_().m_213897_(state, this, t.pos, m_213780_());
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) { }
}
