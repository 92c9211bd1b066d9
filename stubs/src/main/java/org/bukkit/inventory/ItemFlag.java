// Stand-in for the Bukkit API (Minecraft 1.15.2): item flags.
package org.bukkit.inventory;

/**
 * Only one flag here; Bukkit has more.
 */
public enum ItemFlag { HIDE_ENCHANTS }
