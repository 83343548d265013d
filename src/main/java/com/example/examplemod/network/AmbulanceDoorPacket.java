/*
 * Carries a one-byte door selector from client to server and applies it, on the server thread, to
 * the AmbulanceEntity returned by the sender's m_20202_. Value 0 calls toggleDoor(false), 1 calls
 * toggleDoor(true) and 2 calls toggleRearDoor. Any other value does nothing, and no door changes
 * while the ambulance reports isStalled.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.AmbulanceEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server to toggle an ambulance door.
 * doorId 0 = driver door, 1 = passenger door, 2 = rear door (toggle)
 */
public class AmbulanceDoorPacket {

    private final int doorId; // 0=driver, 1=passenger, 2=rear

    public AmbulanceDoorPacket(int doorId) {
        this.doorId = doorId;
    }

    public static void encode(AmbulanceDoorPacket msg, FriendlyByteBuf buf) {
        // Only the low eight bits are written and decode reads a signed byte, so ids must stay
        // within 0..127 to survive the round trip; 200 would come back as -56 and match no branch.
        buf.writeByte(msg.doorId);
    }

    public static AmbulanceDoorPacket decode(FriendlyByteBuf buf) {
        return new AmbulanceDoorPacket(buf.readByte());
    }

    public static void handle(AmbulanceDoorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lambda is queued onto the main server thread so the entity is only touched there,
        // while setPacketHandled below runs at once, outside the queued work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            Entity vehicle = player.m_20202_();
            if (vehicle instanceof AmbulanceEntity ambulance) {
                // 故障时禁止开关门
                if (ambulance.isStalled()) return;
                if (msg.doorId == 0) {
                    ambulance.toggleDoor(false);
                } else if (msg.doorId == 1) {
                    ambulance.toggleDoor(true);
                } else if (msg.doorId == 2) {
                    ambulance.toggleRearDoor();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
