package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: whoever types a command and receives messages.
 */
public interface CommandSender {

    void sendMessage(String message);
}
