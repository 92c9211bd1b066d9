// Stand-in for the Bukkit API (Minecraft 1.15.2): entity attributes.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH }
