/*
 * Runs ListenerHardmodePlus and ListenerHellmode through the Fixture's scenarios, mostly twice via
 * BothModes with hell false and then true, and checks ListenerHardmode's world setup. Each test
 * starts one listener with its rolls pinned high, then fires events or ticks and asserts the
 * changes, picking per-mode expectations by hell. Paired rolls at a chance and just below it show
 * that effects fire below the chance and not at it.
 */
package me.jalvovo.hardcoreplus.listener;

import static org.bukkit.Material.*;
import static org.bukkit.entity.EntityType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.*;
import org.bukkit.event.Listener;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.PortalCreateEvent.CreateReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.*;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandinWorld;

/** ListenerHardmodePlus (hell false) and ListenerHellmode (hell true). */
class HarderModesTest extends Fixture {
    /**
     * Bundles ParameterizedTest with the values false and true, so each annotated method runs once
     * per mode; runtime retention lets JUnit find it by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    @interface BothModes {
    }

    /**
     * The listener started by the latest mode call; roll(double, int) rewrites its Random, so mode
     * must run first.
     */
    Listener mode;

    Listener mode(boolean hell) {
        mode = start(hell ? ListenerHellmode::new : ListenerHardmodePlus::new);
        // 0.99 keeps the chance checks in these tests from firing until a test lowers it.
        roll(mode, 0.99, 0);
        return mode;
    }

    void roll(double roll, int pick) {
        roll(mode, roll, pick);
    }

    @Test
    void h1hp1hm1EveryLoadedWorldIsMadeHard() {
        List<Supplier<Listener>> modes = List.of(ListenerHardmode::new, ListenerHardmodePlus::new, ListenerHellmode::new);
        for (Supplier<Listener> listener : modes) {
            // The world is added before start so that the constructor, which walks the loaded
            // worlds, reaches it; the names come out as w0, w1 and w2.
            StandinWorld loaded = server.addWorld("w" + modes.indexOf(listener), Biome.PLAINS);
            start(listener);
            assertEquals(Difficulty.HARD, loaded.getDifficulty());
            assertEquals(0, loaded.getAmbientSpawnLimit());
            assertEquals(0, loaded.getWaterAnimalSpawnLimit());
        }
    }

    @BothModes
    void hp2hm2NearbyMobsTurnOnThePlayerAndWaterDrownsFaster(boolean hell) {
        mode(hell);
        // The PIG_ZOMBIE held in enderman stands 6 blocks away and is expected to target the
        // player within 10 ticks.
        Monster enderman = spawn(PIG_ZOMBIE, 6.5, 64, 0.5);
        LivingEntity pig = spawn(PIG, 0.5, 64, 6.5);
        Creeper creeper = spawn(CREEPER, 2.5, 64, 0.5);
        // About 2.5 blocks away but targeting nobody, this creeper survives, while the targeting
        // one dies in a single recorded explosion.
        Creeper idle = spawn(CREEPER, 0.5, 64, -2);
        creeper.setTarget(player);
        put(0, 65, 0, WATER);
        player.setRemainingAir(299);
        server.tick(10);
        assertEquals(player, enderman.getTarget());
        assertTrue(pig.isDead() && creeper.isDead());
        assertEquals("a Pig", ((Sign) world.getBlockAt(0, 64, 6).getState()).getLine(2));
        assertFalse(idle.isDead());
        assertEquals(1, world.explosions.size());
        // Starting from 299 air, 10 ticks with the head in water leave 262 in HardmodePlus and 260
        // in Hellmode.
        assertEquals(hell ? 260 : 262, player.getRemainingAir());

        Monster later = spawn(ENDERMAN, 1, 64, 1);
        player.addPotionEffect(new PotionEffect(INVISIBILITY, 100, 0, false, false));
        player.getInventory().setHelmet(item(IRON_HELMET));
        server.tick(5);
        // Invisibility plus a helmet keep a newly spawned enderman off the player in HardmodePlus,
        // but not in Hellmode.
        assertEquals(hell ? player : null, later.getTarget());
    }

