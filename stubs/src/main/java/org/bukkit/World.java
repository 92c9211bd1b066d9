// Stand-in for the Bukkit API (Minecraft 1.15.2): a world.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    List<Entity> getEntities();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Entity spawnEntity(Location location, EntityType type);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks);

    <T> T getGameRuleValue(GameRule<T> rule);

    <T> boolean setGameRule(GameRule<T> rule, T value);

    long getTime();

    void setTime(long time);

    Difficulty getDifficulty();

    void setDifficulty(Difficulty difficulty);

    int getAmbientSpawnLimit();

    void setAmbientSpawnLimit(int limit);

    int getWaterAnimalSpawnLimit();

    void setWaterAnimalSpawnLimit(int limit);
}
