package me.jalvovo.hardcoreplus.listener;

import java.util.Iterator;
import java.util.Random;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class ListenerHardmodePlus implements Listener{
	private Random r = new Random();

	/*		MOBS			*/

	@EventHandler
	public void onBowFire(EntityShootBowEvent e) {
		if(e.getEntityType().equals(EntityType.SKELETON)) {
			//set the projectile on fire
			((Projectile) e.getProjectile()).setFireTicks(19999980);
			// Doubling comes before the drop, so the drop stays 0.3: (1, 0.5, 0) becomes (2, 1.0,
			// 0), then (2, 0.7, 0).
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
			
			if(e.getDamager().getType().equals(EntityType.SILVERFISH)) {
				// Every silverfish hit on a player adds 4 more silverfish at the attacker, so the
				// swarm grows with each hit.
				for(int i = 0; i < 4; i++) {
					e.getDamager().getWorld().spawnEntity(e.getDamager().getLocation(), EntityType.SILVERFISH);
				}
			}
		}
		
		else if(e.getDamage() > 2) {
			if(e.getDamager().getType().equals(EntityType.PLAYER)) {
				if(r.nextDouble() < 0.015) {
					sendPlayerMessage((Player) e.getDamager(), "You cut yourself");
					((Player) e.getDamager()).damage(e.getDamage() / 2);
				}
			}
		}
	}
	
	/**
	 * Counts non-null armor slots, from 0 to the length of the armor array.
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
		// i = 0 checks around the feet block, i = 1 around the body block; the first cactus found
		// ends the search.
		for (int i = 0; i <= 1; i++) {
			Block block = player.getLocation().add(0, i, 0).getBlock();
			Iterator iterator = RELATIVE_DIRECTIONS.iterator();
			while (iterator.hasNext()) {
				BlockFace blockFace = (BlockFace) iterator.next();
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
		if(e.getEntityType().equals(EntityType.PLAYER)) {
			Player player = (Player) e.getEntity();
			if(e.getCause().equals(EntityDamageEvent.DamageCause.LAVA)){
					// Clearing the no-damage window lets lava hurt again on every tick instead of
					// after the usual pause.
					player.setNoDamageTicks(0);
					player.setFireTicks(19999980);
			}
			
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.DROWNING)) {
				// The event's own drowning damage still lands after this, on just 0.1 health.
				player.setHealth(0.1);
			}
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK) || e.getCause().equals(EntityDamageEvent.DamageCause.FIRE)) {
				// Resets burning to the long duration on each fire hit, so the fire never runs
				// out.
				player.setFireTicks(19999980);
			}
			else if(e.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)) {
				e.setDamage(e.getDamage() * 2);
			}
			else if (e.getCause().equals(EntityDamageEvent.DamageCause.CONTACT)) {
				// CONTACT also comes from other blocks, so poison is only given when a cactus is
				// next to the player; 200 ticks is 10 seconds, amplifier 4 is level V.
				if(playerTouchesCactus(player))
					player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 200, 4, false, false));
			}
		}
	}

	private void sendPlayerMessage(Player p, String message) {
		// Empty title with the text as subtitle; fade in 2, stay 5, fade out 20 ticks.
		p.sendTitle("", message, 2, 5, 20);
	}

	private void sendPlayerMessage(Player p, String message, int duration) {
		p.sendTitle("", message, 2, duration, 20);
	}

	/*		MOB SPAWNING		*/

	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {
		
		//chance for an animal to be replaced by a ravager
		if(e.getEntity() instanceof Animals) {
			if(r.nextDouble() < 0.075) {
				// The ravager is spawned before the animal is removed, and the spawn event is not
				// cancelled.
				e.getLocation().getWorld().spawnEntity(e.getLocation(), EntityType.RAVAGER);
				e.getEntity().remove();
			}
		}
		
		//all zombies babies with random armour
		if(e.getEntityType().equals(EntityType.ZOMBIE)) {
			Zombie zombie = (Zombie) e.getEntity();
			//make the zombie a baby zombie
			zombie.setBaby(true);
			
			EntityEquipment equipment = zombie.getEquipment();
			// The type strings must match the cases in getArmor, which returns null for any other
			// string.
			equipment.setBoots(getArmor("boots"));
			equipment.setLeggings(getArmor("leggings"));
			equipment.setChestplate(getArmor("chestplate"));
			equipment.setHelmet(new ItemStack (Material.OAK_BUTTON));
			//zero drop chance
			equipment.setBootsDropChance(0);
			equipment.setLeggingsDropChance(0);
			equipment.setChestplateDropChance(0);
			equipment.setHelmetDropChance(0);
		}
		
		else if(e.getEntityType().equals(EntityType.WITHER_SKELETON)) {
			Monster m = (Monster) e.getEntity();
			EntityEquipment equipment = m.getEquipment();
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
				// Spawning the cave spider raises its own spawn event, which the CAVE_SPIDER
				// branch below handles for its effects.
				e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.CAVE_SPIDER);
				e.getEntity().remove();
				e.setCancelled(true);
			}
			else {
				// Amplifier 5 is Speed VI and amplifier 2 is Jump Boost III.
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
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 19999980, 1, false, false));
		}
		
		else if(e.getEntityType().equals(EntityType.CREEPER)) {
			//add explosion power
			((Creeper)e.getEntity()).setExplosionRadius(3);
			((Creeper)e.getEntity()).setPowered(true);
		}
	}



	/**
	 * One roll per piece: leather 5%, chainmail 10%, iron 50%, gold 15%, diamond 20%.
	 */
	private ItemStack getArmor(String type) {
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
		return null;
	}

	

	private void poofPig(LivingEntity e) {
		e.getLocation().getBlock().setType(Material.OAK_SIGN);
        Sign sign = (Sign) e.getLocation().getBlock().getState();
        // A random value from 0 to 15 sets one of the sign's 16 rotations.
        sign.setData(new MaterialData(Material.OAK_SIGN, (byte) r.nextInt(16)));
        // Lines count from 0, so the text fills the two middle lines.
        sign.setLine(1, "I used to be");
        sign.setLine(2, "a Pig");
        sign.update();

        poofKill(e);
	}
	private void poofKill(LivingEntity e) {
		poof(e.getLocation());
		e.remove();
	}
	
	private void poof(Location l) {
		// 20 particles, half a block above the location, spread 0.2 on each axis, speed 0.1.
		l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + 0.5, l.getZ(), 20, 0.2F, 0.2F, 0.2F, 0.1F);
	}
}
