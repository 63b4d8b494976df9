package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API: a plugin loaded by the server.
 */
public interface Plugin {
}
