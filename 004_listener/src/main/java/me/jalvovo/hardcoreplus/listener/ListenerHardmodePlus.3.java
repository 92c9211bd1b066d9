package me.jalvovo.hardcoreplus.listener;

import org.bukkit.event.Listener;

public class ListenerHardmodePlus implements Listener {
	
}
