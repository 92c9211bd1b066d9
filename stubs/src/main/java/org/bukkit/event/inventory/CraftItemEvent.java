// Stand-in for the Bukkit API (Minecraft 1.15.2): a player crafts an item.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends Event {
    private final ItemStack result;

    public CraftItemEvent(ItemStack result) {
        this.result = result;
    }

    public CraftingInventory getInventory() {
        return () -> result;
    }
}
