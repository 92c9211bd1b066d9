// Stand-in for the Bukkit API (Minecraft 1.15.2): levelled block data (lava, water, cauldron).
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();

    void setLevel(int level);
}
