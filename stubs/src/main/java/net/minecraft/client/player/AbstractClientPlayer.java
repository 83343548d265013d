// Stand-in for Minecraft's AbstractClientPlayer (not available here): only what this mod calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
}
