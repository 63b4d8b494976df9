package dev.tallevel.perworldspawn.commands;

import dev.tallevel.perworldspawn.PerWorldSpawn;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /spawn by teleporting the player to the entry stored under the name of the world they
 * are in. No permission check is made here.
 */
public class Spawn implements CommandExecutor {

    private PerWorldSpawn plugin;

    public Spawn(PerWorldSpawn plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration config = plugin.getConfig();
        String prefix = config.getString("Config.prefix");
        // Messages are read up front. getString gives null for a missing key, which then shows up
        // as "null" in the concatenated text.
        String nospawn = config.getString("Messages.nospawn");
        //If command is executed by a player.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            World world = player.getWorld();
            // The lookup uses the current world's name, but the teleport target is the stored
            // World value, which /pws setspawn <world> may set to another world. If that world is
            // not loaded, the player gets the noworld message and is not moved. Missing numeric
            // keys read as 0.
            if(plugin.getConfig().contains("Worlds." + world.getName())) {
                ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("Worlds." + world.getName());
                double x = worldconfig.getDouble("X");
                double y = worldconfig.getDouble("Y");
                double z = worldconfig.getDouble("Z");
                float yaw = (float) worldconfig.getDouble("Yaw");
                float pitch = (float) worldconfig.getDouble("Pitch");
                World worldc = plugin.getServer().getWorld(worldconfig.getString("World"));
                if (worldc == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + config.getString("Messages.noworld")));
                    return true;
                }
                Location newtp = new Location(worldc,x,y,z,yaw,pitch);
                player.teleport(newtp);
                String teleported = config.getString("Messages.teleported");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + teleported));
            }else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + nospawn));
            }
            //If command is executed by console.
        }else {
            // The console has no location to teleport, so it only gets a refusal.
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cSorry but this command cant be executed by the Console."));
        }
        return true;
    }
}
