package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command that senders can type.
 */
public abstract class Command {
}
