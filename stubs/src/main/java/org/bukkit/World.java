package org.bukkit;

/**
 * Stand-in for the Bukkit API: a loaded world.
 */
public interface World {

    String getName();
}
