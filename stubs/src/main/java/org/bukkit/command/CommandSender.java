// Stand-in for the Bukkit API (Minecraft 1.15.2): who sends a command.
package org.bukkit.command;

public interface CommandSender {
}
