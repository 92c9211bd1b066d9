// Stand-in for the Bukkit API (Minecraft 1.15.2): an event, which a handler may cancel.
package org.bukkit.event;

/**
 * Unlike Bukkit, every event here can be cancelled, not only those that implement Cancellable.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
