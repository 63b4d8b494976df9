package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API: takes the listeners whose EventHandler methods the server calls.
 */
public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);
}
