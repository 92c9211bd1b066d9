/*
 * Implements a harsh survival mode as a single Bukkit listener that changes vanilla behaviour
 * across blocks, mobs, portals, movement and combat for every player not in creative or spectator
 * mode. The constructor starts two scheduled tasks: a one-shot timer that later switches on the
 * lava floor, and a repeating scan around each player that swaps nearby villagers and spiders for
 * hostile replacements. The event handlers then work independently, sharing only the random
 * generator, the furnace counter and the lava flag that onPlayerMove reads. Several handlers defer
 * their world changes by one tick with BukkitRunnable, and the small helpers at the end build
 * boots, show titles and spawn smoke.
 */
package me.jalvovo.hardcoreplus.listener;

import java.util.Random;

import me.jalvovo.hardcoreplus.ThisPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Bee;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vindicator;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Must be registered as a listener, and constructed while the plugin is enabled, because the
 * constructor schedules tasks against the plugin instance right away.
 */
public class ListenerPossiblemode implements Listener {

    /**
     * One generator shared by every handler and by the lava timer initializer below; it is
     * declared first so it already exists when that initializer runs.
     */
    private Random r = new Random();

    long bedTime = 0;
    long bedTimePrevention = -1;
    boolean bedTimeNextDay = false;

    private double blockMissclickChance = 0.075; //chance for a placed block to end up at a nearby spot instead

    private double tripChance = 0.005; //chance for player to trip when on top of a block each event trigger

    private int portalMinimumSize = 99; //min number of blocks the portal must be made of to turn on

    //in ticks (1 tick = 1/20 sec)
    private int floorIsLavaTimer = 20 * 60 * 60 * (2+r.nextInt(8)); //time before the floor turns into lava, random between 2 and 9 hours
    /**
     * Written only by the one-shot task in the constructor and read by onPlayerMove; once true it
     * is never reset.
     */
    private boolean floorIsLava = false;

