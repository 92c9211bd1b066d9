/*
 * Plugin entry point: when enabled, it passes itself to ThisPlugin.constructor, then registers one
 * ListenerAll for server events.
 */
package me.jalvovo.hardcoreplus;

import me.jalvovo.hardcoreplus.listener.ListenerAll;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        ThisPlugin.constructor(this);
        // Registering with this plugin as owner ties the listener to the plugin's enabled
        // lifetime.
        getServer().getPluginManager().registerEvents(new ListenerAll(), this);
    }

}
