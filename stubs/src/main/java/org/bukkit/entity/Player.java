package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: a player online on the server.
 */
public interface Player extends CommandSender {

    String getName();

    World getWorld();

    Location getLocation();

    // Fires PlayerChangedWorldEvent when the world changes.
    boolean teleport(Location location);

    boolean isOp();

    boolean hasPermission(String name);
}
