/*
 * Carries one boolean that switches ClientHallucinationState on or off; encode and decode write
 * and read that single value, so they must stay symmetric.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class HallucinationSyncPacket {
    private final boolean active;

    public HallucinationSyncPacket(boolean active) {
        this.active = active;
    }

    public static void encode(HallucinationSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.active);
    }

    public static HallucinationSyncPacket decode(FriendlyByteBuf buf) {
        return new HallucinationSyncPacket(buf.readBoolean());
    }

    public static void handle(HallucinationSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The state change is queued with enqueueWork, so it runs on the game's main thread
        // instead of the network thread.
        ctx.get().enqueueWork(() -> ClientHallucinationState.setActive(packet.active));
        ctx.get().setPacketHandled(true);
    }
}
