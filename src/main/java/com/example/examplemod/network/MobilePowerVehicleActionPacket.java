/*
 * Carries a power-vehicle control press from client to server. On the server thread, when the
 * sender is within 8 blocks, it applies the press to the MobilePowerVehicleBlockEntity at the
 * given position. Actions 0 to 3 call toggle or cycle methods on the block entity, and action 4
 * opens its storage menu for the player.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * 客户端 -> 服务器动作请求
 * action: 0 toggleRunning, 1 toggleBreaker, 2 cycleOutput, 3 toggleHatch, 4 openStorage
 */
public class MobilePowerVehicleActionPacket {
    private final BlockPos pos;
    private final int action;

    public MobilePowerVehicleActionPacket(BlockPos pos, int action) {
        this.pos = pos;
        this.action = action;
    }

    public static void encode(MobilePowerVehicleActionPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        // The action travels as one byte and readByte returns it signed, so only values from -128
        // to 127 survive the round trip; the codes 0 to 4 fit.
        buf.writeByte(pkt.action);
    }

    public static MobilePowerVehicleActionPacket decode(FriendlyByteBuf buf) {
        return new MobilePowerVehicleActionPacket(buf.m_130135_(), buf.readByte());
    }

    public static void handle(MobilePowerVehicleActionPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (sp.m_20275_(pkt.pos.m_123341_() + 0.5, pkt.pos.m_123342_() + 0.5, pkt.pos.m_123343_() + 0.5) > 64.0) return;
            BlockEntity be = sp.m_9236_().m_7702_(pkt.pos);
            if (!(be instanceof MobilePowerVehicleBlockEntity mpv)) return;
            switch (pkt.action) {
                case 0 -> mpv.toggleRunning();
                case 1 -> mpv.toggleBreaker();
                case 2 -> mpv.cycleOutputLevel();
                case 3 -> mpv.toggleHatch();
                // The block position is passed to openScreen as the extra data sent with the
                // menu-open message.
                case 4 -> NetworkHooks.openScreen(sp, mpv.getStorageMenuProvider(), pkt.pos);
                default -> {}
            }
        });
        ctx.setPacketHandled(true);
    }
}
