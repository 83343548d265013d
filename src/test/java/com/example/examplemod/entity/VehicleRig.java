package com.example.examplemod.entity;

import com.example.examplemod.MedicalModNetwork;
import java.util.List;
import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A fresh server on a flat stone floor (top at y=0), and the player's ways of handling a vehicle. */
final class VehicleRig {
    /**
     * Every VehicleRig boots its own server, so no test sees another's vehicles or inventory.
     */
    final Launcher game = Launcher.boot();
    final ServerLevel level = game.server.m_129783_();
    final ServerPlayer player = game.player;

    VehicleRig() {
        // The stone runs from z -16 to 48, far past the placing spot at z 0, so a vehicle can be
        // driven south about 48 blocks and stay on the floor.
        for (int x = -12; x <= 12; x++)
            for (int z = -16; z <= 48; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
    }

    /** The player, 4 blocks north and looking south, places the vehicle item (with its tag, if any) at 0,0; the new vehicle. */
    <T extends Entity> T place(Class<T> type, Item item, CompoundTag tag) {
        return place(type, item, tag, 0);
    }

    /** The same, on the floor at x,0. */
    <T extends Entity> T place(Class<T> type, Item item, CompoundTag tag, int x) {
        ItemStack stack = new ItemStack(item);
        if (tag != null) stack.m_41751_(tag);
        // The search box is 16 blocks wide and 10 high around the target, so a vehicle that lands
        // a little off the cell is still found.
        AABB area = new AABB(x - 8, -2, -8, x + 8, 8, 8);
        // Vehicles of the type already in the box are remembered, so only the one this click made
        // is returned; null if the click made none.
        List<T> before = level.m_45976_(type, area);
        // Feet at z -3.5 put the player 4 blocks north of the target cell's centre (z 0.5); yaw 0
        // faces south, toward it.
        player.m_7678_(x + 0.5, 0, -3.5, 0F, 0F);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The hit is on the top face of the floor block under x,0, at the cell's centre.
        player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 0, 0.5), Direction.UP, new BlockPos(x, -1, 0), false));
        return level.m_45976_(type, area).stream().filter(e -> !before.contains(e)).findFirst().orElse(null);
    }

    static CompoundTag stored(float hp, int fuel) {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("VehicleHP", hp);
        tag.m_128405_("VehicleFuel", fuel);
        return tag;
    }

    void lookAt(Vec3 t) {
        Vec3 e = player.m_20299_(1F);
        double dx = t.f_82479_ - e.f_82479_, dy = t.f_82480_ - e.f_82480_, dz = t.f_82481_ - e.f_82481_;
        // Yaw comes from the horizontal offset: a target due south (dx 0, dz > 0) gives 0°, and
        // one due east (dx > 0, dz 0) gives -90°.
        player.m_146922_((float) -Math.toDegrees(Math.atan2(dx, dz)));
        // A target above the eye gives a negative pitch: with dy equal to the horizontal distance,
        // the pitch is -45°.
        player.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    static Vec3 centre(AABB box) {
        return new Vec3((box.f_82288_ + box.f_82291_) / 2, (box.f_82289_ + box.f_82292_) / 2, (box.f_82290_ + box.f_82293_) / 2);
    }

    /** A right click on the vehicle holding the given stack. */
    InteractionResult click(Entity vehicle, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player.interactEntity(vehicle, InteractionHand.MAIN_HAND);
    }

    /** On foot at the vehicle's side, the player clicks its door open, then clicks the seat behind it. */
    void getIn(Entity vehicle, Vec3 standAt, AABB door, Vec3 seat) {
        // The rotation is reset here so that only lookAt decides where each click aims.
        player.m_7678_(standAt.f_82479_, standAt.f_82480_, standAt.f_82481_, 0F, 0F);
        lookAt(centre(door));
        click(vehicle, ItemStack.f_41583_);
        // The seat is aimed at only after the door click, because the seat lies behind the door.
        lookAt(seat);
        click(vehicle, ItemStack.f_41583_);
    }

    void send(Object packet) {
        MedicalModNetwork.CHANNEL.sendToServer(packet);
    }

    /** The driver's client sends its input packet every tick, as the client events do. */
    void drive(Object packet, int ticks) {
        // Each iteration sends one packet and then runs one tick, so the server has input waiting
        // in every tick it runs.
        for (int i = 0; i < ticks; i++) {
            send(packet);
            game.tick(1);
        }
    }

    int count(Item item) {
        // This sums every matching stack in the inventory; it is 0 when there is none.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    ItemStack find(Item item) {
        // When nothing matches this returns the empty stack, never null.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElse(ItemStack.f_41583_);
    }
}
