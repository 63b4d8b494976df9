/*
 * Handles the /pws command by dispatching on the first argument to show info or help, reload the
 * configuration, teleport to a stored spawn, or write and delete spawn entries. Spawns live in the
 * plugin config under Worlds.<name> and FirstSpawn, each holding X, Y, Z, Yaw, Pitch and a World
 * name, the same layout Spawn reads for /spawn. Every edit is saved to disk and then reloaded.
 * Info, help and spawn need a player sender, reload accepts the console, and the set and delete
 * subcommands need a player with OP or perworldspawn.admin.
 */
package dev.tallevel.perworldspawn.commands;

import dev.tallevel.perworldspawn.PerWorldSpawn;

import java.util.List;

import org.bukkit.Bukkit;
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
 * Bukkit calls onCommand for each /pws invocation, and the instance keeps no state between calls
 * besides the plugin reference.
 */
public class MainCommand implements CommandExecutor {

    /**
     * Gives access to the live configuration, the server and the plugin description, all read at
     * the start of each call.
     */
    private PerWorldSpawn plugin;

    public MainCommand(PerWorldSpawn plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Prefix and noperms are read once here, before any reload in this call, and if
        // Config.prefix is absent getString returns null, which string concatenation prints as the
        // text null.
        FileConfiguration config = plugin.getConfig();
        String prefix = config.getString("Config.prefix");
        String noperms = config.getString("Messages.noperms");
        //Only /pws
        if (args.length == 0) {
            //If command is executed by player
            if (sender instanceof Player) {
                Player player = (Player) sender;
                // Only players see the info panel; the version line follows whatever plugin.yml
                // declares.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7&m-----&7[ &bPerWorldSpawn &7]&7&m-----"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&ePlugin Author: &f@SampleDev"));
                //Use this to get the version from plugin.yml
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&ePlugin Version: &f"+plugin.getDescription().getVersion()));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&ePlugin URL: &fhttps://resources.example/perworldspawn/"));
                return true;
                //If command is not executed by player
            } else {
                // Console senders with no arguments get a pointer to help instead of the info
                // panel.
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cSorry but I need arguments to execute this command. Use &4/pws help &cto start using this plugin."));
                return true;
            }
        } else {
            //Help command
            if (args[0].equalsIgnoreCase("help")) {
                //If command is executed by a Player
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    // Help lines go only to players; the console gets the single hint below
                    // because reload is the only subcommand that accepts a non-player sender.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7&m-----&7[ &bPerWorldSpawn &7| &fHelp &7]&7&m-----"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws &f- Get the plugin information."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws help &f- Get the plugin main help."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws setspawn <world> &f- Set the world spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws delspawn <world> &f- Delete the world spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws setfirstspawn &f- Set the first spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws delfirstspawn &f- Delete the first spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/pws spawn <world> &f- Go to specific world spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e/spawn &f- Go to the world spawn."));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e"));
                    return true;
               //If command is not executed by a Player
                } else {
                    //If command is executed by Console
                    plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&aFor now you can only use &2/pws reload &afrom the server Console."));
                    return true;
                }

            } else {
                //Reload command
                if (args[0].equalsIgnoreCase("reload")) {
                    //If command is executed by player
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        //If player is OP or have permission perworldspawn.admin
                        if (player.isOp() || player.hasPermission("perworldspawn.admin")) {
                            //Reload config
                            plugin.reloadConfig();
                            //Get the config.
                            FileConfiguration configa = plugin.getConfig();
                            //Get the reload message from the config.
                            String reload = configa.getString("Messages.reload");
                            //Send it to the player with the prefix.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reload));
                            // The reply joins the prefix read before the reload with the freshly
                            // loaded Messages.reload, so a changed prefix first shows on the next
                            // command.
                            return true;
                            //If player is not OP or dont have permission perworldspawn.admin
                        } else {
                            // Players lacking both OP and perworldspawn.admin get the noperms text
                            // and the config is left untouched.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperms));
                            return true;
                        }
                        //If command is not executed by player
                    } else {
                        //Reload config
                        plugin.reloadConfig();
                        //Get the config.
                        FileConfiguration configa = plugin.getConfig();
                        //Get the reload message from the config.
                        String reload = configa.getString("Messages.reload");
                        //Send it to console with the prefix.
                        plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reload));
                        // The console path has no permission check: any non-player sender reaching
                        // this branch reloads the config.
                        return true;
                    }
                } else {
                    //Spawn command, executed by player
                    if (args[0].equalsIgnoreCase("spawn") && sender instanceof Player) {
                        Player player = (Player) sender;
                        //If command is /pws spawn
                        if (args.length == 1) {
                            World world = player.getWorld();
                            // This is true once setspawn has written keys under this world and
                            // false after delspawn clears them, which yields the nospawn reply.
                            if(plugin.getConfig().contains("Worlds." + world.getName())) {
                                ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("Worlds." + world.getName());
                                // Missing numeric keys read as 0.0, so a section lacking Y would
                                // place the player at height 0.
                                double x = worldconfig.getDouble("X");
                                double y = worldconfig.getDouble("Y");
                                double z = worldconfig.getDouble("Z");
                                // Setspawn stores yaw and pitch as floats; they are read back as
                                // doubles and narrowed to the float that Location takes.
                                float yaw = (float) worldconfig.getDouble("Yaw");
                                float pitch = (float) worldconfig.getDouble("Pitch");
                                // The target world is the stored World value, not the key, and
                                // setspawn <world> can make the two differ. If it is not loaded,
                                // the player gets the noworld message and is not moved.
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
                                String nospawn = config.getString("Messages.nospawn");
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + nospawn));
                            }
                            return true;
                            //If command is /pws spawn <worldname>
                        } else {
                            // Unlike setspawn and delspawn, the typed name is not checked against
                            // loaded worlds. Only the stored World value must resolve, so /pws
                            // spawn lobby works for a Worlds.lobby entry even with no world named
                            // lobby, as long as its World value names a loaded world.
                            String worldname = args[1];
                            if(plugin.getConfig().contains("Worlds." + worldname)) {
                                ConfigurationSection worldconfig = plugin.getConfig().getConfigurationSection("Worlds." + worldname);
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
                                String nospawn = config.getString("Messages.nospawn");
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + nospawn));
                            }
                            return true;
                        }
                    }else {
                        //Only OPs and players with permission: perworldspawn.admin.
                        if (sender instanceof Player) {
                            Player player = (Player) sender;
                            // Because this check precedes the name match, a non-admin who mistypes
                            // a subcommand sees noperms rather than the does-not-exist reply.
                            if (player.isOp() || player.hasPermission("perworldspawn.admin")) {
                                //Set Spawn
                                if (args[0].equalsIgnoreCase("setspawn")) {
                                    if (args.length == 1) {
                                        //Execute /pws setspawn
                                        FileConfiguration confige = plugin.getConfig();
                                        // Without an argument the entry is keyed by the player's
                                        // own world, so the key and the stored World value match.
                                        String worldname = player.getWorld().getName();
                                        // Each field is written as its own key under
                                        // Worlds.<name>, overwriting any previous spawn for that
                                        // world.
                                        confige.set("Worlds." + worldname + ".X", player.getLocation().getX());
                                        confige.set("Worlds." + worldname + ".Y", player.getLocation().getY());
                                        confige.set("Worlds." + worldname + ".Z", player.getLocation().getZ());
                                        confige.set("Worlds." + worldname + ".Yaw", player.getLocation().getYaw());
                                        confige.set("Worlds." + worldname + ".Pitch", player.getLocation().getPitch());
                                        confige.set("Worlds." + worldname + ".World", player.getLocation().getWorld().getName());
                                        // The edit is written to disk first and then reread from
                                        // the file; the message lookup still goes through confige,
                                        // the object that held the edits before the reload.
                                        plugin.saveConfig();
                                        plugin.reloadConfig();
                                        String msg = confige.getString("Messages.currentworld");
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
                                    } else {
                                        //Execute /pws setspawn <worldname>
                                        List<World> worlds = Bukkit.getWorlds();
                                        // getWorld returns null for a name that is not loaded, and
                                        // the list of loaded worlds never holds null, so a
                                        // misspelled name leads to the noworld reply.
                                        World world = Bukkit.getWorld(args[1]);
                                        if(worlds.contains(world)) {
                                            //If changed world exist on the server
                                            FileConfiguration confige = plugin.getConfig();
                                            // The key is the typed name, but the stored World
                                            // below is the player's current world. Standing in
                                            // world_a and running setspawn world_b makes /spawn in
                                            // world_b send the player to these coordinates in
                                            // world_a.
                                            String worldname = args[1];
                                            confige.set("Worlds." + worldname + ".X", player.getLocation().getX());
                                            confige.set("Worlds." + worldname + ".Y", player.getLocation().getY());
                                            confige.set("Worlds." + worldname + ".Z", player.getLocation().getZ());
                                            confige.set("Worlds." + worldname + ".Yaw", player.getLocation().getYaw());
                                            confige.set("Worlds." + worldname + ".Pitch", player.getLocation().getPitch());
                                            confige.set("Worlds." + worldname + ".World", player.getLocation().getWorld().getName());
                                            plugin.saveConfig();
                                            plugin.reloadConfig();
                                            String msg = confige.getString("Messages.otherworld");
                                            // %WORLD% is replaced after colour translation, so any
                                            // & codes in the typed world name stay literal in the
                                            // reply.
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg).replaceAll("%WORLD%",args[1]));
                                        }else {
                                            //If changed world DONT exist on the server
                                            String noworld = config.getString("Messages.noworld");
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noworld));
                                        }
                                    }
                                } else {
                                    //Delete Spawn
                                    if (args[0].equalsIgnoreCase("delspawn")) {
                                        //Execute /pws delspawn
                                        FileConfiguration confige = plugin.getConfig();
                                        // With no name this clears the player's current world; a
                                        // given name must first pass the same loaded-world check
                                        // as setspawn.
                                        if (args.length == 1) {
                                            String worldname = player.getWorld().getName();
                                            // Setting the path to null removes the whole
                                            // Worlds.<name> section, so later contains checks for
                                            // that world are false.
                                            confige.set("Worlds." + worldname, null);
                                            plugin.saveConfig();
                                            plugin.reloadConfig();
                                            // Here the placeholder is replaced before colour
                                            // translation, so & codes in the world name are
                                            // translated, unlike in the setspawn reply.
                                            String msg = confige.getString("Messages.delspawn").replaceAll("%WORLD%", worldname);
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
                                        } else {
                                            //Execute /pws delspawn <changedworld>
                                            List<World> worlds = Bukkit.getWorlds();
                                            World world = Bukkit.getWorld(args[1]);
                                            if(worlds.contains(world)) {
                                                //If changed world exist.
                                                String worldname = args[1];
                                                confige.set("Worlds." + worldname, null);
                                                plugin.saveConfig();
                                                plugin.reloadConfig();
                                                String msg = confige.getString("Messages.delspawn").replaceAll("%WORLD%", worldname);
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
                                            }else {
                                                //If changed world dont exist.
                                                String noworld = confige.getString("Messages.noworld");
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noworld));
                                            }

                                        }
                                    } else {
                                        //Set First Join Spawn.
                                        if (args[0].equalsIgnoreCase("setfirstspawn")) {
                                            // Any arguments are ignored; the player's current
                                            // position and world always replace the previous
                                            // FirstSpawn entry.
                                            FileConfiguration confige = plugin.getConfig();
                                            confige.set("FirstSpawn.X", player.getLocation().getX());
                                            confige.set("FirstSpawn.Y", player.getLocation().getY());
                                            confige.set("FirstSpawn.Z", player.getLocation().getZ());
                                            confige.set("FirstSpawn.Yaw", player.getLocation().getYaw());
                                            confige.set("FirstSpawn.Pitch", player.getLocation().getPitch());
                                            confige.set("FirstSpawn.World", player.getLocation().getWorld().getName());
                                            plugin.saveConfig();
                                            plugin.reloadConfig();
                                            String msg = confige.getString("Messages.firstspawn");
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
                                        } else {
                                            //Delete First Join Spawn.
                                            if (args[0].equalsIgnoreCase("delfirstspawn")) {
                                                FileConfiguration confige = plugin.getConfig();
                                                // Clearing FirstSpawn removes all six keys written
                                                // by setfirstspawn in one step.
                                                confige.set("FirstSpawn", null);
                                                plugin.saveConfig();
                                                plugin.reloadConfig();
                                                String msg = confige.getString("Messages.delfirstspawn");
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
                                            } else {
                                                //Command doesn't exist.
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cSorry but this command does not exist, try &4/pws help &cto see all available commands."));
                                            }
                                        }
                                    }
                                }
                            } else {
                                //If Player hasn't got the permission perworldspawn.admin.
                                // Admin subcommands from a player without OP or
                                // perworldspawn.admin all end here with the noperms message.
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperms));
                            }
                        } else {
                            //If command is executed by Console.
                            plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&cSorry but this command cant be executed by the Console."));
                        }
                    }
                }
            }
        }
        // Every path returns true, so Bukkit never prints the usage text from plugin.yml; this
        // line is reached by the branches that do not return early.
        return true;
    }
}
