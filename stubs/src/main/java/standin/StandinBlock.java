// Stand-in for the Minecraft server: a block, seen through its world; the same coordinates give equal blocks.
package standin;

import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class StandinBlock implements Block {
    final StandinWorld world;
    final int x, y, z;
    final List<Integer> key;

    StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.key = List.of(x, y, z);
    }

    @Override
    public Material getType() {
        return world.types.getOrDefault(key, Material.AIR);
    }

    @Override
    public void setType(Material type) {
        world.types.put(key, type);
        world.levels.remove(key);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public StandinWorld getWorld() {
        return world;
    }

    @Override
    public Biome getBiome() {
        return world.biomes.getOrDefault(key, world.biome);
    }

    @Override
    public void setBiome(Biome biome) {
        world.biomes.put(key, biome);
    }

    @Override
    public boolean isLiquid() {
        return getType() == Material.WATER || getType() == Material.LAVA;
    }

    @Override
    public BlockData getBlockData() {
        if (getType() != Material.LAVA && getType() != Material.WATER && getType() != Material.CAULDRON) {
            // Other blocks get empty data here, where the server gives each block its full data.
            return new BlockData() { };
        }
        return new Level(world.levels.getOrDefault(key, 0));
    }

    @Override
    public void setBlockData(BlockData data) {
        // Only a level is kept; the server would also take the data's type and other states.
        if (data instanceof Levelled) {
            world.levels.put(key, ((Levelled) data).getLevel());
        }
    }

    @Override
    public boolean breakNaturally() {
        if (getType().isAir()) {
            return false;
        }
        // One item of the block's own type drops, not the game's loot for that block.
        world.dropItemNaturally(getLocation(), new ItemStack(getType()));
        setType(Material.AIR);
        return true;
    }

    @Override
    public BlockState getState() {
        // Any block gives a sign state, whatever its type.
        return new SignState();
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandinBlock && ((StandinBlock) o).world == world && ((StandinBlock) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.name, key);
    }

    @Override
    public String toString() {
        return getType() + " at " + key;
    }

    static class Level implements Levelled {
        int level;

        Level(int level) {
            this.level = level;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
        }
    }

    class SignState implements Sign {
        final String[] lines = world.signs.getOrDefault(key, new String[] {"", "", "", ""}).clone();

        @Override
        public String getLine(int index) {
            return lines[index];
        }

        @Override
        public void setLine(int index, String line) {
            lines[index] = line;
        }

        @Override
        public void setData(MaterialData data) {
        }

        @Override
        public boolean update() {
            world.signs.put(key, lines);
            return true;
        }
    }
}
