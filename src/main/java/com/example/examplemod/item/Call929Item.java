/*
 * Opens the 929 report screen on the client when the item is used in the air; the server side only
 * returns a result.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.screen.Call929Screen;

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
 * 929 신고 아이템.
 * 우클릭하면 신고 대화창이 열립니다.
 */
public class Call929Item extends Item {

    public Call929Item(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) {
            // DistExecutor runs the supplier only on the client distribution, and ClientHelper is
            // client-only, so the screen class is never touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHelper::openScreen);
        }
        // sidedSuccess picks the result kind from whether the level is client side; the held stack
        // is returned as is.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHelper {
        static void openScreen() {
            Minecraft.m_91087_().m_91152_(new Call929Screen());
        }
    }
}
