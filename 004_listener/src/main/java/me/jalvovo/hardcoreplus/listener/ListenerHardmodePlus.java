/*
 * Makes survival play harsher by listening for Bukkit events. The constructor adjusts every world
 * loaded at that moment and starts a repeating task. Every 5 ticks, after a 10-tick delay, that
 * task checks each online survival or adventure player for nearby endermen, zombie pigmen, pigs
 * and creepers, and drains extra air underwater. The event handlers then change items, beds, food,
 * blocks, movement, damage and spawning independently. They share only the Random instance and the
 * two bed-time fields, which onLeaveBed writes and onEnterBed reads. Several handlers schedule
 * delayed or repeating tasks through ThisPlugin.get().
 */
package me.jalvovo.hardcoreplus.listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

// Applies harsher survival rules to players: mobs, beds, food, torches, cauldrons and movement effects.
public class ListenerHardmodePlus implements Listener {

    /**
     * Shared by every chance roll in the handlers, in getArmor and in poofPig.
     */
    private Random r = new Random();
    /**
     * bedTime holds the world time at which a player last got into a bed. bedTimePrevention is the
     * world time before which beds are refused, and -1 means no restriction. Both belong to this
     * single listener, so they apply to all players and worlds at once rather than to each player.
     */
    long bedTime = 0, bedTimePrevention = -1;

    /**
     * The eight horizontal neighbours plus the block below, scanned by playerTouchesCactus at feet
     * and body height.
     */
    private static final transient List<BlockFace> RELATIVE_DIRECTIONS = new ArrayList<BlockFace>(
            Arrays.asList(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST,
                    BlockFace.SOUTH_WEST, BlockFace.SOUTH_EAST, BlockFace.NORTH_WEST, BlockFace.NORTH_EAST, BlockFace.DOWN));

