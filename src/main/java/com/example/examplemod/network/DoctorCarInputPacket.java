/*
 * Packs six driving inputs for a DoctorCarEntity into one bitmask byte. The server replays them
 * onto the car returned by the sender's m_20202_. encode and decode must share bit positions, with
 * forward at bit 0 through buzzer at bit 5. The handler feeds the five movement flags to setInput
 * and the horn flag to setBuzzer, and ignores senders riding anything else.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.DoctorCarEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 医生车输入数据包（客户端→服务端）
 */
public class DoctorCarInputPacket {

    private final boolean forward;
    private final boolean backward;
    private final boolean left;
    private final boolean right;
    private final boolean brake;
    private final boolean buzzer;

    public DoctorCarInputPacket(boolean forward, boolean backward, boolean left, boolean right, boolean brake, boolean buzzer) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.brake = brake;
        this.buzzer = buzzer;
    }

    public static void encode(DoctorCarInputPacket msg, FriendlyByteBuf buf) {
        // Example: backward, left and buzzer give 0b000010 | 0b000100 | 0b100000 = 0b100110 = 38.
        int flags = 0;
        if (msg.forward)  flags |= 0b000001;
        if (msg.backward) flags |= 0b000010;
        if (msg.left)     flags |= 0b000100;
        if (msg.right)    flags |= 0b001000;
        if (msg.brake)    flags |= 0b010000;
        if (msg.buzzer)   flags |= 0b100000;
        buf.writeByte(flags);
    }

    public static DoctorCarInputPacket decode(FriendlyByteBuf buf) {
        // The value is read signed, but only the low six bits are tested, so the sign never
        // changes a flag.
        int flags = buf.readByte();
        return new DoctorCarInputPacket(
                (flags & 0b000001) != 0,
                (flags & 0b000010) != 0,
                (flags & 0b000100) != 0,
                (flags & 0b001000) != 0,
                (flags & 0b010000) != 0,
                (flags & 0b100000) != 0
        );
    }

    public static void handle(DoctorCarInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            // No getDriver comparison is made here, so input from any player whose m_20202_ is
            // this car reaches setInput and setBuzzer.
            if (vehicle instanceof DoctorCarEntity car) {
                car.setInput(msg.forward, msg.backward, msg.left, msg.right, msg.brake);
                car.setBuzzer(msg.buzzer);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
