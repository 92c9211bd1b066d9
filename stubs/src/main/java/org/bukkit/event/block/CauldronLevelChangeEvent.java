// Stand-in for the Bukkit API (Minecraft 1.15.2): a cauldron's level changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class CauldronLevelChangeEvent extends BlockEvent {
    private final int newLevel;

    public CauldronLevelChangeEvent(Block block, int newLevel) {
        super(block);
        this.newLevel = newLevel;
    }

    public int getNewLevel() {
        return newLevel;
    }
}
