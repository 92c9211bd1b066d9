// Stand-in for the Minecraft server: a world in memory, with blocks, biomes, entities, time and rules.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

public class StandinWorld implements World {
    final StandinServer server;
    final String name;
    final Biome biome;
    final Map<List<Integer>, Material> types = new HashMap<>();
    final Map<List<Integer>, Integer> levels = new HashMap<>();
    final Map<List<Integer>, Biome> biomes = new HashMap<>();
    final Map<List<Integer>, String[]> signs = new HashMap<>();
    final Map<GameRule<?>, Object> rules = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    public final List<String> explosions = new ArrayList<>();
    long time;
    Difficulty difficulty = Difficulty.NORMAL;
    int ambientSpawnLimit = 15, waterAnimalSpawnLimit = 5;

    StandinWorld(StandinServer server, String name, Biome biome) {
        this.server = server;
        this.name = name;
        this.biome = biome;
    }

    @Override
    public StandinBlock getBlockAt(int x, int y, int z) {
        return new StandinBlock(this, x, y, z);
    }

    @Override
    public StandinBlock getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        return entities.stream().filter(e -> {
            Location at = e.getLocation();
            // Compares entity positions only, while the server tests each entity's bounding box
            // against the box.
            return Math.abs(at.getX() - l.getX()) <= x && Math.abs(at.getY() - l.getY()) <= y && Math.abs(at.getZ() - l.getZ()) <= z;
        }).collect(Collectors.toList());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type, SpawnReason.CUSTOM);
    }

    /** Spawns as the server does: a living entity's spawn is announced, and a cancelled one does not stay. */
    public Entity spawn(Location location, EntityType type, SpawnReason reason) {
        StandinEntity entity = StandinEntity.create(type);
        add(entity, location);
        if (entity instanceof LivingEntity) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) entity, reason);
            server.callEvent(event);
            if (event.isCancelled()) {
                entity.remove();
            }
        }
        return entity;
    }

    void add(StandinEntity entity, Location location) {
        entity.world = this;
        entity.location = new Location(this, location.getX(), location.getY(), location.getZ());
        entities.add(entity);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        StandinEntity entity = StandinEntity.create(EntityType.DROPPED_ITEM);
        entity.itemStack = item;
        add(entity, location);
        return (Item) entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Drops at the exact location, with none of the random offset the server adds.
        return dropItem(location, item);
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    @Override
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        // Only records the power and location; no blocks break, no fire starts and no entity takes
        // damage.
        explosions.add(power + " at " + location);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) rules.getOrDefault(rule, rule.getDefaultValue());
    }

    @Override
    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        rules.put(rule, value);
        return true;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public int getAmbientSpawnLimit() {
        return ambientSpawnLimit;
    }

    @Override
    public void setAmbientSpawnLimit(int limit) {
        ambientSpawnLimit = limit;
    }

    @Override
    public int getWaterAnimalSpawnLimit() {
        return waterAnimalSpawnLimit;
    }

    @Override
    public void setWaterAnimalSpawnLimit(int limit) {
        waterAnimalSpawnLimit = limit;
    }
}
