// Stand-in for Forge's ServerStoppedEvent (not available here): only what this mod calls.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
