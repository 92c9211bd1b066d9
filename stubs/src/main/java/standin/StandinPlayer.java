// Stand-in for the Minecraft server: a player, who keeps what reached him for a reader.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class StandinPlayer extends StandinEntity implements Player {
    final String name;
    GameMode gameMode = GameMode.SURVIVAL;
    public final List<String> messages = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    int foodLevel = 20;
    float saturation = 5;
    public boolean swimming, sneaking, onGround = true;
    /** Where the player looks, from the eyes. */
    public Vector facing = new Vector(0, 0, 1);

    StandinPlayer(String name) {
        this.name = name;
        this.type = EntityType.PLAYER;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        for (String line : new String[] {title, subtitle}) {
            // A null title or subtitle throws here, unlike the server, which takes null for
            // either.
            if (!line.isEmpty()) {
                titles.add(line);
            }
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public StandinInventory getInventory() {
        return equipment;
    }

    @Override
    public Block getTargetBlockExact(int range) {
        double length = Math.sqrt(facing.getX() * facing.getX() + facing.getY() * facing.getY() + facing.getZ() * facing.getZ());
        for (double d = 0; d <= range; d += 0.05) {
            // Eye height stays at 1.62 and water stops the ray here; on the server a sneaking
            // player's eyes sit lower and this method passes through fluids.
            Location at = location.clone().add(facing.getX() * d / length, 1.62 + facing.getY() * d / length, facing.getZ() * d / length);
            if (!at.getBlock().getType().isAir()) {
                return at.getBlock();
            }
        }
        return null;
    }

    @Override
    public boolean isSwimming() {
        return swimming;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int level) {
        foodLevel = level;
    }

    @Override
    public float getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
