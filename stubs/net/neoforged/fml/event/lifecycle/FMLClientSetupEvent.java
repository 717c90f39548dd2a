// Stand-in for FML's FMLClientSetupEvent (the host provides the real one): an event of the mod bus.
package net.neoforged.fml.event.lifecycle;

import java.util.function.Consumer;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final Consumer<Runnable> workQueue;

    public FMLClientSetupEvent(Consumer<Runnable> workQueue) {
        this.workQueue = workQueue;
    }

    /** The work runs once the event has been posted. */
    public void enqueueWork(Runnable work) {
        workQueue.accept(work);
    }
}
