// Stand-in for the Bukkit API (Minecraft 1.15.2): a furnace smelts an item.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;

public class FurnaceSmeltEvent extends BlockEvent {
    public FurnaceSmeltEvent(Block furnace) {
        super(furnace);
    }
}
