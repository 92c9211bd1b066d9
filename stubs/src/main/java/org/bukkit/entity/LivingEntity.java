// Stand-in for the Bukkit API (Minecraft 1.15.2): a living entity.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    void damage(double amount);

    void damage(double amount, Entity source);

    Player getKiller();

    AttributeInstance getAttribute(Attribute attribute);

    EntityEquipment getEquipment();

    boolean addPotionEffect(PotionEffect effect);

    boolean addPotionEffect(PotionEffect effect, boolean force);

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    void removePotionEffect(PotionEffectType type);

    int getNoDamageTicks();

    void setNoDamageTicks(int ticks);

    int getRemainingAir();

    void setRemainingAir(int ticks);

    int getMaximumAir();
}
