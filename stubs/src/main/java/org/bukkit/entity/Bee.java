// Stand-in for the Bukkit API (Minecraft 1.15.2): a bee.
package org.bukkit.entity;

public interface Bee extends Animals {
    int getAnger();

    void setAnger(int anger);
}
