/*
 * Packs six driving inputs from the client into one bitmask byte and replays them on the server
 * onto the AmbulanceEntity returned by the sender's m_20202_. encode and decode must agree on the
 * bit positions: forward is bit 0 and buzzer is bit 5. The handler passes the five movement flags
 * through setInput and the horn flag separately through setBuzzer. A sender who is not riding an
 * ambulance is ignored, and no stalled check is made here.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.AmbulanceEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server with the driving inputs for an AmbulanceEntity.
 * Encodes driving inputs: forward, backward, left, right, brake, buzzer.
 */
public class AmbulanceInputPacket {

    private final boolean forward;
    private final boolean backward;
    private final boolean left;
    private final boolean right;
    private final boolean brake;
    private final boolean buzzer;

    public AmbulanceInputPacket(boolean forward, boolean backward, boolean left, boolean right, boolean brake, boolean buzzer) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.brake = brake;
        this.buzzer = buzzer;
    }

    public static void encode(AmbulanceInputPacket msg, FriendlyByteBuf buf) {
        // Example: forward plus brake gives 0b000001 | 0b010000 = 0b010001 = 17, which fits in one
        // byte because only six bits are ever set.
        int flags = 0;
        if (msg.forward)  flags |= 0b000001;
        if (msg.backward) flags |= 0b000010;
        if (msg.left)     flags |= 0b000100;
        if (msg.right)    flags |= 0b001000;
        if (msg.brake)    flags |= 0b010000;
        if (msg.buzzer)   flags |= 0b100000;
        buf.writeByte(flags);
    }

    public static AmbulanceInputPacket decode(FriendlyByteBuf buf) {
        // readByte returns a signed value, but only bits 0 to 5 are tested, so the sign bit never
        // affects a decoded flag.
        int flags = buf.readByte();
        return new AmbulanceInputPacket(
                (flags & 0b000001) != 0,
                (flags & 0b000010) != 0,
                (flags & 0b000100) != 0,
                (flags & 0b001000) != 0,
                (flags & 0b010000) != 0,
                (flags & 0b100000) != 0
        );
    }

    public static void handle(AmbulanceInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            // Every packet carries all six flags, so setInput receives a complete input state
            // rather than a change against the previous one.
            if (vehicle instanceof AmbulanceEntity ambulance) {
                ambulance.setInput(msg.forward, msg.backward, msg.left, msg.right, msg.brake);
                ambulance.setBuzzer(msg.buzzer);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
