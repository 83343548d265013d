/*
 * Client-to-server command that toggles siren, lights or wiper on the DoctorCarEntity the sender
 * rides. It is honoured only when the sender is the car's driver. Id 5 toggles the wiper
 * regardless of fuel. Ids 1, 2, 3 and 6 need fuel above zero and map to toggleSiren, toggleSiren2,
 * toggleSiren3 and toggleLightsOnly.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.DoctorCarEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 医生车警笛/灯光控制数据包（客户端→服务端）
 * ID: 1=警笛1, 2=警笛2, 3=警笛3, 5=雨刮器, 6=仅灯光
 */
public class DoctorCarSirenPacket {

    private final int sirenId;

    public DoctorCarSirenPacket(int sirenId) {
        this.sirenId = sirenId;
    }

    public static void encode(DoctorCarSirenPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.sirenId);
    }

    public static DoctorCarSirenPacket decode(FriendlyByteBuf buf) {
        return new DoctorCarSirenPacket(buf.readByte());
    }

    public static void handle(DoctorCarSirenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            // Passengers are filtered out by comparing against getDriver, so only the driver's
            // packets have any effect.
            if (vehicle instanceof DoctorCarEntity car && car.getDriver() == player) {
                // The wiper is handled and returns before the fuel check, so it still works with
                // an empty tank.
                if (msg.sirenId == 5) {
                    car.toggleWiper();
                    return;
                }
                // 警笛和灯光需要燃油
                if (car.getVehicleFuel() <= 0) return;
                if (msg.sirenId == 1) {
                    car.toggleSiren();
                } else if (msg.sirenId == 2) {
                    car.toggleSiren2();
                } else if (msg.sirenId == 3) {
                    car.toggleSiren3();
                } else if (msg.sirenId == 6) {
                    car.toggleLightsOnly();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
