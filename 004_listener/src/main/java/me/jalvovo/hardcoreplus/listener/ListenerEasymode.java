/*
 * Softens play for players who are not in creative or spectator mode. A repeating task started in
 * the constructor removes monsters that target a nearby player, hands out boats and refills air in
 * liquid, breaks logs a player keeps looking at, and lifts players who fall below y -50. The event
 * handlers cut or cancel several kinds of player damage and make potion effects near-permanent.
 * They also add random drops from stone, strip mob equipment, defuse creepers, enchant crafted
 * items and change some death drops. onSpawn stores the wither and dragon after a delay, and
 * onMessage reads those fields when a player types "no u".
 */
package me.jalvovo.hardcoreplus.listener;

import java.util.Random;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class ListenerEasymode implements Listener {

    /**
     * Random source used for the stone drop rolls in onBlockBreak.
     */
    private Random r = new Random();
    /**
     * Scratch flag written inside the task's inventory lambda; it is a field because a lambda body
     * cannot assign an enclosing local variable.
     */
    boolean hasBoat = false;
    /**
     * Assigned only in onSpawn and never cleared here, so it keeps the last wither stored.
     */
    LivingEntity wither = null;
    LivingEntity dragon = null;

    public ListenerEasymode() {
        // Repeats every 5 ticks after a 10 tick delay; nothing in this class cancels it.
        new BukkitRunnable() {
            public void run() {
                Bukkit.getOnlinePlayers().forEach(p -> {
                    // Copy that later steps shift upward; it is the liquid probe, the boat drop
                    // point and the rescue teleport target.
                    Location l = p.getLocation().clone();
                    if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR))
                        return;

                    // if entity is targetting, kill
                    p.getNearbyEntities(4, 2.5, 4).forEach(e -> {
                        // Withers are exempt, so a wither targeting the player is never removed by
                        // this check.
                        if (e.getType().equals(EntityType.WITHER))
                            return;
                        // Removes only living monsters whose current target is this player, within
                        // 4 blocks horizontally and 2.5 vertically.
                        if (e != null && e instanceof Monster && ((Monster) e).getTarget() != null && ((Monster) e).getTarget().equals(p) && !e.isDead()) {
                            poofKill((LivingEntity) e);
                            p.sendMessage("<" + e.getName() + "> nope");
                        }
                    });
                    // in liquid
                    if (!p.isSwimming()) {
                        // When not swimming, the probe is raised 1.5 blocks so that standing in
                        // shallow water does not count; swimming players are probed at their own
                        // location.
                        l.setY(l.getY() + 1.5);
                    }
                    if (l.getBlock().isLiquid()) {
                        // Reset for each player, so one player's boat does not satisfy the check
                        // for the next player.
                        hasBoat = false;
                        p.getInventory().forEach(itemStack -> {
                            if (itemStack == null)
                                return;
                            // Matches on the material name, so any boat variant counts.
                            if (itemStack.getType().name().contains("BOAT")) {
                                hasBoat = true;
                                return;
                            }
                        });
                        if (!hasBoat) {
                            p.sendMessage("<God> I see you're trying to swim, here's a boat instead");
                            // Drops with no pickup delay; another boat drops on every 5 tick pass
                            // while the player stays in liquid with none in the inventory.
                            Item i = p.getWorld().dropItem(l, new ItemStack(Material.OAK_BOAT));
                            i.setPickupDelay(0);
                        }
                        // Air is refilled on every pass in liquid, so the player cannot run out of
                        // breath here.
                        p.setRemainingAir(p.getMaximumAir());
                    }
                    // tree chop
                    Block b = p.getTargetBlockExact(3);
                    // Any material whose name contains LOG, within 3 blocks along the player's
                    // line of sight.
                    if (b != null && b.getType().name().contains("LOG")) {
                        // The log breaks 60 ticks later only if the player still targets the same
                        // block; each 5 tick pass schedules another such check.
                        new BukkitRunnable() {
                            public void run() {
                                if (b.equals(p.getTargetBlockExact(3))) {
                                    b.breakNaturally();
                                }
                            }
                        }.runTaskLater(ThisPlugin.get(), 60);
                    }
                    // Below y -50 the player is teleported to y 120 at the same x and z; setY
                    // overwrites any earlier 1.5 raise.
                    if (p.getLocation().getY() < -50) {
                        p.sendMessage("<God> You didn't mean to do that right? Let me help you out");
                        l.setY(120);
                        p.teleport(l);
                    }
                });
            }
        }.runTaskTimer(ThisPlugin.get(), 10, 5);

    }

    @EventHandler
    public void onEffect(EntityPotionEffectEvent e) {
        // Marker duration of 19999960 ticks; effects re-added by this handler carry it, so the
        // early return keeps the handler from reacting to its own re-application.
        int dur = 9999980 * 2;
        try {
            // When no new effect exists, for example on removal, the dereference throws and the
            // catch returns, so removals are left alone.
            if (e.getNewEffect().getDuration() == dur)
                return;
        } catch (Exception ex) {
            return;
        }
        if (e.getEntityType().equals(EntityType.PLAYER)) {
            Player player = (Player)e.getEntity();
            // Keeps type and amplifier, uses the marker duration, and sets ambient and particles
            // to false.
            PotionEffect eff = new PotionEffect(e.getNewEffect().getType(), dur, e.getNewEffect().getAmplifier(), false, false);
            // Deferred by one tick so it runs after the current event; the true flag overrides the
            // effect the event just applied.
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.addPotionEffect(eff, true);
                }
            }.runTaskLater(ThisPlugin.get(), 1);


        }
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        if (e.getEntityType().equals(EntityType.PLAYER)) {
            Player player = (Player) e.getEntity();
            EntityDamageEvent.DamageCause dc = e.getCause();
            // Lava damage is zeroed, and the lava at the player's feet becomes obsidian if it is a
            // source (level 0) or cobblestone otherwise.
            if (dc.equals(EntityDamageEvent.DamageCause.LAVA)) {
                e.setDamage(0);
                Block b = player.getLocation().getBlock();
                Material m = b.getType();
                if (m.equals(Material.LAVA)) {
                    Levelled l = (Levelled) b.getBlockData();
                    if (l.getLevel() == 0) {
                        b.setType(Material.OBSIDIAN);
                    } else
                        b.setType(Material.COBBLESTONE);

                }
            } else if (dc.equals(EntityDamageEvent.DamageCause.FIRE)) {
                // Fire damage is zeroed and a fire block at the player's feet is removed.
                e.setDamage(0);
                Block b = player.getLocation().getBlock();
                if (b.getType().equals(Material.FIRE))
                    b.setType(Material.AIR);
            } else if (dc.equals(EntityDamageEvent.DamageCause.FIRE_TICK)) {
                e.setDamage(0);
                // Stops the player burning, which ends further FIRE_TICK damage.
                player.setFireTicks(0);
            } else if (dc.equals(EntityDamageEvent.DamageCause.FALL) || dc.equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) || dc.equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)
                    || dc.equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) || dc.equals(EntityDamageEvent.DamageCause.THORNS) || dc.equals(EntityDamageEvent.DamageCause.PROJECTILE)
                    || dc.equals(EntityDamageEvent.DamageCause.MAGIC) || dc.equals(EntityDamageEvent.DamageCause.FLY_INTO_WALL)) {
                // These causes deal one twentieth of the damage, so 10 from an explosion becomes
                // 0.5.
                e.setDamage(e.getDamage() / 20);
            } else if (dc.equals(EntityDamageEvent.DamageCause.CONTACT) || dc.equals(EntityDamageEvent.DamageCause.HOT_FLOOR) || dc.equals(EntityDamageEvent.DamageCause.STARVATION)) {
                // Contact, hot floor and starvation damage are cancelled; any other cause passes
                // unchanged.
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onMessage(PlayerChatEvent e) {
        String msg = e.getMessage().toLowerCase();
        if (msg.contains("d love to have some") || msg.contains("i wish i had") || msg.contains("d like some")) {
            if (msg.contains("ender pearls")) {
                Item i = e.getPlayer().getWorld().dropItem(e.getPlayer().getLocation(), new ItemStack(Material.ENDER_PEARL, 4));
                i.setPickupDelay(0);
            } else if (msg.contains("blaze rods")) {
                Item i = e.getPlayer().getWorld().dropItem(e.getPlayer().getLocation(), new ItemStack(Material.BLAZE_ROD, 4));
                i.setPickupDelay(0);
            }
        } else if (msg.contains("no u")) {
            if (wither != null) {
                // Deals damage equal to twice the wither's base max health.
                wither.damage(wither.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() * 2, e.getPlayer());
            }
            if (dragon != null) {
                System.out.println(dragon.getHealth());
                // Deals twice the dragon's current health, then forces its health to 0.
                dragon.damage(dragon.getHealth() * 2, e.getPlayer());
                dragon.setHealth(0);
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getPlayer() == null)
            return;
        // Only STONE counts, and 25% of breaks roll an extra drop.
        if (e.getBlock().getType().equals(Material.STONE)) {
            double num = r.nextDouble();
            if (num < .25) {
                // Rescales the passing roll to 0..1, so 0.15 becomes 0.6 and lands in the lapis
                // band (0.50 to 0.65); the bands give coal 30%, iron ore 20%, lapis 15%, redstone
                // 15%, emerald 10% and diamond 10%.
                num *= 4;
                if (num < .30) {
                    // nextInt(2) gives 0 or 1, so the drop is 1 to 2 coal.
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.COAL, 1 + r.nextInt(2)));
                } else if (num < .50) {
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.IRON_ORE));
                } else if (num < .65) {
                    // Drops 2 to 10 lapis.
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.LAPIS_LAZULI, 2 + r.nextInt(9)));
                } else if (num < .80) {
                    // Drops 2 to 6 redstone.
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.REDSTONE, 2 + r.nextInt(5)));
                } else if (num < .90) {
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.EMERALD));
                } else if (num < 1) {
                    e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.DIAMOND));
                }
            }
        }
    }

    @EventHandler
    public void onSpawn(CreatureSpawnEvent e) {
        // The dragon is announced and stored 80 ticks after it spawns.
        if (e.getEntityType().equals(EntityType.ENDER_DRAGON)){
            new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.getOnlinePlayers().forEach( p -> {
                        p.sendMessage("<Dragon> I will destroy you");
                    });
                    dragon = e.getEntity();
                }
            }.runTaskLater(ThisPlugin.get(), 80);
        }
        // A built wither is stored 220 ticks later; until then the field holds null or the
        // previous wither, so "no u" misses the new one.
        if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.BUILD_WITHER)){
            new BukkitRunnable() {
                @Override
                public void run() {
                    Bukkit.getOnlinePlayers().forEach( p -> {
                        p.sendMessage("<Wither> I will destroy you");
                    });
                    wither = e.getEntity();
                }
            }.runTaskLater(ThisPlugin.get(), 220);
        }
        // Equipment is cleared at spawn and again one tick later, which also removes anything
        // equipped after this event.
        if (e.getEntityType().equals(EntityType.SKELETON) || e.getEntityType().equals(EntityType.WITHER_SKELETON) || e.getEntityType().equals(EntityType.PILLAGER) || e.getEntityType().equals(EntityType.ZOMBIE)) {
            EntityEquipment equipment = e.getEntity().getEquipment();
            equipment.setBoots(null);
            equipment.setLeggings(null);
            equipment.setChestplate(null);
            equipment.setHelmet(null);
            equipment.setItemInMainHand(null);

            new BukkitRunnable() {
                @Override
                public void run() {
                    equipment.setBoots(null);
                    equipment.setLeggings(null);
                    equipment.setChestplate(null);
                    equipment.setHelmet(null);
                    equipment.setItemInMainHand(null);
                }
            }.runTaskLater(ThisPlugin.get(), 1);

        } else if (e.getEntityType().equals(EntityType.CREEPER)) {
            ((Creeper)e.getEntity()).setExplosionRadius(0);
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent e) {
        // Enchants the result stack in place, adding each enchantment only if canEnchantItem
        // accepts the item; a pickaxe gets Efficiency 5, Unbreaking 3 and Mending 1, but no
        // Protection.
        ItemStack itemStack = e.getInventory().getResult();

        if (Enchantment.DIG_SPEED.canEnchantItem(itemStack))
            itemStack.addEnchantment(Enchantment.DIG_SPEED, 5);
        if (Enchantment.DURABILITY.canEnchantItem(itemStack))
            itemStack.addEnchantment(Enchantment.DURABILITY, 3);
        if (Enchantment.PROTECTION_ENVIRONMENTAL.canEnchantItem(itemStack))
            itemStack.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
        if (Enchantment.MENDING.canEnchantItem(itemStack))
            itemStack.addEnchantment(Enchantment.MENDING, 1);

    }

    @EventHandler
    public void onTarget(EntityTargetEvent e) {
        // stop ender
        if (e.getEntityType().equals(EntityType.ENDERMAN) && e.getTarget() != null && e.getTarget().getType().equals(EntityType.PLAYER)) {
            // Any enderman that targets a player is killed and removed with a smoke puff.
            poofKill((LivingEntity) e.getEntity());
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // An animal killed by a player is replaced by a new one of the same type at its location;
        // animals that die any other way are not replaced.
        if (e.getEntity() instanceof Animals) {
            if (e.getEntity().getKiller() == null)
                return;
            e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), e.getEntityType());
        }
        // Enderman, wither skeleton and blaze drops are replaced with fixed stacks.
        if (e.getEntityType().equals(EntityType.ENDERMAN)) {
            e.getDrops().clear();
            e.getDrops().add(new ItemStack(Material.ENDER_PEARL, 2));
        } else if (e.getEntityType().equals(EntityType.WITHER_SKELETON)) {
            e.getDrops().clear();
            e.getDrops().add(new ItemStack(Material.WITHER_SKELETON_SKULL));
        } else if (e.getEntityType().equals(EntityType.BLAZE)) {
            e.getDrops().clear();
            e.getDrops().add(new ItemStack(Material.BLAZE_ROD, 12));
        }
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        // Creeper explosions are cancelled and replaced by smoke and a single gunpowder drop.
        if (e.getEntityType().equals(EntityType.CREEPER)) {
            poof(e.getLocation());
            e.setCancelled(true);
            e.getLocation().getWorld().dropItemNaturally(e.getLocation(), new ItemStack(Material.GUNPOWDER));
        }
    }


    /**
     * Zeroes health, shows smoke at the entity, then removes it from the world.
     */
    private void poofKill(LivingEntity e) {
        e.setHealth(0);
        poof(e.getLocation());
        e.remove();
    }

    private void poof(Location l) {
        // Spawns 20 large smoke particles 0.5 above the location, spread 0.2 on each axis at speed
        // 0.1.
        l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + 0.5, l.getZ(), 20, 0.2f, 0.2f, 0.2f, 0.1f);
    }

}
