// Stand-in for Minecraft's Level (not available here): only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * A world of block states, block entities and entities held by position. Blocks nobody set are
 * air (a void world); a chunk exists once something generated or loaded it.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    protected final RandomSource random = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private Holder<Biome> biome = Holder.m_205709_(new Biome());

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime, dayTime;

    protected Level(boolean clientSide) { this(OVERWORLD, RegistryAccess.load(), clientSide); }

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public RegistryAccess m_9598_() { return registryAccess; }
    @Override public RandomSource m_213780_() { return random; }
    /**
     * This is always null in this stub, so code that asks a level for its server gets none; a
     * Minecraft server level returns its server.
     */
    @Override @Nullable public MinecraftServer m_7654_() { return null; }

    // ---- time ----
    @Override public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /** Day: the first half of each 24000-tick day, less dusk. */
    public boolean m_46461_() {
        // Day is a fixed tick window here; Minecraft derives it from the sky darkening it computes
        // each tick, in dimensions without fixed time.
        long t = Math.floorMod(dayTime, 24000L);
        return t < 12542L || t > 23460L;
    }
    /**
     * Day time advances every tick here with no daylight-cycle game rule check, unlike Minecraft.
     */
    protected void advanceTime() { gameTime++; dayTime++; }

    // ---- chunks ----
    private static long chunkKey(int cx, int cz) { return ((long) cx << 32) | (cz & 0xFFFFFFFFL); }
    @Override public boolean m_7232_(int cx, int cz) { return chunks.containsKey(chunkKey(cx, cz)); }

    /** The chunk at these chunk coordinates; a chunk not there yet is made and ChunkEvent.Load(newChunk=true) is posted. */
    public ChunkAccess getChunk(int cx, int cz) {
        ChunkAccess c = chunks.get(chunkKey(cx, cz));
        if (c == null) {
            c = new ChunkAccess(this, cx, cz);
            chunks.put(chunkKey(cx, cz), c);
            onNewChunk(c);
            if (!f_46443_) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(c, true));
        }
        return c;
    }
    /** Generation of a chunk that did not exist yet (the void world has nothing to add). */
    protected void onNewChunk(ChunkAccess chunk) { }

    public ChunkAccess getChunkAt(BlockPos pos) { return getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.isOpaque().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }
    @Override public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /** Host: makes the level's one biome the named one, a member of these tags (the default biome has no name and no tags). */
    @SafeVarargs
    public final void setBiome(ResourceLocation name, TagKey<Biome>... tags) {
        Biome b = new Biome();
        for (TagKey<Biome> tag : tags) tag.bind(b);
        biome = new Holder.Direct<>(b, ResourceKey.m_135785_(Registries.BIOME, name));
    }

    // ---- blocks ----
    private static final int MAX_SHAPE_UPDATE_DEPTH = 512;
    private int shapeUpdateDepth;

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** setChanged: the level's copy is the block entity itself, so only the state is refreshed. */
    public void blockEntityChanged(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(m_8055_(pos));
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.m_7949_();
        getChunkAt(pos);
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);

        // The old block sees its removal while its block entity is still there (server side).
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (!state.hasBlockEntity() || !state.m_60713_(old.m_60734_()))) {
            removeBlockEntity(pos);
            be = null;
        }
        if (state.hasBlockEntity()) {
            if (be == null) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) {
                    blockEntities.put(pos, be);
                    be.setLevel(this);
                    be.onLoad();
                }
            } else {
                be.setBlockState(state);
            }
        }
        if (!f_46443_) {
            state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.m_60734_());
        if ((flags & 16) == 0 && shapeUpdateDepth < MAX_SHAPE_UPDATE_DEPTH) {
            shapeUpdateDepth++;
            try {
                updateNeighbourShapes(pos, state, flags);
            } finally {
                shapeUpdateDepth--;
            }
        }
        return true;
    }

    /** Lets each neighbour adapt its state to the block now at pos (cables connecting, parts breaking). */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            if (ns.m_60795_()) continue;
            BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, np, pos);
            if (updated == ns) continue;
            if (updated.m_60795_()) m_46961_(np, true);
            else m_7731_(np, updated, flags & ~1);
        }
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            ns.m_60734_().m_6861_(ns, this, np, block, pos, false);
        }
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Removal always leaves air here; Minecraft puts the block's fluid back, so water stays
        // where a waterlogged block was removed.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_ && state.m_60734_().properties().hasLootTable()) {
            // Drops come from the block's loot table, data/<ns>/loot_tables/blocks/<name>.json.
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            if (key != null) {
                for (ItemStack stack : LootTable.roll(new ResourceLocation(key.m_135827_(), "blocks/" + key.m_135815_()), random)) {
                    Containers.m_18992_(this, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                }
            }
        }
        // The block also becomes air here, where Minecraft leaves the removed block's fluid.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Redstone power reaching pos: a neighbour that is a signal source (the redstone block) gives a signal above 0. */
    public boolean m_276867_(BlockPos pos) {
        // Only direct neighbours implementing SignalSource count here; Minecraft also counts power
        // conducted into solid neighbouring blocks and asks each block's own signal methods.
        for (Direction d : Direction.values()) {
            BlockState s = m_8055_(pos.m_121945_(d));
            if (s.m_60734_() instanceof SignalSource src && src.signal(s, this, pos.m_121945_(d), d) > 0) return true;
        }
        return false;
    }
    /** A block that emits a redstone signal (of the stand-in's vanilla blocks, the redstone block). */
    public interface SignalSource { int signal(BlockState state, Level level, BlockPos pos, Direction towards); }

    /** Sends a block change (and its block entity's update packet) to the listeners, e.g. a client level. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (f_46443_ || blockUpdateListeners.isEmpty()) return;
        BlockEntity be = m_7702_(pos);
        var packet = be == null ? null : be.m_58483_();
        for (BlockUpdateListener l : blockUpdateListeners) l.blockUpdated(pos, newState, packet);
    }

    private final List<BlockUpdateListener> blockUpdateListeners = new ArrayList<>();
    public void addBlockUpdateListener(BlockUpdateListener listener) { blockUpdateListeners.add(listener); }

    /** Receives the server's block updates (what a client would be sent). */
    public interface BlockUpdateListener {
        void blockUpdated(BlockPos pos, BlockState state,
                          @Nullable net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> blockEntityPacket);
    }

    /**
     * The body is empty in this stub, so scheduled block ticks never run, while Minecraft queues
     * one to fire after the delay.
     */
    @Override public void m_186460_(BlockPos pos, Block block, int delay) { }

    @Override
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.m_82546_(from);
        double len = d.length();
        // The ray is sampled eight times per block of length, so it can slip past a block corner;
        // Minecraft walks every block the ray crosses.
        int steps = Math.max(1, (int) Math.ceil(len * 8));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (bp.equals(last)) continue;
            last = bp;
            BlockState state = m_8055_(bp);
            VoxelShape shape = ctx.getBlockShape(state, this, bp);
            VoxelShape fluid = ctx.getFluidShape(state.m_60819_(), this, bp);
            BlockHitResult hit = clipShape(from, to, bp, shape);
            BlockHitResult fhit = clipShape(from, to, bp, fluid);
            if (fhit != null && (hit == null || fhit.m_82450_().m_82557_(from) < hit.m_82450_().m_82557_(from))) hit = fhit;
            if (hit != null) return hit;
        }
        // The miss face weighs only x and z here; Minecraft takes the direction nearest the vector
        // from end to start, y included.
        Vec3 dir = d;
        Direction face = Math.abs(dir.f_82479_) > Math.abs(dir.f_82481_)
                ? (dir.f_82479_ > 0 ? Direction.WEST : Direction.EAST) : (dir.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    @Nullable
    private static BlockHitResult clipShape(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape) {
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB local : shape.m_83299_()) {
            AABB box = local.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            var hit = box.m_82371_(from, to);
            if (hit.isEmpty()) continue;
            Vec3 h = hit.get();
            double dist = h.m_82557_(from);
            if (dist < bestDist) {
                bestDist = dist;
                best = new BlockHitResult(h, faceOf(box, h), pos, box.m_82390_(from));
            }
        }
        return best;
    }
    private static Direction faceOf(AABB b, Vec3 h) {
        double e = 1.0E-7;
        if (Math.abs(h.f_82479_ - b.f_82288_) < e) return Direction.WEST;
        if (Math.abs(h.f_82479_ - b.f_82291_) < e) return Direction.EAST;
        if (Math.abs(h.f_82480_ - b.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(h.f_82480_ - b.f_82292_) < e) return Direction.UP;
        if (Math.abs(h.f_82481_ - b.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- sounds and particles: nothing to hear or see ----
    @Override public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6269_(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { }

    // ---- entities ----
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.m_213877_()) return e;
        return null;
    }

    /** Every entity in the level that is not removed. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) out.add(e);
        return out;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** Ticks every entity that is not a passenger, then its riders after it; drops the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e.m_20159_()) continue;
            e.m_8119_();
            tickRiders(e);
        }
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) if (it.next().m_213877_()) it.remove();
    }
    private void tickRiders(Entity vehicle) {
        for (Entity rider : new ArrayList<>(vehicle.m_20197_())) {
            if (rider.m_213877_() || rider.m_20202_() != vehicle) continue;
            rider.m_8119_();
            tickRiders(rider);
        }
    }

    /** The loaded block entities. */
    public java.util.Collection<BlockEntity> getBlockEntities() {
        List<BlockEntity> out = new ArrayList<>();
        for (BlockEntity be : blockEntities.values()) if (!be.m_58901_()) out.add(be);
        return out;
    }

    /** The non-air blocks set in the level, by position. */
    public Map<BlockPos, BlockState> nonAirBlocks() { return java.util.Collections.unmodifiableMap(blocks); }

    // ---- explosions ----
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion();
        if (f_46443_) return explosion;
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos p = c.m_7918_(dx, dy, dz);
            if (Vec3.m_82512_(p).m_82557_(new Vec3(x, y, z)) > radius * radius) continue;
            BlockState s = m_8055_(p);
            // A block breaks when its resistance is below ten times the radius; Minecraft casts
            // rays whose strength falls with distance, block resistance and some randomness.
            if (s.m_60795_() || s.m_60734_().properties().explosionResistance() >= radius * 10) continue;
            m_46961_(p, true);
        }
        double reach = radius * 2.0;
        Vec3 centre = new Vec3(x, y, z);
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        DamageSource dmg = explosionDamage(source);
        for (Entity e : m_6249_(source, area, en -> true)) {
            // Damage uses Minecraft's formula without its exposure factor (how much of the entity
            // the blast reaches past blocks), and no knockback is given. Example: radius 4 gives
            // reach 8, and an entity 4 away has impact 0.5 and takes (0.25 + 0.5) / 2 * 7 * 8 + 1
            // = 22.
            double dist = Math.sqrt(e.m_20182_().m_82557_(centre)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            e.m_6469_(dmg, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        return explosion;
    }

    private DamageSource explosionDamage(@Nullable Entity source) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("explosion"));
        return new DamageSource(m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), source, source);
    }

    public enum ExplosionInteraction { TNT }
}
