// Stand-in for Minecraft's PlayerList (not available here): only what this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private static final String PERSISTED = "PlayerPersisted";

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }
    @Nullable public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** Puts the player in the server and its level, then posts PlayerLoggedInEvent. */
    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Replaces a dead player with a new one in the same level, carrying over only the PlayerPersisted data. */
    public ServerPlayer respawn(ServerPlayer dead) {
        // Always the dead player's level here; Minecraft respawns the player in the level of its
        // spawn point.
        ServerLevel level = dead.m_284548_();
        ServerPlayer fresh = new ServerPlayer(server, level, dead.m_7755_().getString());
        CompoundTag old = dead.getPersistentData();
        if (old.m_128441_(PERSISTED)) fresh.getPersistentData().m_128365_(PERSISTED, old.m_128469_(PERSISTED).m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, dead, true));
        players.remove(dead);
        dead.m_146870_();
        players.add(fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }
}
