// Stand-in for Forge's NetworkHooks (not available here): only what this mod calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    /**
     * Opens the provider's menu on the server (the player's open menu); the client (this same JVM) then gets the
     * window id, title and extra data, builds its own menu from the menu type's factory and shows its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        OptionalInt windowId = player.openServerMenu(provider);
        if (windowId.isEmpty()) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        // Forge rejects extra data above its packet size limit; this stub sets none.
        extraDataWriter.accept(extraData);
        openOnClient(player, provider, windowId.getAsInt(), extraData);
    }

    /** The client half of opening the player's open menu: its own menu from the type's factory, and its screen. */
    public static void openOnClient(ServerPlayer player, MenuProvider provider, int windowId, FriendlyByteBuf extraData) {
        AbstractContainerMenu menu = player.containerMenu;
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (player != localPlayer() || client == null) return;
        AbstractContainerMenu clientMenu = menu.m_6772_().create(windowId, client.m_150109_(), extraData);
        menu.remote = clientMenu;
        // Opening sends the menu's contents and data at once, so the screen starts from the server's values.
        menu.m_38946_();
        MenuScreens.open(clientMenu, provider.m_5446_());
    }

    /** The player whose client runs in this JVM: the first of the running server (the launcher's player). */
    public static ServerPlayer localPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }

    /** Entities reach the client of this JVM without packets. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
