/*
 * Replaces the respawn point with a per-world spawn read from config. The world the player is in
 * when the event fires names a section under Worlds. Unlike the world-change listener, this
 * listener checks no SpawnOnJoin flag, so any existing section applies.
 */
package dev.tallevel.perworldspawn.events;

import dev.tallevel.perworldspawn.PerWorldSpawn;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerRespawnEvent implements Listener {
    private PerWorldSpawn plugin;
    public PlayerRespawnEvent(PerWorldSpawn plugin) { this.plugin = plugin; }

   @EventHandler
    public void respawn(org.bukkit.event.player.PlayerRespawnEvent e){
       Player player = e.getPlayer();
       // When this event fires, the player is still in the world where they died, so that world
       // picks the section.
       World world = player.getWorld();
       plugin.getServer().getConsoleSender().sendMessage("Respawn: " + world.getName());
       if(plugin.getConfig().contains("Worlds." + world.getName())){
           plugin.getServer().getConsoleSender().sendMessage("Respawn: Paso por contains.");
           ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("Worlds." + world.getName());
           double x = worldconfig.getDouble("X");
           double y = worldconfig.getDouble("Y");
           double z = worldconfig.getDouble("Z");
           float yaw = (float) worldconfig.getDouble("Yaw");
           // Missing coordinate or angle keys read as 0, so an incomplete section still yields a
           // location.
           float pitch = (float) worldconfig.getDouble("Pitch");
           World worldc = plugin.getServer().getWorld(worldconfig.getString("World"));
           // A spawn in a world that is not loaded keeps the server's respawn location.
           if (worldc == null) {
               return;
           }
           Location newtp = new Location(worldc,x,y,z,yaw,pitch);
           plugin.getServer().getConsoleSender().sendMessage("Respawn: "+ newtp.getX() + ", "+newtp.getY() + ", " +newtp.getZ() + ", " +newtp.getYaw() + ", "+ newtp.getPitch() + ", " + newtp.getWorld().getName() + ", ");
           // Setting the respawn location instead of teleporting lets the server place the player
           // there as part of the respawn itself.
           e.setRespawnLocation(newtp);
       }
    }
}
