// Stand-in for the Bukkit API (Minecraft 1.15.2): legacy material data.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    /**
     * Type and data are dropped here; Bukkit keeps them.
     */
    public MaterialData(Material type, byte data) {
    }
}
