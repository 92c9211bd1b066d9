// Stand-in for the Bukkit API (Minecraft 1.15.2): colours.
package org.bukkit;

public final class Color {
    public static final Color LIME = new Color();

    private Color() {
    }
}
