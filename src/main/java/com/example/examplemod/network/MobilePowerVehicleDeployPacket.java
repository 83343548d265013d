/*
 * Turns the vehicle entity the sender drives into a placed block. When the sender instead sits in
 * the driver seat of a placed vehicle, it turns the nearest vehicle block back into an entity. The
 * packet has no payload; everything comes from the sender's riding state on the server thread.
 * Before deploying it checks, in order, that the sender is the driver, the vehicle is not stalled
 * and almost still, its block space is replaceable and the 3x3 below is solid. It then places the
 * block facing the vehicle's yaw, copies the entity's state into it, removes the entity and
 * refreshes cables behind it.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.block.CableBlock;
import com.example.examplemod.block.MobilePowerVehicleBlock;
import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;
import com.example.examplemod.entity.MobilePowerVehicleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S：请求部署车辆为方块
 */
public class MobilePowerVehicleDeployPacket {

    public MobilePowerVehicleDeployPacket() {}

    public static void encode(MobilePowerVehicleDeployPacket msg, FriendlyByteBuf buf) {}

    public static MobilePowerVehicleDeployPacket decode(FriendlyByteBuf buf) {
        return new MobilePowerVehicleDeployPacket();
    }

    public static void handle(MobilePowerVehicleDeployPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 如果玩家在部署车座上，收回车辆
            if (player.m_20202_() instanceof MobilePowerVehicleBlockSeatEntity seat) {
                if (seat.isDriverSeat()) {
                    tryUndeployNearby(player);
                }
                // Every block seat returns here, so a press from a passenger seat does nothing and
                // never reaches the entity branch.
                return;
            }

            // 以下是地面逻辑：玩家在实体车辆上
            if (!(player.m_20202_() instanceof MobilePowerVehicleEntity vehicle)) return;
            if (vehicle.getDriver() != player) return;

            if (vehicle.isStalled()) {
                player.m_5661_(
                        Component.m_237115_("message.medicalmod.mobile_power_vehicle.deploy_stalled"), true);
                return;
            }
            // A speed of magnitude up to 0.02 counts as stopped, in either direction.
            if (Math.abs(vehicle.getSpeed()) > 0.02f) {
                player.m_5661_(
                        Component.m_237115_("message.medicalmod.mobile_power_vehicle.deploy_moving"), true);
                return;
            }

            ServerLevel level = (ServerLevel) vehicle.m_9236_();
            BlockPos placePos = vehicle.m_20183_();
            if (!level.m_8055_(placePos).m_247087_()) {
                player.m_5661_(
                        Component.m_237115_("message.medicalmod.mobile_power_vehicle.deploy_blocked"), true);
                return;
            }
            if (!isFlatGround(level, placePos)) {
                player.m_5661_(
                        Component.m_237115_("message.medicalmod.mobile_power_vehicle.deploy_not_flat"), true);
                return;
            }

            // 方块朝向 = 车辆朝向
            Direction facing = Direction.m_122364_(vehicle.m_146908_());
            // Passengers are copied first because dismounting each one changes the vehicle's own
            // passenger list during the loop.
            List<Entity> passengers = new ArrayList<>(vehicle.m_20197_());
            for (Entity p : passengers) p.m_8127_();
            BlockState state = ExampleMod.MOBILE_POWER_VEHICLE_BLOCK.get().m_49966_()
                    .m_61124_(MobilePowerVehicleBlock.FACING, facing);
            // Flag 3 updates neighbours and also sends the change to clients.
            level.m_7731_(placePos, state, 3);
            BlockEntity be = level.m_7702_(placePos);
            // State is copied into the new block entity while the vehicle still exists; the entity
            // is removed right after.
            if (be instanceof MobilePowerVehicleBlockEntity mbe) mbe.importFromEntity(vehicle);
            vehicle.m_146870_();
            refreshRearCables(level, placePos, facing);
            player.m_5661_(
                    Component.m_237115_("message.medicalmod.mobile_power_vehicle.deployed"), true);
        });
        ctx.get().setPacketHandled(true);
    }

    private static void tryUndeployNearby(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos origin = player.m_20183_();
        BlockPos nearest = null;
        // Scans a 13 by 7 by 13 box around the player and keeps the strictly closest vehicle
        // block. On a tie the first one found wins, which is the lowest dx, then dy, then dz.
        double bestDistSq = Double.MAX_VALUE;
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -6; dz <= 6; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    BlockState st = level.m_8055_(check);
                    if (st.m_60734_() instanceof MobilePowerVehicleBlock) {
                        double distSq = check.m_123331_(origin);
                        if (distSq < bestDistSq) {
                            bestDistSq = distSq;
                            nearest = check;
                        }
                    }
                }
            }
        }
        if (nearest != null) {
            // If no vehicle block lies in the scanned box, nothing happens.
            MobilePowerVehicleBlock.undeployFromR(level, nearest, player);
        }
    }

    public static void refreshRearCables(ServerLevel level, BlockPos placePos, Direction facing) {
        // The rear point is 4 blocks behind the block, opposite to facing, and one block up. For
        // example, facing north from (0,64,0) gives (0,65,4); every position in the 5x5x5 cube
        // around it is refreshed.
        BlockPos rearPos = placePos.m_5484_(facing.m_122424_(), 4).m_7494_();
        int r = 2;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    CableBlock.refreshCableAt(level, rearPos.m_7918_(dx, dy, dz));
    }

    private static boolean isFlatGround(ServerLevel level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (!level.m_8055_(pos.m_7918_(dx, -1, dz)).m_280296_())
                    return false;
        return true;
    }
}
