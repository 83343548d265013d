/*
 * Carries a player name from server to client and, on the client side only, hands it to
 * Badge929ClientData.setFalseAlarm. The Badge929FalseAlarmPacket handler sends one of these to
 * each player it finds holding a 929 badge.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.Badge929ClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 → 客户端：显示误报通知（Client-side handler）
 */
public class Badge929FalseAlarmNotifyPacket {
    private final String playerName;

    public Badge929FalseAlarmNotifyPacket(String playerName) {
        this.playerName = playerName;
    }

    public static void encode(Badge929FalseAlarmNotifyPacket msg, FriendlyByteBuf buf) {
        // m_130070_ here and m_130277_ in decode must stay paired so the name is read back exactly
        // as it was written.
        buf.m_130070_(msg.playerName);
    }

    public static Badge929FalseAlarmNotifyPacket decode(FriendlyByteBuf buf) {
        return new Badge929FalseAlarmNotifyPacket(buf.m_130277_());
    }

    public static void handle(Badge929FalseAlarmNotifyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the inner lambda only on the client dist, so the reference to the
        // client-only Badge929ClientData is not executed elsewhere.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Badge929ClientData.setFalseAlarm(msg.playerName);
        }));
        ctx.get().setPacketHandled(true);
    }
}
