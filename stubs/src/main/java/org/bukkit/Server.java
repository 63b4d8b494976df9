package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API: the server a plugin runs in.
 */
public interface Server {

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    List<World> getWorlds();

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);
}
