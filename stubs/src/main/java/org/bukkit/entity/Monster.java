// Stand-in for the Bukkit API (Minecraft 1.15.2): a hostile mob.
package org.bukkit.entity;

public interface Monster extends LivingEntity {
    LivingEntity getTarget();

    void setTarget(LivingEntity target);
}
