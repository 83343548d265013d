// Stand-in for Minecraft's LocalPlayer (not available here): only what this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

/** The player of this client (same offline UUID for a name as the server gives it). */
public class LocalPlayer extends AbstractClientPlayer {
    /** Messages shown on this client (chat and action bar), in order. */
    public final List<Component> received = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    @Override
    public void m_213846_(Component message) {
        received.add(message);
        System.out.println(message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        received.add(message);
        System.out.println((actionBar ? "[action bar] " : "") + message.getString());
    }
}
