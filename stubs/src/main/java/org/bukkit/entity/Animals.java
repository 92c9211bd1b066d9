// Stand-in for the Bukkit API (Minecraft 1.15.2): the animals type.
package org.bukkit.entity;

public interface Animals extends LivingEntity {
}
