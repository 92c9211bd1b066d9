// Stand-in for the Minecraft server: an item's meta data, handed out as a copy.
package standin;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StandinMeta implements ItemMeta {
    String displayName = "";
    Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public static StandinMeta of(Material type) {
        return type.name().startsWith("LEATHER_") ? new Leather() : new StandinMeta();
    }

    public StandinMeta copy() {
        StandinMeta copy = this instanceof Leather ? new Leather() : new StandinMeta();
        copy.displayName = displayName;
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.flags = EnumSet.copyOf(flags);
        if (copy instanceof Leather) {
            ((Leather) copy).color = ((Leather) this).color;
        }
        return copy;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? "" : name;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        // Returns the live map, so callers can change this meta through it, unlike the server,
        // which hands out an unmodifiable copy.
        return enchants;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
            return false;
        }
        enchants.put(enchantment, level);
        return true;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(Set.of(flags));
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    static class Leather extends StandinMeta implements LeatherArmorMeta {
        Color color;

        @Override
        public Color getColor() {
            return color;
        }

        @Override
        public void setColor(Color color) {
            this.color = color;
        }
    }
}
