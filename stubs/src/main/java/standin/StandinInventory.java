// Stand-in for the Minecraft server: 36 storage slots (slot 0 held), four armour slots and the off hand, with drop chances.
package standin;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    static final int BOOTS = 36, LEGGINGS = 37, CHESTPLATE = 38, HELMET = 39, OFF_HAND = 40;

    final ItemStack[] slots = new ItemStack[41];
    final float[] dropChances = new float[41];

    {
        Arrays.fill(dropChances, 0.085f);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(slots).iterator();
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(slots, 36);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(slots, BOOTS, OFF_HAND);
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }

    private ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public ItemStack getHelmet() {
        return slots[HELMET];
    }

    @Override
    public void setHelmet(ItemStack item) {
        slots[HELMET] = item;
    }

    @Override
    public void setChestplate(ItemStack item) {
        slots[CHESTPLATE] = item;
    }

    @Override
    public void setLeggings(ItemStack item) {
        slots[LEGGINGS] = item;
    }

    @Override
    public ItemStack getBoots() {
        return slots[BOOTS];
    }

    @Override
    public void setBoots(ItemStack item) {
        slots[BOOTS] = item;
    }

    @Override
    public ItemStack getItemInMainHand() {
        // The main hand is always slot 0 in this stub, while the server reads whichever hotbar
        // slot the player has selected.
        return orAir(slots[0]);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }

    @Override
    public ItemStack getItemInOffHand() {
        return orAir(slots[OFF_HAND]);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        slots[OFF_HAND] = item;
    }

    @Override
    public float getHelmetDropChance() {
        return dropChances[HELMET];
    }

    @Override
    public void setHelmetDropChance(float chance) {
        dropChances[HELMET] = chance;
    }

    @Override
    public void setChestplateDropChance(float chance) {
        dropChances[CHESTPLATE] = chance;
    }

    @Override
    public void setLeggingsDropChance(float chance) {
        dropChances[LEGGINGS] = chance;
    }

    @Override
    public float getBootsDropChance() {
        return dropChances[BOOTS];
    }

    @Override
    public void setBootsDropChance(float chance) {
        dropChances[BOOTS] = chance;
    }

    @Override
    public void setItemInMainHandDropChance(float chance) {
        dropChances[0] = chance;
    }

    @Override
    public void setItemInOffHandDropChance(float chance) {
        dropChances[OFF_HAND] = chance;
    }
}
