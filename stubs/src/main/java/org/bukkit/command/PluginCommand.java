package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command declared in plugin.yml, run by its executor.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
