// Stand-in for the Bukkit API (Minecraft 1.15.2): the marker of an event listener.
package org.bukkit.event;

public interface Listener {
}
