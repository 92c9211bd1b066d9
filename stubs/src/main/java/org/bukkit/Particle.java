// Stand-in for the Bukkit API (Minecraft 1.15.2): particles.
package org.bukkit;

public enum Particle { SMOKE_LARGE }
