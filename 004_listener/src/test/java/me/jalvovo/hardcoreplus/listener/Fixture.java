package me.jalvovo.hardcoreplus.listener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandinPlayer;
import standin.StandinServer;
import standin.StandinWorld;

/** A running stand-in server with one world and one player, Steve, at 0.5 64 0.5. */
abstract class Fixture {
    final StandinServer server = new StandinServer();
    final StandinWorld world = server.addWorld("world", Biome.PLAINS);
    final StandinPlayer player = server.join("Steve", new Location(world, 0.5, 64, 0.5));
    final JavaPlugin plugin = new JavaPlugin() { };

    /** Creates and registers a listener the way each Main does, ThisPlugin first. */
    <T extends Listener> T start(Supplier<T> listener) {
        ThisPlugin.constructor(plugin);
        T created = listener.get();
        server.registerEvents(created, plugin);
        return created;
    }

    /** Gives the listener's Random fixed rolls: every nextDouble is roll, every nextInt is pick (below its bound). */
    static void roll(Object listener, double roll, int pick) throws ReflectiveOperationException {
        Field r = listener.getClass().getDeclaredField("r");
        r.setAccessible(true);
        r.set(listener, new Random() {
            @Override
            public double nextDouble() {
                return roll;
            }

            @Override
            public int nextInt(int bound) {
                return Math.min(pick, bound - 1);
            }
        });
    }

    <E extends Event> E fire(E event) {
        server.callEvent(event);
        return event;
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

    long count(EntityType type) {
        return world.getEntities().stream().filter(e -> e.getType() == type && !e.isDead()).count();
    }

    List<ItemStack> drops() {
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).collect(Collectors.toList());
    }

    List<Material> dropTypes() {
        return drops().stream().map(ItemStack::getType).collect(Collectors.toList());
    }

    /** Steve walks to the given spot, and the server tells the listeners. */
    PlayerMoveEvent move(double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(world, x, y, z);
        player.teleport(to);
        return fire(new PlayerMoveEvent(player, from, to));
    }
}
