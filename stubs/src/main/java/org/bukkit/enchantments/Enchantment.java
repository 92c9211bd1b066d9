// Stand-in for the Bukkit API (Minecraft 1.15.2): enchantments, each with its usual maximum and the kinds of item that take it.
package org.bukkit.enchantments;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
    DIG_SPEED(5, "_PICKAXE", "_AXE", "_SHOVEL", "SHEARS"),
    DURABILITY(3, "_PICKAXE", "_AXE", "_SHOVEL", "SHEARS", "_SWORD", "BOW", "SHIELD", "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
    MENDING(1, "_PICKAXE", "_AXE", "_SHOVEL", "SHEARS", "_SWORD", "BOW", "SHIELD", "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
    PROTECTION_ENVIRONMENTAL(4, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
    THORNS(3, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"),
    PROTECTION_FALL(4, "_BOOTS"),
    DEPTH_STRIDER(3, "_BOOTS");

    private final int maxLevel;
    private final String[] kinds;

    Enchantment(int maxLevel, String... kinds) {
        this.maxLevel = maxLevel;
        this.kinds = kinds;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchantItem(ItemStack item) {
        // Goes only by material-name suffix, so unlike Bukkit, DURABILITY never fits a FISHING_ROD
        // or TRIDENT here.
        return Arrays.stream(kinds).anyMatch(kind -> item.getType().name().endsWith(kind));
    }
}
