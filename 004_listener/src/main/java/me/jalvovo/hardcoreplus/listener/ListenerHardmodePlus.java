package me.jalvovo.hardcoreplus.listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

// Applies harsher survival rules to players: mobs, beds, food, torches, cauldrons and movement effects.
public class ListenerHardmodePlus implements Listener {

    private Random r = new Random();
    /**
     * These are single values for the whole listener, shared by every player and world.
     */
    long bedTime = 0, bedTimePrevention = -1;

    private static final transient List<BlockFace> RELATIVE_DIRECTIONS = new ArrayList<BlockFace>(
            Arrays.asList(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST,
                    BlockFace.SOUTH_WEST, BlockFace.SOUTH_EAST, BlockFace.NORTH_WEST, BlockFace.NORTH_EAST, BlockFace.DOWN));
    private static int[] $SWITCH_TABLE$org$bukkit$Material;

    public ListenerHardmodePlus() {

        // These settings reach only the worlds loaded when this listener is created.
        Bukkit.getWorlds().forEach(w -> {
            w.setAmbientSpawnLimit(0);
            w.setWaterAnimalSpawnLimit(0);
            w.setDifficulty(Difficulty.HARD);
        });

        // Periodic per-player checks: mob aggression, creeper proximity and faster drowning
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(p -> {
                    if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR)) {
                        return;
                    }

                    if (!p.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                        p.getNearbyEntities(6, 6, 6).forEach(e -> {
                            if (e.getType().equals(EntityType.ENDERMAN) || e.getType().equals(EntityType.PIG_ZOMBIE)) {
                                // Both entity types checked here are Monsters, so the cast holds.
                                Monster enderman = (Monster) e;
                                enderman.setTarget(p);
                            }

                            if (e.getType().equals(EntityType.PIG)) {
                                poofPig((LivingEntity) e);
                            }
                        });

                        p.getNearbyEntities(2.5, 2.5, 2.5).forEach(e -> {
                            if (e.getType().equals(EntityType.CREEPER)) {
                                Creeper creeper = (Creeper) e;
                                // Only a creeper already targeting this player explodes when it
                                // comes within 2.5 blocks.
                                if (creeper.getTarget() != null && creeper.getTarget().equals(p)) {
                                    creeper.explode();
                                }
                            }
                        });
                    }

                    Location l = p.getLocation();
                    // The check uses head height, 1.5 above the feet. A swimming player lies flat,
                    // so the feet block is used instead.
                    if (!p.isSwimming()) {
                        l.setY(l.getY() + 1.5);
                    }

                    if (l.getBlock().isLiquid()) {
                        int air = p.getRemainingAir();
                        if (air < p.getMaximumAir() && air > 0) {
                            // This adds 37 extra air loss per run, i.e. every 5 ticks. It applies
                            // only while air is already dropping and not yet gone. The result is
                            // clamped because the subtraction can go below zero.
                            p.setRemainingAir(air - 37);
                            if (p.getRemainingAir() < 0) {
                                p.setRemainingAir(0);
                            }
                        }
                    }
                });
            }
        }.runTaskTimer(ThisPlugin.get(), 10, 5);
    }

    @EventHandler
    public void onPigDamage(EntityDamageEvent e) {
        if (e.getEntityType().equals(EntityType.PIG)) {
            poofPig((LivingEntity) e.getEntity());
        }
    }

    @EventHandler
    public void onDurability(PlayerItemDamageEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        // There is a 1.2% chance per durability loss that the damage is set to 99999, which is far
        // above any item's durability.
        if (r.nextDouble() < 0.012) {
            e.setDamage(99999);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if (e.getBlock().getType().equals(Material.TORCH) || e.getBlock().getType().equals(Material.WALL_TORCH)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // After 400 ticks the block may have been broken or replaced, so the type is
                    // checked again before the torch is swapped for a stick.
                    if (e.getBlock().getType().equals(Material.TORCH) || e.getBlock().getType().equals(Material.WALL_TORCH)) {
                        e.getBlock().setType(Material.AIR);

                        ItemStack itemStack = new ItemStack(Material.STICK);
                        ItemMeta itemMeta = itemStack.getItemMeta();
                        itemMeta.setDisplayName("Burned-out Torch \u00AF\\_(\u30C4)_/\u00AF");

                        itemStack.setItemMeta(itemMeta);
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), itemStack);
                    }
                }
            }.runTaskLater(ThisPlugin.get(), 400);
        } else if (e.getBlock().getType().toString().toLowerCase().contains("bed")) {
            if (e.getBlock().getBiome().equals(Biome.THE_END)) {
                e.setCancelled(true);
                sendPlayerMessage(e.getPlayer(), "You can't sleep in the nether you silly");
            }
        }
    }

    @EventHandler
    public void onEnterBed(PlayerBedEnterEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        long currTime = e.getPlayer().getWorld().getTime();
        // Entry is allowed only when the current time is past the limit. The value -1 means no
        // limit, because world time is never negative.
        if (currTime > bedTimePrevention) {
            bedTime = e.getPlayer().getWorld().getTime();
            bedTimePrevention = -1;
        } else {
            sendPlayerMessage(e.getPlayer(), "You don't feel tired yet");
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBreakWithHand(PlayerInteractEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            if (e.getPlayer().getEquipment().getItemInMainHand().getType().equals(Material.AIR)) {
                String blockMaterial = e.getClickedBlock().getType().toString().toLowerCase();
                if (blockMaterial.contains("stone") || blockMaterial.contains("log")) {
                    sendPlayerMessage(e.getPlayer(), "I should make some tools");
                    e.getPlayer().damage(3.5);
                }
            }
        }
    }

    @EventHandler
    public void onLeaveBed(PlayerBedLeaveEvent e) {
        // This acts only when the player leaves the bed in the first 100 ticks of the day. It then
        // sets the time 11000 ticks after the bed was entered, e.g. 13000 gives 24000.
        if (e.getPlayer().getWorld().getTime() < 100) {
            e.getPlayer().getWorld().setTime(bedTime + 11000);
            // Example: bed entered at 13000 gives (13000 + 20000) % 24000 = 9000, so beds are
            // refused until world time passes 9000. The modulo keeps the limit inside one
            // 24000-tick day.
            bedTimePrevention = (bedTime + 10000 + 10000) % 24000;
            sendPlayerMessage(e.getPlayer(), "You feel well rested, but hungry", 30);
            e.getPlayer().setSaturation(e.getPlayer().getSaturation() - 11);
            e.getPlayer().setFoodLevel(e.getPlayer().getFoodLevel() - 11);
        }
    }

    @EventHandler
    public void onPlayerEat(FoodLevelChangeEvent e) {
        if (e.getEntity() instanceof Player) {
            if (e.getFoodLevel() > 20) {
                sendPlayerMessage(((Player) e.getEntity()), "You ate too much", 20);

                // Slowness lasts 160 ticks per food point over 20, e.g. food 23 gives 480 ticks.
                // The true flag replaces any slowness already active.
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 160 * (e.getFoodLevel() - 20), 2, false, false), true);
            }
        }
    }

    @EventHandler
    public void onCauldron(CauldronLevelChangeEvent e) {
        // Only a level change to a non-zero level starts draining. Every such event in a nether
        // biome starts its own task.
        if (e.getNewLevel() != 0) {
            Block b = e.getBlock();
            if (b.getBiome().equals(Biome.NETHER)) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!b.getType().equals(Material.CAULDRON)) {
                            this.cancel();
                            return;
                        }

                        // This is reached only while the block is still a CAULDRON.
                        Levelled cauldronData = (Levelled) b.getBlockData();

                        if (cauldronData.getLevel() == 0) {
                            this.cancel();
                            return;
                        }

                        cauldronData.setLevel(cauldronData.getLevel() - 1);
                        b.setBlockData(cauldronData);
                    }
                }.runTaskTimer(ThisPlugin.get(), 50, 50);
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        if (e.getPlayer() != null && e.getBlock().getType().equals(Material.BEE_NEST)) {
            // Between 0 and 39999 bees spawn, so none at all is possible.
            int c = r.nextInt(40000);
            Location l = e.getBlock().getLocation();
            World w = e.getBlock().getWorld();

            for (int i = 0; i < c; i++) {
                w.spawnEntity(l, EntityType.BEE);
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        // This part runs only when the player changes block, so the random chances apply per block
        // crossed, not per move event.
        if (!e.getFrom().getBlock().equals(e.getTo().getBlock())) {
            Biome currBiome = e.getPlayer().getLocation().getBlock().getBiome();

            if (currBiome.equals(Biome.DESERT) || currBiome.equals(Biome.DESERT_HILLS) || currBiome.equals(Biome.BEACH) || currBiome.equals(Biome.SNOWY_BEACH) || currBiome.equals(Biome.BAMBOO_JUNGLE) || currBiome.equals(Biome.BAMBOO_JUNGLE_HILLS)
                    || currBiome.equals(Biome.JUNGLE) || currBiome.equals(Biome.JUNGLE_EDGE) || currBiome.equals(Biome.JUNGLE_HILLS) || currBiome.equals(Biome.MODIFIED_JUNGLE) || currBiome.equals(Biome.MODIFIED_JUNGLE_EDGE) || currBiome.equals(Biome.NETHER)
                    || currBiome.equals(Biome.SAVANNA) || currBiome.equals(Biome.SAVANNA_PLATEAU) || currBiome.equals(Biome.SHATTERED_SAVANNA) || currBiome.equals(Biome.SHATTERED_SAVANNA_PLATEAU)
                    || currBiome.equals(Biome.BADLANDS) || currBiome.equals(Biome.BADLANDS_PLATEAU) || currBiome.equals(Biome.ERODED_BADLANDS) || currBiome.equals(Biome.DESERT_LAKES)) {

                int armorPieces = hasArmor(e.getPlayer());
                if (armorPieces != 0) {
                    // The chance is 7.5% per armor piece counted by hasArmor, e.g. 4 pieces gives
                    // 0.30 per block moved.
                    if (r.nextDouble() < 0.075 * armorPieces) {
                        e.getPlayer().setFireTicks(5);
                        e.getPlayer().damage(1);
                        sendPlayerMessage(e.getPlayer(), "You're boiling in your armor");
                    }
                }
            }

            // There is a 0.3% chance per block crossed while on the ground and not sneaking.
            if (e.getPlayer().isOnGround() && !e.getPlayer().isSneaking() && r.nextDouble() < 0.003) {
                e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_BIG_FALL, 1, 1);
                e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_HURT, 1, 1);

                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 15, 5, false, false));
                e.getPlayer().damage(0.001);
                switch (r.nextInt(3)) {
                    case 0 -> sendPlayerMessage(e.getPlayer(), "You tripped on a rock");
                    case 1 -> sendPlayerMessage(e.getPlayer(), "You tripped on a twig");
                    case 2 -> sendPlayerMessage(e.getPlayer(), "You slipped on some moss");
                }
            }

        }

        // The launch depends on the block just below the destination.
        Location l = e.getTo().clone();
        l.setY(l.getY() - 1);
        Material mat = e.getTo().getWorld().getBlockAt(l).getType();

        double velY = 0;

        // Launch the player upwards when standing on certain blocks
        switch ($SWITCH_TABLE$org$bukkit$Material()[mat.ordinal()]) {
            case 88:
                velY = 4.99;
                break;
            case 422:
                velY = 1.19;
                break;
            case 633:
                velY = 1.59;
                break;
            default:
                break;
        }

        if (velY != 0) {
            final double velYF = velY;
            // The launch waits 5 ticks and is skipped if the player has died in the meantime.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (!e.getPlayer().isDead()) {
                        e.getPlayer().setVelocity(new Vector(0, velYF, 0));
                    }
                }
            }.runTaskLater(ThisPlugin.get(), 5);
        }
    }

}