    public ListenerPossiblemode() {
        // One-shot task that fires floorIsLavaTimer ticks after construction and turns every later
        // qualifying move into a lava conversion around the player.
        new BukkitRunnable(){

            @Override
            public void run() {
                floorIsLava = true;
            }

        }.runTaskLater(ThisPlugin.get(), floorIsLavaTimer);
        // Repeating task, first run after 10 ticks and then every 5 ticks, that scans the
        // surroundings of each online survival or adventure player.
        new BukkitRunnable(){

            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(p -> {
                    if(!(p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR))) {
                        // Villagers within 2 blocks are replaced by a vindicator spawned at the
                        // same spot with speed and strength, and the villager is then removed in a
                        // puff of smoke.
                        p.getNearbyEntities(2.0, 2.0, 2.0).forEach(e -> {
                            if(e.getType().equals(EntityType.VILLAGER)) {
                                Vindicator vin = (Vindicator) e.getWorld().spawnEntity(e.getLocation(), EntityType.VINDICATOR);
                                vin.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/199999980, 2/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/));
                                vin.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, /*duration*/199999980, 255/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/));
                                poofKill((LivingEntity)e);
                            }
                        });
                        // Wider 7-block scan: endermen and zombie pigmen are made to target this
                        // player, and each spider found becomes a swarm of 20 fast, angry bees
                        // before the spider is removed.
                        p.getNearbyEntities(7.0, 7.0, 7.0).forEach(e -> {
                            if(e.getType().equals(EntityType.ENDERMAN) || e.getType().equals(EntityType.PIG_ZOMBIE)) {
                                Monster enderman = (Monster)e;
                                enderman.setTarget(p);
                            } else if(e.getType().equals(EntityType.SPIDER)) {
                                for(int i = 0; i < 20; i++) {
                                    Bee b = (Bee) e.getWorld().spawnEntity(e.getLocation(), EntityType.BEE);
                                    b.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/199999980, 4/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/));
                                    b.setAnger(630);
                                }
                                poofKill((LivingEntity)e);
                            }

                        });
                    }
                });
            }

        }.runTaskTimer(ThisPlugin.get(), 10L, 5L);
    }

    /**
     * A single counter shared by every furnace on the server, not one per block, so smelts in
     * different furnaces all count toward the same total.
     */
    short furnaceCounter = 0;
    @EventHandler
    public void onSmelt(FurnaceSmeltEvent e) {
        // 20*6*3 is 360. A smelt from any other block type, such as a smoker or blast furnace,
        // falls into the else branch and also resets the counter to zero.
        if(e.getBlock().getType().equals(Material.FURNACE) && furnaceCounter < 20*6*3) { //cancel 360 smelts, then let one through
            e.setCancelled(true);
            furnaceCounter++;
        } else {
            furnaceCounter = 0;
        }
    }

    @EventHandler
    public void onPortalCreate(PortalCreateEvent e) {
        // Only portals lit with fire are checked; portals created for any other reason pass
        // through untouched.
        if(!(e.getReason().equals(PortalCreateEvent.CreateReason.FIRE))) return;
        int portalCount = 0;
        // Counts only the portal blocks themselves, not the frame, so a standard 4 by 5 frame
        // yields 6 and is cancelled, while reaching 99 takes an interior of at least 9 by 11.
        for(int i = 0; i < e.getBlocks().size(); i++)
            if(e.getBlocks().get(i).getType().equals(Material.NETHER_PORTAL))
                portalCount++;
        if(portalCount < portalMinimumSize) {
            e.setCancelled(true);
            // Every player within 15 blocks of the first listed block sees the hint as a subtitle
            // that stays for 80 ticks.
            e.getWorld().getNearbyEntities(e.getBlocks().get(0).getLocation(), 15.0, 15.0, 15.0).forEach(entity -> {
                //send message to the players
                if(entity instanceof Player)
                    sendPlayerMessage((Player)entity, "Seems like this portal needs to be bigger...", 80);
            });
        }
    }

    @EventHandler
    public void onDurability(PlayerItemDamageEvent e) { //break armour instantly
        if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        // Matching works on the material name, so any helmet, chestplate, leggings or boots of any
        // material is caught, along with shields; a damage of 99999 uses up the item's durability
        // in one hit.
        if(e.getItem().getType().equals(Material.SHIELD) || e.getItem().getType().name().toLowerCase().contains("boots")
            || e.getItem().getType().name().toLowerCase().contains("leggings")|| e.getItem().getType().name().toLowerCase().contains("chestplate")
            || e.getItem().getType().name().toLowerCase().contains("helmet"))
            e.setDamage(99999);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        // Roughly 7.5 percent of survival placements are moved; the rest are left exactly where
        // the player put them.
        if(r.nextDouble() < blockMissclickChance) {
            Location lorg = e.getBlock().getLocation();
            for(int i = 0; i < 100; i++) { //up to 100 tries to find a nearby air block
                Location l = lorg.clone();
                // Each axis gets an independent offset in the range (-2, 2]; for example
                // nextDouble returning 0.25 gives +1.0. getBlockAt floors the result, so the moved
                // block lands within two blocks of the original on each axis.
                l.setX(l.getX() + 2.0 - r.nextDouble() * 4.0);
                l.setY(l.getY() + 2.0 - r.nextDouble() * 4.0);
                l.setZ(l.getZ() + 2.0 - r.nextDouble() * 4.0);
                // The spot where the block was just placed is never air, so it can never be
                // chosen. If all 100 attempts hit solid blocks, the block stays where it was
                // placed.
                if(lorg.getWorld().getBlockAt(l).getType().isAir()) {
                    // The new spot takes the placed type before the original spot is emptied, so
                    // the block is moved rather than duplicated or lost.
                    lorg.getWorld().getBlockAt(l).setType(e.getBlock().getType());
                    e.getBlock().setType(Material.AIR);
                    break;
                }
            }
        }
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent e) {
        // A yield of zero means blocks destroyed by block-caused explosions drop no items;
        // explosions caused by entities are not affected here.
        e.setYield(0.0f);
    }

    @EventHandler
    public void onCrystalExplode(EntityExplodeEvent e) {
        if(e.getEntityType().equals(EntityType.ENDER_CRYSTAL)) {
            Location l = e.getEntity().getLocation();
            // The wither appears two blocks above the spot where the crystal exploded.
            l.setY(l.getY() + 2.0);
            // Spawning is put off by one tick, so the wither is created after this explosion event
            // has been handled.
            new BukkitRunnable(){

                @Override
                public void run() {
                    Wither wither = (Wither) l.getWorld().spawnEntity(l, EntityType.WITHER);
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            // If the wither has not been killed by then, it is removed after 24000
                            // ticks (20 minutes) with a smoke puff, so it never drops any loot.
                            if(!wither.isDead()) {
                                poof(wither.getLocation());
                                wither.remove();
                            }
                        }

                    }.runTaskLater(ThisPlugin.get(), 20*60*20); //wither will despawn after 20 minutes of being alive if not killed
                }

            }.runTaskLater(ThisPlugin.get(), 1L);
        }
    }

    @EventHandler
    public void onTeleport(PlayerPortalEvent e) {
        // A trip counts as nether to overworld when it starts on a block whose biome is NETHER;
        // portal trips out of any other biome are not changed.
        if(e.getCause().equals(PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) && e.getFrom().getBlock().getBiome().equals(Biome.NETHER)) {
            //nether to overworld
            Location l = e.getTo();
            // The destination is moved up to 1500 blocks on each horizontal axis, for example
            // +1200 when nextDouble returns 0.1, and the height is fixed at 100.
            l.setX(l.getX() + 1500.0 - r.nextDouble() * 3000.0);
            l.setY(100.0);
            l.setZ(l.getZ() + 1500.0 - r.nextDouble() * 3000.0);
            // One tick after the vanilla portal trip, the player is teleported again to the
            // shifted location.
            new BukkitRunnable(){

                @Override
                public void run() {
                    e.getPlayer().teleport(l);
                }
            }.runTaskLater(ThisPlugin.get(), 1L);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // When the ender dragon dies, a bold gold chat line is sent to all players 220 ticks (11
        // seconds) later through sendRawMessage.
        if(e.getEntityType().equals(EntityType.ENDER_DRAGON))
            sendRawMessage(e.getEntity(), "tellraw @a {\"text\":\"almost there! Just enter the portal to win the game!\",\"bold\":true,\"color\":\"gold\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://videos.example/channel\"}}", 220);
    }

    @EventHandler
    public void onBreakWithHand(PlayerInteractEvent e) {
        if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        // Only left clicks on a block are handled; any material whose name contains "log" is
        // replaced with a stripped jungle log.
        if(e.getAction().equals(Action.LEFT_CLICK_BLOCK)) { //turn any clicked log into a stripped jungle log
            String blockMaterial = e.getClickedBlock().getType().toString().toLowerCase();
            if(blockMaterial.contains("log"))
                    e.getClickedBlock().setType(Material.STRIPPED_JUNGLE_LOG);
        }
    }

    /**
     * The entity is used only to reach the server. After delay ticks, every online player hears a
     * villager sound, and then the message runs as a console command, so it must be a full command
     * string.
     */
    private void sendRawMessage(LivingEntity e, String message, int delay) {
        new BukkitRunnable(){

            @Override
            public void run() {
                e.getServer().getOnlinePlayers().forEach(p -> {
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 1.0f, 1.0f);
                });
                e.getServer().dispatchCommand(e.getServer().getConsoleSender(), message);
            }

        }.runTaskLater(ThisPlugin.get(), delay);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // Creative and spectator breaks return here, before the rest of the handler runs.
        if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        if(e.getPlayer() != null) {
            // The explosion point is one block above the broken block.
            Location l = e.getBlock().getLocation();
            l.setY(l.getY() + 1.0);
            // The type is read now because the block will already be air by the time the delayed
            // task runs.
            Material blockType = e.getBlock().getType();
            // On the next tick the broken position is filled with its old type again and then
            // broken naturally, so it drops its items at that spot.
            new BukkitRunnable(){

                @Override
                public void run() {
                    e.getBlock().setType(blockType);
                    e.getBlock().breakNaturally();
                }

            }.runTaskLater(ThisPlugin.get(),1L);
            // Power 2.5 with no fire, and blocks are allowed to break; this explosion happens
            // immediately, before the delayed restore runs.
            e.getBlock().getWorld().createExplosion(l, 2.5f, false, true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        if(e.getPlayer().getGameMode().equals(GameMode.CREATIVE) || e.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) return;
        // All of the following work runs only when the move crosses into a different block, not on
        // every head turn or small step.
        if(!e.getFrom().getBlock().equals(e.getTo().getBlock())) { //player changed block

            // The height effects are updated only when Y itself changed, so purely horizontal
            // moves leave blindness and levitation as they are.
            if(e.getFrom().getY() != e.getTo().getY()) { //player moved in y axis
                // Blindness is added once and stays while the player is at or below Y 45; climbing
                // above that removes it.
                if(e.getTo().getY() <= 45.0) { //player is at or below y=45
                    if(!e.getPlayer().hasPotionEffect(PotionEffectType.BLINDNESS))
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 199999980, 1/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/));
                } else if(e.getPlayer().hasPotionEffect(PotionEffectType.BLINDNESS)) { //player is above y=45
                    e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
                }

                // The tiers are checked from the top down, so only the highest threshold reached
                // applies; for example Y 210 gives amplifier 12. The two-argument addPotionEffect
                // with true forces the new level in place of the old one. Levitation is never
                // removed here when the player falls back below 120.
                if(e.getTo().getY() >= 120.0) { //player moved too high
                    if(e.getTo().getY() >= 500.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 100/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 400.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 65/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 300.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 40/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 250.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 25/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 200.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 12/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 160.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 6/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    else if(e.getTo().getY() >= 120.0)
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 199999980, 2/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/), true);
                    // At Y 550 and above, wither is added on top of the strongest levitation if
                    // the player does not already have it.
                    if(e.getTo().getY() >= 550.0 && !e.getPlayer().hasPotionEffect(PotionEffectType.WITHER))
                        e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 199999980, 1/*amplifier*/, false/*ambient*/, false/*particles*/, false/*icon*/));
                }
            }

            Location l = e.getTo();
            World w = l.getWorld();
            int lx = l.getBlockX();
            int ly = l.getBlockY();
            int lz = l.getBlockZ();

            // The bounds run from lx-2 to lx+2 inclusive on each axis, a 5 by 5 by 5 cube of 125
            // blocks centred on the destination block.
            for(int x = lx - 2; x < lx + 3; x++) {
                for(int y = ly - 2; y < ly + 3; y++) {
                    for(int z = lz - 2; z < lz + 3; z++) {
                        Block b = w.getBlockAt(x, y, z);
                        // Once the lava flag is set, every non-air block in the cube, including
                        // the one under the player's feet, becomes lava, and the water and end
                        // portal rules no longer apply.
                        if(floorIsLava) {
                            if(!b.getType().isAir()) {
                                b.setType(Material.LAVA);
                            }
                        } else {
                            // Before that, water in the cube is drained, and end portal blocks in
                            // the End biome are deleted with smoke while the player sees a short
                            // title.
                            if(b.getType().equals(Material.WATER)) {
                                b.setType(Material.AIR);
                            } else if(b.getType().equals(Material.END_PORTAL) && b.getBiome().equals(Biome.THE_END)) {
                                b.setType(Material.AIR);
                                poof(b.getLocation());
                                e.getPlayer().sendTitle(":)", "", 0, 40, 100);
                            }
                        }
                    }
                }
            }

            // The block at the player's own position is checked, which is where plants such as
            // grass and flowers sit.
            Material grassMat = e.getTo().getBlock().getType();
            if(grassMat.equals(Material.GRASS) || grassMat.equals(Material.TALL_GRASS)) {
                // Each of these effects lasts 60 ticks (3 seconds) and is applied again on every
                // block change while the player stays in the plants.
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, /*duration*/1*60, 4/*amplifier*/, true/*ambient*/, true/*particles*/));
            } else if(grassMat.equals(Material.POPPY) || grassMat.equals(Material.DANDELION) || grassMat.equals(Material.AZURE_BLUET) || grassMat.equals(Material.OXEYE_DAISY) || grassMat.equals(Material.CORNFLOWER)) {
                e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, /*duration*/1*60, 7/*amplifier*/, true/*ambient*/, true/*particles*/));
            }

            // A trip is possible only while the player is on the ground and not sneaking, with a
            // 0.5 percent chance on each qualifying block change.
            if(e.getPlayer().isOnGround() && !e.getPlayer().isSneaking()) {
                //check for player to trip
                if(r.nextDouble() < tripChance) {
                    e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_BIG_FALL, 1.0f, 1.0f);
                    e.getPlayer().playSound(e.getTo(), Sound.ENTITY_PLAYER_HURT, 1.0f, 1.0f);
                    // A brief slowness of 15 ticks, together with the tiny damage, gives the hurt
                    // effect and sound without real health loss.
                    e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, /*duration*/0*20+15, 5/*amplifier*/, false/*ambient*/, false/*particles*/));
                    e.getPlayer().damage(0.001);
                    sendPlayerMessage(e.getPlayer(), "oof");
                    // Items are scattered only when the keepInventory rule is off in the player's
                    // current world.
                    if(!e.getPlayer().getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) { //player not keep inventory
                        // The storage contents leave out the armour and off-hand slots, which is
                        // why those are dropped by the two separate steps below.
                        ItemStack[] arr = e.getPlayer().getInventory().getStorageContents();
                        for(int i = 0; i < arr.length; i++)
                            if(arr[i] != null) {
                                Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), arr[i]);
                                item.setVelocity(getTripVector());
                                // The pickup delay is a random 10 to 39 ticks; for example
                                // nextDouble returning 0.5 gives 25.
                                item.setPickupDelay((int) (10 + r.nextDouble() * 30));
                            }
                        arr = e.getPlayer().getEquipment().getArmorContents();
                        for(int i = 0; i < arr.length; i++)
                            if(arr[i] != null) {
                                Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), arr[i]);
                                item.setVelocity(getTripVector());
                                item.setPickupDelay((int) (10 + r.nextDouble() * 30));
                            }
                        if(e.getPlayer().getEquipment().getItemInOffHand() != null && !e.getPlayer().getEquipment().getItemInOffHand().getType().equals(Material.AIR)) {
                            Item item = e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getEquipment().getItemInOffHand());
                            item.setVelocity(getTripVector());
                            item.setPickupDelay((int) (10 + r.nextDouble() * 30));
                        }
                        // The inventory is cleared after every drop has been spawned, so each item
                        // exists once, on the ground.
                        e.getPlayer().getInventory().clear();
                    }
                }
            }
        }
    }

    /**
     * Returns a new random throw velocity with X and Z in [-1, 1) and Y in [0.1, 0.9), so
     * scattered items always fly at least slightly upward.
     */
    private Vector getTripVector() {
        return new Vector(-1 + r.nextDouble() * 2, 0.1 + r.nextDouble() * 0.8, -1 + r.nextDouble() * 2);
    }

    @EventHandler
    public void onBowFire(EntityShootBowEvent e) {
        if(e.getEntityType().equals(EntityType.SKELETON)) {
            Vector v = e.getProjectile().getVelocity();
            // Skeleton arrows are sped up three times and then dropped by 0.4; for example (1,
            // 0.5, 0) becomes (3, 1.5, 0) and then (3, 1.1, 0).
            v.multiply(3);
            v.setY(v.getY() - 0.4);
            e.getProjectile().setVelocity(v);
        } else if(e.getEntityType().equals(EntityType.PLAYER)) {
            Vector v = e.getProjectile().getVelocity();
            // Player arrows are pushed off course on each axis in a direction picked by a coin
            // flip. X and Z move by 0.2 up to about 0.53, and Y moves by 0.2 up to 0.4.
            if(r.nextInt(2) == 0) v.setX(v.getX() + 0.2 + r.nextDouble() / 3);
            else v.setX(v.getX() - 0.2 - r.nextDouble() / 3);
            if(r.nextInt(2) == 0) v.setY(v.getY() + 0.2 + r.nextDouble() / 5);
            else v.setY(v.getY() - 0.2 - r.nextDouble() / 5);
            if(r.nextInt(2) == 0) v.setZ(v.getZ() + 0.2 + r.nextDouble() / 3);
            else v.setZ(v.getZ() - 0.2 - r.nextDouble() / 3);
            e.getProjectile().setVelocity(v);
        }
    }

    /**
     * The message appears as a subtitle under an empty title. Times are in ticks, and this version
     * stays on screen for only 5 ticks.
     */
    private void sendPlayerMessage(Player p, String message) {
        p.sendTitle("", message, /*fadeIn*/2, /*stay*/5, /*fadeOut*/20);
    }
    private void sendPlayerMessage(Player p, String message, int duration) {
        p.sendTitle("", message, /*fadeIn*/2, /*stay*/duration, /*fadeOut*/20);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // Only direct hits count, where the damager is the player; hits from arrows that a player
        // shot have the arrow as the damager and are skipped.
        if(e.getDamager().getType().equals(EntityType.PLAYER)) {
           if(e.getEntityType().equals(EntityType.CREEPER)) {
               // Each player hit on a creeper spawns one more creeper at its position, and the hit
               // itself still goes through.
               e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.CREEPER);
           } else if(e.getEntity() instanceof Animals) {
               Location l = e.getEntity().getLocation();
               // A struck animal is thrown up to 50 blocks on each horizontal axis and 3 to 7
               // blocks up, then given resistance at amplifier 255 for 30 ticks.
               l.setX(l.getX() + 50 - r.nextDouble() * 100);
               l.setY(l.getY() + 3 + r.nextDouble() * 4);
               l.setZ(l.getZ() + 50 - r.nextDouble() * 100);
               e.getEntity().teleport(l);
               ((LivingEntity)e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, /*duration*/30, 255/*amplifier*/, false/*ambient*/, false/*particles*/));
           }
        }
    }

    @EventHandler
    public void onSpawn(CreatureSpawnEvent e) {
        if(e.getEntityType().equals(EntityType.ZOMBIE)) {
            Zombie zombie = (Zombie)e.getEntity();
            // Baby zombies are forced to grow up, so every zombie spawned gets the same adult size
            // along with its gear.
            zombie.setBaby(false);
            EntityEquipment equipment = e.getEntity().getEquipment();
            equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
            equipment.setBoots(getBoots());
            // A drop chance of zero means the button helmet and the boots never drop when the mob
            // dies.
            equipment.setHelmetDropChance(0.0f);
            equipment.setBootsDropChance(0.0f);
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/19999980, 2/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.SKELETON)) {
            EntityEquipment equipment = e.getEntity().getEquipment();
            equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
            equipment.setBoots(getBoots());
            equipment.setHelmetDropChance(0.0f);
            equipment.setBootsDropChance(0.0f);
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/19999980, 4/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.SPIDER)) {
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/19999980, 5/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.CAVE_SPIDER)) {
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/19999980, 5/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.ENDERMAN)) {
            // Endermen get invisibility and slowness for the same long duration the other mobs
            // receive.
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, /*duration*/19999980, 1/*amplifier*/, false/*ambient*/, false/*particles*/));
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, /*duration*/19999980, 1/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.PIG_ZOMBIE)) {
            EntityEquipment equipment = e.getEntity().getEquipment();
            equipment.setHelmet(new ItemStack(Material.OAK_BUTTON));
            equipment.setBoots(getBoots());
            equipment.setHelmetDropChance(0.0f);
            equipment.setBootsDropChance(0.0f);
            e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, /*duration*/19999980, 4/*amplifier*/, false/*ambient*/, false/*particles*/));
        } else if(e.getEntityType().equals(EntityType.BLAZE)) {
           e.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, /*duration*/19999980, 255/*amplifier*/, false/*ambient*/, false/*particles*/));
           // Each blaze is mounted on a silent, invisible bat. Bats are not handled by this
           // method, so spawning the bat does not trigger another mount.
           Bat b = (Bat) e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.BAT);
           b.setSilent(true);
           b.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, /*duration*/19999980, 1/*amplifier*/, false/*ambient*/, false/*particles*/));
           b.addPassenger(e.getEntity());
        }
    }

    /**
     * Builds a new pair of boots on each call, so mobs never share one item stack.
     */
    private ItemStack getBoots() {
        ItemStack bootsStack = new ItemStack(Material.LEATHER_BOOTS);
        ItemMeta meta = bootsStack.getItemMeta();
        // The true flag allows levels above the vanilla maximum, such as protection 50; the
        // enchantments are then hidden from the tooltip.
        meta.addEnchant(Enchantment.DURABILITY, 50, true);
        meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 50, true);
        meta.addEnchant(Enchantment.DEPTH_STRIDER, 10, true);
        meta.addEnchant(Enchantment.PROTECTION_FALL, 50, true);
        meta.addEnchant(Enchantment.THORNS, 10, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        bootsStack.setItemMeta(meta);
        // The meta is read again after the enchantments are stored, and cast to the leather type
        // so the lime colour can be set without losing them.
        LeatherArmorMeta leatherMeta =(LeatherArmorMeta)bootsStack.getItemMeta();
        leatherMeta.setColor(Color.LIME);
        bootsStack.setItemMeta(leatherMeta);
        return bootsStack;
    }

    /**
     * The entity is removed directly rather than damaged to death, so no death drops or death
     * handling take place.
     */
    private void poofKill(LivingEntity e) {
        poof(e.getLocation());
        e.remove();
    }

    private void poof(Location l) {
        // Spawns 20 large smoke particles half a block above the location, spread 0.2 on each
        // axis, with speed 0.1.
        l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l.getX(), l.getY() + 0.5, l.getZ(), 20, 0.2f, 0.2f, 0.2f, 0.1f);
    }

}
