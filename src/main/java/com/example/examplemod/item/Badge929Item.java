/*
 * Opens the badge screen on right-click, only on the logical client. The screen-opening code sits
 * in a nested client-only class reached through `DistExecutor`, so server code never touches the
 * client `Minecraft` class.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.screen.Badge929Screen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * 929 徽章 - 右键在客户端打开徽章界面
 */
public class Badge929Item extends Item {

    public Badge929Item(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) {
            // The method-reference supplier defers loading `ClientHelper` until this runs on the
            // client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHelper::openScreen);
        }
        // The sided result counts as success on the client and as consume on the server.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHelper {
        static void openScreen() {
            Minecraft.m_91087_().m_91152_(new Badge929Screen());
        }
    }
}
