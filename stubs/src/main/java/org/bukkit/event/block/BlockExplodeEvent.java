// Stand-in for the Bukkit API (Minecraft 1.15.2): a block explodes.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockExplodeEvent extends BlockEvent {
    private float yield;

    public BlockExplodeEvent(Block block, float yield) {
        super(block);
        this.yield = yield;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
