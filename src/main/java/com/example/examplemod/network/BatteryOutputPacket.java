/*
 * Sends a block position from client to server to flip the output state of the battery there. The
 * handler drops the request when m_20275_ measured to the block centre exceeds 64. Otherwise it
 * looks up the block entity at pos in the sender's level and calls toggleOutput on a
 * LargeBatteryBlockEntity or a BatteryBlockEntity. Other block entities are ignored.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.BatteryBlockEntity;
import com.example.examplemod.blockentity.LargeBatteryBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server 请求切换电池输出启用状态
 */
public class BatteryOutputPacket {
    private final BlockPos pos;

    public BatteryOutputPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(BatteryOutputPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
    }

    public static BatteryOutputPacket decode(FriendlyByteBuf buf) {
        return new BatteryOutputPacket(buf.m_130135_());
    }

    public static void handle(BatteryOutputPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Adding 0.5 to each coordinate of pos measures to the middle of the block rather than
            // its corner.
            if (sp.m_20275_(pkt.pos.m_123341_() + 0.5, pkt.pos.m_123342_() + 0.5, pkt.pos.m_123343_() + 0.5) > 64) return;

            BlockEntity be = sp.m_9236_().m_7702_(pkt.pos);
            // This type is tested before BatteryBlockEntity, so a block entity matching both takes
            // this branch.
            if (be instanceof LargeBatteryBlockEntity lb) {
                lb.toggleOutput();
            } else if (be instanceof BatteryBlockEntity sb) {
                sb.toggleOutput();
            }
        });
        ctx.setPacketHandled(true);
    }
}
