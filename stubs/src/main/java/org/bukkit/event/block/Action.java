// Stand-in for the Bukkit API (Minecraft 1.15.2): interact actions.
package org.bukkit.event.block;

public enum Action { LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK }
