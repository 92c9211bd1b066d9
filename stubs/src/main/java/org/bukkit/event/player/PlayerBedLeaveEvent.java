// Stand-in for the Bukkit API (Minecraft 1.15.2): a player leaves a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedLeaveEvent extends PlayerEvent {
    public PlayerBedLeaveEvent(Player player) {
        super(player);
    }
}
