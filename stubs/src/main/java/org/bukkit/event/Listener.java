package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: an object holding EventHandler methods.
 */
public interface Listener {
}
