/*
 * Registers the five mode listeners against the plugin held by ThisPlugin when constructed, so
 * ThisPlugin.constructor must have run first; the ListenerAll instance itself declares no
 * handlers.
 */
package me.jalvovo.hardcoreplus.listener;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ListenerAll implements Listener {

    public ListenerAll() {
        // Each listener is constructed before its registration, so side effects such as
        // ListenerHardmode's world changes happen right here.
        Bukkit.getPluginManager().registerEvents(new ListenerEasymode(), ThisPlugin.get());
        Bukkit.getPluginManager().registerEvents(new ListenerHardmode(), ThisPlugin.get());
        Bukkit.getPluginManager().registerEvents(new ListenerHardmodePlus(), ThisPlugin.get());
        Bukkit.getPluginManager().registerEvents(new ListenerHellmode(), ThisPlugin.get());
        Bukkit.getPluginManager().registerEvents(new ListenerPossiblemode(), ThisPlugin.get());
    }

}
