// Stand-in for the Bukkit API (Minecraft 1.15.2): a sign's state.
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);

    void setLine(int index, String line);
}
