// Stand-in for the Bukkit API (Minecraft 1.15.2): a task run by the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandinServer;

public abstract class BukkitRunnable implements Runnable {
    public long due, period, order;
    public boolean cancelled;

    /**
     * Returns nothing here; Bukkit returns the BukkitTask.
     */
    public void runTaskLater(Plugin plugin, long delay) {
        ((StandinServer) plugin.getServer()).schedule(this, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        ((StandinServer) plugin.getServer()).schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }
}
