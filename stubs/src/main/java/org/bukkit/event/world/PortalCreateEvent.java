// Stand-in for the Bukkit API (Minecraft 1.15.2): a portal is created.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class PortalCreateEvent extends Event {
    /**
     * Bukkit also has END_PLATFORM, which this stub lacks.
     */
    public enum CreateReason { FIRE, NETHER_PAIR }

    private final List<Block> blocks;
    private final World world;
    private final CreateReason reason;

    public PortalCreateEvent(List<Block> blocks, World world, CreateReason reason) {
        this.blocks = blocks;
        this.world = world;
        this.reason = reason;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public World getWorld() {
        return world;
    }

    public CreateReason getReason() {
        return reason;
    }
}
