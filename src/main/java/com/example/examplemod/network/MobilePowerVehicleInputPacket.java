/*
 * Carries a driver's five movement keys from client to server in one byte and applies them to the
 * vehicle the sender rides. encode packs the keys into bits and decode unpacks them with the same
 * masks. handle runs on the server's main thread, finds the sender's current vehicle, and passes
 * the keys to MobilePowerVehicleEntity.setInput.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.MobilePowerVehicleEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Mobile power vehicle input (client to server), sent by the driver each tick; like the doctor
 * car's input without the buzzer.
 */
public class MobilePowerVehicleInputPacket {

    private final boolean forward;
    private final boolean backward;
    private final boolean left;
    private final boolean right;
    private final boolean brake;

    public MobilePowerVehicleInputPacket(boolean forward, boolean backward, boolean left, boolean right, boolean brake) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.brake = brake;
    }

    /** Bit 0 forward, 1 backward, 2 left, 3 right, 4 brake. */
    public static void encode(MobilePowerVehicleInputPacket msg, FriendlyByteBuf buf) {
        // Forward, left and brake together give 0b10101 = 21. Every combination fits in one byte,
        // at most 31.
        int flags = 0;
        if (msg.forward)  flags |= 0b00001;
        if (msg.backward) flags |= 0b00010;
        if (msg.left)     flags |= 0b00100;
        if (msg.right)    flags |= 0b01000;
        if (msg.brake)    flags |= 0b10000;
        buf.writeByte(flags);
    }

    public static MobilePowerVehicleInputPacket decode(FriendlyByteBuf buf) {
        // The byte is read signed, but only the low five bits are ever tested, so the sign changes
        // nothing.
        int flags = buf.readByte();
        return new MobilePowerVehicleInputPacket(
                (flags & 0b00001) != 0,
                (flags & 0b00010) != 0,
                (flags & 0b00100) != 0,
                (flags & 0b01000) != 0,
                (flags & 0b10000) != 0
        );
    }

    /** The vehicle itself ignores input while it has no driver. */
    public static void handle(MobilePowerVehicleInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Deferred to the main thread because it changes entity state.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player, the packet is dropped.
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            // Keys from a player who rides anything else, or nothing, are ignored.
            if (vehicle instanceof MobilePowerVehicleEntity mpv) {
                mpv.setInput(msg.forward, msg.backward, msg.left, msg.right, msg.brake);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
