package me.jalvovo.hardcoreplus.listener;
import org.bukkit.event.Listener;

public class ListenerHellmode implements Listener {

}
