/*
 * Exercises ListenerEasymode through the Fixture. Each test fires Bukkit events or advances server
 * ticks around Steve and asserts what the listener changed: monsters that target him, rescues from
 * water, lava and the void, wish-granting chat, stone drop rolls, boss announcements, crafted
 * enchantments and mob drops.
 */
package me.jalvovo.hardcoreplus.listener;

import static org.bukkit.Material.*;
import static org.bukkit.entity.EntityType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class EasymodeTest extends Fixture {
    /**
     * Kept in a field so roll can replace its Random; start sets ThisPlugin before the constructor
     * runs.
     */
    final ListenerEasymode easy = start(ListenerEasymode::new);

    @Test
    void e1TargetingMonstersNearbyAreKilledButWithersAndCreativePlayersAreSpared() {
        Monster zombie = spawn(ZOMBIE, 3, 64, 0);
        Monster idle = spawn(SKELETON, -3, 64, 0);
        Monster wither = spawn(EntityType.WITHER, 0, 64, 3);
        // This creeper is 4 blocks straight above Steve, while the zombie is about 2.5 away, so
        // only the nearer targeting monster is expected to die.
        Monster far = spawn(CREEPER, 0.5, 68, 0.5);
        zombie.setTarget(player);
        wither.setTarget(player);
        far.setTarget(player);
        server.tick(10);
        assertTrue(zombie.isDead());
        // A single message after 10 ticks: once the zombie is dead, nothing more is announced.
        assertEquals(List.of("<ZOMBIE> nope"), player.messages);
        assertFalse(idle.isDead() || wither.isDead() || far.isDead());

        // In creative mode, a spider that targets the player survives 5 ticks.
        player.setGameMode(GameMode.CREATIVE);
        Monster spider = spawn(SPIDER, 1, 64, 0);
        spider.setTarget(player);
        server.tick(5);
        assertFalse(spider.isDead());
    }

    @Test
    void e2HeadInLiquidGetsABoatUnlessOneIsCarriedAndAirIsToppedUp() {
        put(0, 65, 0, WATER);
        player.setRemainingAir(100);
        server.tick(10);
        // Water in block 0 65 0 covers the head of a player standing at y 64; one boat is dropped
        // and air goes from 100 to 300.
        assertEquals(List.of(OAK_BOAT), dropTypes());
        assertEquals("<God> I see you're trying to swim, here's a boat instead", player.messages.get(0));
        assertEquals(300, player.getRemainingAir());

        // With a boat in the inventory, no second boat is dropped, so the count stays at 1.
        player.getInventory().setItem(5, item(OAK_BOAT));
        server.tick(5);
        assertEquals(1, drops().size());
    }

    @Test
    void e3ALogLookedAtFor60TicksBreaks() {
        // Within 70 ticks, which is past the 60 in the test name, the log at z 2 has been broken
        // and dropped as an item.
        Block log = put(0, 65, 2, OAK_LOG);
        server.tick(70);
        assertEquals(AIR, log.getType());
        assertEquals(List.of(OAK_LOG), dropTypes());

        player.facing = new Vector(0, 0, -1);
        Block other = put(0, 65, -2, OAK_LOG);
        server.tick(5);
        // Looking at the second log for 5 ticks and then upward for 60 leaves it standing, so time
        // spent looking away does not count toward the 60.
        player.facing = new Vector(0, 1, 0);
        server.tick(60);
        assertEquals(OAK_LOG, other.getType());
    }

    @Test
    void e4BelowY50IsTeleportedTo120() {
        player.teleport(new Location(world, 7, -51, 8));
        server.tick(10);
        // Y becomes 120 while X keeps its value of 7.
        assertEquals(120, player.getLocation().getY());
        assertEquals(7, player.getLocation().getX());
        assertEquals("<God> You didn't mean to do that right? Let me help you out", player.messages.get(0));
    }

    @Test
    void e5NewEffectsAreStretchedATickLaterAndRemovalsIgnored() {
        fire(new EntityPotionEffectEvent(player, new PotionEffect(SPEED, 200, 2, false, false)));
        // An event whose new effect is null is a removal and is expected to change nothing.
        fire(new EntityPotionEffectEvent(player, null));
        // Nothing is applied during the event itself; the lengthened effect appears after the next
        // tick, with amplifier 2 kept.
        assertFalse(player.hasPotionEffect(SPEED));
        server.tick(1);
        assertEquals(19999960, player.getPotionEffect(SPEED).getDuration());
        assertEquals(2, player.getPotionEffect(SPEED).getAmplifier());
    }

    double damage(DamageCause cause, double amount) {
        return fire(new EntityDamageEvent(player, cause, amount)).getDamage();
    }

    @Test
    void e6PlayerDamageIsSoftened() {
        // Source lava at the feet turns to obsidian and the damage becomes 0; once the block is
        // reset and given level 3, it becomes cobblestone instead.
        Block feet = put(0, 64, 0, LAVA);
        assertEquals(0, damage(DamageCause.LAVA, 4));
        assertEquals(OBSIDIAN, feet.getType());
        put(0, 64, 0, LAVA);
        Levelled flowing = (Levelled) feet.getBlockData();
        flowing.setLevel(3);
        feet.setBlockData(flowing);
        damage(DamageCause.LAVA, 4);
        assertEquals(COBBLESTONE, feet.getType());

        put(0, 64, 0, FIRE);
        // Fire damage is zeroed and the fire block at the feet removed; FIRE_TICK damage also
        // clears 100 fire ticks to 0.
        assertEquals(0, damage(DamageCause.FIRE, 1));
        assertEquals(AIR, feet.getType());
        player.setFireTicks(100);
        assertEquals(0, damage(DamageCause.FIRE_TICK, 1));
        assertEquals(0, player.getFireTicks());
        // A fall of 10 shrinks to 0.5 and starvation is cancelled outright.
        assertEquals(0.5, damage(DamageCause.FALL, 10));
        assertTrue(fire(new EntityDamageEvent(player, DamageCause.STARVATION, 1)).isCancelled());
    }

    @Test
    void e7WishesDropFourAndNoUKillsTheStoredBosses() {
        fire(new PlayerChatEvent(player, "I'd love to have some Ender Pearls"));
        fire(new PlayerChatEvent(player, "i wish i had blaze rods"));
        fire(new PlayerChatEvent(player, "I'd like some diamonds"));
        // Of the three wishes, only pearls and blaze rods are granted, and the first stack holds
        // 4.
        assertEquals(List.of(ENDER_PEARL, BLAZE_ROD), dropTypes());
        assertEquals(4, drops().get(0).getAmount());

        // The bosses get 220 ticks, covering both announcements that e9 times at ticks 80 and 220;
        // e9 also shows that "no u" spares the dragon before its announcement.
        LivingEntity wither = (LivingEntity) world.spawn(new Location(world, 9, 64, 9), EntityType.WITHER, SpawnReason.BUILD_WITHER);
        LivingEntity dragon = spawn(ENDER_DRAGON, 0, 90, 0);
        server.tick(220);
        fire(new PlayerChatEvent(player, "no u"));
        assertTrue(wither.isDead() && dragon.isDead());
        assertEquals(player, wither.getKiller());
        assertEquals(player, dragon.getKiller());
    }

    @Test
    void e8StoneBreaksDropByTheTable() {
        Block stone = put(0, 60, 0, STONE);
        // Seven fixed rolls yield six drops of six different materials in order, so exactly one
        // roll drops nothing.
        double[] rolls = {0.05, 0.1, 0.15, 0.19, 0.2, 0.24, 0.25};
        for (double roll : rolls) {
            // A new fixed Random is installed before each break, so each event sees one chosen
            // roll.
            roll(easy, roll, 0);
            fire(new BlockBreakEvent(stone, player));
        }
        assertEquals(List.of(COAL, IRON_ORE, LAPIS_LAZULI, REDSTONE, EMERALD, DIAMOND), dropTypes());
    }

    @Test
    void e9BossesAnnounceThemselvesAndMobsLoseTheirGear() {
        LivingEntity dragon = spawn(ENDER_DRAGON, 0, 90, 0);
        world.spawn(new Location(world, 9, 64, 9), EntityType.WITHER, SpawnReason.BUILD_WITHER);
        // At tick 79 the dragon has not yet announced itself and "no u" leaves it alive; it speaks
        // at tick 80, and the wither 140 ticks later.
        server.tick(79);
        fire(new PlayerChatEvent(player, "no u"));
        assertFalse(dragon.isDead());
        server.tick(1);
        assertEquals(List.of("<Dragon> I will destroy you"), player.messages);
        server.tick(140);
        assertEquals("<Wither> I will destroy you", player.messages.get(1));

        LivingEntity skeleton = spawn(SKELETON, 5, 64, 5);
        skeleton.getEquipment().setHelmet(item(IRON_HELMET));
        // The explicit NATURAL spawn event strips the helmet, while a bow given afterwards is
        // removed on the following tick.
        fire(new CreatureSpawnEvent(skeleton, SpawnReason.NATURAL));
        assertNull(skeleton.getEquipment().getHelmet());
        skeleton.getEquipment().setItemInMainHand(item(BOW));
        server.tick(1);
        assertEquals(AIR, skeleton.getEquipment().getItemInMainHand().getType());
        // No event is fired for this creeper, yet its explosion radius is expected to be 0 right
        // after spawning.
        assertEquals(0, ((Creeper) spawn(CREEPER, 5, 64, 5)).getExplosionRadius());
    }

    @Test
    void e10CraftedResultsGetEveryEnchantmentTheyCanTake() {
        ItemStack[] crafted = {item(DIAMOND_PICKAXE), item(IRON_BOOTS), item(STICK)};
        for (ItemStack result : crafted) {
            fire(new CraftItemEvent(result));
        }
        // Enchantments are compared through the map's toString, so key order must match as well as
        // levels; the stick gets none.
        assertEquals("{DIG_SPEED=5, DURABILITY=3, MENDING=1}", crafted[0].getItemMeta().getEnchants().toString());
        assertEquals("{DURABILITY=3, PROTECTION_ENVIRONMENTAL=3, MENDING=1}", crafted[1].getItemMeta().getEnchants().toString());
        assertEquals("{}", crafted[2].getItemMeta().getEnchants().toString());
    }

    @Test
    void e11EndermenTargetingPlayersAreKilled() {
        LivingEntity enderman = spawn(ENDERMAN, 20, 64, 20);
        LivingEntity other = spawn(ENDERMAN, 20, 64, 20);
        // Both endermen stand together; only the one targeting the player is expected to die.
        fire(new EntityTargetEvent(enderman, player));
        fire(new EntityTargetEvent(other, spawn(COW, 21, 64, 20)));
        assertTrue(enderman.isDead());
        assertFalse(other.isDead());
    }

    @Test
    void e12AnimalsKilledByPlayersRespawnAndDropsAreGenerous() {
        LivingEntity cow = spawn(COW, 20, 64, 20);
        LivingEntity wild = spawn(COW, 20, 64, 20);
        // damage(100, player) records Steve as the killer, and the wild cow dies with none;
        // afterwards one living cow remains, the respawned one.
        cow.damage(100, player);
        wild.damage(100);
        fire(new EntityDeathEvent(cow, new ArrayList<>()));
        fire(new EntityDeathEvent(wild, new ArrayList<>()));
        assertEquals(1, count(COW));

        // One list is reused for three deaths, and each death replaces its whole contents: the
        // stick becomes 12 blaze rods, then 2 ender pearls, then 1 skull.
        List<ItemStack> drops = new ArrayList<>(List.of(item(STICK)));
        fire(new EntityDeathEvent(mob(BLAZE), drops));
        assertEquals("[BLAZE_ROD x 12]", drops.toString());
        fire(new EntityDeathEvent(mob(ENDERMAN), drops));
        assertEquals("[ENDER_PEARL x 2]", drops.toString());
        fire(new EntityDeathEvent(mob(WITHER_SKELETON), drops));
        assertEquals("[WITHER_SKELETON_SKULL x 1]", drops.toString());
    }

    @Test
    void e13CreeperExplosionsAreCancelledWithGunpowder() {
        // The creeper's explosion is cancelled and drops gunpowder, while the end crystal's
        // explosion goes ahead.
        EntityExplodeEvent creeper = fire(new EntityExplodeEvent(spawn(CREEPER, 9, 64, 9)));
        EntityExplodeEvent crystal = fire(new EntityExplodeEvent(spawn(ENDER_CRYSTAL, 9, 64, 9)));
        assertTrue(creeper.isCancelled());
        assertFalse(crystal.isCancelled());
        assertEquals(List.of(GUNPOWDER), dropTypes());
    }
}
