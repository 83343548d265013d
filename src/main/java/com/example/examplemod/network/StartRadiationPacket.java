/*
 * Asks the server to begin radiation treatment at a treatment block's position. After the same
 * 64.0 limit on m_20275_ to the block centre used by the other block packets, handle starts
 * treatment only when the block is idle and its paired bed holds a waiting patient. Any failed
 * check returns with no reply to the sender.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.CancerTreatmentBedBlockEntity;
import com.example.examplemod.blockentity.CancerTreatmentBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server to start a cancer radiation treatment.
 * Validates that a patient is waiting in the bed before starting.
 */
public class StartRadiationPacket {
    private final BlockPos pos;

    public StartRadiationPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(StartRadiationPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
    }

    public static StartRadiationPacket decode(FriendlyByteBuf buf) {
        return new StartRadiationPacket(buf.m_130135_());
    }

    public static void handle(StartRadiationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            BlockEntity be = player.m_9236_().m_7702_(msg.pos);
            // The isTreating test keeps a treatment already in progress from being started again.
            if (be instanceof CancerTreatmentBlockEntity te && !te.isTreating()) {
                CancerTreatmentBedBlockEntity bed = te.getPairedBed();
                // A null paired bed is tested first, before the bed's waiting and patient checks;
                // all three must pass.
                if (bed != null && bed.isWaiting() && bed.hasPatient()) {
                    te.startTreatment();
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
