/*
 * Makes survival play much harsher across the server by changing world settings, running one
 * repeating per-player task and handling many Bukkit events. The constructor sets spawn limits and
 * difficulty on the loaded worlds, then schedules a task every five ticks that applies End biome
 * penalties, forces nearby mob aggression, removes pigs, detonates close creepers and speeds up
 * air loss underwater. The event handlers change portals, beds, food, torches, cauldrons, drops,
 * damage, projectiles and mob spawns, mostly by comparing rolls of the shared Random against the
 * chance fields. The bed handlers and the tick task share sleep state through bedTime,
 * bedTimePrevention and bedTimeNextDay. Player messages appear as title subtitles through
 * sendPlayerMessage.
 */
package me.jalvovo.hardcoreplus.listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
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
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Hellmode game rules: biome effects, portal and bed handling, food, torches,
 * cauldrons and drops.
 */
public class ListenerHellmode implements Listener {

    /**
     * One Random serves every handler and the tick task. Chances are tested as r.nextDouble() <
     * chance, so a field of 0.012 fires on about 1.2% of events.
     */
    private Random r = new Random();

    /**
     * World time recorded when a player is let into bed. onLeaveBed adds sleepDuration to it to
     * decide the wake-up time.
     */
    long bedTime = 0;
    /**
     * Time of day after which beds work again. It is reset to -1 when a player enters bed, and any
     * world time passes that check.
     */
    long bedTimePrevention = -1;
    /**
     * Set when the next allowed sleep time wraps past 24000, so beds stay blocked until the new
     * day. The tick task clears it once world time drops below 500.
     */
    boolean bedTimeNextDay = false;

    /**
     * Subtracted from remaining air on each tick-task run (every 5 ticks) while the player's head
     * is in liquid, on top of the normal air loss.
     */
    private int airDrainSpeedPerTickUnderwater = 39;
    /**
     * Base chance that a durability loss event breaks the item outright. Shields and bows get
     * three times this chance.
     */
    private double toolBreakChance = 0.012;
    /**
     * Damage dealt to a player who hits stone or log blocks with an empty hand.
     */
    private double handBreakDamage = 5.5;
    /**
     * Ticks added to bedTime to set the world time when a player wakes.
     */
    private long sleepDuration = 6800;
    /**
     * 20 * 20 = 400 ticks, which is 20 seconds at the normal 20 ticks per second, before a placed
     * torch burns out.
     */
    private int torchBurnOutTimeTicks = 20 * 20;
    /**
     * Chance tested for each water bucket in storage when the player takes damage. Testing stops
     * after the first bucket that spills.
     */
    private double bucketSpillChance = 0.2;
    /**
     * Multiplied by the number of worn armour pieces. Four pieces give 4 * 0.055 = 0.22 per block
     * crossed in a hot biome.
     */
    private double heatDamageChancePerArmorPiece = 0.055;
    /**
     * Tested once per block crossed, and only while the player is on the ground and not sneaking.
     */
    private double tripChance = 0.0025;
    /**
     * Chance that a player who deals more than 4 damage to a non-player entity also takes half of
     * that damage.
     */
    private double selfCutToolChance = 0.04;
    /**
     * Chance that a spider spawn is swapped for a cave spider. Otherwise the spider gets speed and
     * jump effects.
     */
    private double caveSpiderReplaceChance = 0.5;
    /**
     * Chance that a zombie or skeleton death spawns a vex at the body.
     */
    private double vexSpawnChance = 0.4;
    /**
     * Chance that a player's arrow is pushed off course on all three axes.
     */
    private double bowInaccurateChance = 0.18;

