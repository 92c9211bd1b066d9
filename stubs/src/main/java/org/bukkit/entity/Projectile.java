// Stand-in for the Bukkit API (Minecraft 1.15.2): a projectile.
package org.bukkit.entity;

public interface Projectile extends Entity {
    LivingEntity getShooter();

    void setShooter(LivingEntity shooter);
}
