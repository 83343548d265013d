// Stand-in for Minecraft's CommandSourceStack (not available here): only what this mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player with a permission level. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public Entity m_81373_() { return player; }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** Feedback: goes to the player as a system message. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { player.m_213846_(message.get()); }

    public void m_81352_(Component message) { player.m_213846_(message.m_6881_().m_130940_(ChatFormatting.RED)); }
}
