// Stand-in for the Bukkit API (Minecraft 1.15.2): the vindicator type.
package org.bukkit.entity;

public interface Vindicator extends Monster {
}
