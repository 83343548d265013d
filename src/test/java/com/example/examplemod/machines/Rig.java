package com.example.examplemod.machines;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.MedicalModNetwork;
import com.example.examplemod.network.GeneratorActionPacket;
import java.util.function.Supplier;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A fresh server with its player, and the player's ways of building and powering a machine. */
final class Rig {
    final Launcher game = Launcher.boot();
    final ServerLevel level = game.server.m_129783_();
    final ServerPlayer player = game.player;

    /** A grass floor under y = 0 around the origin, the player standing on it. */
    Rig() {
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50034_.m_49966_(), 3);
        // The player stands at 0.5, 0, 4.5, south of the machine cells at z 0 to 4 and inside the
        // floor.
        player.m_6034_(0.5, 0, 4.5);
    }

    /** The player, holding the item and looking toward -z (so placed blocks face him: south), places it at pos. */
    BlockPos place(Supplier<? extends ItemLike> item, BlockPos pos) {
        // Yaw 180 faces north, so a block placed facing the player faces south.
        player.m_146922_(180.0F);
        click(pos, new ItemStack(item.get()));
        return pos;
    }

    InteractionResult click(BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // The hit is on the top face at the cell's centre, with pos itself as the clicked block.
        return player.interactBlock(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** The player lies down on the bed at pos (an empty-handed click). */
    void lieOn(BlockPos bed) {
        click(bed, ItemStack.f_41583_);
    }

    /** The player opens the block's menu and drops the stack into the menu's slot (a click with it on the cursor). */
    AbstractContainerMenu putIn(BlockPos block, int slot, ItemStack stack) {
        click(block, ItemStack.f_41583_);
        AbstractContainerMenu menu = player.containerMenu;
        // The stack goes onto the cursor first; the PICKUP click then drops it into the slot. The
        // menu stays open for the caller.
        menu.m_142503_(stack);
        menu.m_150399_(slot, 0, ClickType.PICKUP, player);
        return menu;
    }

    /** After a frame is drawn, the player presses the open screen's shown button with this label. */
    void press(String label) {
        Minecraft mc = Minecraft.m_91087_();
        // A frame is drawn first so that the open screen has its buttons laid out and their
        // visibility up to date.
        mc.renderFrame(0.0F);
        // Only visible buttons count, and the first one with the label is pressed; it throws when
        // there is none.
        mc.f_91080_.children().stream().filter(b -> b.f_93624_ && b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    /** A generator at gen, fed three fuel buckets (3000 ticks of running) and switched on through its packet, with cable on the cells given. */
    void power(BlockPos gen, BlockPos... cables) {
        place(ExampleMod.GENERATOR, gen);
        // Three buckets give 3000 ticks, so each bucket runs the generator for 1000 ticks.
        for (int i = 0; i < 3; i++) click(gen, new ItemStack(ExampleMod.FUEL_BUCKET.get()));
        for (BlockPos c : cables) place(ExampleMod.CABLE_ITEM, c);
        // The switch-on packet is sent last, after the cable is laid; sending it again switches
        // the generator off.
        MedicalModNetwork.CHANNEL.sendToServer(new GeneratorActionPacket(gen));
    }
}
