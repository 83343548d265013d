/*
 * Carries a one-byte control id from the driver's client to the server, which then toggles the
 * matching siren, wiper or light mode on the ambulance the sender is in. handle queues the work on
 * the server and acts only for the ambulance's driver while it has fuel.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.AmbulanceEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * サーバーへ送信するサイレン/ワイパー切替パケット。
 */
public class SirenTogglePacket {
    /**
     * Control id: 1, 2 and 3 pick the three sirens, 5 the wiper and 6 lights only; 4 and any other
     * value do nothing.
     */
    private final int sirenId;

    public SirenTogglePacket(int sirenId) { this.sirenId = sirenId; }

    public static void encode(SirenTogglePacket msg, FriendlyByteBuf buf) {
        // Only the low eight bits are sent and readByte restores a signed value, so ids 1 to 6
        // round-trip unchanged.
        buf.writeByte(msg.sirenId);
    }

    public static SirenTogglePacket decode(FriendlyByteBuf buf) {
        return new SirenTogglePacket(buf.readByte());
    }

    public static void handle(SirenTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                Entity vehicle = player.m_20202_();
                if (vehicle instanceof AmbulanceEntity ambulance) {
                    if (ambulance.getDriver() == player) {
                        // With fuel at zero or below, every control is refused silently, the wiper
                        // and lights included.
                        if (ambulance.getVehicleFuel() <= 0) return;
                        if (msg.sirenId == 1) {
                            ambulance.toggleSiren();
                        } else if (msg.sirenId == 2) {
                            ambulance.toggleSiren2();
                        } else if (msg.sirenId == 3) {
                            ambulance.toggleSiren3();
                        } else if (msg.sirenId == 5) {
                            ambulance.toggleWiper();
                        } else if (msg.sirenId == 6) {
                            ambulance.toggleLightsOnly();
                        }
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