    /**
     * Applies the world settings only to worlds loaded when the listener is built, then starts the
     * repeating player task.
     */
    public ListenerHellmode() {

        Bukkit.getWorlds().forEach(w -> {
            w.setAmbientSpawnLimit(0); //so no bats
            w.setWaterAnimalSpawnLimit(0); //so no squid or fish
            w.setDifficulty(Difficulty.HARD);
        });

        // Runs first after 10 ticks and then every 5 ticks. Each run goes through every online
        // player, and the per-player return statements only skip that player.
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(p -> {

                    // This reset comes before the game-mode check, so a creative or spectator
                    // player online can also clear the next-day block. World time below 500 means
                    // a new day has started.
                    if (bedTimeNextDay) {
                        if (p.getWorld().getTime() < 500)
                            bedTimeNextDay = false;
                    }

                    // Creative and spectator players skip the End, mob and air effects below.
                    if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR))
                        return;

                    Biome biome = p.getLocation().getBlock().getBiome();
                    // Only these five End biomes trigger the water loss and movement effects.
                    if (biome.equals(Biome.THE_END) || biome.equals(Biome.END_BARRENS) || biome.equals(Biome.END_HIGHLANDS)
                            || biome.equals(Biome.END_MIDLANDS) || biome.equals(Biome.SMALL_END_ISLANDS)) {

                        // Every water bucket becomes an empty bucket. A lambda cannot assign a
                        // local variable, so the field hasWaterInTheEnd records that a swap
                        // happened, and the message is sent once per run instead of once per
                        // bucket.
                        p.getInventory().forEach(item -> {
                            if (item == null) return;
                            if (item.getType().equals(Material.WATER_BUCKET)) {
                                item.setType(Material.BUCKET);
                                hasWaterInTheEnd = true;
                            }
                        });

                        if (hasWaterInTheEnd) {
                            hasWaterInTheEnd = false;
                            System.out.println("was here");
                            sendPlayerMessage(p, "Your water evaporated upon teleporting...", 80);
                        }
                        // The 200-tick effects are renewed every 5 ticks with force set, so they
                        // last as long as the player stays in an End biome and fade about 10
                        // seconds after the player leaves.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 200, 2, false, false), true);
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 0, false, false), true);
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 2, false, false), true);
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 200, 0, false, false), true);
                    }

                    // Invisible players without armor are left alone
                    if (!p.hasPotionEffect(PotionEffectType.INVISIBILITY) || hasArmor(p) != 0) {
                        // Within 6 blocks on each axis, endermen and pig zombies are cast to
                        // Monster and made to target the player. Pigs are removed through poofPig.
                        p.getNearbyEntities(6, 6, 6).forEach(e -> {
                            if (e.getType().equals(EntityType.ENDERMAN) || e.getType().equals(EntityType.PIG_ZOMBIE)) {
                                Monster enderman = (Monster) e;
                                enderman.setTarget(p);
                            }
                            if (e.getType().equals(EntityType.PIG)) {
                                poofPig((LivingEntity) e);
                            }
                        });
                        // A creeper within 2.5 blocks that is already targeting this player
                        // explodes at once instead of waiting for its fuse.
                        p.getNearbyEntities(2.5, 2.5, 2.5).forEach(e -> {
                            if (e.getType().equals(EntityType.CREEPER)) {
                                Creeper creeper = (Creeper) e;
                                if (creeper.getTarget() != null && creeper.getTarget().equals(p)) {
                                    creeper.explode();
                                }
                            }
                        });

                    }

                    // Raised by 1.5 to test the block at head height. A swimming player lies flat,
                    // so the feet location is used instead.
                    Location l = p.getLocation();
                    if (!p.isSwimming())
                        l.setY(l.getY() + 1.5);
                    if (l.getBlock().isLiquid()) {
                        int air = p.getRemainingAir();
                        // Only acts once normal drowning has started (air below the maximum) and
                        // while air is still above zero. The result is clamped at zero. For
                        // example, 296 air becomes 257 on one run.
                        if (air < p.getMaximumAir()) {
                            if (air > 0) {
                                p.setRemainingAir(air - airDrainSpeedPerTickUnderwater);
                                if (p.getRemainingAir() < 0)
                                    p.setRemainingAir(0);
                            }
                        }
                    }

                });
            }
        }.runTaskTimer(ThisPlugin.get(), 10L, 5L);

    }

    // Make nether portals be more complex
    @EventHandler
    public void onPortalCreate(PortalCreateEvent e) {
        // Only portals lit by fire are checked. Other creation reasons, such as a portal created
        // on arrival in the Nether, pass through unchanged.
        if (!e.getReason().equals(PortalCreateEvent.CreateReason.FIRE)) return;
        int portalCount = 0;
        for (int i = 0; i < e.getBlocks().size(); i++) {
            if (e.getBlocks().get(i).getType().equals(Material.NETHER_PORTAL)) portalCount++;
        }
        // Fewer than 16 NETHER_PORTAL blocks cancels the portal. A minimal 2x3 interior has 6 and
        // is refused, while a 4x4 interior has exactly 16 and is allowed.
        if (portalCount < 16) {
            e.setCancelled(true);
            // Players within 15 blocks of the first block in the event's list receive the hint.
            e.getWorld().getNearbyEntities(e.getBlocks().get(0).getLocation(), 15, 15, 15).forEach(en -> {
                if (en instanceof Player)
                    sendPlayerMessage((Player) en, "Seems like this portal needs to be bigger...", 80);
            });
        }
    }

    /**
     * Any damage to a pig, from any cause, replaces it with a sign through poofPig.
     */
    @EventHandler
    public void onPigDamage(EntityDamageEvent e) {
        if (e.getEntityType().equals(EntityType.PIG)) {
            poofPig((LivingEntity) e.getEntity());
        }
    }

    @EventHandler
    public void onDurability(PlayerItemDamageEvent e) {
        // Creative and spectator players keep normal durability.
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
            return;
        }
        double breakChance = toolBreakChance;
        if (e.getItem().getType().equals(Material.SHIELD) || e.getItem().getType().equals(Material.BOW)) {
            // Shields and bows break three times as often: 0.012 * 3 = 0.036.
            breakChance *= 3;
        }
        if (r.nextDouble() < breakChance) {
            // A damage amount far above any item's durability makes the item break on this use.
            e.setDamage(99999);
        }
    }

    /**
     * The eight horizontal neighbours plus the block below. playerTouchesCactus checks these
     * around the feet and body blocks.
     */
    private static final transient List<BlockFace> RELATIVE_DIRECTIONS = new ArrayList<>(Arrays.asList(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.SOUTH_WEST, BlockFace.SOUTH_EAST, BlockFace.NORTH_WEST, BlockFace.NORTH_EAST, BlockFace.DOWN));

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // Torches and wall torches burn out after torchBurnOutTimeTicks.
        if (e.getBlock().getType().equals(Material.TORCH) || e.getBlock().getType().equals(Material.WALL_TORCH)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The type is checked again when the task runs, because the torch may have
                    // been broken or replaced in the meantime. Only a block that is still a torch
                    // is cleared and turned into a renamed stick.
                    if (e.getBlock().getType().equals(Material.TORCH) || e.getBlock().getType().equals(Material.WALL_TORCH)) {
                        e.getBlock().setType(Material.AIR);
                        ItemStack itemStack = new ItemStack(Material.STICK);
                        ItemMeta itemMeta = itemStack.getItemMeta();
                        itemMeta.setDisplayName("Burned-out Torch ¯\\_(ツ)_/¯");
                        itemStack.setItemMeta(itemMeta);
                        e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), itemStack);
                    }
                }
            }.runTaskLater(ThisPlugin.get(), torchBurnOutTimeTicks);
        } else if (e.getBlock().getType().toString().toLowerCase().endsWith("_bed") && e.getBlock().getBiome().equals(Biome.THE_END)) {
            e.setCancelled(true);
            sendPlayerMessage(e.getPlayer(), "You can't sleep here, you silly");
        }

    }

    @EventHandler
    public void onCrystalExplode(EntityExplodeEvent e) {
        // Only end crystal explosions spawn phantoms, 2 blocks above the crystal.
        if (e.getEntityType().equals(EntityType.ENDER_CRYSTAL)) {
            Location l = e.getEntity().getLocation();
            l.setY(l.getY() + 2);
            new BukkitRunnable() {
                @Override
                public void run() {
                    // nextInt(6) gives 0 to 5, so 3 to 8 named phantoms appear one tick after the
                    // explosion.
                    int c = 3 + r.nextInt(6);
                    for (int i = 0; i < c; i++) {
                        LivingEntity phant = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.PHANTOM);
                        phant.setCustomNameVisible(true);
                        phant.setCustomName("End Stalker");
                    }
                }
            }.runTaskLater(ThisPlugin.get(), 1);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // An animal that dies while burning drops only dried kelp named "Burned meat". onPlayerEat
        // treats kelp whose name contains "meat" as meat.
        if (e.getEntity() instanceof Animals) {
            Animals animal = (Animals) e.getEntity();
            if (animal.getFireTicks() > 0) {
                e.getDrops().clear();
                ItemStack itemStack = new ItemStack(Material.DRIED_KELP);
                ItemMeta itemMeta = itemStack.getItemMeta();
                itemMeta.setDisplayName("Burned meat");
                itemStack.setItemMeta(itemMeta);
                e.getDrops().add(itemStack);
            }
        } else if (e.getEntityType().equals(EntityType.ZOMBIE) || e.getEntityType().equals(EntityType.SKELETON)) {
            if (r.nextDouble() < vexSpawnChance) {
                e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.VEX);
            }
        } else if (e.getEntityType().equals(EntityType.ENDER_DRAGON)) {
            // The dragon's death schedules broadcast tellraw commands at rising delays from 30 to
            // 750 ticks, and each one has a click action that opens a link.
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"... Well\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 30);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"This was unexpected\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 90);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"You actually beat the game...\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 160);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"Here I was, thinking it was impossible\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 240);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"You proved me wrong\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 330);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"Good job kiddo\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 420);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"Marlo (The creator) Applauds your victory\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 490);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"[Click here to claim your prize]\",\"bold\":true,\"color\":\"red\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 600);
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"Hah! It just links to my YouTube, there is no prize ;] I WIN AFTER ALL!\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/creator\"}}", 750);
        }
    }

    /**
     * After the given delay in ticks, plays a villager sound to every online player and runs the
     * message as a console command. The entity is only used to reach the server.
     */
    private void sendRawMessage(LivingEntity e, String message, int delay) {
        new BukkitRunnable() {
            @Override
            public void run() {
                e.getServer().getOnlinePlayers().forEach(p -> p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 1f, 1f));
                e.getServer().dispatchCommand(e.getServer().getConsoleSender(), message);
            }
        }.runTaskLater(ThisPlugin.get(), delay);
    }


    @EventHandler
    public void onEnterBed(PlayerBedEnterEvent e) {
        // Creative and spectator players sleep under the normal rules, and their entry does not
        // touch the shared bed state.
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        long currTime = e.getPlayer().getWorld().getTime();
        // Sleep is allowed only after the prevention time and when no next-day block is active. An
        // allowed entry records the bed time and clears the prevention time.
        if (currTime > bedTimePrevention && !bedTimeNextDay) {
            bedTime = e.getPlayer().getWorld().getTime();
            bedTimePrevention = -1;
        } else {
            sendPlayerMessage(e.getPlayer(), "You don't feel tired yet");
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBreakWithHand(PlayerInteractEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;

        // Only a left click on a block with nothing in the main hand counts.
        if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            if (e.getPlayer().getEquipment().getItemInMainHand().getType().equals(Material.AIR)) {
                String blockMaterial = e.getClickedBlock().getType().toString().toLowerCase();
                // Checks for a substring of the material name, so any name containing "stone"
                // (such as cobblestone or redstone ore) or "log" hurts the player.
                if (blockMaterial.contains("stone") || blockMaterial.contains("log")) {
                    sendPlayerMessage(e.getPlayer(), "I should make some tools");
                    e.getPlayer().damage(handBreakDamage);
                }
            }
        }

    }


    @EventHandler
    public void onLeaveBed(PlayerBedLeaveEvent e) {
        // Acts only when the player leaves bed just after the night was skipped to morning. It
        // then moves the clock to bedTime + sleepDuration.
        if (e.getPlayer().getWorld().getTime() < 100) {
            e.getPlayer().getWorld().setTime(bedTime + sleepDuration);
            // Beds are blocked until 9000 ticks after waking. For bed at 13000: wake at 19800,
            // prevention (19800 + 9000) % 24000 = 4800, and 28800 > 24000 sets the next-day flag.
            bedTimePrevention = (bedTime + sleepDuration + 9000) % 24000;
            if (bedTime + sleepDuration + 9000 > 24000) {
                bedTimeNextDay = true;
            }
            // A wake time still before 24000 means the night was not fully slept (13000 gives
            // 19800, a nightmare). Bed at 18000 gives 24800, which counts as a full sleep but
            // costs 11 food and 11 saturation.
            if (bedTime + sleepDuration < 24000) {
                sendPlayerMessage(e.getPlayer(), "You had a nightmare", 30);
            } else {
                sendPlayerMessage(e.getPlayer(), "You slept well, but you're very hungry", 40);
                e.getPlayer().setSaturation(e.getPlayer().getSaturation() - 11);
                e.getPlayer().setFoodLevel(e.getPlayer().getFoodLevel() - 11);
            }
        }
    }

    @EventHandler
    public void onPlayerEat(FoodLevelChangeEvent e) {

        // A non-null item means the change came from eating. Other hunger changes are ignored.
        if (e.getEntity() instanceof Player && e.getItem() != null) {
            String m = e.getItem().getType().toString().toLowerCase();
            // Matches meat by substrings of the material name, such as COOKED_BEEF for "beef",
            // ROTTEN_FLESH for "flesh" and SPIDER_EYE for "eye". Kelp counts only when its display
            // name contains "meat".
            if ((m.contains("kelp") && e.getItem().getItemMeta().getDisplayName().toLowerCase().contains("meat")) || m.contains("porkchop") || m.contains("beef") || m.contains("cod") || m.contains("salmon") || m.contains("chicken") || m.contains("rabbit") || m.contains("mutton") || m.contains("flesh") || m.contains("eye")) {
                // Saturation is zeroed one tick later, after the eaten food has applied its own
                // saturation.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ((Player) e.getEntity()).setSaturation(0f);
                    }
                }.runTaskLater(ThisPlugin.get(), 1);
                // Hunger, poison and wither at amplifier 50 for 150 ticks, plus nausea for 180
                // ticks.
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 150, 50, false, false), true);
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 150, 50, false, false), true);
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 150, 50, false, false), true);
                e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 180, 0, false, false), true);
                sendPlayerMessage((Player) e.getEntity(), "Forgot you were vegetarian?", 50);
            } else {
                // Eating past the food level of 20 gives slowness lasting 160 ticks per extra
                // point, so a level of 23 gives 480 ticks.
                if (e.getFoodLevel() > 20) {
                    sendPlayerMessage((Player) e.getEntity(), "You ate too much", 20);
                    e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 160 * (e.getFoodLevel() - 20), 2, false, false), true);
                }
            }
        }

    }

    @EventHandler
    public void onCauldron(CauldronLevelChangeEvent e) {
        // Changes that leave the cauldron empty are ignored, so only a cauldron that still holds
        // some level starts a drain.
        if (e.getNewLevel() == 0) return;
        Block b = e.getBlock();
        // Only Nether biome cauldrons evaporate.
        if (b.getBiome().equals(Biome.NETHER)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The task stops itself once the block is no longer a cauldron or has reached
                    // level zero. Until then it lowers the level by one every 5 ticks, so level 3
                    // empties in 15 ticks.
                    if (!b.getType().equals(Material.CAULDRON)) {
                        cancel();
                        return;
                    }
                    Levelled cauldronData = (Levelled) b.getBlockData();
                    if (cauldronData.getLevel() == 0) {
                        cancel();
                        return;
                    }
                    cauldronData.setLevel(cauldronData.getLevel() - 1);
                    b.setBlockData(cauldronData);
                }
            }.runTaskTimer(ThisPlugin.get(), 5, 5);
        }

    }

    /**
     * A flag the tick task uses to show the evaporation message once per run, set from inside the
     * inventory lambda.
     */
    private boolean hasWaterInTheEnd = false;

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        if (e.getPlayer() == null) return;
        // Breaking a bee nest in survival spawns 1500 bees at the nest.
        if (e.getBlock().getType().equals(Material.BEE_NEST)) {
            Location l = e.getBlock().getLocation();
            World w = e.getBlock().getWorld();
            for (int i = 0; i < 1500; i++) {
                w.spawnEntity(l, EntityType.BEE);
            }
        }
    }

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
			return;
		}
		
		// If we are moving between block positions.
		if (!e.getFrom().getBlock().equals(e.getTo().getBlock())) {
			Biome currBiome = e.getPlayer().getLocation().getBlock().getBiome();
			// The hot biomes are desert, beach, jungle, bamboo, savanna, badlands and Nether
			// variants.
			if (currBiome.equals(Biome.DESERT) || currBiome.equals(Biome.DESERT_HILLS) || currBiome.equals(Biome.BEACH) || currBiome.equals(Biome.SNOWY_BEACH) ||
					currBiome.equals(Biome.BAMBOO_JUNGLE) || currBiome.equals(Biome.BAMBOO_JUNGLE_HILLS) || currBiome.equals(Biome.JUNGLE) || currBiome.equals(Biome.JUNGLE_EDGE) ||
					currBiome.equals(Biome.JUNGLE_HILLS) || currBiome.equals(Biome.MODIFIED_JUNGLE) || currBiome.equals(Biome.MODIFIED_JUNGLE_EDGE) || currBiome.equals(Biome.NETHER) ||
					currBiome.equals(Biome.SAVANNA) || currBiome.equals(Biome.SAVANNA_PLATEAU) || currBiome.equals(Biome.SHATTERED_SAVANNA) ||
					currBiome.equals(Biome.SHATTERED_SAVANNA_PLATEAU) || currBiome.equals(Biome.BADLANDS) || currBiome.equals(Biome.BADLANDS_PLATEAU) ||
					currBiome.equals(Biome.ERODED_BADLANDS) || currBiome.equals(Biome.DESERT_LAKES)) {	
				int armorPieces = hasArmor(e.getPlayer());
				if (armorPieces != 0) {
					// The chance grows with the number of armour pieces. Two pieces give 2 * 0.055
					// = 0.11 per block crossed, and a player with no armour is never affected.
					if (r.nextDouble() < heatDamageChancePerArmorPiece * armorPieces) {
						// Sets a short 7-tick burn and deals 1 damage.
						e.getPlayer().setFireTicks(7);
						e.getPlayer().damage(1D);
						sendPlayerMessage(e.getPlayer(), "You're boiling in your armor");
						
					}
				}
			}
			
			if (e.getPlayer().isOnGround() && !e.getPlayer().isSneaking() && r.nextDouble() < tripChance) {
				e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_BIG_FALL, 1, 1);
				e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_HURT, 1, 1);
				// A trip gives brief heavy slowness and a negligible amount of damage, and picks
				// one of three messages.
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 15, 5, false, false));
				e.getPlayer().damage(0.001);
				switch(r.nextInt(3)) {
				case 0: sendPlayerMessage(e.getPlayer(), "You tripped on a rock"); break;
				case 1: sendPlayerMessage(e.getPlayer(), "You tripped on a twig"); break;
				case 2: sendPlayerMessage(e.getPlayer(), "You slipped on some moss"); break;
				}
				
				// Scatter the inventory on the ground
				if (!e.getPlayer().getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) {
					// Storage, armour and off-hand items are each dropped separately. Each drop
					// gets a horizontal speed between -0.25 and 0.25, an upward speed between 0
					// and 0.75, and a pickup delay of 10 to 39 ticks.
					ItemStack[] arr = e.getPlayer().getInventory().getStorageContents();
					for (int i = 0; i < arr.length; i++) {
						if (arr[i] != null) {
							Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), arr[i]);
							item.setVelocity(new Vector(-0.25 + r.nextDouble() * 0.5, r.nextDouble() * 0.75, -0.25 + r.nextDouble() * 0.5));
							item.setPickupDelay((int) (10 + r.nextDouble() * 30));
						}
					}
					
					arr = e.getPlayer().getEquipment().getArmorContents();
					for (int i = 0; i < arr.length; i++) {
						if (arr[i] != null) {
							Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), arr[i]);
							item.setVelocity(new Vector(-0.25 + r.nextDouble() * 0.5, r.nextDouble() * 0.75, -0.25 + r.nextDouble() * 0.5));
							item.setPickupDelay((int) (10 + r.nextDouble() * 30));					
						}
					}
					
					// The off-hand item is dropped only when it is present and not AIR, so no
					// empty stack is spawned.
					if (e.getPlayer().getEquipment().getItemInOffHand() != null && !e.getPlayer().getEquipment().getItemInOffHand().getType().equals(Material.AIR)) {
						Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getEquipment().getItemInOffHand());
						item.setVelocity(new Vector(-0.25 + r.nextDouble() * 0.5, r.nextDouble() * 0.75, -0.25 + r.nextDouble() * 0.5));
						item.setPickupDelay((int) (10 + r.nextDouble() * 30));			
					}
					
					// The inventory is cleared after the drops, so the scattered items exist only
					// on the ground.
					e.getPlayer().getInventory().clear();
				}
			}
		}
		
		// Reads the block under the destination on every move event, including moves that stay
		// within one block.
		Location l = e.getTo().clone();
		l.setY(l.getY() - 1);
		Material mat = e.getTo().getWorld().getBlockAt(l).getType();
		
		// Launch the player upwards when standing on certain blocks
		double velY = 0;
		// Only blue, normal and packed ice launch the player. Any other block leaves velY at zero.
		switch(mat) {
		case BLUE_ICE: velY = 4.99; break;
		case ICE: velY = 1.19; break;
		case PACKED_ICE: velY = 1.59; break;
		}
		
		if (velY != 0) {
			final double velYF = velY;
			// The upward velocity is applied 5 ticks later, and only if the player is still alive.
			// Every move on ice schedules another launch.
			new BukkitRunnable() {
				@Override
				public void run() {
					if (!e.getPlayer().isDead())
						e.getPlayer().setVelocity(new Vector(0, velYF, 0));
				}
			}.runTaskLater(ThisPlugin.get(), 5);
		}
	}
	
	// Occasionally inaccurate bows for players
	// More powerful skeleton bows
	@EventHandler
	public void onBowFire(EntityShootBowEvent e) {
		if (e.getEntityType().equals(EntityType.SKELETON)) {
			// Skeleton arrows are set burning for a very long time. Their speed is doubled, with
			// 0.3 taken from the vertical part so the faster shot drops more.
			e.getProjectile().setFireTicks(19999980);
			Vector v = e.getProjectile().getVelocity();
			v.multiply(2);
			v.setY(v.getY() - 0.3);
			e.getProjectile().setVelocity(v);
		} 
		else if (e.getEntityType().equals(EntityType.PLAYER)) {
			if (r.nextDouble() < bowInaccurateChance) {
				Vector v = e.getProjectile().getVelocity();
				// Each axis is pushed in a random direction. X and Z move by 0.2 to about 0.53,
				// and Y moves by 0.2 to 0.4.
				if (r.nextInt(2) == 0) v.setX(v.getX() + 0.2 + (r.nextDouble() / 3));
				else v.setX(v.getX() - 0.2 - (r.nextDouble() / 3));
				if (r.nextInt(2) == 0) v.setY(v.getY() + 0.2 + (r.nextDouble() / 5));
				else v.setY(v.getY() - 0.2 - (r.nextDouble() / 5));
				if (r.nextInt(2) == 0) v.setZ(v.getZ() + 0.2 + (r.nextDouble() / 3));
				else v.setZ(v.getZ() - 0.2 - (r.nextDouble() / 3));
				
				e.getProjectile().setVelocity(v);
			}
		}
	}
	
	// More powerful blaze fireballs
	@EventHandler
	public void onBlazeFireball(ProjectileLaunchEvent e) {
		if (e.getEntity().getShooter() instanceof Blaze) {
			new BukkitRunnable() {
				@Override
				public void run() {
					// Five ticks after launch, the blaze projectile's current velocity is
					// multiplied by five.
					Vector v = e.getEntity().getVelocity();
					v.multiply(5);
					
					e.getEntity().setVelocity(v);
				}
			}.runTaskLater(ThisPlugin.get(), 5);
		}
	}
	
	@EventHandler
	public void onPlayerDamageFromEntity(EntityDamageByEntityEvent e) {
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			// Each silverfish hit on a player spawns four more silverfish at the attacker.
			if (e.getDamager().getType().equals(EntityType.SILVERFISH)) {
				for (int i = 0; i < 4; i++) {
					e.getDamager().getWorld().spawnEntity(e.getDamager().getLocation(), EntityType.SILVERFISH);
				}
			}
			// Instant fire
			else if (e.getDamager().getType().equals(EntityType.BLAZE)) {
				// A blaze hit sets the player burning for a very long time, and onPlayerDamage
				// keeps renewing the fire on each fire tick.
				e.getEntity().setFireTicks(19999980);
			}
		} 
		else if (e.getDamage() > 4) {
			// Player self-damage
			if (e.getDamager().getType().equals(EntityType.PLAYER) && r.nextDouble() < selfCutToolChance) {
				// For example, a player who deals 8 damage takes 4 themselves.
				sendPlayerMessage(((Player) e.getDamager()), "You cut yourself");
				((Player) e.getDamager()).damage(e.getDamage() / 2);
			}
		}
	}

	/**
	 * Returns the number of non-null armour slots, from 0 to 4. The heat roll and the invisibility
	 * check in the tick task use it as a count.
	 */
	private int hasArmor(Player p) {
		int counter = 0;
		ItemStack[] armor = p.getEquipment().getArmorContents();
		for (int i = 0; i < armor.length; i++) {
			if (armor[i] != null) counter++;
		}
		return counter;
	}
	
	private static boolean playerTouchesCactus(Player player) {
		// Checks the block at the feet and the one above it, with the eight horizontal neighbours
		// and the block below each. Returns at the first cactus found.
		for (int i = 0; i <= 1; i++) {
			Block block = player.getLocation().add(0, i, 0).getBlock();
			for (BlockFace blockFace : RELATIVE_DIRECTIONS) {
				Block relative = block.getRelative(blockFace);
				if (Material.CACTUS == relative.getType()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	// Harsher effects for the different kinds of damage a player takes
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			Player player = (Player) e.getEntity();
			
			// Bucket spill
			ItemStack[] arr = player.getInventory().getStorageContents();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] == null) continue;
				if (arr[i].getType().equals(Material.WATER_BUCKET) && r.nextDouble() < bucketSpillChance) {
					arr[i].setType(Material.BUCKET);
					sendPlayerMessage(player, "You spilled some water", 40);
					player.playSound(player.getLocation(), Sound.ITEM_BUCKET_EMPTY, 1, 1);
					break;
				}
			}
			
			// Player burns and hurts through armor
			if (e.getCause().equals(EntityDamageEvent.DamageCause.LAVA)) {
				// Resetting the damage immunity lets the next lava hit land at once. The long burn
				// keeps the player burning after leaving the lava.
				player.setNoDamageTicks(0);
				player.setFireTicks(19999980);
				return;
			}
			
			// Player drown quickly
			if (e.getCause().equals(EntityDamageEvent.DamageCause.DROWNING)) {
				// Any drowning hit drops health to 0.1, so the next one is fatal.
				player.setHealth(0.1);
				return;
			}
			
			// Player burns
			if (e.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK) ||
					e.getCause().equals(EntityDamageEvent.DamageCause.FIRE)) {
				// Each fire hit renews the very long burn, so the fire outlasts normal fire.
				player.setFireTicks(19999980);
				return;
			}
			
			// Projectile and explosion damage increase
			if (e.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE) ||
					e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
				// Projectile and entity explosion damage is raised by 60%, so 5 becomes 8.
				e.setDamage(e.getDamage() * 1.6);
				return;
			}
			
			// Cactus poison
			if (e.getCause().equals(EntityDamageEvent.DamageCause.CONTACT)) {
				// Contact damage poisons the player only when a cactus is next to them.
				if (playerTouchesCactus(player)) {
					player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 19, false, false));
				}
				return;
			}
			
			// Fall damage scales with how full the inventory is
	        if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
	        	// Each of the 36 slots adds its fill ratio, amount / maxStackSize, so an
	        	// unstackable item counts as a full slot. Dividing by 36 gives a value from 0 to
	        	// 1.
	        	double totalItems = 0; // 0 to 1
	        	for (int i = 0; i < 36; i++) {
	        		if (player.getInventory().getItem(i) != null) {
	        			totalItems += ((double) player.getInventory().getItem(i).getAmount() / player.getInventory().getItem(i).getMaxStackSize());
	        		}
	        	}
	        	totalItems /= 36;
	        	
	        	// Damage grows by up to seven times. Eighteen full stacks give 0.5, so damage is
	        	// multiplied by 4.
	        	e.setDamage(e.getDamage() * (1 + (totalItems * 6)));
	        	
	        	// Falls over 5 damage after scaling also add heavy slowness, blindness, mining
	        	// fatigue, a jump effect and one of seven random injury messages.
	        	if (e.getDamage() > 5) {
	        		player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 5, false, false), true);
	        		player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0, false, false), true);
	        		player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 80, 15, false, false), true);
					player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 80, 250, false, false), true);
					switch(r.nextInt(7)) {
					case 0: sendPlayerMessage(player, "You twisted your ankle", 60); break;
					case 1: sendPlayerMessage(player, "You bruised your arm", 60); break;
					case 2: sendPlayerMessage(player, "You bruised your knee", 60); break;
					case 3: sendPlayerMessage(player, "You hit your head (somehow)", 60); break;
					case 4: sendPlayerMessage(player, "You fell horribly", 60); break;
					case 5: sendPlayerMessage(player, "You hurt your foot", 60); break;
					case 6: sendPlayerMessage(player, "You hurt your leg", 60); break;
					}
	        	}
			}
		}
	}
	
	
	/**
	 * Uses a short default display time of 5 ticks.
	 */
	private void sendPlayerMessage(Player p, String message) {
		sendPlayerMessage(p, message, 5);
	}
	
	private void sendPlayerMessage(Player p, String message, int duration) {
		// Shows the text as a subtitle under an empty title, with a 2-tick fade in, the given stay
		// time and a 20-tick fade out.
		p.sendTitle("", message, 2, duration, 20);
	}

	// Slightly more powerful zombies
	@EventHandler 
	public void onSpawn(CreatureSpawnEvent e) {
		// Zombies are made babies and given random armour and a button helmet. None of these items
		// ever drop.
		if (e.getEntityType().equals(EntityType.ZOMBIE)) {
			Zombie zombie = (Zombie) e.getEntity();
			zombie.setBaby(true);
			EntityEquipment equipment = zombie.getEquipment();
			equipment.setBoots(getArmor("boots"));
			equipment.setLeggings(getArmor("leggings"));
			equipment.setChestplate(getArmor("chestplate"));
			equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
			equipment.setBootsDropChance(0F);
			equipment.setLeggingsDropChance(0F);
			equipment.setChestplateDropChance(0F);
			equipment.setHelmetDropChance(0F);
		}
		else if (e.getEntityType().equals(EntityType.WITHER_SKELETON)) {
			EntityEquipment equipment = e.getEntity().getEquipment();
			// Wither skeletons hold iron swords in both hands, and neither sword drops.
			equipment.setItemInMainHand(new ItemStack(Material.IRON_SWORD));
			equipment.setItemInMainHandDropChance(0F);
			equipment.setItemInOffHand(new ItemStack(Material.IRON_SWORD));
			equipment.setItemInOffHandDropChance(0F);
		}
		else if (e.getEntityType().equals(EntityType.SKELETON)) {
			EntityEquipment equipment = e.getEntity().getEquipment();
			equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
			equipment.setHelmetDropChance(0F);
		}
		else if (e.getEntityType().equals(EntityType.SPIDER)) {
			// The replacement cave spider is spawned first, then the original spider is removed
			// and its spawn cancelled.
			if (r.nextDouble() < caveSpiderReplaceChance) {
				e.getEntity().getWorld().spawnEntity(e.getLocation(), EntityType.CAVE_SPIDER);
				e.getEntity().remove();
				e.setCancelled(true);
			}
			else {
				// Amplifier 5 gives speed level 6, and the very long duration lasts for the mob's
				// whole life in practice.
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 19999980, 5, false, false));
				e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 19999980, 2, false, false));
			}
		}
		else if (e.getEntityType().equals(EntityType.CAVE_SPIDER)) {
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 19999980, 5, false, false));
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 19999980, 2, false, false));
		}
		// Invisible ghasts
		else if (e.getEntityType().equals(EntityType.GHAST)) {
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 19999980, 1, false, false));
		}
		else if (e.getEntityType().equals(EntityType.PIG_ZOMBIE)) {
			e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 19999980, 1, false, false));
		}
		
		// Powered creepers
		else if (e.getEntityType().equals(EntityType.CREEPER)) {
			((Creeper) e.getEntity()).setExplosionRadius(3);
			((Creeper) e.getEntity()).setPowered(true);
		}		
	}
	
	private ItemStack getArmor(String type) {
		// One roll picks the tier through cumulative thresholds. For example, 0.7 falls between
		// 0.65 and 0.8 and gives gold. A type string that matches no case returns null.
		Double num = r.nextDouble();
		switch (type) {
		case "boots": if (num < 0.05) return new ItemStack(Material.LEATHER_BOOTS); // 5%
				 		else if (num < 0.15) return new ItemStack(Material.CHAINMAIL_BOOTS); // 10%
				 		else if (num < 0.65) return new ItemStack(Material.IRON_BOOTS); // 50%
				 		else if (num < 0.8) return new ItemStack(Material.GOLDEN_BOOTS); // 15%
				        else return new ItemStack(Material.DIAMOND_BOOTS); // 20%
		case "leggings": if (num < 0.05) return new ItemStack(Material.LEATHER_LEGGINGS); // 5%
		 		else if (num < 0.15) return new ItemStack(Material.CHAINMAIL_LEGGINGS); // 10%
		 		else if (num < 0.65) return new ItemStack(Material.IRON_LEGGINGS); // 50%
		 		else if (num < 0.8) return new ItemStack(Material.GOLDEN_LEGGINGS); // 15%
		        else return new ItemStack(Material.DIAMOND_LEGGINGS); // 20%
		case "chestplate": if (num < 0.05) return new ItemStack(Material.LEATHER_CHESTPLATE); // 5%
		 		else if (num < 0.15) return new ItemStack(Material.CHAINMAIL_CHESTPLATE); // 10%
		 		else if (num < 0.65) return new ItemStack(Material.IRON_CHESTPLATE); // 50%
		 		else if (num < 0.8) return new ItemStack(Material.GOLDEN_CHESTPLATE); // 15%
		        else return new ItemStack(Material.DIAMOND_CHESTPLATE); // 20%
		}
		return null;
	}
	
	/**
	 * Replaces the block at the pig's feet with an oak sign, turned to one of 16 random directions
	 * through the legacy MaterialData. The text goes on the second and third sign lines.
	 */
	private void poofPig(LivingEntity e) {
		// Leave a sign where the pig stood
		e.getLocation().getBlock().setType(Material.OAK_SIGN);
		Sign sign = (Sign) e.getLocation().getBlock().getState();
		sign.setData(new MaterialData(Material.OAK_SIGN, (byte) r.nextInt(16)));
		sign.setLine(1, "I used to be");
		sign.setLine(2, "a Pig");
		sign.update();
		
		poofKill(e);
	}
	
	/**
	 * The entity is removed directly rather than killed, so onEntityDeath does not run for it.
	 */
	private void poofKill(LivingEntity e) {
		// Removes from the world	
		poof(e.getLocation());
		e.remove();
	}
	
	/**
	 * Spawns 20 large smoke particles half a block above the location, spread 0.2 on each axis
	 * with speed 0.1. The loop body runs once.
	 */
	private void poof(Location l) {
		for (int i = 0; i < 1; i++) {
			l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + 0.5, l.getZ(), 20, 0.2F, 0.2F, 0.2F, 0.1F); 
		}
	}

}
