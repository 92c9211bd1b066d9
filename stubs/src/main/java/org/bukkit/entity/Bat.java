// Stand-in for the Bukkit API (Minecraft 1.15.2): the bat type.
package org.bukkit.entity;

public interface Bat extends LivingEntity {
}
