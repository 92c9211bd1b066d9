/*
 * Sets each world loaded at construction time to hard difficulty with ambient and water-animal
 * spawn limits of 0; worlds added afterwards keep their own settings.
 */
package me.jalvovo.hardcoreplus.listener;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.event.Listener;

public class ListenerHardmode implements Listener {

    public ListenerHardmode() {
        Bukkit.getWorlds().forEach(w -> {
            w.setAmbientSpawnLimit(0);
            w.setWaterAnimalSpawnLimit(0);
            w.setDifficulty(Difficulty.HARD);
        });
    }

}
