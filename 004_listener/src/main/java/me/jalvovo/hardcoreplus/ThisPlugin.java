/*
 * Keeps one JavaPlugin in a static field; constructor stores it and get returns it, or null until
 * constructor has run.
 */
package me.jalvovo.hardcoreplus;

import org.bukkit.plugin.java.JavaPlugin;

public class ThisPlugin {

    private static JavaPlugin plugin;

    public static void constructor(JavaPlugin plugin) {
        ThisPlugin.plugin = plugin;
    }

    public static JavaPlugin get() {
        return plugin;
    }

}
