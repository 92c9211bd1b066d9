// Stand-in for the Bukkit API (Minecraft 1.15.2): a plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    void onEnable();
}
