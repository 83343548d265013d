// Stand-in for Forge's IEventBus (not available here): only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance @SubscribeEvent methods. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Delivers the event to every listener of its type or a supertype; true when it ends up cancelled. */
    boolean post(Event event);
}
