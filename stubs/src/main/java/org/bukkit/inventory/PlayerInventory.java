// Stand-in for the Bukkit API (Minecraft 1.15.2): a player's inventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory, EntityEquipment {
}
