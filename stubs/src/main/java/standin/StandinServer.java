// Stand-in for the Minecraft server: worlds, players, plug-in loading, event calls, the console and a scheduler that runs only when ticked.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class StandinServer implements Server, PluginManager {
    final List<World> worlds = new ArrayList<>();
    final List<StandinPlayer> players = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();
    final List<Object[]> handlers = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    final CommandSender console = new CommandSender() { };
    final PriorityQueue<BukkitRunnable> tasks = new PriorityQueue<>(
            Comparator.<BukkitRunnable>comparingLong(t -> t.due).thenComparingLong(t -> t.order));
    long now, scheduled;

    public StandinServer() {
        Bukkit.setServer(this);
    }

    public StandinWorld addWorld(String name, Biome biome) {
        StandinWorld world = new StandinWorld(this, name, biome);
        worlds.add(world);
        return world;
    }

    public StandinPlayer join(String name, Location location) {
        StandinPlayer player = new StandinPlayer(name);
        ((StandinWorld) location.getWorld()).add(player, location);
        players.add(player);
        return player;
    }

    /** Loads a plug-in as the server does: the main class named in plugin.yml, its no-argument constructor, onEnable. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            String main = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(l -> l.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
            JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
            // Only onEnable runs here, while the server calls onLoad before it.
            plugin.onEnable();
            return plugin;
        }
    }

    public JavaPlugin load(File jar) throws Exception {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    @Override
    public List<StandinPlayer> getOnlinePlayers() {
        return players;
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are found, and priority and ignoreCancelled are not read; the
            // server also takes non-public handlers and orders calls by priority.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getSimpleName());
                    (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
                }
            }
        }
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // The command is only recorded and printed, never executed, and true comes back whether or
        // not such a command exists.
        commands.add(commandLine);
        System.out.println("[console] " + commandLine);
        return true;
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        task.due = now + Math.max(1, delay);
        task.period = period;
        task.order = scheduled++;
        tasks.add(task);
    }

    /** Lets the given number of ticks pass, running each task when it falls due. */
    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            while (!tasks.isEmpty() && tasks.peek().due <= now) {
                BukkitRunnable task = tasks.poll();
                if (task.cancelled) {
                    continue;
                }
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (task.period > 0 && !task.cancelled) {
                    task.due = now + task.period;
                    tasks.add(task);
                }
            }
        }
    }
}
