/*
 * Tests the combined build: a plugin.yml load is expected to register the five mode listeners
 * followed by ListenerAll. With all of them in force, one crafted pickaxe, one block explosion and
 * one bare-hand click on stone are then checked against rules from several modes at once.
 */
package me.jalvovo.hardcoreplus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.jalvovo.hardcoreplus.listener.*;

import org.bukkit.*;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.*;

class MainTest {
    final StandinServer server = new StandinServer();
    /**
     * Field initializers run in order, so the world exists before the player's join location
     * refers to it.
     */
    final StandinWorld world = server.addWorld("world", Biome.PLAINS);
    final StandinPlayer player = server.join("Steve", new Location(world, 0.5, 64, 0.5));

    @Test
    void s3LoadedFromPluginYmlItRegistersListenerAll() throws Exception {
        server.load(getClass().getClassLoader());
        // ListenerAll comes last because its constructor registers the five mode listeners before
        // the server gets to register ListenerAll itself.
        assertEquals(ListenerAll.class, server.listeners.get(server.listeners.size() - 1).getClass());
    }

    @Test
    void a1EveryModesRulesAreInForceAtOnce() throws Exception {
        server.load(getClass().getClassLoader());
        assertEquals(List.of(ListenerEasymode.class, ListenerHardmode.class, ListenerHardmodePlus.class, ListenerHellmode.class,
                ListenerPossiblemode.class, ListenerAll.class), server.listeners.stream().map(Object::getClass).toList());
        assertEquals(Difficulty.HARD, world.getDifficulty());
        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        server.callEvent(new CraftItemEvent(pickaxe));
        assertEquals(5, pickaxe.getEnchantmentLevel(Enchantment.DIG_SPEED));
        Block stone = world.getBlockAt(1, 64, 1);
        stone.setType(Material.STONE);
        BlockExplodeEvent explosion = new BlockExplodeEvent(stone, 1);
        server.callEvent(explosion);
        assertEquals(0f, explosion.getYield());
        server.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, stone));
        // With all six listeners receiving the click, health is expected to fall from the starting
        // 20 to 11.
        assertEquals(11, player.getHealth());
    }
}