    @Test
    void hm2EndBiomesEvaporateWaterAndWeighThePlayerDown() {
        mode(true);
        player.getInventory().setItem(4, item(WATER_BUCKET));
        server.tick(10);
        assertEquals(WATER_BUCKET, player.getInventory().getItem(4).getType());
        // The player at 0.5 64 0.5 stands in block 0 64 0, so this puts an End biome under him;
        // the bucket had survived 10 ticks in plains.
        world.getBlockAt(0, 64, 0).setBiome(Biome.END_HIGHLANDS);
        server.tick(5);
        assertEquals(BUCKET, player.getInventory().getItem(4).getType());
        assertEquals(List.of("Your water evaporated upon teleporting..."), player.titles);
        for (PotionEffectType type : new PotionEffectType[] {JUMP, SLOW_DIGGING, SLOW, SLOW_FALLING}) {
            assertTrue(player.hasPotionEffect(type));
        }
    }

    @BothModes
    void hp3hm4DamagedPigsBecomeSigns(boolean hell) {
        mode(hell);
        LivingEntity pig = mob(PIG);
        fire(new EntityDamageEvent(pig, DamageCause.FALL, 1));
        assertTrue(pig.isDead());
        Sign sign = (Sign) world.getBlockAt(9, 64, 9).getState();
        assertEquals(OAK_SIGN, world.getBlockAt(9, 64, 9).getType());
        assertEquals("I used to be", sign.getLine(1));
    }

    @Test
    void hp4SomeDurabilityLossesBreakTheItem() {
        mode(false);
        // 0.0119 breaks the item, shown as damage 99999, and 0.012 does not, so the edge lies
        // between them.
        roll(0.0119, 0);
        assertEquals(99999, itemDamage(DIAMOND_PICKAXE));
        roll(0.012, 0);
        assertEquals(1, itemDamage(DIAMOND_PICKAXE));
    }

    @Test
    void hm5ShieldsAndBowsBreakThreeTimesAsOften() {
        mode(true);
        // In Hellmode, shields and bows break at 0.0359 but not at 0.0361, about three times
        // HardmodePlus's edge, while the pickaxe keeps damage 1 at 0.0359.
        roll(0.0359, 0);
        assertEquals(99999, itemDamage(SHIELD));
        assertEquals(99999, itemDamage(BOW));
        assertEquals(1, itemDamage(DIAMOND_PICKAXE));
        roll(0.0361, 0);
        assertEquals(1, itemDamage(SHIELD));
    }

    @BothModes
    void hp5hm6TorchesBurnOutAndEndBedsAreRefused(boolean hell) {
        mode(hell);
        Block torch = put(5, 64, 5, TORCH);
        // The torch lasts 399 ticks after placement and is gone at tick 400, leaving a renamed
        // torch item as the first drop.
        fire(new BlockPlaceEvent(torch, player));
        server.tick(399);
        assertEquals(TORCH, torch.getType());
        server.tick(1);
        assertEquals(AIR, torch.getType());
        assertEquals("Burned-out Torch \u00AF\\_(\u30C4)_/\u00AF", drops().get(0).getItemMeta().getDisplayName());

        Block bed = put(7, 64, 7, WHITE_BED);
        assertFalse(fire(new BlockPlaceEvent(bed, player)).isCancelled());
        // The same bed placement is accepted in plains and cancelled once its block's biome is
        // THE_END.
        bed.setBiome(Biome.THE_END);
        assertTrue(fire(new BlockPlaceEvent(bed, player)).isCancelled());
    }

    /**
     * Sets the time first, then reports whether the bed-enter event stayed uncancelled.
     */
    boolean sleep(long time) {
        world.setTime(time);
        return !fire(new PlayerBedEnterEvent(player)).isCancelled();
    }

    /**
     * The time is set before the leave event, so any time the listener writes on waking replaces
     * it.
     */
    void wake(long time) {
        world.setTime(time);
        fire(new PlayerBedLeaveEvent(player));
    }

    @Test
    void hp6BedsKeepALimitAndSleepCostsFood() {
        mode(false);
        assertTrue(sleep(12500));
        // Waking at 200 leaves the time alone, but waking at 99 moves it to 23500 with food 9 and
        // saturation -6; across both wakes, only one rest title is shown.
        wake(200);
        assertEquals(200, world.getTime());
        wake(99);
        assertEquals(23500, world.getTime());
        assertEquals(9, player.getFoodLevel());
        assertEquals(-6f, player.getSaturation());
        // Afterwards a bed is refused at 8500 and accepted at 8501, and again at time 3.
        assertFalse(sleep(8500));
        assertEquals(List.of("You feel well rested, but hungry", "You don't feel tired yet"), player.titles);
        assertTrue(sleep(8501));
        assertTrue(sleep(3));
    }

