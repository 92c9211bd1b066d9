// Stand-in for the Bukkit API (Minecraft 1.15.2): a crafting grid and its result.
package org.bukkit.inventory;

/**
 * Unlike Bukkit's, this interface does not extend Inventory.
 */
public interface CraftingInventory {
    ItemStack getResult();
}
