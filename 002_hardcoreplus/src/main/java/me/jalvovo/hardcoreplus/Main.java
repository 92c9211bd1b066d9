/*
 * Acts as the plugin entry point: on enable it hands itself to ThisPlugin.constructor and then
 * registers at most one listener, chosen from five boolean flags. The flags are checked in a fixed
 * order: hard mode first, then its plus and hell tiers, otherwise baby mode, then possible mode.
 * With the values as set, only ListenerPossiblemode is registered.
 */
package me.jalvovo.hardcoreplus;

import me.jalvovo.hardcoreplus.listener.ListenerEasymode;
import me.jalvovo.hardcoreplus.listener.ListenerHardmode;
import me.jalvovo.hardcoreplus.listener.ListenerHardmodePlus;
import me.jalvovo.hardcoreplus.listener.ListenerHellmode;
import me.jalvovo.hardcoreplus.listener.ListenerPossiblemode;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    //Set your mode.
    private boolean isHardmode = false;
    /**
     * These two flags are read only when isHardmode is true, and isHellmode only matters when
     * isHardmodePlus is also true.
     */
    private boolean isHardmodePlus = false;
    private boolean isHellmode = false;
    private boolean isBabymode = false;
    /**
     * This flag is consulted only when isHardmode and isBabymode are both false; if it is false
     * too, no listener is registered.
     */
    private boolean isPossiblemode = true;


    public void onEnable() {
        // This call runs before any listener is registered.
        ThisPlugin.constructor(this);
        if (isHardmode) {
            if (isHardmodePlus) {
                if (isHellmode) {
                    getServer().getPluginManager().registerEvents(new ListenerHellmode(), this);
                } else {
                    getServer().getPluginManager().registerEvents(new ListenerHardmodePlus(), this);
                }
            } else {
                getServer().getPluginManager().registerEvents(new ListenerHardmode(), this);
            }


        } else {
            if (isBabymode) {
                getServer().getPluginManager().registerEvents(new ListenerEasymode(), this);
            } else {
                if (isPossiblemode) {
                    getServer().getPluginManager().registerEvents(new ListenerPossiblemode(), this);
                }
            }
        }
    }
}
