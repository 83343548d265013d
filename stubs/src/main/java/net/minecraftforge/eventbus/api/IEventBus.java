// Stand-in for Forge's IEventBus (not available here): only what this mod calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
