// Stand-in for the Bukkit API (Minecraft 1.15.2): a block's state, applied by update().
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    void setData(MaterialData data);

    boolean update();
}
