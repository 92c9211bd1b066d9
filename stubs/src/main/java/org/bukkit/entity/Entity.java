// Stand-in for the Bukkit API (Minecraft 1.15.2): an entity.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    EntityType getType();

    String getName();

    Server getServer();

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean isDead();

    void remove();

    int getFireTicks();

    void setFireTicks(int ticks);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean isSilent();

    void setSilent(boolean silent);

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);
}
