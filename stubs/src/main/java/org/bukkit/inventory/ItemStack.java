// Stand-in for the Bukkit API (Minecraft 1.15.2): a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandinMeta;

public class ItemStack {
    private Material type;
    private int amount;
    private StandinMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        this.meta = StandinMeta.of(type);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        // Meta is kept unchanged; Bukkit converts it for the new type.
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here; Bukkit takes null as clearing the meta.
        this.meta = ((StandinMeta) meta).copy();
        return true;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta.getEnchants().getOrDefault(enchantment, 0);
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        if (level < 1 || level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this)) {
            throw new IllegalArgumentException(enchantment + " " + level + " cannot go on " + type);
        }
        meta.addEnchant(enchantment, level, true);
    }

    @Override
    public String toString() {
        return type + " x " + amount;
    }
}
