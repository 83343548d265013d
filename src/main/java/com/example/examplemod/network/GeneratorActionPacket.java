/*
 * Sends a block position from client to server to switch the generator there on or off. On the
 * server thread it drops the request when m_20275_ to the block centre exceeds 64. Otherwise it
 * calls toggleOnOff on the GeneratorBlockEntity at that position in the sender's level.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.GeneratorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class GeneratorActionPacket {
    private final BlockPos pos;

    public GeneratorActionPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(GeneratorActionPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
    }

    public static GeneratorActionPacket decode(FriendlyByteBuf buf) {
        return new GeneratorActionPacket(buf.m_130135_());
    }

    public static void handle(GeneratorActionPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Each coordinate of pos is offset by 0.5 so the limit of 64 is measured from the
            // middle of the block.
            if (sp.m_20275_(pkt.pos.m_123341_() + 0.5, pkt.pos.m_123342_() + 0.5, pkt.pos.m_123343_() + 0.5) > 64) return;
            BlockEntity be = sp.m_9236_().m_7702_(pkt.pos);
            // Any other block entity, or none at that position, leaves the request with no effect
            // and no reply.
            if (be instanceof GeneratorBlockEntity gen) {
                gen.toggleOnOff();
            }
        });
        ctx.setPacketHandled(true);
    }
}
