// Stand-in for the Bukkit API (Minecraft 1.15.2): a player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity {
    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void sendMessage(String message);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    PlayerInventory getInventory();

    Block getTargetBlockExact(int range);

    boolean isSwimming();

    boolean isOnGround();

    boolean isSneaking();

    int getFoodLevel();

    void setFoodLevel(int level);

    float getSaturation();

    void setSaturation(float saturation);
}
