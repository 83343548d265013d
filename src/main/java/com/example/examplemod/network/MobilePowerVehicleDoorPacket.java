/*
 * Toggles a side door, the rear hatch or the wiper of a vehicle entity on the server thread. The
 * vehicle is the one the sender rides or, when on foot, the first found within 6 blocks of the
 * sender's bounding box. Stalled vehicles ignore the request. Side doors 0 and 1 are gated so each
 * player can only use the door on their own side.
 */
package com.example.examplemod.network;

import com.example.examplemod.entity.MobilePowerVehicleEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class MobilePowerVehicleDoorPacket {

    private final int doorId;

    public MobilePowerVehicleDoorPacket(int doorId) {
        this.doorId = doorId;
    }

    public static void encode(MobilePowerVehicleDoorPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.doorId);
    }

    public static MobilePowerVehicleDoorPacket decode(FriendlyByteBuf buf) {
        return new MobilePowerVehicleDoorPacket(buf.readByte());
    }

    public static void handle(MobilePowerVehicleDoorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 支持骑乘式和下车式两种模式
            boolean riding = (player.m_20202_() instanceof MobilePowerVehicleEntity);
            MobilePowerVehicleEntity vehicle = null;
            if (riding) {
                vehicle = (MobilePowerVehicleEntity) player.m_20202_();
            } else {
                // Only the first entity in the returned list is used, with no preference for the
                // closest one.
                for (MobilePowerVehicleEntity v : player.m_9236_().m_45976_(
                        MobilePowerVehicleEntity.class, player.m_20191_().m_82400_(6.0))) {
                    vehicle = v;
                    break;
                }
            }
            if (vehicle == null) return;

            // 车辆熄火期间不允许操作
            if (vehicle.isStalled()) return;

            // 门权限验证：骑乘时按司机/乘客身份判断，非骑乘时按玩家所在的车辆侧判断
            if (msg.doorId == 0 || msg.doorId == 1) {
                int allowedDoor;
                if (riding) {
                    boolean isDriver = vehicle.getDriver() == player;
                    // While riding, the driver may use door 1 only and any other rider door 0
                    // only.
                    allowedDoor = isDriver ? 1 : 0;
                } else {
                    // 非骑乘：把玩家相对车辆的位置换算到车辆局部坐标
                    double yawRad = Math.toRadians(-vehicle.m_146908_());
                    double s = Math.sin(yawRad), c = Math.cos(yawRad);
                    double dx = player.m_20185_() - vehicle.m_20185_();
                    double dz = player.m_20189_() - vehicle.m_20189_();
                    // Rotates the offset by the negated yaw to get the sideways component. For
                    // example, yaw 0 with the player at dx 1, dz 0 gives localX 1 and door 0. Yaw
                    // 90 with dz 1 gives sin -1 and cos 0, so localX is 1, also door 0.
                    double localX = dx * c - dz * s;
                    // localX > 0 -> 门0；否则 -> 门1
                    allowedDoor = (localX > 0) ? 0 : 1;
                }
                if (msg.doorId != allowedDoor) return;
            }

            switch (msg.doorId) {
                case 0 -> vehicle.toggleDoor(0);
                case 1 -> vehicle.toggleDoor(1);
                case 2 -> vehicle.toggleRearHatch();
                // Ids 3 and 4, like any other unlisted id, fall through to default and do nothing.
                case 5 -> vehicle.toggleWiper();
                default -> {}
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
