// Stand-in for the Bukkit API (Minecraft 1.15.2): the blaze type.
package org.bukkit.entity;

public interface Blaze extends Monster {
}
