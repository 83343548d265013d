/*
 * Asks the server to start surgery at an operating station's block position. handle queues the
 * work and drops senders whose m_20275_ to the block centre exceeds 64.0. It calls performSurgery
 * with the sender only if the block entity there is an OpeStationBlockEntity and canStartSurgery
 * allows it.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.OpeStationBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * The packet carries only the station's position; encode and decode move it through the buffer
 * with matching m_130064_ and m_130135_ calls.
 */
public class StartSurgeryPacket {
    private final BlockPos pos;

    public StartSurgeryPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(StartSurgeryPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static StartSurgeryPacket decode(FriendlyByteBuf buf) {
        return new StartSurgeryPacket(buf.m_130135_());
    }

    public static void handle(StartSurgeryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            if (be instanceof OpeStationBlockEntity te && te.canStartSurgery()) {
                te.performSurgery(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
