/*
 * Empty client-to-server request for a 929 call. The server floors the sender's position to block
 * coordinates and builds one chat component and one Badge929NotifyPacket holding the name and
 * coordinates. It shows the chat line to the sender, then sends both the line and the packet to
 * every player from sender.f_8924_.m_6846_().m_11314_() who carries a BADGE_929 item. One notify
 * instance is shared by all recipients.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * 客户端 → 服务端：发送 929 呼叫
 */
public class Badge929Packet {

    public Badge929Packet() {}

    public static void encode(Badge929Packet msg, FriendlyByteBuf buf) {}

    public static Badge929Packet decode(FriendlyByteBuf buf) {
        return new Badge929Packet();
    }

    public static void handle(Badge929Packet msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // Math.floor before the cast matters for negative positions: -3.4 floors to -4,
            // whereas a plain (int) cast would give -3.
            int x = (int) Math.floor(sender.m_20185_());
            int y = (int) Math.floor(sender.m_20186_());
            int z = (int) Math.floor(sender.m_20189_());
            String name = sender.m_7755_().getString();

            net.minecraft.network.chat.Component chatMsg = net.minecraft.network.chat.Component.m_237110_(
                    "message.medicalmod.badge929.call_broadcast", name, x, y, z);

            // Built once outside the loop with the same values as chatMsg, so the chat line and
            // the client notification always agree.
            Badge929NotifyPacket notify = new Badge929NotifyPacket(name, x, y, z);

            // 发送者自己也收到消息确认
            sender.m_213846_(chatMsg);

            // 向所有持有 929 的玩家广播
            for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
                boolean hasBadge = false;
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (player.m_150109_().m_8020_(i).m_41720_() == ExampleMod.BADGE_929.get()) {
                        hasBadge = true;
                        break;
                    }
                }
                if (hasBadge) {
                    // The sender already received chatMsg above, so it is skipped here to avoid a
                    // duplicate line, but it still gets the notify packet if it holds a badge.
                    if (player != sender) {
                        player.m_213846_(chatMsg);
                    }
                    MedicalModNetwork.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            notify
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
