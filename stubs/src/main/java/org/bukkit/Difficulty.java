// Stand-in for the Bukkit API (Minecraft 1.15.2): difficulties.
package org.bukkit;

public enum Difficulty { NORMAL, HARD }
