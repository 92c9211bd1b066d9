// Stand-in for the Bukkit API (Minecraft 1.15.2): the server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    List<World> getWorlds();

    PluginManager getPluginManager();

    CommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