    /**
     * getWorlds() is read once here, so the spawn limits and difficulty apply only to worlds
     * already loaded when the listener is built.
     */
    public ListenerHardmodePlus() {

        Bukkit.getWorlds().forEach(w -> {
            // Spawn limits of 0 stop natural spawning in the ambient and water-animal categories,
            // and the difficulty is forced to HARD.
            w.setAmbientSpawnLimit(0);
            w.setWaterAnimalSpawnLimit(0);
            w.setDifficulty(Difficulty.HARD);
        });

        // Periodic per-player checks: mob aggression, creeper proximity and faster drowning
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(p -> {
                    // Returning from the lambda skips only this player, including the air drain
                    // below.
                    if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR)) {
                        return;
                    }

                    // Invisible players escape the aggro and creeper checks but still suffer the
                    // faster drowning.
                    if (!p.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                        // Within a 6-block box, endermen and zombie pigmen are made to target the
                        // player without being provoked, and any pig is turned into a sign.
                        p.getNearbyEntities(6, 6, 6).forEach(e -> {
                            if (e.getType().equals(EntityType.ENDERMAN) || e.getType().equals(EntityType.PIG_ZOMBIE)) {
                                // Both matched entity types are monsters, so this cast holds for
                                // them.
                                Monster enderman = (Monster) e;
                                enderman.setTarget(p);
                            }

                            if (e.getType().equals(EntityType.PIG)) {
                                poofPig((LivingEntity) e);
                            }
                        });

                        // A creeper within 2.5 blocks that already targets this player detonates
                        // at once instead of running its fuse.
                        p.getNearbyEntities(2.5, 2.5, 2.5).forEach(e -> {
                            if (e.getType().equals(EntityType.CREEPER)) {
                                Creeper creeper = (Creeper) e;
                                // getTarget() is null when the creeper has no target, so it is
                                // checked before equals.
                                if (creeper.getTarget() != null && creeper.getTarget().equals(p)) {
                                    creeper.explode();
                                }
                            }
                        });
                    }

                    // getLocation() returns a fresh Location, so raising its Y does not move the
                    // player.
                    Location l = p.getLocation();
                    // For a standing player the checked point is about head height. A swimming
                    // player lies flat, so the feet location is used as is.
                    if (!p.isSwimming()) {
                        l.setY(l.getY() + 1.5);
                    }

                    if (l.getBlock().isLiquid()) {
                        int air = p.getRemainingAir();
                        // Extra drain starts only once vanilla has begun using air and stops at
                        // zero. Each run removes 37, so 299 air drops to 262 in one run, and at
                        // four runs a second that is 148 extra air per second.
                        if (air < p.getMaximumAir() && air > 0) {
                            p.setRemainingAir(air - 37);
                            // Clamps the result at zero; for example, 20 air minus 37 gives -17,
                            // which is reset to 0.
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
        // Damage from any cause turns the pig into a sign; the damage event itself is left
        // uncancelled.
        if (e.getEntityType().equals(EntityType.PIG)) {
            poofPig((LivingEntity) e.getEntity());
        }
    }

    @EventHandler
    public void onDurability(PlayerItemDamageEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        // Each durability loss has about a 1.2 % chance of becoming 99999 points, which is more
        // than any vanilla item has, so the item breaks at once.
        if (r.nextDouble() < 0.012) {
            e.setDamage(99999);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // A placed torch burns out after 400 ticks (20 seconds at 20 ticks per second): it is
        // removed and a renamed stick is dropped in its place.
        if (e.getBlock().getType().equals(Material.TORCH) || e.getBlock().getType().equals(Material.WALL_TORCH)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Checked again when the task runs, because the block may have been broken or
                    // replaced during the delay. Only a torch that is still there becomes a stick.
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
        } else if (e.getBlock().getType().toString().toLowerCase().endsWith("_bed")) {
            // Bed placement is cancelled only where the block's biome is THE_END.
            if (e.getBlock().getBiome().equals(Biome.THE_END)) {
                e.setCancelled(true);
                sendPlayerMessage(e.getPlayer(), "You can't sleep in the end you silly");
            }
        }
    }

    @EventHandler
    public void onEnterBed(PlayerBedEnterEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }

        long currTime = e.getPlayer().getWorld().getTime();
        // With the default -1, every world time passes this check. A successful entry stores the
        // time for onLeaveBed and clears the restriction.
        if (currTime > bedTimePrevention) {
            bedTime = e.getPlayer().getWorld().getTime();
            bedTimePrevention = -1;
        } else {
            // A refused entry leaves bedTimePrevention unchanged until a later successful entry
            // clears it.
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
                // Matching is by substring, so any material whose name contains stone or log costs
                // 3.5 health (1.75 hearts) when hit with an empty main hand.
                if (blockMaterial.contains("stone") || blockMaterial.contains("log")) {
                    sendPlayerMessage(e.getPlayer(), "I should make some tools");
                    e.getPlayer().damage(3.5);
                }
            }
        }
    }

    @EventHandler
    public void onLeaveBed(PlayerBedLeaveEvent e) {
        // Acts only when the world time is below 100, the very start of a day; leaving a bed at
        // any other time has no effect.
        if (e.getPlayer().getWorld().getTime() < 100) {
            // The time jumps to bedTime + 11000, and beds are refused until (bedTime + 20000) mod
            // 24000. For example, bedTime 12600 sets the time to 23600 and the prevention value to
            // 8600.
            e.getPlayer().getWorld().setTime(bedTime + 11000);
            bedTimePrevention = (bedTime + 10000 + 10000) % 24000;
            sendPlayerMessage(e.getPlayer(), "You feel well rested, but hungry", 30);
            // Saturation and food each drop by 11; for example, food 15 becomes 4.
            e.getPlayer().setSaturation(e.getPlayer().getSaturation() - 11);
            e.getPlayer().setFoodLevel(e.getPlayer().getFoodLevel() - 11);
        }
    }

    @EventHandler
    public void onPlayerEat(FoodLevelChangeEvent e) {
        if (e.getEntity() instanceof Player) {
            // Only a new food level above 20 triggers the penalty.
            if (e.getFoodLevel() > 20) {
                sendPlayerMessage(((Player) e.getEntity()), "You ate too much", 20);

                // Slowness III lasts 160 ticks for each point over 20, so a new level of 23 gives
                // 480 ticks, or 24 seconds. The true argument makes it replace any slowness
                // already active.
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 160 * (e.getFoodLevel() - 20), 2, false, false), true);
            }
        }
    }

    @EventHandler
    public void onCauldron(CauldronLevelChangeEvent e) {
        // Any change to a non-zero level qualifies; changes that empty the cauldron are ignored.
        if (e.getNewLevel() != 0) {
            Block b = e.getBlock();
            // Cauldrons in the NETHER biome evaporate, losing one level every 50 ticks after an
            // initial 50-tick delay.
            if (b.getBiome().equals(Biome.NETHER)) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The task cancels itself once the block is no longer a CAULDRON, for
                        // example after it is broken.
                        if (!b.getType().equals(Material.CAULDRON)) {
                            this.cancel();
                            return;
                        }

                        // Block data is read again on every run, so level 3 goes to 2, 1 and then
                        // 0 over three runs, and the fourth run cancels the task.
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
            // The bee count is a random number from 0 to 39999, and the bees spawn at the nest
            // block's location.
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

        // The block-based chances roll only when the player moves into a different block, so
        // turning the head or stepping within one block never triggers them.
        if (!e.getFrom().getBlock().equals(e.getTo().getBlock())) {
            Biome currBiome = e.getPlayer().getLocation().getBlock().getBiome();

            // Hot biomes, including beaches, jungles, savannas, badlands and the NETHER biome.
            if (currBiome.equals(Biome.DESERT) || currBiome.equals(Biome.DESERT_HILLS) || currBiome.equals(Biome.BEACH) || currBiome.equals(Biome.SNOWY_BEACH) || currBiome.equals(Biome.BAMBOO_JUNGLE) || currBiome.equals(Biome.BAMBOO_JUNGLE_HILLS)
                    || currBiome.equals(Biome.JUNGLE) || currBiome.equals(Biome.JUNGLE_EDGE) || currBiome.equals(Biome.JUNGLE_HILLS) || currBiome.equals(Biome.MODIFIED_JUNGLE) || currBiome.equals(Biome.MODIFIED_JUNGLE_EDGE) || currBiome.equals(Biome.NETHER)
                    || currBiome.equals(Biome.SAVANNA) || currBiome.equals(Biome.SAVANNA_PLATEAU) || currBiome.equals(Biome.SHATTERED_SAVANNA) || currBiome.equals(Biome.SHATTERED_SAVANNA_PLATEAU)
                    || currBiome.equals(Biome.BADLANDS) || currBiome.equals(Biome.BADLANDS_PLATEAU) || currBiome.equals(Biome.ERODED_BADLANDS) || currBiome.equals(Biome.DESERT_LAKES)) {

                int armorPieces = hasArmor(e.getPlayer());
                if (armorPieces != 0) {
                    // Each worn armour piece adds 7.5 % per block crossed. A full set of 4 gives
                    // 0.3, a 30 % chance of 1 damage and 5 fire ticks.
                    if (r.nextDouble() < 0.075 * armorPieces) {
                        e.getPlayer().setFireTicks(5);
                        e.getPlayer().damage(1);
                        sendPlayerMessage(e.getPlayer(), "You're boiling in your armor");
                    }
                }
            }

            // A player on the ground who is not sneaking has a 0.3 % chance per block crossed to
            // trip.
            if (e.getPlayer().isOnGround() && !e.getPlayer().isSneaking() && r.nextDouble() < 0.003) {
                e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_BIG_FALL, 1, 1);
                e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_HURT, 1, 1);

                // Slowness VI for 15 ticks, and a 0.001 hit that plays the hurt effect with almost
                // no health lost.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 15, 5, false, false));
                e.getPlayer().damage(0.001);
                // nextInt(3) returns 0, 1 or 2, so exactly one of the three messages is shown.
                switch (r.nextInt(3)) {
                    case 0 -> sendPlayerMessage(e.getPlayer(), "You tripped on a rock");
                    case 1 -> sendPlayerMessage(e.getPlayer(), "You tripped on a twig");
                    case 2 -> sendPlayerMessage(e.getPlayer(), "You slipped on some moss");
                }
            }

        }

        // Cloned so that lowering Y leaves the event's destination untouched; the block checked is
        // the one under the destination.
        Location l = e.getTo().clone();
        l.setY(l.getY() - 1);
        Material mat = e.getTo().getWorld().getBlockAt(l).getType();

        // Stays 0 for every other material, which skips the launch.
        double velY = 0;

        // Launch the player upwards when standing on certain blocks
        switch (mat) {
            // Blue ice launches highest, then packed ice, then plain ice.
            case BLUE_ICE:
                velY = 4.99;
                break;
            case ICE:
                velY = 1.19;
                break;
            case PACKED_ICE:
                velY = 1.59;
                break;
            default:
                break;
        }

        if (velY != 0) {
            // Copied into a final local because velY is reassigned, and the anonymous task can
            // only capture effectively final variables.
            final double velYF = velY;
            // Applied 5 ticks later, it replaces the whole velocity with a purely vertical one and
            // drops horizontal motion; a player who died in the meantime is skipped.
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

	/*		MOBS			*/

	@EventHandler
	public void onBowFire(EntityShootBowEvent e) {
		if(e.getEntityType().equals(EntityType.SKELETON)) {
			//set the projectile on fire
			e.getProjectile().setFireTicks(19999980);
			// The doubled vector is lowered by 0.3 on Y and written back; for example, (1, 0.5, 0)
			// becomes (2, 0.7, 0).
			Vector v = e.getProjectile().getVelocity();
			//twice as fast projectile
			v.multiply(2);
			//lower vertical velocity
			v.setY(v.getY() - 0.3);
			
			e.getProjectile().setVelocity(v);	
		}
	}

	/*		
	 * 
	 * 		DAMAGE
	 * 
	 */

	@EventHandler
	public void onPlayerDamageFromEntity(EntityDamageByEntityEvent e) {
		if(e.getEntityType().equals(EntityType.PLAYER)) {
			
			// On every silverfish hit on a player, four more silverfish spawn at the attacker's
			// position.
			if(e.getDamager().getType().equals(EntityType.SILVERFISH)) {
				for(int i = 0; i < 4; i++) {
					e.getDamager().getWorld().spawnEntity(e.getDamager().getLocation(), EntityType.SILVERFISH);
				}
			}
		}
		
		else if(e.getDamage() > 2) {
			// Reached only when the victim is not a player and the hit is over 2 damage. A player
			// attacker then has a 1.5 % chance to take half the damage too, so 7 damage costs the
			// attacker 3.5.
			if(e.getDamager().getType().equals(EntityType.PLAYER)) {
				if(r.nextDouble() < 0.015) {
					sendPlayerMessage((Player) e.getDamager(), "You cut yourself");
					((Player) e.getDamager()).damage(e.getDamage() / 2);
				}
			}
		}
	}
	
	/**
	 * Counts the non-null armour slots; onPlayerMove scales the overheating chance by this count.
	 */
	private int hasArmor(Player p) {
		int counter = 0;
		ItemStack[] armor = p.getEquipment().getArmorContents();
		for(int i = 0; i < armor.length; i++) {
			if(!(armor[i] == null)) {
				counter++;
			}
		}
		return counter;
	}

	//checks the blocks around the player's feet and body for a cactus
	private static boolean playerTouchesCactus(final Player player) {
		// Level 0 is the feet block and level 1 the block above. Each level scans its neighbours,
		// and the first cactus found returns true.
		for (int i = 0; i <= 1; i++) {
			Block block = player.getLocation().add(0, i, 0).getBlock();
			Iterator<BlockFace> iterator = RELATIVE_DIRECTIONS.iterator();
			while (iterator.hasNext()) {
				BlockFace blockFace = iterator.next();
				final Block relative = block.getRelative(blockFace);
				if (Material.CACTUS == relative.getType()) {
					return true;
				}
			}
		}
		return false;
	}
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e){
		// Only player victims are affected, and only projectile damage changes the event's damage
		// amount.
		if(e.getEntityType().equals(EntityType.PLAYER)) {
			Player player = (Player) e.getEntity();
			if(e.getCause().equals(EntityDamageEvent.DamageCause.LAVA)){
					// Clearing the no-damage ticks lets the next lava hit land without
					// invulnerability frames, and the fire is set to nearly endless.
					player.setNoDamageTicks(0);
					player.setFireTicks(19999980);
			}
			
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.DROWNING)) {
				// Any drowning damage sets health to 0.1, leaving only a fraction of a heart.
				player.setHealth(0.1);
			}
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK) || e.getCause().equals(EntityDamageEvent.DamageCause.FIRE)) {
				// Fire damage of either cause resets burning to 19999980 ticks, so it lasts until
				// put out.
				player.setFireTicks(19999980);
			}
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)) {
				// Projectile damage is doubled; for example, 4 becomes 8.
				e.setDamage(e.getDamage() * 2);
			}
			else if (e.getCause().equals(EntityDamageEvent.DamageCause.CONTACT)) {
				// CONTACT damage also has other sources, so the cactus scan confirms a nearby
				// cactus before giving Poison V for 200 ticks (10 seconds).
				if(playerTouchesCactus(player))
					player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 200, 4, false, false));
			}
		}
	}

	private void sendPlayerMessage(Player p, String message) {
		// Shows the text as a subtitle under an empty title, with a 2-tick fade-in, a 5-tick stay
		// and a 20-tick fade-out.
		p.sendTitle("", message, 2, 5, 20);
	}

	private void sendPlayerMessage(Player p, String message, int duration) {
		// Same as above, but the caller sets the stay time in ticks, for example 30 on waking.
		p.sendTitle("", message, 2, duration, 20);
	}

	/*		MOB SPAWNING		*/

	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {
		
		//chance for an animal to be replaced by a ravager
		if(e.getEntity() instanceof Animals) {
			// 7.5 % of animal spawns also spawn a ravager at the same spot and remove the animal.
			// A ravager is not an Animals entity, so its own spawn event does not roll again.
			if(r.nextDouble() < 0.075) {
				e.getLocation().getWorld().spawnEntity(e.getLocation(), EntityType.RAVAGER);
				e.getEntity().remove();
			}
		}
		
		//all zombies babies with random armour
		if(e.getEntityType().equals(EntityType.ZOMBIE)) {
			// Every zombie spawn becomes a baby with random boots, leggings and chestplate from
			// getArmor and an oak button as its helmet.
			Zombie zombie = (Zombie) e.getEntity();
			//make the zombie a baby zombie
			zombie.setBaby(true);
			
			EntityEquipment equipment = zombie.getEquipment();
			equipment.setBoots(getArmor("boots"));
			equipment.setLeggings(getArmor("leggings"));
			equipment.setChestplate(getArmor("chestplate"));
			equipment.setHelmet(new ItemStack (Material.OAK_BUTTON));
			//zero drop chance
			equipment.setBootsDropChance(0);
			// With a drop chance of 0, none of this gear drops when the zombie dies.
			equipment.setLeggingsDropChance(0);
			equipment.setChestplateDropChance(0);
			equipment.setHelmetDropChance(0);
		}
		
		else if(e.getEntityType().equals(EntityType.WITHER_SKELETON)) {
			// Wither skeletons get an iron sword in each hand, and neither sword drops.
			EntityEquipment equipment = e.getEntity().getEquipment();
			//give iron sword in hand
			equipment.setItemInMainHand(new ItemStack(Material.IRON_SWORD));
			equipment.setItemInMainHandDropChance(0);
			//give iron sword in off hand
			equipment.setItemInOffHand(new ItemStack (Material.IRON_SWORD));
			equipment.setItemInOffHandDropChance(0);
		}
		
		//all skeletons wearing a button on the head
		else if(e.getEntityType().equals(EntityType.SKELETON)) {
			EntityEquipment equipment = e.getEntity().getEquipment();
			//give button helmet
			equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
			//zero drop chance
			equipment.setHelmetDropChance(0);
		}
		
		else if(e.getEntityType().equals(EntityType.SPIDER)) {
			//cave spider variation
			if(r.nextDouble() < 0.3) {
				// 30 % of spiders become cave spiders. The new cave spider's own spawn event runs
				// the CAVE_SPIDER branch below, and the original spider's event is cancelled.
				e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.CAVE_SPIDER);
				e.getEntity().remove();
				e.setCancelled(true);
			}
			else {
				// The other 70 % get Speed VI and Jump Boost III for 19999980 ticks, about 11.5
				// days at 20 ticks per second.
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 19999980, 5, false, false));
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 19999980, 2, false, false));
			}
		}
		
		//add cave spider potion effects
		else if (e.getEntityType().equals(EntityType.CAVE_SPIDER)) {
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 19999980, 5, false, false));
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 19999980, 2, false, false));
		}
		
		else if (e.getEntityType().equals(EntityType.GHAST)) {
			// Ghasts spawn invisible, with amplifier 1.
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 19999980, 1, false, false));
		}
		
		else if(e.getEntityType().equals(EntityType.CREEPER)) {
			//add explosion power
			((Creeper)e.getEntity()).setExplosionRadius(3);
			((Creeper)e.getEntity()).setPowered(true);
		}
	}



	private ItemStack getArmor(String type) {
		// One roll picks the tier: below 0.05 leather (5 %), below 0.15 chainmail (10 %), below
		// 0.65 iron (50 %), below 0.8 gold (15 %), otherwise diamond (20 %). For example, a roll
		// of 0.7 gives gold, and all three slots use the same thresholds.
		Double num = r.nextDouble();
		switch (type) {
		case "boots":
			if(num < 0.05)
				return new ItemStack (Material.LEATHER_BOOTS);
			else if(num < 0.15)
				return new ItemStack (Material.CHAINMAIL_BOOTS);
			else if(num < 0.65)
				return new ItemStack(Material.IRON_BOOTS);
			else if(num < 0.8)
				return new ItemStack(Material.GOLDEN_BOOTS);
			else 
				return new ItemStack(Material.DIAMOND_BOOTS);
		case "leggings":
			if(num < 0.05)
				return new ItemStack (Material.LEATHER_LEGGINGS);
			else if(num < 0.15)
				return new ItemStack (Material.CHAINMAIL_LEGGINGS);
			else if(num < 0.65)
				return new ItemStack(Material.IRON_LEGGINGS);
			else if(num < 0.8)
				return new ItemStack(Material.GOLDEN_LEGGINGS);
			else 
				return new ItemStack(Material.DIAMOND_LEGGINGS);
		case "chestplate":
			if(num < 0.05)
				return new ItemStack (Material.LEATHER_CHESTPLATE);
			else if(num < 0.15)
				return new ItemStack (Material.CHAINMAIL_CHESTPLATE);
			else if(num < 0.65)
				return new ItemStack(Material.IRON_CHESTPLATE);
			else if(num < 0.8)
				return new ItemStack(Material.GOLDEN_CHESTPLATE);
			else 
				return new ItemStack(Material.DIAMOND_CHESTPLATE);
		}
		// Reached only for a type other than the three handled names.
		return null;
	}

	

	private void poofPig(LivingEntity e) {
		// Whatever block stands at the pig's feet is replaced by an oak sign carrying two lines of
		// text, and then the pig is removed in a puff of smoke.
		e.getLocation().getBlock().setType(Material.OAK_SIGN);
        Sign sign = (Sign) e.getLocation().getBlock().getState();
        sign.setData(new MaterialData(Material.OAK_SIGN, (byte) r.nextInt(16)));
        sign.setLine(1, "I used to be");
        sign.setLine(2, "a Pig");
        // getState() returns a snapshot, so update() is needed to write the new lines back to the
        // world.
        sign.update();

        poofKill(e);
	}
	private void poofKill(LivingEntity e) {
		poof(e.getLocation());
		e.remove();
	}
	
	private void poof(Location l) {
		// Twenty large-smoke particles appear half a block above the location, spread 0.2 on each
		// axis, with speed 0.1.
		l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + 0.5, l.getZ(), 20, 0.2F, 0.2F, 0.2F, 0.1F);
	}

}
