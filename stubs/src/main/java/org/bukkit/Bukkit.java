package org.bukkit;

import java.util.List;

/**
 * Stand-in for the Bukkit API: static access to the running server.
 */
public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
