// Stand-in for the Minecraft server: its start, which loads one plug-in jar, lets one player join and runs the ticks.
package standin;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.block.Biome;

public class Start {
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer();
        StandinWorld world = server.addWorld("world", Biome.PLAINS);
        StandinPlayer player = server.join("Steve", new Location(world, 0.5, 64, 0.5));
        server.load(new File(args[0]));
        server.listeners.forEach(l -> System.out.println("registered " + l.getClass().getSimpleName()));
        server.tick(args.length > 1 ? Long.parseLong(args[1]) : 200);
        player.messages.forEach(m -> System.out.println("[chat to Steve] " + m));
        player.titles.forEach(t -> System.out.println("[title to Steve] " + t));
        player.sounds.forEach(s -> System.out.println("[sound to Steve] " + s));
        System.out.println(server.now + " ticks run, " + server.commands.size() + " console commands");
    }
}
