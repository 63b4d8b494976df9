/*
 * Plugin entry point: on enable it writes the bundled default config if none exists, binds the two
 * command executors and registers three event listeners, each given this plugin instance so they
 * share one configuration. On disable it only logs to the console.
 */
package dev.tallevel.perworldspawn;

import dev.tallevel.perworldspawn.commands.MainCommand;
import dev.tallevel.perworldspawn.commands.Spawn;
import dev.tallevel.perworldspawn.events.PlayerChangedWorldEvent;
import dev.tallevel.perworldspawn.events.PlayerJoinEvent;
import dev.tallevel.perworldspawn.events.PlayerRespawnEvent;

import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class PerWorldSpawn extends JavaPlugin {

    /**
     * The default config is saved before any executor or listener is registered, so the file
     * exists before anything reads from it.
     */
    @Override
    public void onEnable() {
        // Save the default config.
        saveDefaultConfig();
        // Register Command.
        registerCommands();
        // Register Events.
        registerEvents();
        // Console Message.
        getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&bPerWorldSpawn&7] &aPlugin loaded succesful."));
    }

    @Override
    public void onDisable() {
        // Console Message.
        getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&bPerWorldSpawn&7] &cPlugin unloaded succesful."));
    }

    //Register commands.
    public void registerCommands() {
        // Both names must be declared as commands in plugin.yml, or getCommand returns null.
        this.getCommand("perworldspawn").setExecutor(new MainCommand(this));
        this.getCommand("spawn").setExecutor(new Spawn(this));
    }

    //Register Events.
    public void registerEvents() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerChangedWorldEvent(this), this);
        pm.registerEvents(new PlayerRespawnEvent(this), this);
        pm.registerEvents(new PlayerJoinEvent(this), this);
    }

}
