// Stand-in for the Bukkit API (Minecraft 1.15.2): the food level of a player changes, by eating an item or otherwise.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class FoodLevelChangeEvent extends EntityEvent {
    private final int level;
    private final ItemStack item;

    public FoodLevelChangeEvent(LivingEntity entity, int level, ItemStack item) {
        super(entity);
        this.level = level;
        this.item = item;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public int getFoodLevel() {
        return level;
    }

    public ItemStack getItem() {
        return item;
    }
}
