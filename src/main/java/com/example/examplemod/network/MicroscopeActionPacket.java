/*
 * Carries a microscope button press from client to server as a block position, an action code and
 * an int argument. On the server thread, when the sender is within 8 blocks, the action is
 * dispatched to the MicroscopeBlockEntity at that position.
 */
package com.example.examplemod.network;

import com.example.examplemod.blockentity.MicroscopeBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * 多功能显微镜动作协议：
 * actionId:
 *  0 - 切换模式
 *  1 - 开始分析
 *  2 - 记录到U盘
 *  3 - 选择疫苗（data=疫苗序号）
 *  4 - 开始制作疫苗
 */
public class MicroscopeActionPacket {
    private final BlockPos pos;
    private final int actionId;
    /**
     * Only action 3 reads this value, as the vaccine index; the two-argument constructor sends 0.
     */
    private final int data;

    public MicroscopeActionPacket(BlockPos pos, int actionId, int data) {
        this.pos = pos;
        this.actionId = actionId;
        this.data = data;
    }

    public MicroscopeActionPacket(BlockPos pos, int actionId) {
        this(pos, actionId, 0);
    }


    public static void encode(MicroscopeActionPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.writeInt(pkt.actionId);
        buf.writeInt(pkt.data);
    }

    public static MicroscopeActionPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads follow encode's order: position,
        // actionId, data.
        return new MicroscopeActionPacket(buf.m_130135_(), buf.readInt(), buf.readInt());
    }

    public static void handle(MicroscopeActionPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        var ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // Comparing the squared distance with 64 allows a block centre within 8 blocks;
            // requests from farther away are dropped silently.
            if (sp.m_20275_(pkt.pos.m_123341_() + 0.5, pkt.pos.m_123342_() + 0.5, pkt.pos.m_123343_() + 0.5) > 64.0) return;
            BlockEntity be = sp.m_9236_().m_7702_(pkt.pos);
            if (!(be instanceof MicroscopeBlockEntity microscope)) return;

            switch (pkt.actionId) {
                case 0 -> microscope.toggleMode();
                case 1 -> microscope.startAnalysis(sp);
                case 2 -> microscope.recordToUSBAction();
                case 3 -> microscope.selectVaccine(pkt.data);
                case 4 -> microscope.startVaccineCrafting(sp);
                default -> {}
            }
        });
        ctx.setPacketHandled(true);
    }
}
