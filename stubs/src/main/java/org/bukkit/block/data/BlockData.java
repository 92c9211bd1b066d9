// Stand-in for the Bukkit API (Minecraft 1.15.2): a block's data.
package org.bukkit.block.data;

public interface BlockData {
}
