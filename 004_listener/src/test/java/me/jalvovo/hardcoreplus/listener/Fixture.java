/*
 * Gives each listener test a fresh StandinServer with one world and a joined player. It also
 * provides helpers that start a listener the way Main does, pin its random rolls, fire events and
 * hand them back for inspection, place blocks, spawn entities, and read back dropped items and
 * living counts.
 */
package me.jalvovo.hardcoreplus.listener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import standin.*;

/** A stand-in server with one world and Steve at 0.5 64 0.5. */
abstract class Fixture {
    final StandinServer server = new StandinServer();
    final StandinWorld world = server.addWorld("world", Biome.PLAINS);
    final StandinPlayer player = server.join("Steve", new Location(world, 0.5, 64, 0.5));
    /**
     * An empty anonymous JavaPlugin, used as the owner both for ThisPlugin and for event
     * registration.
     */
    final JavaPlugin plugin = new JavaPlugin() { };

    /** Creates and registers a listener as Main does, ThisPlugin first. */
    <T extends Listener> T start(Supplier<T> listener) {
        // ThisPlugin must be set before the supplier runs, because constructors such as
        // ListenerAll's call ThisPlugin.get().
        ThisPlugin.constructor(plugin);
        T created = listener.get();
        server.registerEvents(created, plugin);
        return created;
    }

    /** Fixed rolls for the listener's Random. */
    static void roll(Object listener, double roll, int pick) {
        try {
            // Replaces the listener's private field named r with a Random whose nextDouble returns
            // roll and whose nextInt(bound) returns pick; a listener without such a field makes
            // this throw IllegalStateException.
            Field r = listener.getClass().getDeclaredField("r");
            r.setAccessible(true);
            r.set(listener, new Random() {
                @Override
                public double nextDouble() {
                    return roll;
                }

                @Override
                public int nextInt(int bound) {
                    // Clamps pick below the bound: pick 7 with nextInt(5) gives 4, and pick 0
                    // gives 0.
                    return Math.min(pick, bound - 1);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static ItemStack item(Material type) {
        return new ItemStack(type);
    }

    <E extends Event> E fire(E event) {
        // Returns the same event, so callers can read back the damage, cancel flag or yield the
        // listeners left on it.
        server.callEvent(event);
        return event;
    }

    int itemDamage(Material item) {
        // Fires one point of damage on a fresh item and returns the damage the listeners set.
        return fire(new PlayerItemDamageEvent(player, item(item), 1)).getDamage();
    }

    Block put(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T spawn(EntityType type, double x, double y, double z) {
        return (T) world.spawnEntity(new Location(world, x, y, z), type);
    }

    LivingEntity mob(EntityType type) {
        return spawn(type, 9, 64, 9);
    }

    Entity first(EntityType type) {
        // May return a dead entity and throws NoSuchElementException if none of that type exists.
        return world.getEntities().stream().filter(e -> e.getType() == type).findFirst().get();
    }

    long count(EntityType type) {
        // Dead entities are excluded here, unlike in first and drops.
        return world.getEntities().stream().filter(e -> e.getType() == type && !e.isDead()).count();
    }

    List<ItemStack> drops() {
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).collect(Collectors.toList());
    }

    List<Material> dropTypes() {
        return drops().stream().map(ItemStack::getType).collect(Collectors.toList());
    }

    void click(Block block) {
        fire(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, block));
    }

    void hit(Entity damager, Entity entity, double damage) {
        fire(new EntityDamageByEntityEvent(damager, entity, DamageCause.ENTITY_ATTACK, damage));
    }

    PlayerMoveEvent move(double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(world, x, y, z);
        // The player is moved before the event fires, so listeners already see him at the
        // destination; from is captured beforehand.
        player.teleport(to);
        return fire(new PlayerMoveEvent(player, from, to));
    }
}
