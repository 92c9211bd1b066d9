// Stand-in for the Bukkit API (Minecraft 1.15.2): sounds.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_BIG_FALL, ENTITY_PLAYER_HURT, ENTITY_VILLAGER_AMBIENT, ITEM_BUCKET_EMPTY }
