// Stand-in for the Bukkit API (Minecraft 1.15.2): a block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    World getWorld();

    Biome getBiome();

    void setBiome(Biome biome);

    boolean isLiquid();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    boolean breakNaturally();

    BlockState getState();

    Block getRelative(BlockFace face);
}
