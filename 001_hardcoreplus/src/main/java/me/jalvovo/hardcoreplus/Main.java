/*
 * Starts the plugin by passing itself to ThisPlugin.constructor, then registers one of two
 * listeners depending on isHardmode.
 */
package me.jalvovo.hardcoreplus;

import me.jalvovo.hardcoreplus.listener.ListenerEasymode;
import me.jalvovo.hardcoreplus.listener.ListenerHardmode;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * This is the only assignment, so onEnable always takes the easy-mode branch.
     */
    private boolean isHardmode = false;

    @Override
    public void onEnable() {
        ThisPlugin.constructor(this);

        if (isHardmode) {
            getServer().getPluginManager().registerEvents(new ListenerHardmode(), this);
        } else {
            getServer().getPluginManager().registerEvents(new ListenerEasymode(), this);
        }


    }

}
