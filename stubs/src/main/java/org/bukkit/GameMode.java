// Stand-in for the Bukkit API (Minecraft 1.15.2): game modes.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }
