// Stand-in for the Bukkit API (Minecraft 1.15.2): a zombie.
package org.bukkit.entity;

public interface Zombie extends Monster {
    boolean isBaby();

    void setBaby(boolean baby);
}
