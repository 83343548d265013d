// Stand-in for Minecraft's ServerPlayer (not available here): only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
}
