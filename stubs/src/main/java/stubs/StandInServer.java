/*
 * Loads one plugin and feeds it typed lines as joins, moves, respawns and commands; unlike
 * Bukkit's plugin manager, registerEvents ignores its plugin argument and does not check that the
 * plugin is enabled.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in server, not a Minecraft server: it loads one plugin as a server does, then takes typed
 * commands and player actions, one a line, until stop or the end of input.
 */
public final class StandInServer implements Server, PluginManager {

    private record Handler(Listener listener, Method method) {
    }

    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private StandInServer(PrintStream out, String[] worldNames) {
        this.out = out;
        console = out::println;
        for (String name : worldNames) {
            worlds.put(name, () -> name);
        }
    }

    // java -jar <this jar> <plugin jar or classes folder> <world>..., run in the server folder.
    public static void main(String[] args) throws Exception {
        run(new File(args[0]), new File("."), Arrays.copyOfRange(args, 1, args.length), System.in, System.out);
    }

    // Enables the plugin with its data folder in folder/plugins/, takes the lines of in, disables it.
    public static void run(File plugin, File folder, String[] worldNames, InputStream in, PrintStream out) throws Exception {
        StandInServer server = new StandInServer(out, worldNames);
        Bukkit.setServer(server);
        try (URLClassLoader loader = new URLClassLoader(new URL[] {plugin.toURI().toURL()}, StandInServer.class.getClassLoader());
             InputStream yml = loader.getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(yml);
            for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
                PluginCommand command = new PluginCommand();
                server.commands.put(entry.getKey(), command);
                if (entry.getValue().get("aliases") instanceof List<?> aliases) {
                    for (Object alias : aliases) {
                        server.commands.put(alias.toString(), command);
                    }
                }
            }
            JavaPlugin main = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            main.init(server, description, new File(folder, "plugins/" + description.getName()));
            main.onEnable();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF_8));
            for (String line = reader.readLine(); line != null && !line.trim().equals("stop"); line = reader.readLine()) {
                try {
                    if (!line.isBlank()) {
                        server.handle(line.trim().split("\\s+"));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace(out);
                }
            }
            main.onDisable();
        }
    }

    private void handle(String[] words) {
        switch (words[0]) {
            case "join" -> {
                StandInPlayer player = player(words[1]);
                player.location = location(words);
                call(new PlayerJoinEvent(player));
            }
            case "op" -> player(words[1]).op = true;
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "tp" -> player(words[1]).teleport(location(words));
            case "respawn" -> {
                StandInPlayer player = player(words[1]);
                // Respawn is always offered at 0 64 0 of the player's current world, where Bukkit
                // offers the bed or world spawn.
                PlayerRespawnEvent event = new PlayerRespawnEvent(player, new Location(player.getWorld(), 0, 64, 0, 0, 0));
                call(event);
                player.teleport(event.getRespawnLocation());
            }
            default -> dispatch(console, words);
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    // <player> <world> <x> <y> <z> <yaw> <pitch>, after the action's word.
    private Location location(String[] words) {
        return new Location(worlds.get(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7]));
    }

    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            out.println("Unknown command");
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // Hands the event to each registered handler that takes its type.
    private void call(Object event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace(out);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public EventHandler methods are found here; Bukkit's loader also collects
        // non-public ones declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * A player on the stand-in server: messages and moves are printed.
     */
    private final class StandInPlayer implements Player {

        private final String name;
        private final Set<String> permissions = new HashSet<>();
        private Location location;
        private boolean op;

        private StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location to) {
            // A location without a world fails here, before the player is moved.
            World from = getWorld();
            out.println(name + " is now at " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ()
                    + " " + to.getYaw() + " " + to.getPitch());
            location = to;
            if (from != to.getWorld()) {
                call(new PlayerChangedWorldEvent(this, from));
            }
            // Always true here; Bukkit returns false when a PlayerTeleportEvent handler cancels
            // the move.
            return true;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        /**
         * Only nodes added by perm count, and op plays no part; in Bukkit an op also has any node
         * that is unregistered or defaults to op.
         */
        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }
    }
}
