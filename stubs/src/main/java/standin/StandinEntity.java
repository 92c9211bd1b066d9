// Stand-in for the Minecraft server: an entity; each nested kind takes on the interfaces of its entity type.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Bee;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Vindicator;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandinEntity implements Entity {
    EntityType type;
    StandinWorld world;
    Location location;
    boolean dead;
    double health = 20, maxHealth = 20;
    int fireTicks, noDamageTicks, remainingAir = 300;
    Vector velocity = new Vector(0, 0, 0);
    final List<Entity> passengers = new ArrayList<>();
    boolean silent, customNameVisible, baby, powered;
    String customName;
    final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    final StandinInventory equipment = new StandinInventory();
    LivingEntity target, shooter;
    Player killer;
    int explosionRadius = 3, anger, pickupDelay;
    ItemStack itemStack;

    static StandinEntity create(EntityType type) {
        // Any type not listed becomes a Monster, even one that is not hostile in the game.
        StandinEntity entity = switch (type) {
            case DROPPED_ITEM -> new DroppedItem();
            case ARROW, SMALL_FIREBALL -> new Shot();
            case ENDER_CRYSTAL -> new StandinEntity();
            case ENDER_DRAGON, GHAST, PHANTOM, VILLAGER -> new Living();
            case WITHER -> new WitherMob();
            case ZOMBIE, PIG_ZOMBIE -> new ZombieMob();
            case CREEPER -> new CreeperMob();
            case BLAZE -> new BlazeMob();
            case VINDICATOR -> new VindicatorMob();
            case BAT -> new BatMob();
            case BEE -> new BeeMob();
            case PIG, COW -> new Animal();
            default -> new Mob();
        };
        entity.type = type;
        // Only the wither and dragon get their game health; all others start at 20, though a bat,
        // for one, has 6 in the game.
        entity.maxHealth = entity.health = type == EntityType.WITHER ? 300 : type == EntityType.ENDER_DRAGON ? 200 : 20;
        return entity;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public StandinWorld getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // Always succeeds, even when dead or carrying passengers, which the server refuses.
        if (to.getWorld() != world) {
            world.entities.remove(this);
            ((StandinWorld) to.getWorld()).entities.add(this);
            world = (StandinWorld) to.getWorld();
        }
        location = to.clone();
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return world.getNearbyEntities(location, x, y, z).stream().filter(e -> e != this).collect(Collectors.toList());
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
        world.entities.remove(this);
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public List<Entity> getPassengers() {
        return passengers;
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        return passengers.add(passenger);
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is taken, where Bukkit throws below 0 or above the max.
        this.health = health;
        if (health <= 0) {
            dead = true;
        }
    }

    public void damage(double amount) {
        // The full amount is taken, with no armour, effects, no-damage ticks or damage event as in
        // the server.
        setHealth(Math.max(0, health - amount));
    }

    public void damage(double amount, Entity source) {
        if (source instanceof Player && health - amount <= 0) {
            killer = (Player) source;
        }
        damage(amount);
    }

    public Player getKiller() {
        return killer;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // The attribute is ignored, so each one reports the max health.
        return () -> maxHealth;
    }

    public StandinInventory getEquipment() {
        return equipment;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType()) && !force) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public int getRemainingAir() {
        return remainingAir;
    }

    public void setRemainingAir(int ticks) {
        remainingAir = ticks;
    }

    public int getMaximumAir() {
        // Fixed at the game's default, which Bukkit lets a plugin change.
        return 300;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void explode() {
        // The set radius is used as is, without a powered creeper's doubling in the game.
        world.createExplosion(location, explosionRadius, false, true);
        remove();
    }

    public int getExplosionRadius() {
        return explosionRadius;
    }

    public void setExplosionRadius(int radius) {
        explosionRadius = radius;
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public int getAnger() {
        return anger;
    }

    public void setAnger(int anger) {
        this.anger = anger;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setPickupDelay(int delay) {
        pickupDelay = delay;
    }

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }

    @Override
    public String toString() {
        return getName() + " at " + location;
    }

    static class Living extends StandinEntity implements LivingEntity { }

    static class Mob extends StandinEntity implements Monster { }

    static class Animal extends StandinEntity implements Animals { }

    static class WitherMob extends StandinEntity implements Wither { }

    static class ZombieMob extends StandinEntity implements Zombie { }

    static class CreeperMob extends StandinEntity implements Creeper { }

    static class BlazeMob extends StandinEntity implements Blaze { }

    static class VindicatorMob extends StandinEntity implements Vindicator { }

    static class BatMob extends StandinEntity implements Bat { }

    static class BeeMob extends StandinEntity implements Bee { }

    static class DroppedItem extends StandinEntity implements Item { }

    static class Shot extends StandinEntity implements Projectile { }
}
