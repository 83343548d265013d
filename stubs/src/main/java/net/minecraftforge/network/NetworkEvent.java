// Stand-in for Forge's NetworkEvent (not available here): only what this mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** Where a message arrived: its sender on the server side, null on the client side. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Messages are handled on the main thread already (one JVM, no network thread), so the work runs now. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Every message is handled where it arrives, so there is nothing to record. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
