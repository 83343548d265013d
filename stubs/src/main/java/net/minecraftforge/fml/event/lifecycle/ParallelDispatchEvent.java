// Stand-in for Forge's ParallelDispatchEvent (not available here): only what this mod calls.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    /** Work that must run on the main thread: the launcher has only that one, so it runs now. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
