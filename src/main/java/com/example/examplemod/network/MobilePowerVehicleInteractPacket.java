/*
 * Asks the server to work out which vehicle part the sender is aiming at and to interact with it;
 * the packet carries no data. On the server thread, each vehicle entity within 6 blocks gets a
 * chance first. The deployed-block handler runs only if none of them reports handling it.
 */
package com.example.examplemod.network;

import com.example.examplemod.block.MobilePowerVehicleBlockClickHandler;
import com.example.examplemod.entity.MobilePowerVehicleEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 移动电源车交互包：由服务器判定玩家指向的车辆部件并触发交互。
 */
public class MobilePowerVehicleInteractPacket {

    public MobilePowerVehicleInteractPacket() {
    }

    public static void encode(MobilePowerVehicleInteractPacket msg, FriendlyByteBuf buf) {
        // 无数据，packet 仅作为"请求触发交互"信号
    }

    public static MobilePowerVehicleInteractPacket decode(FriendlyByteBuf buf) {
        return new MobilePowerVehicleInteractPacket();
    }

    public static void handle(MobilePowerVehicleInteractPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Players who are riding anything are ignored.
            if (player.m_20202_() != null) return;

            // 先让车辆实体自己处理
            for (MobilePowerVehicleEntity v : player.m_9236_().m_45976_(
                    MobilePowerVehicleEntity.class, player.m_20191_().m_82400_(6.0))) {
                // The first vehicle that returns true ends the request, so at most one entity acts
                // per packet.
                if (v.handleRaycastInteraction(player)) return;
            }

            // 再检测方块版车辆
            MobilePowerVehicleBlockClickHandler.handleFromPacket(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
