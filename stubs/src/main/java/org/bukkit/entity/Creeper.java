// Stand-in for the Bukkit API (Minecraft 1.15.2): a creeper.
package org.bukkit.entity;

public interface Creeper extends Monster {
    void explode();

    int getExplosionRadius();

    void setExplosionRadius(int radius);

    boolean isPowered();

    void setPowered(boolean powered);
}
