/*
 * Teleports a joining player to the single location stored under FirstSpawn while
 * Config.usefirstspawn is true. The check runs on every join, not only a player's first. Both
 * conditions must hold before the section is read, so the code never reads from a section that
 * does not exist.
 */
package dev.tallevel.perworldspawn.events;

import dev.tallevel.perworldspawn.PerWorldSpawn;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerJoinEvent implements Listener {
    private PerWorldSpawn plugin;
    public PlayerJoinEvent(PerWorldSpawn plugin) { this.plugin = plugin; }

    @EventHandler
    public void join(org.bukkit.event.player.PlayerJoinEvent e){
        Player player = e.getPlayer();
        // getBoolean defaults to false, so the teleport stays off until the flag is set.
        if(plugin.getConfig().getBoolean("Config.usefirstspawn") && plugin.getConfig().contains("FirstSpawn")){
            plugin.getServer().getConsoleSender().sendMessage("Join: Paso por contains.");
            ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("FirstSpawn");
            // Coordinates are read with getDouble, so the exact stored position is reached.
            double x = worldconfig.getDouble("X");
            double y = worldconfig.getDouble("Y");
            double z = worldconfig.getDouble("Z");
            // Yaw and pitch are stored as doubles and narrowed to float for Location, and any
            // absent key reads as 0.
            float yaw = (float) worldconfig.getDouble("Yaw");
            float pitch = (float) worldconfig.getDouble("Pitch");
            // The section's World entry names the target, which can be any loaded world, not only
            // the one joined into.
            World worldc = plugin.getServer().getWorld(worldconfig.getString("World"));
            // A first spawn in a world that is not loaded leaves the player where they joined.
            if (worldc == null) {
                return;
            }
            Location newtp = new Location(worldc,x,y,z,yaw,pitch);
            plugin.getServer().getConsoleSender().sendMessage("Join: "+ newtp.getX() + ", "+newtp.getY() + ", " +newtp.getZ() + ", " +newtp.getYaw() + ", "+ newtp.getPitch() + ", " + newtp.getWorld().getName() + ", ");
            player.teleport(newtp);
        }
    }

}
