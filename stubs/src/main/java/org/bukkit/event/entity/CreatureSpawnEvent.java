// Stand-in for the Bukkit API (Minecraft 1.15.2): a creature spawns.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntityEvent {
    /**
     * Only three of Bukkit's spawn reasons exist in this stub.
     */
    public enum SpawnReason { NATURAL, BUILD_WITHER, CUSTOM }

    private final SpawnReason reason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public SpawnReason getSpawnReason() {
        return reason;
    }
}
