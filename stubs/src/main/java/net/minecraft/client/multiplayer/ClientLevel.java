// Stand-in for Minecraft's ClientLevel (not available here): only what this mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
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
    public ClientLevel() {
        super(true);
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
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume, pitch,
                RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
