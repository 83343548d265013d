// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (not available here): only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag, sent to the client. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    /**
     * Tag only; the game's packet also carries position and type.
     */
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_5995_());
    }

    public CompoundTag m_131708_() { return tag; }
}