    @Test
    void hm2hm9BedsWaitForTheNextDayAndSleepBringsNightmaresOrHunger() {
        mode(true);
        // Sleeping at 13000 and waking at 50 ends at 19800 with a nightmare title and food still
        // 20.
        assertTrue(sleep(13000));
        wake(50);
        assertEquals(19800, world.getTime());
        assertEquals(List.of("You had a nightmare"), player.titles);
        assertEquals(20, player.getFoodLevel());
        assertFalse(sleep(5000));
        // After a tick at time 500, 4800 is still refused; after a tick at 499, 4801 is accepted.
        world.setTime(500);
        server.tick(10);
        assertFalse(sleep(4800));
        world.setTime(499);
        server.tick(5);
        assertTrue(sleep(4801));

        // Sleeping at 18000 wakes at 800 with food 9 and the hunger title; titles accumulate,
        // hence contains.
        assertTrue(sleep(18000));
        wake(50);
        assertEquals(800, world.getTime());
        assertEquals(9, player.getFoodLevel());
        assertTrue(player.titles.contains("You slept well, but you're very hungry"));
    }

    @BothModes
    void hp7hm10BareHandsHurtOnStoneAndLogs(boolean hell) {
        mode(hell);
        // Two bare-hand clicks, on cobblestone and on a log, take health from 20 to 13 in
        // HardmodePlus and to 9 in Hellmode, with the tools title.
        click(put(1, 64, 1, COBBLESTONE));
        click(put(1, 64, 2, OAK_LOG));
        assertEquals(hell ? 9 : 13, player.getHealth());
        assertEquals("I should make some tools", player.titles.get(0));
        // Holding a stick, neither a left nor a right click on stone changes health further.
        player.getInventory().setItemInMainHand(item(STICK));
        click(put(1, 64, 1, STONE));
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, put(1, 64, 1, STONE)));
        assertEquals(hell ? 9 : 13, player.getHealth());
    }

    @BothModes
    void hp8hm11EatingPast20Slows(boolean hell) {
        mode(hell);
        // A new food level of 20 is accepted; 23 brings 480 ticks of slowness and a title.
        fire(new FoodLevelChangeEvent(player, 20, item(BREAD)));
        assertFalse(player.hasPotionEffect(SLOW));
        fire(new FoodLevelChangeEvent(player, 23, item(BREAD)));
        assertEquals(480, player.getPotionEffect(SLOW).getDuration());
        assertEquals(List.of("You ate too much"), player.titles);
    }

    @Test
    void hm11MeatPunishesTheVegetarian() {
        mode(true);
        ItemStack kelp = item(DRIED_KELP);
        fire(new FoodLevelChangeEvent(player, 23, kelp));
        assertTrue(player.hasPotionEffect(SLOW));
        player.removePotionEffect(SLOW);
        var meta = kelp.getItemMeta();
        // Given the name that hm8 puts on burned drops, the kelp is treated like the cooked beef.
        meta.setDisplayName("Burned meat");
        kelp.setItemMeta(meta);
        for (ItemStack food : new ItemStack[] {kelp, item(COOKED_BEEF)}) {
            player.setSaturation(5);
            fire(new FoodLevelChangeEvent(player, 23, food));
            // Saturation is reset to 5 before each food and is 0 a tick later, so the change lands
            // after the event.
            server.tick(1);
            assertEquals(0f, player.getSaturation());
        }
        // Despite food 23, meat brings no slowness but hunger, poison, wither and nausea, with the
        // vegetarian title second.
        assertFalse(player.hasPotionEffect(SLOW));
        for (PotionEffectType type : new PotionEffectType[] {HUNGER, POISON, PotionEffectType.WITHER, CONFUSION}) {
            assertTrue(player.hasPotionEffect(type));
        }
        assertEquals("Forgot you were vegetarian?", player.titles.get(1));
    }

    @BothModes
    void hp9hm12NetherCauldronsEvaporate(boolean hell) {
        mode(hell);
        Block cauldron = put(3, 64, 3, CAULDRON);
        Block home = put(4, 64, 3, CAULDRON);
        for (Block b : new Block[] {cauldron, home}) {
            Levelled full = (Levelled) b.getBlockData();
            full.setLevel(3);
            b.setBlockData(full);
        }
        // Only the first cauldron is in a nether biome; the second stays full throughout.
        cauldron.setBiome(Biome.NETHER);
        fire(new CauldronLevelChangeEvent(cauldron, 3));
        fire(new CauldronLevelChangeEvent(home, 3));
        // One level is lost per period: with HardmodePlus's 50, the level is 3 after 49 ticks, 2
        // at tick 50 and 0 ten periods later.
        int period = hell ? 5 : 50;
        server.tick(period - 1);
        assertEquals(3, ((Levelled) cauldron.getBlockData()).getLevel());
        server.tick(1);
        assertEquals(2, ((Levelled) cauldron.getBlockData()).getLevel());
        server.tick(10 * period);
        assertEquals(0, ((Levelled) cauldron.getBlockData()).getLevel());
        assertEquals(3, ((Levelled) home.getBlockData()).getLevel());
    }

    @BothModes
    void hp10hm13BeeNestsReleaseBees(boolean hell) {
        mode(hell);
        roll(0.99, 7);
        fire(new BlockBreakEvent(put(2, 64, 2, BEE_NEST), player));
        // With pick 7, HardmodePlus releases 7 bees, while Hellmode releases 1500.
        assertEquals(hell ? 1500 : 7, count(BEE));
    }

    @BothModes
    void hp11hm14ArmourBoilsInHotBiomes(boolean hell) {
        mode(hell);
        player.getInventory().setHelmet(item(IRON_HELMET));
        player.getInventory().setBoots(item(IRON_BOOTS));
        world.getBlockAt(1, 64, 0).setBiome(Biome.DESERT);
        double chance = hell ? 0.11 : 0.15;
        // The desert block is one step toward +x; a roll equal to the chance does nothing there.
        roll(chance, 0);
        move(1.5, 64, 0.5);
        assertEquals(0, player.getFireTicks());
        roll(chance - 0.0001, 0);
        // Moving back into plains with the lower roll still sets no fire, so the hot biome is
        // needed too.
        move(0.5, 64, 0.5);
        assertEquals(0, player.getFireTicks());
        move(1.5, 64, 0.5);
        // Once both conditions hold, fire ticks are 5 in HardmodePlus and 7 in Hellmode.
        assertEquals(hell ? 7 : 5, player.getFireTicks());
        assertEquals(List.of("You're boiling in your armor"), player.titles);
    }

    @BothModes
    void hp11hm14PlayersTrip(boolean hell) {
        mode(hell);
        player.getInventory().setItem(2, item(STICK));
        double chance = hell ? 0.0025 : 0.003;
        roll(chance, 1);
        move(1.5, 64, 0.5);
        assertTrue(player.titles.isEmpty());
        roll(chance - 0.0001, 1);
        move(2.5, 64, 0.5);
        assertEquals(List.of("You tripped on a twig"), player.titles);
        assertTrue(player.hasPotionEffect(SLOW));
        // Hellmode leaves a dropped stick after the trip; HardmodePlus drops nothing.
        assertEquals(hell ? List.of(STICK) : List.of(), dropTypes());
        // With KEEP_INVENTORY on, another move at the same low roll leaves slot 2 holding its
        // stick in both modes.
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        player.getInventory().setItem(2, item(STICK));
        move(3.5, 64, 0.5);
        assertEquals(STICK, player.getInventory().getItem(2).getType());
    }

    @BothModes
    void hp11hm14IceLaunchesThePlayerFiveTicksLater(boolean hell) {
        mode(hell);
        Material[] ice = {BLUE_ICE, ICE, PACKED_ICE, STONE};
        // Upward speed five ticks after stepping onto each block below the feet; stone gives 0.
        double[] launch = {4.99, 1.19, 1.59, 0};
        for (int i = 0; i < ice.length; i++) {
            // Velocity is zeroed first so one launch cannot carry into the next check.
            player.setVelocity(new Vector(0, 0, 0));
            put(0, 63, 0, ice[i]);
            move(0.5, 64, 0.5);
            server.tick(4);
            assertEquals(0, player.getVelocity().getY());
            server.tick(1);
            assertEquals(launch[i], player.getVelocity().getY());
        }
    }

    @BothModes
    void hp12hm15SkeletonArrowsBurnAndFlyTwiceAsFast(boolean hell) {
        mode(hell);
        Entity arrow = spawn(ARROW, 0, 64, 0);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        fire(new EntityShootBowEvent(spawn(SKELETON, 0, 64, 0), arrow));
        // From (1, 0.5, 0), the skeleton's arrow goes to (2.0, 0.7, 0.0): x doubles while y rises
        // by 0.2, and the arrow is set alight.
        assertEquals("2.0,0.7,0.0", arrow.getVelocity().toString());
        assertEquals(19999980, arrow.getFireTicks());
    }

    @Test
    void hm15SomePlayerShotsArePushedOff() {
        mode(true);
        Entity arrow = spawn(ARROW, 0, 64, 0);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        roll(0.18, 0);
        fire(new EntityShootBowEvent(player, arrow));
        // At 0.18 the player's arrow is untouched; at 0.15, the same arrow, still at (1, 0.5, 0),
        // becomes x 1.25 and y 0.73.
        assertEquals("1.0,0.5,0.0", arrow.getVelocity().toString());
        roll(0.15, 0);
        fire(new EntityShootBowEvent(player, arrow));
        assertEquals(1.25, arrow.getVelocity().getX(), 1e-9);
        assertEquals(0.73, arrow.getVelocity().getY(), 1e-9);
    }

    @Test
    void hm16BlazeFireballsSpeedUpAfterFiveTicks() {
        mode(true);
        Projectile fireball = spawn(SMALL_FIREBALL, 0, 70, 0);
        Projectile arrow = spawn(ARROW, 0, 70, 0);
        fireball.setShooter(spawn(BLAZE, 0, 70, 0));
        arrow.setShooter(spawn(SKELETON, 0, 70, 0));
        for (Projectile p : new Projectile[] {fireball, arrow}) {
            p.setVelocity(new Vector(1, 0, 0));
            fire(new ProjectileLaunchEvent(p));
        }
        // Both projectiles start at x speed 1; the blaze's fireball becomes 5 on the fifth tick,
        // while the skeleton's arrow keeps 1.
        server.tick(4);
        assertEquals(1, fireball.getVelocity().getX());
        server.tick(1);
        assertEquals(5, fireball.getVelocity().getX());
        assertEquals(1, arrow.getVelocity().getX());
    }

    @BothModes
    void hp13hm17SilverfishSwarmAndHeavyHittersCutThemselves(boolean hell) {
        mode(hell);
        hit(spawn(SILVERFISH, 1, 64, 1), player, 1);
        // One silverfish hit leaves 5 living silverfish, the attacker included; a blaze hit sets
        // the player alight in Hellmode only.
        assertEquals(5, count(SILVERFISH));
        hit(spawn(BLAZE, 1, 64, 1), player, 1);
        assertEquals(hell ? 19999980 : 0, player.getFireTicks());

        LivingEntity cow = spawn(COW, 1, 64, 1);
        double chance = hell ? 0.04 : 0.015, threshold = hell ? 4 : 2;
        roll(chance, 0);
        // A heavy hit at a roll equal to the chance does nothing, and below the chance a hit equal
        // to the threshold does nothing either; the final hit of 8 cuts the player from 20 to 16
        // health.
        hit(player, cow, 8);
        roll(chance - 0.0001, 0);
        hit(player, cow, threshold);
        assertEquals(20, player.getHealth());
        hit(player, cow, 8);
        assertEquals(16, player.getHealth());
        assertEquals(List.of("You cut yourself"), player.titles);
    }

    double hurt(DamageCause cause, double amount) {
        return fire(new EntityDamageEvent(player, cause, amount)).getDamage();
    }

    @BothModes
    void hp14hm18PlayerDamageIsHarsher(boolean hell) {
        mode(hell);
        // Lava clears 10 no-damage ticks and sets the player alight; FIRE_TICK damage relights him
        // once his fire ticks are cleared.
        player.setNoDamageTicks(10);
        hurt(DamageCause.LAVA, 4);
        assertEquals(0, player.getNoDamageTicks());
        assertEquals(19999980, player.getFireTicks());
        player.setFireTicks(0);
        hurt(DamageCause.FIRE_TICK, 1);
        assertEquals(19999980, player.getFireTicks());
        hurt(DamageCause.DROWNING, 2);
        // Drowning leaves health at 0.1; projectile damage 5 becomes 10 in HardmodePlus and 8 in
        // Hellmode, and explosion damage 5 stays 5 or becomes 8.
        assertEquals(0.1, player.getHealth());
        assertEquals(hell ? 8 : 10, hurt(DamageCause.PROJECTILE, 5), 1e-9);
        assertEquals(hell ? 8 : 5, hurt(DamageCause.ENTITY_EXPLOSION, 5), 1e-9);

        hurt(DamageCause.CONTACT, 1);
        assertFalse(player.hasPotionEffect(POISON));
        put(1, 65, 0, CACTUS);
        hurt(DamageCause.CONTACT, 1);
        // Contact damage brings poison only with the cactus beside the head block: amplifier 4 in
        // HardmodePlus, 19 in Hellmode.
        assertEquals(hell ? 19 : 4, player.getPotionEffect(POISON).getAmplifier());
    }

    @Test
    void hm18BucketsSpillAndFallsWeighTheInventory() {
        mode(true);
        player.getInventory().setItem(1, item(WATER_BUCKET));
        player.getInventory().setItem(2, item(WATER_BUCKET));
        roll(0.2, 0);
        hurt(DamageCause.FALL, 1);
        assertEquals(WATER_BUCKET, player.getInventory().getItem(1).getType());
        roll(0.19, 0);
        hurt(DamageCause.FALL, 1);
        // At 0.2 nothing spills; at 0.19 the bucket in slot 1 empties while slot 2 stays full.
        assertEquals(BUCKET, player.getInventory().getItem(1).getType());
        assertEquals(WATER_BUCKET, player.getInventory().getItem(2).getType());
        assertEquals(List.of("You spilled some water"), player.titles);

        player.getInventory().clear();
        for (int i = 0; i < 18; i++) {
            player.getInventory().setItem(i, new ItemStack(STONE, 64));
        }
        // With eighteen full stacks of stone, fall damage is multiplied by four: 1.2 becomes 4.8,
        // and 3 becomes 12 below.
        assertEquals(4.8, hurt(DamageCause.FALL, 1.2), 1e-9);
        assertFalse(player.hasPotionEffect(BLINDNESS));
        roll(0.99, 3);
        assertEquals(12, hurt(DamageCause.FALL, 3), 1e-9);
        // Blindness, slowness and the head title follow the second fall, which differs from the
        // first in roll, pick and damage.
        assertTrue(player.hasPotionEffect(BLINDNESS) && player.hasPotionEffect(SLOW));
        assertEquals("You hit your head (somehow)", player.titles.get(1));
    }

    @BothModes
    void hp15hm19SpawnsAreArmedAndChanged(boolean hell) {
        mode(hell);
        // At roll 0.1, the spawns below are armed and changed without any explicit spawn event.
        roll(0.1, 0);
        Zombie zombie = spawn(ZOMBIE, 9, 64, 9);
        assertTrue(zombie.isBaby());
        assertEquals(CHAINMAIL_BOOTS, zombie.getEquipment().getBoots().getType());
        assertEquals(OAK_BUTTON, zombie.getEquipment().getHelmet().getType());
        assertEquals(0f, zombie.getEquipment().getBootsDropChance());
        LivingEntity witherSkeleton = mob(WITHER_SKELETON);
        assertEquals(IRON_SWORD, witherSkeleton.getEquipment().getItemInOffHand().getType());
        assertEquals(OAK_BUTTON, mob(SKELETON).getEquipment().getHelmet().getType());
        assertTrue(mob(GHAST).hasPotionEffect(INVISIBILITY));
        Creeper creeper = spawn(CREEPER, 9, 64, 9);
        assertTrue(creeper.isPowered());
        assertEquals(3, creeper.getExplosionRadius());
        assertEquals(hell, mob(PIG_ZOMBIE).hasPotionEffect(SPEED));

        // The spider dies and a cave spider appears with speed amplifier 5 and jump amplifier 2.
        LivingEntity spider = mob(SPIDER);
        assertTrue(spider.isDead());
        LivingEntity caveSpider = (LivingEntity) first(CAVE_SPIDER);
        assertEquals(5, caveSpider.getPotionEffect(SPEED).getAmplifier());
        assertEquals(2, caveSpider.getPotionEffect(JUMP).getAmplifier());
        // A higher roll, 0.5 in Hellmode and 0.3 in HardmodePlus, keeps the spider but still gives
        // it jump.
        roll(hell ? 0.5 : 0.3, 0);
        LivingEntity kept = mob(SPIDER);
        assertFalse(kept.isDead());
        assertTrue(kept.hasPotionEffect(JUMP));
    }

    @BothModes
    void hp15hm19SomeAnimalsBecomeRavagersInHardmodePlusOnly(boolean hell) {
        mode(hell);
        // At 0.075 the cow stays; at 0.0749 HardmodePlus kills it and adds one ravager, while
        // Hellmode does neither.
        roll(0.075, 0);
        assertFalse(mob(COW).isDead());
        roll(0.0749, 0);
        assertEquals(!hell, mob(COW).isDead());
        assertEquals(hell ? 0 : 1, count(RAVAGER));
    }

    @Test
    void hm3FireLitPortalsNeed16PortalBlocks() {
        mode(true);
        List<Block> blocks = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            blocks.add(put(i, 70, 0, NETHER_PORTAL));
        }
        // A fire-lit portal of 15 blocks is refused with a title; 16 are accepted.
        assertTrue(fire(new PortalCreateEvent(blocks, world, CreateReason.FIRE)).isCancelled());
        assertEquals(List.of("Seems like this portal needs to be bigger..."), player.titles);
        blocks.add(put(15, 70, 0, NETHER_PORTAL));
        assertFalse(fire(new PortalCreateEvent(blocks, world, CreateReason.FIRE)).isCancelled());
    }

    @Test
    void hm7ExplodingCrystalsBringEndStalkers() {
        mode(true);
        roll(0.99, 5);
        fire(new EntityExplodeEvent(spawn(ENDER_CRYSTAL, 0, 70, 0)));
        assertEquals(0, count(PHANTOM));
        // No phantom exists right after the explosion; a tick later there are 8, named End
        // Stalker.
        server.tick(1);
        assertEquals(8, count(PHANTOM));
        assertEquals("End Stalker", first(PHANTOM).getCustomName());
    }

    @Test
    void hm8DeathsBurnMeatLeaveVexesAndTauntTheWinner() {
        mode(true);
        LivingEntity cow = spawn(COW, 0, 64, 0);
        List<ItemStack> drops = new ArrayList<>(List.of(item(COOKED_BEEF)));
        fire(new EntityDeathEvent(cow, drops));
        // A cow that is not burning keeps its cooked beef; once set alight, the same single drop
        // is renamed Burned meat.
        assertEquals(COOKED_BEEF, drops.get(0).getType());
        cow.setFireTicks(20);
        fire(new EntityDeathEvent(cow, drops));
        assertEquals(1, drops.size());
        assertEquals("Burned meat", drops.get(0).getItemMeta().getDisplayName());

        roll(0.4, 0);
        fire(new EntityDeathEvent(spawn(ZOMBIE, 0, 64, 0), new ArrayList<>()));
        roll(0.39, 0);
        fire(new EntityDeathEvent(spawn(SKELETON, 0, 64, 0), new ArrayList<>()));
        // A vex comes at roll 0.39 and not at 0.4.
        assertEquals(1, count(VEX));

        fire(new EntityDeathEvent(spawn(ENDER_DRAGON, 0, 90, 0), new ArrayList<>()));
        server.tick(749);
        // By tick 749 after the dragon's death, eight commands have been recorded, and a ninth
        // carrying the taunt comes at tick 750.
        assertEquals(8, server.commands.size());
        server.tick(1);
        assertEquals(9, server.commands.size());
        assertTrue(server.commands.get(8).contains("I WIN AFTER ALL!"));
    }
}
