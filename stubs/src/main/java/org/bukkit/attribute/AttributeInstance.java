// Stand-in for the Bukkit API (Minecraft 1.15.2): an entity's attribute.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getBaseValue();
}
