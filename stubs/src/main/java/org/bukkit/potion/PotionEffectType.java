// Stand-in for the Bukkit API (Minecraft 1.15.2): potion effect types.
package org.bukkit.potion;

/**
 * An enum here; in Bukkit a class with static fields.
 */
public enum PotionEffectType {
    SPEED, SLOW, SLOW_DIGGING, INCREASE_DAMAGE, JUMP, CONFUSION, DAMAGE_RESISTANCE, INVISIBILITY, BLINDNESS, HUNGER, POISON,
    WITHER, LEVITATION, SLOW_FALLING
}
