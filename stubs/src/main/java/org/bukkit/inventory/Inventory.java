// Stand-in for the Bukkit API (Minecraft 1.15.2): an inventory.
package org.bukkit.inventory;

public interface Inventory extends Iterable<ItemStack> {
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack[] getStorageContents();

    void clear();
}
