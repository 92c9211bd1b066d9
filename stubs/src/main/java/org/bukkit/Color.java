// Stand-in for the Bukkit API (Minecraft 1.15.2): colours.
package org.bukkit;

public final class Color {
    public static final Color LIME = new Color(0x00FF00);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public int asRGB() {
        return rgb;
    }
}
