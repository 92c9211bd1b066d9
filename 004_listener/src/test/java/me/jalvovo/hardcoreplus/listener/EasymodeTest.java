package me.jalvovo.hardcoreplus.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class EasymodeTest extends Fixture {
    final ListenerEasymode easy = start(ListenerEasymode::new);

    @Test
    void e1TargetingMonstersNearbyAreKilledButWithersAndCreativePlayersAreSpared() {
        Monster zombie = spawn(EntityType.ZOMBIE, 3, 64, 0);
        Monster idle = spawn(EntityType.SKELETON, -3, 64, 0);
        Monster wither = spawn(EntityType.WITHER, 0, 64, 3);
        Monster far = spawn(EntityType.CREEPER, 0.5, 68, 0.5);
        zombie.setTarget(player);
        wither.setTarget(player);
        far.setTarget(player);
        server.tick(10);
        assertTrue(zombie.isDead());
        assertEquals(List.of("<ZOMBIE> nope"), player.messages);
        assertFalse(idle.isDead() || wither.isDead() || far.isDead());

        player.setGameMode(GameMode.CREATIVE);
        Monster spider = spawn(EntityType.SPIDER, 1, 64, 0);
        spider.setTarget(player);
        server.tick(5);
        assertFalse(spider.isDead());
    }

    @Test
    void e2HeadInLiquidGetsABoatUnlessOneIsCarriedAndAirIsToppedUp() {
        put(0, 65, 0, Material.WATER);
        player.setRemainingAir(100);
        server.tick(10);
        assertEquals(List.of(Material.OAK_BOAT), dropTypes());
        assertEquals("<God> I see you're trying to swim, here's a boat instead", player.messages.get(0));
        assertEquals(300, player.getRemainingAir());

        player.getInventory().setItem(5, new ItemStack(Material.OAK_BOAT));
        server.tick(5);
        assertEquals(1, drops().size());
    }

    @Test
    void e3ALogLookedAtFor60TicksBreaks() {
        Block log = put(0, 65, 2, Material.OAK_LOG);
        server.tick(70);
        assertEquals(Material.AIR, log.getType());
        assertEquals(List.of(Material.OAK_LOG), dropTypes());

        player.facing = new Vector(0, 0, -1);
        Block other = put(0, 65, -2, Material.OAK_LOG);
        server.tick(5);
        player.facing = new Vector(0, 1, 0);
        server.tick(60);
        assertEquals(Material.OAK_LOG, other.getType());
    }

    @Test
    void e4BelowY50IsTeleportedTo120() {
        player.teleport(new Location(world, 7, -51, 8));
        server.tick(10);
        assertEquals(120, player.getLocation().getY());
        assertEquals(7, player.getLocation().getX());
        assertEquals("<God> You didn't mean to do that right? Let me help you out", player.messages.get(0));
    }

    @Test
    void e5NewEffectsAreStretchedATickLaterAndRemovalsIgnored() {
        fire(new EntityPotionEffectEvent(player, new PotionEffect(PotionEffectType.SPEED, 200, 2, false, false)));
        fire(new EntityPotionEffectEvent(player, null));
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
        server.tick(1);
        assertEquals(19999960, player.getPotionEffect(PotionEffectType.SPEED).getDuration());
        assertEquals(2, player.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
    }

    double damage(DamageCause cause, double amount) {
        return fire(new EntityDamageEvent(player, cause, amount)).getDamage();
    }

    @Test
    void e6PlayerDamageIsSoftened() {
        Block feet = put(0, 64, 0, Material.LAVA);
        assertEquals(0, damage(DamageCause.LAVA, 4));
        assertEquals(Material.OBSIDIAN, feet.getType());
        put(0, 64, 0, Material.LAVA);
        Levelled flowing = (Levelled) feet.getBlockData();
        flowing.setLevel(3);
        feet.setBlockData(flowing);
        damage(DamageCause.LAVA, 4);
        assertEquals(Material.COBBLESTONE, feet.getType());

        put(0, 64, 0, Material.FIRE);
        assertEquals(0, damage(DamageCause.FIRE, 1));
        assertEquals(Material.AIR, feet.getType());
        player.setFireTicks(100);
        assertEquals(0, damage(DamageCause.FIRE_TICK, 1));
        assertEquals(0, player.getFireTicks());
        assertEquals(0.5, damage(DamageCause.FALL, 10));
        assertEquals(0.25, damage(DamageCause.MAGIC, 5));
        assertTrue(fire(new EntityDamageEvent(player, DamageCause.STARVATION, 1)).isCancelled());
        assertEquals(3, damage(DamageCause.DROWNING, 3));
    }

    @Test
    void e7WishesDropFourAndNoUKillsTheStoredBosses() {
        fire(new PlayerChatEvent(player, "I'd love to have some Ender Pearls"));
        fire(new PlayerChatEvent(player, "i wish i had blaze rods"));
        fire(new PlayerChatEvent(player, "I'd like some diamonds"));
        assertEquals(List.of(Material.ENDER_PEARL, Material.BLAZE_ROD), dropTypes());
        assertEquals(4, drops().get(0).getAmount());

        LivingEntity wither = (LivingEntity) world.spawn(new Location(world, 9, 64, 9), EntityType.WITHER, SpawnReason.BUILD_WITHER);
        LivingEntity dragon = spawn(EntityType.ENDER_DRAGON, 0, 90, 0);
        server.tick(220);
        fire(new PlayerChatEvent(player, "no u"));
        assertTrue(wither.isDead() && dragon.isDead());
        assertEquals(player, wither.getKiller());
        assertEquals(player, dragon.getKiller());
    }

    @Test
    void e8StoneBreaksDropByTheTable() throws ReflectiveOperationException {
        Block stone = put(0, 60, 0, Material.STONE);
        double[] rolls = {0.05, 0.1, 0.15, 0.19, 0.2, 0.24, 0.25};
        for (double roll : rolls) {
            roll(easy, roll, 0);
            fire(new BlockBreakEvent(stone, player));
        }
        assertEquals(List.of(Material.COAL, Material.IRON_ORE, Material.LAPIS_LAZULI, Material.REDSTONE, Material.EMERALD, Material.DIAMOND), dropTypes());
    }

    @Test
    void e9BossesAnnounceThemselvesAndMobsLoseTheirGear() {
        LivingEntity dragon = spawn(EntityType.ENDER_DRAGON, 0, 90, 0);
        world.spawn(new Location(world, 9, 64, 9), EntityType.WITHER, SpawnReason.BUILD_WITHER);
        server.tick(79);
        fire(new PlayerChatEvent(player, "no u"));
        assertFalse(dragon.isDead());
        server.tick(1);
        assertEquals(List.of("<Dragon> I will destroy you"), player.messages);
        server.tick(140);
        assertEquals("<Wither> I will destroy you", player.messages.get(1));

        LivingEntity skeleton = spawn(EntityType.SKELETON, 5, 64, 5);
        skeleton.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
        fire(new CreatureSpawnEvent(skeleton, SpawnReason.NATURAL));
        assertEquals(null, skeleton.getEquipment().getHelmet());
        skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.BOW));
        server.tick(1);
        assertEquals(Material.AIR, skeleton.getEquipment().getItemInMainHand().getType());
        assertEquals(0, ((Creeper) spawn(EntityType.CREEPER, 5, 64, 5)).getExplosionRadius());
    }

    @Test
    void e10CraftedResultsGetEveryEnchantmentTheyCanTake() {
        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemStack boots = new ItemStack(Material.IRON_BOOTS);
        ItemStack stick = new ItemStack(Material.STICK);
        fire(new CraftItemEvent(pickaxe));
        fire(new CraftItemEvent(boots));
        fire(new CraftItemEvent(stick));
        assertEquals(5, pickaxe.getEnchantmentLevel(Enchantment.DIG_SPEED));
        assertEquals(3, pickaxe.getEnchantmentLevel(Enchantment.DURABILITY));
        assertEquals(1, pickaxe.getEnchantmentLevel(Enchantment.MENDING));
        assertEquals(0, pickaxe.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
        assertEquals(3, boots.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
        assertEquals(0, boots.getEnchantmentLevel(Enchantment.DIG_SPEED));
        assertTrue(stick.getItemMeta().getEnchants().isEmpty());
    }

    @Test
    void e11EndermenTargetingPlayersAreKilled() {
        LivingEntity enderman = spawn(EntityType.ENDERMAN, 20, 64, 20);
        LivingEntity other = spawn(EntityType.ENDERMAN, 20, 64, 20);
        fire(new EntityTargetEvent(enderman, player));
        fire(new EntityTargetEvent(other, spawn(EntityType.COW, 21, 64, 20)));
        assertTrue(enderman.isDead());
        assertFalse(other.isDead());
    }

    @Test
    void e12AnimalsKilledByPlayersRespawnAndDropsAreGenerous() {
        LivingEntity cow = spawn(EntityType.COW, 20, 64, 20);
        LivingEntity wild = spawn(EntityType.COW, 20, 64, 20);
        cow.damage(100, player);
        wild.damage(100);
        fire(new EntityDeathEvent(cow, new ArrayList<>()));
        fire(new EntityDeathEvent(wild, new ArrayList<>()));
        assertEquals(1, count(EntityType.COW));

        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.STICK)));
        fire(new EntityDeathEvent(spawn(EntityType.BLAZE, 0, 64, 0), drops));
        assertEquals(1, drops.size());
        assertEquals(Material.BLAZE_ROD, drops.get(0).getType());
        assertEquals(12, drops.get(0).getAmount());
        drops.clear();
        fire(new EntityDeathEvent(spawn(EntityType.ENDERMAN, 0, 64, 0), drops));
        assertEquals(2, drops.get(0).getAmount());
        fire(new EntityDeathEvent(spawn(EntityType.WITHER_SKELETON, 0, 64, 0), drops));
        assertEquals(Material.WITHER_SKELETON_SKULL, drops.get(0).getType());
    }

    @Test
    void e13CreeperExplosionsAreCancelledWithGunpowder() {
        EntityExplodeEvent creeper = fire(new EntityExplodeEvent(spawn(EntityType.CREEPER, 9, 64, 9)));
        EntityExplodeEvent crystal = fire(new EntityExplodeEvent(spawn(EntityType.ENDER_CRYSTAL, 9, 64, 9)));
        assertTrue(creeper.isCancelled());
        assertFalse(crystal.isCancelled());
        assertEquals(List.of(Material.GUNPOWDER), dropTypes());
    }
}
