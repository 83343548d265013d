// Stand-in for Forge's SimpleChannel (not available here): only what this mod calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.NetworkHooks;

/**
 * Client and server run in this one JVM (the client is NetworkHooks.localPlayer()). A message is
 * encoded (its id as one byte, then the message's own encoder), decoded on the other side, and handled there.
 */
public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        byType.put(messageType, m);
        byId.put(index, m);
    }

    /** From the client: handled on the server with the client's player as sender. */
    public <M> void sendToServer(M message) {
        deliver(encode(message), NetworkHooks.localPlayer());
    }

    /** From the server: handled on the client when the target is the client's player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        // Other players get nothing here; Forge sends to any connected player.
        if (target.player != null && target.player == NetworkHooks.localPlayer()) deliver(buf, null);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.id());
        m.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<M> m = (Message<M>) byId.get(buf.readByte() & 0xFF);
        M decoded = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Handled at once on the sender's thread, not on Forge's network thread.
        m.handler().accept(decoded, () -> context);
    }
}
