/*
 * Moves a player to a configured spawn point right after they change worlds. The destination
 * world's name selects a section under Worlds, and the move happens only when that section's
 * SpawnOnJoin flag is true. Coordinates, angles and the target world are all read from that same
 * section.
 */
package dev.tallevel.perworldspawn.events;

import dev.tallevel.perworldspawn.PerWorldSpawn;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerChangedWorldEvent implements Listener {
    private PerWorldSpawn plugin;
    public PlayerChangedWorldEvent(PerWorldSpawn plugin) { this.plugin = plugin; }

    @EventHandler
    public void changedWorld(org.bukkit.event.player.PlayerChangedWorldEvent e){
        Player player = e.getPlayer();
        World from = e.getFrom();
        // The world is read from the player rather than the event because the event fires once the
        // player is already in the new world.
        World to = e.getPlayer().getWorld();
        plugin.getServer().getConsoleSender().sendMessage("Player " + player.getName() + " changed world from " + from.getName() + " to " + to.getName() + ".");
        FileConfiguration config = plugin.getConfig();
        // getBoolean gives false for a missing key, so a section without SpawnOnJoin never
        // triggers a move.
        if(config.contains("Worlds."+to.getName()) && config.getBoolean("Worlds." + to.getName() + ".SpawnOnJoin")){
            plugin.getServer().getConsoleSender().sendMessage("Paso spawnonjoin");
            ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("Worlds." + to.getName());
            double x = worldconfig.getDouble("X");
            double y = worldconfig.getDouble("Y");
            double z = worldconfig.getDouble("Z");
            float yaw = (float) worldconfig.getDouble("Yaw");
            float pitch = (float) worldconfig.getDouble("Pitch");
            // The target world comes from the section's World entry, which need not match the
            // world just entered.
            World worldc = plugin.getServer().getWorld(worldconfig.getString("World"));
            // A spawn in a world that is not loaded leaves the player where they entered.
            if (worldc == null) {
                return;
            }
            Location newtp = new Location(worldc,x,y,z,yaw,pitch);
            player.teleport(newtp);
        }
    }
}
