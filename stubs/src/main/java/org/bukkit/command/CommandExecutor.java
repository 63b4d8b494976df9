package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: runs a command typed by a sender.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
