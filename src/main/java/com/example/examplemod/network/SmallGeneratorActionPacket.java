/*
 * Lets a client ask the server to switch a small generator at a given block position on or off.
 * handle queues the work, drops senders for whom m_20275_ to the block centre exceeds 64.0, and
 * toggles the SmallGeneratorBlockEntity obtained for that position.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.SmallGeneratorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server to toggle小型発電機の起動/停止。
 */
public class SmallGeneratorActionPacket {
    private final BlockPos pos;

    public SmallGeneratorActionPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(SmallGeneratorActionPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
    }

    public static SmallGeneratorActionPacket decode(FriendlyByteBuf buf) {
        return new SmallGeneratorActionPacket(buf.m_130135_());
    }

    public static void handle(SmallGeneratorActionPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Adding 0.5 to each coordinate measures to the block's centre; for example, pos (10,
            // 64, -3) is checked at (10.5, 64.5, -2.5).
            if (sp.m_20275_(pkt.pos.m_123341_() + 0.5, pkt.pos.m_123342_() + 0.5, pkt.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }
            BlockEntity be = sp.m_9236_().m_7702_(pkt.pos);
            if (be instanceof SmallGeneratorBlockEntity generator) {
                // Each valid packet flips the state, so two in a row leave it as it was. Any other
                // kind of block entity is ignored without reply.
                generator.toggleOnOff();
            }
        });
        ctx.setPacketHandled(true);
    }
}
