/*
 * Tells a client that a 929 call came in, carrying the caller's name and block coordinates. encode
 * and decode must keep the same field order: name, then x, y, z. Handling is queued onto the main
 * thread and, on the client only, hands the values to Badge929ClientData.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.Badge929ClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: a 929 call reached this badge holder, with the caller's name and position.
 */
public class Badge929NotifyPacket {
    private final String playerName;
    private final int x, y, z;

    public Badge929NotifyPacket(String playerName, int x, int y, int z) {
        this.playerName = playerName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The field order here must match the reads in decode.
     */
    public static void encode(Badge929NotifyPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.playerName);
        buf.writeInt(msg.x);
        buf.writeInt(msg.y);
        buf.writeInt(msg.z);
    }

    public static Badge929NotifyPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the three ints come back as x, y, z.
        return new Badge929NotifyPacket(buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(Badge929NotifyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The client-only call runs only on the client, so Badge929ClientData is never touched on
        // a server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Badge929ClientData.addReceivedCoord(msg.playerName, msg.x, msg.y, msg.z);
        }));
        // Marked handled at once; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
