// Stand-in for Minecraft's MinecraftServer (not available here): only what this mod calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** An integrated server: its registries, the overworld, the players and the commands. */
public class MinecraftServer {
    private final RegistryAccess registryAccess = RegistryAccess.load();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        // Only the overworld is created; the game also loads the nether and the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        playerList = new PlayerList(this);
    }

    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public PlayerList m_6846_() { return playerList; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public StructureTemplateManager getStructureManager() { return templates; }
    public Commands m_129892_() { return commands; }

    /** One server tick: the server tick events around a tick of every level. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only the levels tick here; the game's server tick also runs connections, the player list
        // and autosaves.
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
