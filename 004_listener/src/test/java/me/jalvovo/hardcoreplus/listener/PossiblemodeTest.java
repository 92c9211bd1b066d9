package me.jalvovo.hardcoreplus.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Bee;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.PortalCreateEvent.CreateReason;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PossiblemodeTest extends Fixture {
    final ListenerPossiblemode possible = start(ListenerPossiblemode::new);

    @BeforeEach
    void noLuck() throws ReflectiveOperationException {
        roll(possible, 0.99, 0);
    }

    @Test
    void p1TheFloorTurnsToLavaBetweenTwoAndNineHours() {
        Block floor = put(0, 63, 0, Material.STONE);
        server.tick(20 * 60 * 60 * 2 - 1);
        move(1.5, 64, 0.5);
        assertEquals(Material.STONE, floor.getType());
        server.tick(20 * 60 * 60 * 7 + 1);
        move(0.5, 64, 0.5);
        assertEquals(Material.LAVA, floor.getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
    }

    @Test
    void p2NearbyMobsTurnOnSurvivalPlayers() {
        LivingEntity villager = spawn(EntityType.VILLAGER, 2, 64, 0.5);
        Monster enderman = spawn(EntityType.ENDERMAN, 7, 64, 0.5);
        LivingEntity spider = spawn(EntityType.SPIDER, -6, 64, 0.5);
        server.tick(10);
        assertTrue(villager.isDead() && spider.isDead());
        LivingEntity vindicator = (LivingEntity) world.getEntities().stream().filter(e -> e.getType() == EntityType.VINDICATOR).findFirst().get();
        assertEquals(255, vindicator.getPotionEffect(PotionEffectType.INCREASE_DAMAGE).getAmplifier());
        assertTrue(vindicator.hasPotionEffect(PotionEffectType.SPEED));
        assertEquals(player, enderman.getTarget());
        assertEquals(20, count(EntityType.BEE));
        Bee bee = (Bee) world.getEntities().stream().filter(e -> e instanceof Bee).findFirst().get();
        assertEquals(630, bee.getAnger());
        assertEquals(4, bee.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
    }

    @Test
    void p2p5p11p13CreativeAndSpectatorPlayersAreLeftAlone() {
        LivingEntity villager = spawn(EntityType.VILLAGER, 1, 64, 0.5);
        Block log = put(3, 64, 3, Material.OAK_LOG);
        put(0, 64, 2, Material.WATER);
        for (GameMode mode : new GameMode[] {GameMode.CREATIVE, GameMode.SPECTATOR}) {
            player.setGameMode(mode);
            server.tick(10);
            assertEquals(1, fire(new PlayerItemDamageEvent(player, new ItemStack(Material.IRON_BOOTS), 1)).getDamage());
            fire(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, log));
            move(0.5, 40, 1.5);
        }
        assertFalse(villager.isDead());
        assertEquals(Material.OAK_LOG, log.getType());
        assertEquals(Material.WATER, world.getBlockAt(0, 64, 2).getType());
        assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS));
    }

    @Test
    void p3FurnacesSmeltOnceIn361() {
        Block furnace = put(5, 64, 5, Material.FURNACE);
        for (int i = 0; i < 360; i++) {
            assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        }
        assertFalse(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
        assertFalse(fire(new FurnaceSmeltEvent(put(6, 64, 5, Material.CAULDRON))).isCancelled());
        assertTrue(fire(new FurnaceSmeltEvent(furnace)).isCancelled());
    }

    PortalCreateEvent portal(int portalBlocks, CreateReason reason) {
        List<Block> blocks = new ArrayList<>(List.of(put(0, 69, 0, Material.OBSIDIAN)));
        for (int i = 0; i < portalBlocks; i++) {
            blocks.add(put(i, 70, 0, Material.NETHER_PORTAL));
        }
        return fire(new PortalCreateEvent(blocks, world, reason));
    }

    @Test
    void p4FireLitPortalsNeed99PortalBlocks() {
        assertTrue(portal(98, CreateReason.FIRE).isCancelled());
        assertEquals(List.of("Seems like this portal needs to be bigger..."), player.titles);
        assertFalse(portal(99, CreateReason.FIRE).isCancelled());
        assertFalse(portal(4, CreateReason.NETHER_PAIR).isCancelled());
    }

    @Test
    void p5ArmourAndShieldsBreakOnTheFirstLoss() {
        assertEquals(99999, fire(new PlayerItemDamageEvent(player, new ItemStack(Material.GOLDEN_CHESTPLATE), 1)).getDamage());
        assertEquals(99999, fire(new PlayerItemDamageEvent(player, new ItemStack(Material.SHIELD), 1)).getDamage());
        assertEquals(1, fire(new PlayerItemDamageEvent(player, new ItemStack(Material.DIAMOND_PICKAXE), 1)).getDamage());
    }

    @Test
    void p6SomePlacedBlocksMoveToNearbyAir() throws ReflectiveOperationException {
        Block placed = put(0, 64, 0, Material.STONE);
        roll(possible, 0.075, 0);
        fire(new BlockPlaceEvent(placed, player));
        assertEquals(Material.STONE, placed.getType());
        roll(possible, 0.07, 0);
        fire(new BlockPlaceEvent(placed, player));
        assertEquals(Material.AIR, placed.getType());
        assertEquals(Material.STONE, world.getBlockAt(1, 65, 1).getType());
    }

    @Test
    void p7BlockExplosionsDropNothing() {
        assertEquals(0f, fire(new BlockExplodeEvent(put(0, 60, 0, Material.STONE), 0.3f)).getYield());
    }

    @Test
    void p8ExplodingCrystalsBringAWitherForTwentyMinutes() {
        fire(new EntityExplodeEvent(spawn(EntityType.ENDER_CRYSTAL, 40, 70, 40)));
        server.tick(1);
        Entity wither = world.getEntities().stream().filter(e -> e.getType() == EntityType.WITHER).findFirst().get();
        assertEquals(72, wither.getLocation().getY());
        server.tick(20 * 60 * 20 - 1);
        assertFalse(wither.isDead());
        server.tick(1);
        assertTrue(wither.isDead());
    }

    @Test
    void p9NetherPortalTripsLandFarAwayAtY100() throws ReflectiveOperationException {
        Location nether = new Location(server.addWorld("nether", Biome.NETHER), 1, 64, 1);
        roll(possible, 0.25, 0);
        fire(new PlayerPortalEvent(player, nether, new Location(world, 100, 64, 100), TeleportCause.NETHER_PORTAL));
        server.tick(1);
        assertEquals("850.0,100.0,850.0", player.getLocation().toString());

        fire(new PlayerPortalEvent(player, new Location(world, 1, 64, 1), new Location(world, 5, 64, 5), TeleportCause.NETHER_PORTAL));
        server.tick(1);
        assertEquals("850.0,100.0,850.0", player.getLocation().toString());
    }

    @Test
    void p10TheDragonsDeathIsAnnouncedAfter220Ticks() {
        fire(new EntityDeathEvent(spawn(EntityType.ENDER_DRAGON, 0, 90, 0), new ArrayList<>()));
        server.tick(219);
        assertTrue(server.commands.isEmpty());
        server.tick(1);
        assertTrue(server.commands.get(0).startsWith("tellraw @a {\"text\":\"almost there!"));
        assertEquals(List.of(Sound.ENTITY_VILLAGER_AMBIENT), player.sounds);
    }

    @Test
    void p11LeftClickedLogsAreStripped() {
        Block log = put(3, 64, 3, Material.OAK_LOG);
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, log));
        assertEquals(Material.OAK_LOG, log.getType());
        fire(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, log));
        assertEquals(Material.STRIPPED_JUNGLE_LOG, log.getType());
    }

    @Test
    void p12BrokenBlocksExplodeAndDropATickLater() {
        Block stone = put(4, 60, 4, Material.STONE);
        fire(new BlockBreakEvent(stone, player));
        assertEquals(List.of("2.5 at 4.0,61.0,4.0"), world.explosions);
        stone.setType(Material.AIR);
        server.tick(1);
        assertEquals(List.of(Material.STONE), dropTypes());
        assertEquals(Material.AIR, stone.getType());
    }

    @Test
    void p13HeightBringsBlindnessLevitationAndWither() {
        move(0.5, 45, 0.5);
        assertTrue(player.hasPotionEffect(PotionEffectType.BLINDNESS));
        move(0.5, 46, 0.5);
        assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS));
        move(0.5, 119, 0.5);
        assertFalse(player.hasPotionEffect(PotionEffectType.LEVITATION));
        move(0.5, 120, 0.5);
        assertEquals(2, player.getPotionEffect(PotionEffectType.LEVITATION).getAmplifier());
        move(0.5, 500, 0.5);
        assertEquals(100, player.getPotionEffect(PotionEffectType.LEVITATION).getAmplifier());
        assertFalse(player.hasPotionEffect(PotionEffectType.WITHER));
        move(0.5, 550, 0.5);
        assertTrue(player.hasPotionEffect(PotionEffectType.WITHER));
    }

    @Test
    void p13TheCubeAroundTheNewBlockAndWhatIsUnderfoot() {
        Block water = put(3, 66, -1, Material.WATER);
        Block farWater = put(4, 64, 0, Material.WATER);
        move(0.5, 64, 0.5);
        assertEquals(Material.WATER, water.getType());
        move(1.5, 64, 0.5);
        assertEquals(Material.AIR, water.getType());
        assertEquals(Material.WATER, farWater.getType());

        Block portal = put(1, 63, 0, Material.END_PORTAL);
        move(0.5, 64, 0.5);
        assertEquals(Material.END_PORTAL, portal.getType());
        portal.setBiome(Biome.THE_END);
        move(1.5, 64, 0.5);
        assertEquals(Material.AIR, portal.getType());
        assertEquals(List.of(":)"), player.titles);

        put(2, 64, 0, Material.GRASS);
        move(2.5, 64, 0.5);
        assertEquals(4, player.getPotionEffect(PotionEffectType.POISON).getAmplifier());
        put(3, 64, 0, Material.CORNFLOWER);
        move(3.5, 64, 0.5);
        assertEquals(7, player.getPotionEffect(PotionEffectType.LEVITATION).getAmplifier());
    }

    @Test
    void p13TripsScatterTheInventoryUnlessKept() throws ReflectiveOperationException {
        player.getInventory().setItem(3, new ItemStack(Material.STICK));
        player.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
        roll(possible, 0.005, 0);
        move(1.5, 64, 0.5);
        assertTrue(player.titles.isEmpty());
        roll(possible, 0.0049, 0);
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        move(2.5, 64, 0.5);
        assertEquals(List.of("oof"), player.titles);
        assertEquals(List.of(Sound.ENTITY_PLAYER_BIG_FALL, Sound.ENTITY_PLAYER_HURT), player.sounds);
        assertTrue(player.hasPotionEffect(PotionEffectType.SLOW));
        assertTrue(drops().isEmpty());
        world.setGameRule(GameRule.KEEP_INVENTORY, false);
        move(3.5, 64, 0.5);
        assertEquals(List.of(Material.STICK, Material.IRON_BOOTS), dropTypes());
        assertNull(player.getInventory().getItem(3));
        player.sneaking = true;
        player.getInventory().setItem(3, new ItemStack(Material.STICK));
        move(4.5, 64, 0.5);
        assertEquals(2, drops().size());
    }

    @Test
    void p14SkeletonArrowsFlyFasterAndPlayerArrowsAreOff() throws ReflectiveOperationException {
        Entity arrow = spawn(EntityType.ARROW, 0, 64, 0);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        fire(new EntityShootBowEvent(spawn(EntityType.SKELETON, 0, 64, 0), arrow));
        assertEquals("3.0,1.1,0.0", arrow.getVelocity().toString());
        roll(possible, 0.3, 1);
        arrow.setVelocity(new Vector(1, 0.5, 0));
        fire(new EntityShootBowEvent(player, arrow));
        Vector v = arrow.getVelocity();
        assertEquals(0.7, v.getX(), 1e-9);
        assertEquals(0.24, v.getY(), 1e-9);
        assertEquals(-0.3, v.getZ(), 1e-9);
    }

    @Test
    void p15HitCreepersMultiplyAndHitAnimalsFly() throws ReflectiveOperationException {
        fire(new EntityDamageByEntityEvent(player, spawn(EntityType.CREEPER, 9, 64, 9), DamageCause.ENTITY_ATTACK, 1));
        assertEquals(2, count(EntityType.CREEPER));
        LivingEntity cow = spawn(EntityType.COW, 10, 64, 10);
        roll(possible, 0.25, 0);
        fire(new EntityDamageByEntityEvent(player, cow, DamageCause.ENTITY_ATTACK, 1));
        assertEquals("35.0,68.0,35.0", cow.getLocation().toString());
        assertEquals(255, cow.getPotionEffect(PotionEffectType.DAMAGE_RESISTANCE).getAmplifier());
    }

    @Test
    void p16SpawnsAreDressedAndSpedUp() {
        Zombie zombie = spawn(EntityType.ZOMBIE, 9, 64, 9);
        zombie.setBaby(true);
        fire(new CreatureSpawnEvent(zombie, SpawnReason.NATURAL));
        assertFalse(zombie.isBaby());
        assertEquals(Material.OAK_BUTTON, zombie.getEquipment().getHelmet().getType());
        assertEquals(0f, zombie.getEquipment().getHelmetDropChance());
        assertEquals(0f, zombie.getEquipment().getBootsDropChance());
        ItemStack boots = zombie.getEquipment().getBoots();
        assertEquals(Color.LIME, ((LeatherArmorMeta) boots.getItemMeta()).getColor());
        assertEquals(50, boots.getEnchantmentLevel(Enchantment.DURABILITY));
        assertTrue(boots.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        assertTrue(zombie.hasPotionEffect(PotionEffectType.SPEED));
        assertEquals(5, ((LivingEntity) spawn(EntityType.CAVE_SPIDER, 9, 64, 9)).getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertTrue(((LivingEntity) spawn(EntityType.ENDERMAN, 9, 64, 9)).hasPotionEffect(PotionEffectType.INVISIBILITY));

        LivingEntity blaze = spawn(EntityType.BLAZE, 9, 64, 9);
        Entity bat = world.getEntities().stream().filter(e -> e.getType() == EntityType.BAT).findFirst().get();
        assertEquals(List.of(blaze), bat.getPassengers());
        assertTrue(bat.isSilent() && ((LivingEntity) bat).hasPotionEffect(PotionEffectType.INVISIBILITY));
    }
}
