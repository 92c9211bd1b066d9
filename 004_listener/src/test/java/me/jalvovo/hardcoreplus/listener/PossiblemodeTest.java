/*
 * Checks the possible-mode listener rule by rule, numbered p1 to p16 in the test names, on the
 * simulated server, world and player that Fixture provides. Each test places blocks and mobs. It
 * then drives the listener by firing Bukkit events, advancing server ticks or moving the player.
 * Finally it asserts on the blocks, entities, potion effects, titles, sounds, commands and drops
 * that result. The listener's random values are fixed with roll before every test, and a test
 * lowers them where a chance-based rule must fire.
 */
package me.jalvovo.hardcoreplus.listener;

import static org.bukkit.Material.*;
import static org.bukkit.entity.EntityType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.PortalCreateEvent.CreateReason;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PossiblemodeTest extends Fixture {
    /**
     * Built through Fixture's start from the constructor reference; every test below drives this
     * listener.
     */
    final ListenerPossiblemode possible = start(ListenerPossiblemode::new);

    @BeforeEach
    void noLuck() {
        // Fixes the listener's random values before each test. Lower first values make chance
        // rules fire: p6 leaves the stone alone at 0.075 but moves it at 0.07, and p13 trips at
        // 0.0049 but not at 0.005.
        roll(possible, 0.99, 0);
    }

    @Test
    void p1TheFloorTurnsToLavaBetweenTwoAndNineHours() {
        Block floor = put(0, 63, 0, STONE);
        // At 20 ticks a second, 20*60*60*2 is 144000 ticks, two hours; one tick short of that, the
        // floor must still be stone.
        server.tick(20 * 60 * 60 * 2 - 1);
        move(1.5, 64, 0.5);
        assertEquals(STONE, floor.getType());
        // Adds seven hours and one tick, for a total of 648000 ticks, exactly nine hours, so the
        // floor has turned to lava by the end of the window.
        server.tick(20 * 60 * 60 * 7 + 1);
        move(0.5, 64, 0.5);
        assertEquals(LAVA, floor.getType());
    }

    @Test
    void p2NearbyMobsTurnOnSurvivalPlayers() {
        LivingEntity villager = spawn(VILLAGER, 2, 64, 0.5);
        Monster enderman = spawn(ENDERMAN, 7, 64, 0.5);
        LivingEntity spider = spawn(SPIDER, -6, 64, 0.5);
        // Ten ticks later the villager and spider must be dead, and the vindicator and the 20 bees
        // looked up below must exist.
        server.tick(10);
        assertTrue(villager.isDead() && spider.isDead());
        LivingEntity vindicator = (LivingEntity) first(VINDICATOR);
        // Potion amplifiers count from zero, so 255 is level 256 and the bee's speed of 4 below is
        // level V.
        assertEquals(255, vindicator.getPotionEffect(INCREASE_DAMAGE).getAmplifier());
        assertTrue(vindicator.hasPotionEffect(SPEED));
        assertEquals(player, enderman.getTarget());
        assertEquals(20, count(BEE));
        Bee bee = (Bee) first(BEE);
        // 630 ticks of anger is 31.5 seconds at 20 ticks a second.
        assertEquals(630, bee.getAnger());
        assertEquals(4, bee.getPotionEffect(SPEED).getAmplifier());
    }

    @Test
    void p2p5p11p13CreativeAndSpectatorPlayersAreLeftAlone() {
        LivingEntity villager = spawn(VILLAGER, 1, 64, 0.5);
        Block log = put(3, 64, 3, OAK_LOG);
        put(0, 64, 2, WATER);
        // Runs the actions that trigger the p2, p5, p11 and p13 rules, once in creative and once
        // in spectator; the asserts after the loop show that none of them acted.
        for (GameMode mode : new GameMode[] {GameMode.CREATIVE, GameMode.SPECTATOR}) {
            player.setGameMode(mode);
            server.tick(10);
            // In the p5 test, survival armour reads 99999; reading 1 here shows the break rule
            // skipped this mode.
            assertEquals(1, itemDamage(IRON_BOOTS));
            click(log);
            move(0.5, 40, 1.5);
        }
        assertFalse(villager.isDead());
        assertEquals(OAK_LOG, log.getType());
        assertEquals(WATER, world.getBlockAt(0, 64, 2).getType());
        assertFalse(player.hasPotionEffect(BLINDNESS));
    }

    @Test
    void p3FurnacesSmeltOnceIn361() {
        Block furnace = put(5, 64, 5, FURNACE);
        for (int i = 0; i < 360; i++) {
            assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        }
        assertFalse(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        assertFalse(fire(new FurnaceSmeltEvent(put(6, 64, 5, CAULDRON))).isCancelled());
        assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
    }

    PortalCreateEvent portal(int portalBlocks, CreateReason reason) {
        // The list always starts with one obsidian block, so portal(98, ...) hands the event 99
        // blocks in all.
        List<Block> blocks = new ArrayList<>(List.of(put(0, 69, 0, OBSIDIAN)));
        for (int i = 0; i < portalBlocks; i++) {
            blocks.add(put(i, 70, 0, NETHER_PORTAL));
        }
        // fire returns the event after the listener has handled it, so callers can read
        // isCancelled on it.
        return fire(new PortalCreateEvent(blocks, world, reason));
    }

    @Test
    void p4FireLitPortalsNeed99PortalBlocks() {
        // A fire-lit portal of 98 portal blocks is cancelled and sends the "bigger" title; one of
        // 99 passes, and a NETHER_PAIR portal passes with only 4.
        assertTrue(portal(98, CreateReason.FIRE).isCancelled());
        assertEquals(List.of("Seems like this portal needs to be bigger..."), player.titles);
        assertFalse(portal(99, CreateReason.FIRE).isCancelled());
        assertFalse(portal(4, CreateReason.NETHER_PAIR).isCancelled());
    }

    @Test
    void p5ArmourAndShieldsBreakOnTheFirstLoss() {
        // Armour and shields read 99999 while the pickaxe reads 1, so tools are left alone.
        assertEquals(99999, itemDamage(GOLDEN_CHESTPLATE));
        assertEquals(99999, itemDamage(SHIELD));
        assertEquals(1, itemDamage(DIAMOND_PICKAXE));
    }

    @Test
    void p6SomePlacedBlocksMoveToNearbyAir() {
        Block placed = put(0, 64, 0, STONE);
        roll(possible, 0.075, 0);
        fire(new BlockPlaceEvent(placed, player));
        assertEquals(STONE, placed.getType());
        // At 0.07 the stone leaves (0,64,0) and turns up at (1,65,1), one block up and one across
        // on both x and z.
        roll(possible, 0.07, 0);
        fire(new BlockPlaceEvent(placed, player));
        assertEquals(AIR, placed.getType());
        assertEquals(STONE, world.getBlockAt(1, 65, 1).getType());
    }

    @Test
    void p7BlockExplosionsDropNothing() {
        // A yield of 0 means the exploding block drops nothing.
        assertEquals(0f, fire(new BlockExplodeEvent(put(0, 60, 0, STONE), 0.3f)).getYield());
    }

    @Test
    void p8ExplodingCrystalsBringAWitherForTwentyMinutes() {
        fire(new EntityExplodeEvent(spawn(ENDER_CRYSTAL, 40, 70, 40)));
        server.tick(1);
        Entity wither = first(EntityType.WITHER);
        // The wither appears one tick after the event, at y 72, two blocks above the crystal's y
        // of 70.
        assertEquals(72, wither.getLocation().getY());
        // Together with the first tick, this makes 24000 ticks since the explosion, twenty
        // minutes, and the wither is still alive; one more tick removes it.
        server.tick(20 * 60 * 20 - 1);
        assertFalse(wither.isDead());
        server.tick(1);
        assertTrue(wither.isDead());
    }

    @Test
    void p9NetherPortalTripsLandFarAwayAtY100() {
        Location nether = new Location(server.addWorld("nether", Biome.NETHER), 1, 64, 1);
        // With a roll of 0.25, the player lands at (850, 100, 850) one tick after the event, far
        // from the event's target of (100, 64, 100).
        roll(possible, 0.25, 0);
        fire(new PlayerPortalEvent(player, nether, new Location(world, 100, 64, 100), TeleportCause.NETHER_PORTAL));
        server.tick(1);
        assertEquals("850.0,100.0,850.0", player.getLocation().toString());

        // A second trip with both locations in the overworld does not move the player away from
        // (850, 100, 850).
        fire(new PlayerPortalEvent(player, new Location(world, 1, 64, 1), new Location(world, 5, 64, 5), TeleportCause.NETHER_PORTAL));
        server.tick(1);
        assertEquals("850.0,100.0,850.0", player.getLocation().toString());
    }

    @Test
    void p10TheDragonsDeathIsAnnouncedAfter220Ticks() {
        fire(new EntityDeathEvent(spawn(ENDER_DRAGON, 0, 90, 0), new ArrayList<>()));
        // No command is dispatched through tick 219; the tellraw announcement and the villager
        // sound come on tick 220, eleven seconds after the death.
        server.tick(219);
        assertTrue(server.commands.isEmpty());
        server.tick(1);
        assertTrue(server.commands.get(0).startsWith("tellraw @a {\"text\":\"almost there!"));
        assertEquals(List.of(Sound.ENTITY_VILLAGER_AMBIENT), player.sounds);
    }

    @Test
    void p11LeftClickedLogsAreStripped() {
        Block log = put(3, 64, 3, OAK_LOG);
        // A right click leaves the log unchanged, while click turns the oak log into a stripped
        // jungle log.
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, log));
        assertEquals(OAK_LOG, log.getType());
        click(log);
        assertEquals(STRIPPED_JUNGLE_LOG, log.getType());
    }

    @Test
    void p12BrokenBlocksExplodeAndDropATickLater() {
        Block stone = put(4, 60, 4, STONE);
        fire(new BlockBreakEvent(stone, player));
        // The explosion has power 2.5 and sits one block above the broken block's corner: y 61 for
        // a block at y 60.
        assertEquals(List.of("2.5 at 4.0,61.0,4.0"), world.explosions);
        // The block is set to air, as a finished break would leave it, so the stone drop seen one
        // tick later comes from the listener; the block stays air.
        stone.setType(AIR);
        server.tick(1);
        assertEquals(List.of(STONE), dropTypes());
        assertEquals(AIR, stone.getType());
    }

    @Test
    void p13HeightBringsBlindnessLevitationAndWither() {
        // Blindness holds at y 45 and is gone at y 46; levitation starts at y 120 with amplifier 2
        // and reaches 100 at y 500; wither comes at y 550 but not at y 500.
        move(0.5, 45, 0.5);
        assertTrue(player.hasPotionEffect(BLINDNESS));
        move(0.5, 46, 0.5);
        assertFalse(player.hasPotionEffect(BLINDNESS));
        move(0.5, 119, 0.5);
        assertFalse(player.hasPotionEffect(LEVITATION));
        move(0.5, 120, 0.5);
        assertEquals(2, player.getPotionEffect(LEVITATION).getAmplifier());
        move(0.5, 500, 0.5);
        assertEquals(100, player.getPotionEffect(LEVITATION).getAmplifier());
        assertFalse(player.hasPotionEffect(PotionEffectType.WITHER));
        move(0.5, 550, 0.5);
        assertTrue(player.hasPotionEffect(PotionEffectType.WITHER));
    }

    @Test
    void p13TheCubeAroundTheNewBlockAndWhatIsUnderfoot() {
        Block water = put(3, 66, -1, WATER);
        Block farWater = put(4, 64, 0, WATER);
        move(0.5, 64, 0.5);
        assertEquals(WATER, water.getType());
        // Stepping to block (1,64,0) clears the water at (3,66,-1), two blocks off on x and y, but
        // not farWater at (4,64,0), three off on x. So the cube reaches two blocks out from the
        // new block.
        move(1.5, 64, 0.5);
        assertEquals(AIR, water.getType());
        assertEquals(WATER, farWater.getType());

        Block portal = put(1, 63, 0, END_PORTAL);
        move(0.5, 64, 0.5);
        assertEquals(END_PORTAL, portal.getType());
        portal.setBiome(Biome.THE_END);
        // With the portal's biome set to THE_END, stepping onto the block above it removes the end
        // portal and sends the ":)" title.
        move(1.5, 64, 0.5);
        assertEquals(AIR, portal.getType());
        assertEquals(List.of(":)"), player.titles);

        put(2, 64, 0, GRASS);
        move(2.5, 64, 0.5);
        // Grass at the player's feet gives poison amplifier 4; a cornflower, checked next, gives
        // levitation amplifier 7.
        assertEquals(4, player.getPotionEffect(POISON).getAmplifier());
        put(3, 64, 0, CORNFLOWER);
        move(3.5, 64, 0.5);
        assertEquals(7, player.getPotionEffect(LEVITATION).getAmplifier());
    }

    @Test
    void p13TripsScatterTheInventoryUnlessKept() {
        player.getInventory().setItem(3, item(STICK));
        player.getInventory().setBoots(item(IRON_BOOTS));
        roll(possible, 0.005, 0);
        move(1.5, 64, 0.5);
        assertTrue(player.titles.isEmpty());
        roll(possible, 0.0049, 0);
        // With KEEP_INVENTORY on, the trip still brings the title, both sounds and slowness, but
        // nothing is dropped.
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        move(2.5, 64, 0.5);
        assertEquals(List.of("oof"), player.titles);
        assertEquals(List.of(Sound.ENTITY_PLAYER_BIG_FALL, Sound.ENTITY_PLAYER_HURT), player.sounds);
        assertTrue(player.hasPotionEffect(SLOW));
        assertTrue(drops().isEmpty());
        world.setGameRule(GameRule.KEEP_INVENTORY, false);
        move(3.5, 64, 0.5);
        // With the rule off, the stick in slot 3 and the worn boots are dropped, and slot 3 is
        // emptied.
        assertEquals(List.of(STICK, IRON_BOOTS), dropTypes());
        assertNull(player.getInventory().getItem(3));
        // While sneaking, the new stick stays: the drop count is still the two items from the
        // previous trip.
        player.sneaking = true;
        player.getInventory().setItem(3, item(STICK));
        move(4.5, 64, 0.5);
        assertEquals(2, drops().size());
    }

    @Test
    void p14SkeletonArrowsFlyFasterAndPlayerArrowsAreOff() {
        Entity arrow = spawn(ARROW, 0, 64, 0);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        fire(new EntityShootBowEvent(spawn(SKELETON, 0, 64, 0), arrow));
        // A skeleton's arrow shot at (1, 0.5, 0) leaves at (3.0, 1.1, 0.0).
        assertEquals("3.0,1.1,0.0", arrow.getVelocity().toString());
        roll(possible, 0.3, 1);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        fire(new EntityShootBowEvent(player, arrow));
        // The player's arrow at rolls 0.3 and 1 ends at (0.7, 0.24, -0.3); the 1e-9 tolerance
        // absorbs floating-point rounding.
        Vector v = arrow.getVelocity();
        assertEquals(0.7, v.getX(), 1e-9);
        assertEquals(0.24, v.getY(), 1e-9);
        assertEquals(-0.3, v.getZ(), 1e-9);
    }

    @Test
    void p15HitCreepersMultiplyAndHitAnimalsFly() {
        hit(player, spawn(CREEPER, 9, 64, 9), 1);
        // One hit on the creeper leaves two creepers.
        assertEquals(2, count(CREEPER));
        LivingEntity cow = spawn(COW, 10, 64, 10);
        roll(possible, 0.25, 0);
        hit(player, cow, 1);
        // At a roll of 0.25, the cow moves from (10, 64, 10) to (35, 68, 35), 25 blocks out on x
        // and z and 4 up, and gets resistance amplifier 255.
        assertEquals("35.0,68.0,35.0", cow.getLocation().toString());
        assertEquals(255, cow.getPotionEffect(DAMAGE_RESISTANCE).getAmplifier());
    }

    @Test
    void p16SpawnsAreDressedAndSpedUp() {
        Zombie zombie = spawn(ZOMBIE, 9, 64, 9);
        zombie.setBaby(true);
        fire(new CreatureSpawnEvent(zombie, SpawnReason.NATURAL));
        // A natural spawn turns the baby zombie into an adult and gives it an oak-button helmet
        // with a drop chance of 0.
        assertFalse(zombie.isBaby());
        assertEquals(OAK_BUTTON, zombie.getEquipment().getHelmet().getType());
        assertEquals(0f, zombie.getEquipment().getHelmetDropChance());
        ItemStack boots = zombie.getEquipment().getBoots();
        assertEquals(Color.LIME, ((LeatherArmorMeta) boots.getItemMeta()).getColor());
        // Unbreaking 50 is far above the maximum of 3 that the Enchantment stub gives DURABILITY;
        // the hide flag keeps it off the item's tooltip.
        assertEquals(50, boots.getEnchantmentLevel(Enchantment.DURABILITY));
        assertTrue(boots.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        assertTrue(zombie.hasPotionEffect(SPEED));
        assertEquals(5, mob(CAVE_SPIDER).getPotionEffect(SPEED).getAmplifier());
        assertTrue(mob(ENDERMAN).hasPotionEffect(INVISIBILITY));

        LivingEntity blaze = mob(BLAZE);
        Entity bat = first(BAT);
        // The blaze is the only passenger of a bat that is silent and invisible.
        assertEquals(List.of(blaze), bat.getPassengers());
        assertTrue(bat.isSilent() && ((LivingEntity) bat).hasPotionEffect(INVISIBILITY));
    }
}
