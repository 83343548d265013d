// Stand-in for Minecraft's ClientLevel (not available here): only what this mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The client's own world (client side): what it holds is what the client sees. */
public class ClientLevel extends Level {
    /** This world's copy of each server entity, by the server entity (what the server's entity packets keep in step). */
    private final Map<Entity, Tracked> tracked = new IdentityHashMap<>();
    /** The server's place of this client's player when last taken in (what its position packet brought). */
    private double selfX = Double.NaN, selfY, selfZ;

    private static final class Tracked {
        final Entity copy;
        double x, y, z;
        float yRot, xRot;

        Tracked(Entity copy) {
            this.copy = copy;
        }
    }

    public ClientLevel() {
        super(true);
    }

    /**
     * Takes in the server world's entities, as the server's entity packets bring them: a new one is made here
     * from its type (same id, UUID, place, rotation and synched data); a known one moves to its new place
     * (lerped, as move packets do), takes the synched data that changed and its vehicle; one gone from the
     * server is removed. The server's own copy of this client's player is {@code serverSelf}: its vehicle
     * comes over, and its place whenever the server moved it while it rides nothing (as the position packet
     * brings it; a rider is placed by its vehicle here).
     */
    public void syncEntities(Level server, Entity serverSelf, Entity self) {
        for (Entity e : server.getAllEntities()) {
            if (e == serverSelf || tracked.containsKey(e)) continue;
            Entity copy = e.m_6095_().m_20615_(this);
            if (copy == null) continue;
            copy.m_20234_(e.m_19879_());
            copy.m_20084_(e.m_20148_());
            copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            Tracked t = new Tracked(copy);
            t.x = e.m_20185_(); t.y = e.m_20186_(); t.z = e.m_20189_(); t.yRot = e.m_146908_(); t.xRot = e.m_146909_();
            tracked.put(e, t);
            copy.m_20088_().assignValues(e.m_20088_().packDirty());
            m_7967_(copy);
        }
        for (Iterator<Map.Entry<Entity, Tracked>> it = tracked.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Tracked> entry = it.next();
            Entity e = entry.getKey();
            Tracked t = entry.getValue();
            if (e.m_213877_() || e.m_9236_() != server) {
                t.copy.m_142687_(Entity.RemovalReason.DISCARDED);
                it.remove();
                continue;
            }
            t.copy.m_20088_().assignValues(e.m_20088_().packDirty());
            if (!e.m_20159_() && (t.x != e.m_20185_() || t.y != e.m_20186_() || t.z != e.m_20189_()
                    || t.yRot != e.m_146908_() || t.xRot != e.m_146909_())) {
                t.x = e.m_20185_(); t.y = e.m_20186_(); t.z = e.m_20189_(); t.yRot = e.m_146908_(); t.xRot = e.m_146909_();
                t.copy.m_6453_(t.x, t.y, t.z, t.yRot, t.xRot, 3, false);
            }
        }
        for (Map.Entry<Entity, Tracked> entry : tracked.entrySet()) ride(entry.getValue().copy, entry.getKey().m_20202_(), serverSelf, self);
        ride(self, serverSelf.m_20202_(), serverSelf, self);
        if (!serverSelf.m_20159_() && (selfX != serverSelf.m_20185_() || selfY != serverSelf.m_20186_() || selfZ != serverSelf.m_20189_())) {
            selfX = serverSelf.m_20185_(); selfY = serverSelf.m_20186_(); selfZ = serverSelf.m_20189_();
            self.m_6034_(selfX, selfY, selfZ);
        }
    }

    /** Seats the copy on the copy of the server-side vehicle (or gets it off), as the passengers packet does. */
    private void ride(Entity copy, Entity serverVehicle, Entity serverSelf, Entity self) {
        Entity vehicle = serverVehicle == null ? null : serverVehicle == serverSelf ? self
                : tracked.containsKey(serverVehicle) ? tracked.get(serverVehicle).copy : null;
        if (copy.m_20202_() == vehicle) return;
        if (vehicle == null) copy.m_8127_();
        else copy.m_7998_(vehicle, true);
    }

    /** Every entity of this world, the ones the client draws. */
    public Iterable<Entity> m_104735_() {
        return getAllEntities();
    }

    /** Applies a block change the server sent: the new state, and the block entity's data if any came. */
    public void blockUpdated(BlockPos pos, BlockState state, Packet<ClientGamePacketListener> blockEntityPacket) {
        m_7731_(pos, state, 3);
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity != null && blockEntityPacket instanceof ClientboundBlockEntityDataPacket packet) {
            blockEntity.onDataPacket(null, packet);
        }
    }

    /** One client tick of the world: its entities, then the client-side tickers of its block entities. */
    public void tick() {
        tickEntities();
        for (BlockEntity blockEntity : new ArrayList<>(getBlockEntities())) {
            if (blockEntity.m_58901_()) continue;
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_60734_() instanceof EntityBlock block) tickBlockEntity(block, state, blockEntity.m_58903_(), blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, BlockEntityType<T> type,
                                                         BlockEntity blockEntity) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, type);
        if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, (T) blockEntity);
    }

    /** Plays a sound at a position through the client's sound manager. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        // distanceDelay is ignored: the sound always plays at once, while Minecraft's ClientLevel
        // delays a distant one by its distance.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume, pitch,
                RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
