// Stand-in for the Bukkit API (Minecraft 1.15.2): the wither type.
package org.bukkit.entity;

public interface Wither extends Monster {
}
