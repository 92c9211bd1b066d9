// Stand-in for the Bukkit API (Minecraft 1.15.2): a potion effect of an entity changes; the new effect is null on a removal.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends EntityEvent {
    private final PotionEffect newEffect;

    public EntityPotionEffectEvent(LivingEntity entity, PotionEffect newEffect) {
        super(entity);
        this.newEffect = newEffect;
    }

    public PotionEffect getNewEffect() {
        return newEffect;
    }
}
