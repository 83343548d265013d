/*
 * Asks the server to start refuelling from the fuel pump at a block position. The handler drops
 * requests where m_20275_ to the block centre exceeds 64 and ignores positions without a
 * FuelPumpBlockEntity. It then runs through the pump's state checks, replying to the player with
 * one translated chat message for whichever case applies.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 请求服务器开始加油。
 */
public class FuelPumpRefuelPacket {
    private final BlockPos pos;

    public FuelPumpRefuelPacket(BlockPos pos) { this.pos = pos; }

    public static void encode(FuelPumpRefuelPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static FuelPumpRefuelPacket decode(FriendlyByteBuf buf) {
        return new FuelPumpRefuelPacket(buf.m_130135_());
    }

    public static void handle(FuelPumpRefuelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraft.server.level.ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The 0.5 offsets measure to the block's centre, so a pos-limit of 64 applies from the
            // middle of the pump block.
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64) return;

            net.minecraft.world.level.block.entity.BlockEntity be =
                    player.m_9236_().m_7702_(msg.pos);
            if (be instanceof com.example.examplemod.blockentity.FuelPumpBlockEntity pump) {
                // The checks run in order: no fuel, then already refuelling, each replying and
                // stopping, so startRefuel is reached only for a pump that has fuel and is idle.
                if (!pump.hasFuel()) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237115_("message.medicalmod.fuel_pump.no_fuel"));
                    return;
                }
                if (pump.isRefueling()) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237115_("message.medicalmod.fuel_pump.already_refueling"));
                    return;
                }
                // A positive result is reported as started. Zero or a negative result is always
                // reported as no vehicle nearby, whatever caused it inside startRefuel.
                int result = pump.startRefuel();
                if (result > 0) {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237115_("message.medicalmod.fuel_pump.refuel_started"));
                } else {
                    player.m_213846_(net.minecraft.network.chat.Component.m_237115_("message.medicalmod.fuel_pump.no_vehicle_nearby"));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
