/*
 * Empty client-to-server request that announces a false alarm. On the server thread it first sends
 * the sender a translated confirmation. It then walks each ServerPlayer from
 * sender.f_8924_.m_6846_().m_11314_(), and for each one with a BADGE_929 item in any inventory
 * slot it sends the broadcast chat message plus a Badge929FalseAlarmNotifyPacket carrying the
 * sender's name.
 */
package com.example.examplemod.network;

import com.example.examplemod.MedicalModNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * 客户端 → 服务端：发送误报通知（向 929 持有者广播）
 */
public class Badge929FalseAlarmPacket {

    public Badge929FalseAlarmPacket() {}

    /**
     * The packet has no payload; its arrival is the whole message, so encode writes nothing and
     * decode builds a fresh instance.
     */
    public static void encode(Badge929FalseAlarmPacket msg, FriendlyByteBuf buf) {}
    public static Badge929FalseAlarmPacket decode(FriendlyByteBuf buf) { return new Badge929FalseAlarmPacket(); }

    public static void handle(Badge929FalseAlarmPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // The name is captured once and reused for the chat argument and every notify packet,
            // so all receivers see the same string.
            String name = sender.m_7755_().getString();
            net.minecraft.network.chat.Component message = net.minecraft.network.chat.Component.m_237110_(
                    "message.medicalmod.badge929.false_alarm_broadcast", name);

            // 发送者自己确认
            sender.m_213846_(net.minecraft.network.chat.Component.m_237115_(
                    "message.medicalmod.badge929.false_alarm_sent"));

            // 向所有持有 929 的玩家广播（包括自己）
            for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
                boolean hasBadge = false;
                // Scans slot indices from 0 up to m_6643_ and stops at the first match, so one
                // badge in any slot qualifies the player.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (player.m_150109_().m_8020_(i).m_41720_() == com.example.examplemod.ExampleMod.BADGE_929.get()) {
                        hasBadge = true;
                        break;
                    }
                }
                if (hasBadge) {
                    // The sender is not skipped here, so a sender holding a badge gets the
                    // broadcast line after the confirmation.
                    player.m_213846_(message);
                    // 发送误报通知给客户端
                    MedicalModNetwork.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new Badge929FalseAlarmNotifyPacket(name)
                    );
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
