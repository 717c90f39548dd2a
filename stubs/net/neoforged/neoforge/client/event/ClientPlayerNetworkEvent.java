// Stand-in for NeoForge's ClientPlayerNetworkEvent (the host provides the real one): plain events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * LoggingIn takes no arguments here, unlike NeoForge's.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the player joins a world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
