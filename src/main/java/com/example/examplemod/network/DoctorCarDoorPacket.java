/*
 * Client-to-server door command for the DoctorCarEntity returned by the sender's m_20202_. Ids 0
 * to 3 go straight to toggleDoor and 4 calls toggleRearHatch. Other values do nothing, and a
 * stalled car ignores every id.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.DoctorCarEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 医生车门控制数据包（客户端→服务端）
 */
public class DoctorCarDoorPacket {

    private final int doorId;

    public DoctorCarDoorPacket(int doorId) {
        this.doorId = doorId;
    }

    public static void encode(DoctorCarDoorPacket msg, FriendlyByteBuf buf) {
        // One byte, read back signed by decode, so ids above 127 arrive negative and match no
        // branch.
        buf.writeByte(msg.doorId);
    }

    public static DoctorCarDoorPacket decode(FriendlyByteBuf buf) {
        return new DoctorCarDoorPacket(buf.readByte());
    }

    public static void handle(DoctorCarDoorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            if (vehicle instanceof DoctorCarEntity car) {
                if (car.isStalled()) return;
                // The bounds check keeps toggleDoor from ever receiving an id outside 0..3.
                if (msg.doorId >= 0 && msg.doorId <= 3) {
                    car.toggleDoor(msg.doorId);
                } else if (msg.doorId == 4) {
                    car.toggleRearHatch();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
