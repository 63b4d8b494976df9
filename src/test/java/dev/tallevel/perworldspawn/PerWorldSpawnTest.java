/*
 * Each test starts the plugin built into target/classes in StandInServer, with world, world_nether
 * and world_the_end loaded and a fresh @TempDir as the server folder. run chains its steps into
 * one SequenceInputStream, so the server reads them as lines in order, while an edit step rewrites
 * config.yml only when the reader reaches it. Checks use contains, count and the reloaded
 * config.yml, so they rely on exact message text with colour codes but not on the order of
 * unrelated lines. Calling run twice in one test restarts the server over the same folder and
 * config.
 */
package dev.tallevel.perworldspawn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

/**
 * Starts the plugin in the stand-in server, types what an admin and players type, and reads the
 * output and the saved config.yml.
 */
class PerWorldSpawnTest {

    /**
     * An admin join in world with fractional coordinates and a yaw, so a stored spawn can be told
     * apart from the 0 64 0 that other joins and respawns use.
     */
    private static final String JOIN_ADMIN = "join Alex world 100.5 64 -20.3 90.5 0";
    private static final String AT_SPAWN = " is now at world 100.5 64.0 -20.3 90.5 0.0";

    @TempDir
    Path folder;

    // A String step is a typed line; a Runnable step runs once the lines before it are handled.
    private String run(Object... steps) throws Exception {
        // The enumeration below shares this iterator, so each step is taken once, in order, as
        // SequenceInputStream asks for its next stream.
        Iterator<Object> next = List.of(steps).iterator();
        Enumeration<InputStream> typed = new Enumeration<>() {
            @Override
            public boolean hasMoreElements() {
                return next.hasNext();
            }

            @Override
            public InputStream nextElement() {
                Object step = next.next();
                // An edit adds no bytes: it runs when its turn comes, then yields an empty stream
                // so the next step follows directly.
                if (step instanceof Runnable edit) {
                    edit.run();
                    return InputStream.nullInputStream();
                }
                return new ByteArrayInputStream((step + "\n").getBytes(UTF_8));
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Plugin classes, plugin.yml and config.yml come from target/classes, so the main code
        // must be built first; the server stops at a stop line or at the end of the steps, and
        // disables the plugin either way.
        StandInServer.run(new File("target/classes"), folder.toFile(), new String[] {"world", "world_nether", "world_the_end"},
                new SequenceInputStream(typed), new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    private Path config() {
        return folder.resolve("plugins/PerWorldSpawn/config.yml");
    }

    private FileConfiguration saved() throws IOException {
        FileConfiguration saved = new FileConfiguration();
        saved.load(config().toFile());
        return saved;
    }

    private Runnable edit(String from, String to) {
        return () -> {
            try {
                // A plain text replace of every match, not a regex; text that is absent leaves the
                // file as it was without failing.
                Files.writeString(config(), Files.readString(config()).replace(from, to));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    private static int count(String out, String text) {
        // The -1 limit keeps trailing empty parts, so "aXbX" split on X gives a, b and an empty
        // part: 3 parts, 2 matches, where the default limit would drop the last part and give 1.
        // Pattern.quote makes the brackets and dots in messages literal.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    void enablesWithDefaultConfigAndDisablesOnStop() throws Exception {
        String out = run("stop");
        // The first start must leave the data-folder config.yml identical to the bundled one, so
        // enabling may not rewrite it.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config()));
        assertTrue(out.startsWith("§7[§bPerWorldSpawn§7] §aPlugin loaded succesful."));
        assertTrue(out.endsWith("§7[§bPerWorldSpawn§7] §cPlugin unloaded succesful." + System.lineSeparator()));
    }

    @Test
    void infoShowsVersionAndPointsConsoleToHelp() throws Exception {
        // Steve uses the pws alias and the console the full name, both without arguments: the
        // player gets the version, the console a pointer to help.
        String out = run("join Steve world 0 64 0 0 0", "as Steve pws", "perworldspawn");
        assertTrue(out.contains("[Steve] §ePlugin Version: §f1.0"));
        assertTrue(out.contains("§7[§bPerWorldSpawn§7] §cSorry but I need arguments to execute this command. Use §4/pws help"));
    }

    @Test
    void helpListsCommandsAndConsoleGetsReloadHint() throws Exception {
        String out = run("join Steve world 0 64 0 0 0", "as Steve pws help", "pws help");
        assertTrue(out.contains("[Steve] §e/pws setspawn <world> §f- Set the world spawn."));
        assertTrue(out.contains("§aFor now you can only use §2/pws reload"));
    }

    @Test
    void reloadTakesAnEditMadeWhileRunning() throws Exception {
        // The first spawn shows the old nospawn text; after the edit, reload makes the second one
        // show the new text, which shows the message comes from config.yml.
        String out = run("join Steve world 0 64 0 0 0", "as Steve spawn", edit("No spawn is set", "Nothing is set"),
                "pws reload", "as Steve spawn");
        assertTrue(out.contains("§7[§bPerWorldSpawn§7] §aConfig reloaded."));
        assertTrue(out.contains("[Steve] §7[§bPerWorldSpawn§7] §cNothing is set for this world."));
    }

    @Test
    void setspawnSavesAdminPositionUnderWorldKey() throws Exception {
        // The bare setspawn stores under the world Alex stands in, the named one under world; both
        // entries get Alex's nether position with World world_nether, so the key names whose spawn
        // it is and World where it lies.
        String out = run("join Alex world_nether 1.5 70 2.5 45 10", "op Alex", "as Alex pws setspawn", "as Alex pws setspawn world");
        FileConfiguration saved = saved();
        for (String key : new String[] {"Worlds.world_nether.", "Worlds.world."}) {
            assertEquals(List.of(1.5, 70.0, 2.5, 45.0, 10.0), List.of(saved.getDouble(key + "X"), saved.getDouble(key + "Y"),
                    saved.getDouble(key + "Z"), saved.getDouble(key + "Yaw"), saved.getDouble(key + "Pitch")));
            assertEquals("world_nether", saved.getString(key + "World"));
        }
        assertTrue(out.contains("[Alex] §7[§bPerWorldSpawn§7] §aSpawn set for this world."));
        assertTrue(out.contains("[Alex] §7[§bPerWorldSpawn§7] §aSpawn set for world."));
    }

    @Test
    void delspawnRemovesEntries() throws Exception {
        // JOIN_ADMIN puts Alex in world, so the bare setspawn and delspawn act on world and the
        // named ones on world_nether.
        String out = run(JOIN_ADMIN, "op Alex", "as Alex pws setspawn", "as Alex pws setspawn world_nether",
                "as Alex pws delspawn", "as Alex pws delspawn world_nether");
        assertFalse(saved().contains("Worlds.world"));
        assertFalse(saved().contains("Worlds.world_nether"));
        assertTrue(out.contains("§aSpawn of world deleted.") && out.contains("§aSpawn of world_nether deleted."));
    }

    @Test
    void joinGoesToFirstSpawnUntilDeleted() throws Exception {
        // Steve's first join is moved to the first spawn; Bob joins after it is deleted and is not
        // moved at all.
        String out = run(JOIN_ADMIN, "op Alex", "as Alex pws setfirstspawn", "join Steve world_nether 1 2 3 0 0",
                "as Alex pws delfirstspawn", "join Bob world_nether 1 2 3 0 0");
        assertTrue(out.contains("Steve" + AT_SPAWN));
        assertFalse(out.contains("Bob is now at"));
        assertTrue(out.contains("§aFirst spawn set.") && out.contains("§aFirst spawn deleted."));
    }

    // Once the stored world is no longer loaded, each command answers noworld and moves no one.
    @Test
    void spawnCommandsTeleportToStoredSpawn() throws Exception {
        String[] spawns = {"as Steve spawn", "as Steve pws spawn", "as Steve pws spawn world"};
        // Each spawn form runs once before and once after the edit; replacing World: world with
        // gone points the stored spawn at a world the server never loaded.
        String out = run(JOIN_ADMIN, "op Alex", "as Alex pws setspawn", "join Steve world 0 64 0 0 0", spawns[0], spawns[1],
                spawns[2], edit("World: world", "World: gone"), "pws reload", spawns[0], spawns[1], spawns[2]);
        assertEquals(3, count(out, "Steve" + AT_SPAWN));
        assertEquals(3, count(out, "[Steve] §7[§bPerWorldSpawn§7] §aTeleported to the spawn."));
        assertEquals(3, count(out, "[Steve] §7[§bPerWorldSpawn§7] §cThat world is not loaded."));
    }

    @Test
    void respawnGoesToStoredSpawnOfWorld() throws Exception {
        String out = run(JOIN_ADMIN, "op Alex", "as Alex pws setspawn", "join Steve world 0 64 0 0 0", "respawn Steve",
                "join Bob world_nether 0 70 0 0 0", "respawn Bob");
        assertTrue(out.contains("Steve" + AT_SPAWN));
        assertTrue(out.contains("Bob is now at world_nether 0.0 64.0 0.0 0.0 0.0"));
    }

    // The second start also shows that an edited config.yml survives a restart.
    @Test
    void enteringWorldWithSpawnOnJoinGoesToItsSpawn() throws Exception {
        String[] enter = {"join Steve world 0 64 0 0 0", "tp Steve world_nether 1 70 1 0 0"};
        String before = run("join Alex world_nether 100.5 64 -20.3 90.5 0", "op Alex", "as Alex pws setspawn", enter[0], enter[1]);
        assertFalse(before.contains("Steve is now at world_nether 100.5"));
        // The four spaces put SpawnOnJoin beside World: block-style YAML from SnakeYAML indents
        // two per level, so Worlds, world_nether and World sit at 0, 2 and 4 spaces.
        edit("World: world_nether", "World: world_nether\n    SpawnOnJoin: true").run();
        // The cast passes the two strings as the varargs array itself, which javac would otherwise
        // warn about as an inexact argument type.
        String after = run((Object[]) enter);
        assertTrue(after.contains("Steve is now at world_nether 100.5 64.0 -20.3 90.5 0.0"));
    }

    @Test
    void adminCommandsNeedOpOrPermission() throws Exception {
        // Steve is never op, so only the perm line lets setspawn and reload through; each is
        // refused once before it.
        String out = run("join Steve world 0 64 0 0 0", "as Steve pws setspawn", "as Steve pws reload",
                "perm Steve perworldspawn.admin", "as Steve pws setspawn", "as Steve pws reload");
        assertEquals(2, count(out, "[Steve] §7[§bPerWorldSpawn§7] §cYou do not have permission to do this."));
        assertTrue(out.contains("[Steve] §7[§bPerWorldSpawn§7] §aSpawn set for this world."));
        assertTrue(out.contains("[Steve] §7[§bPerWorldSpawn§7] §aConfig reloaded."));
    }

    @Test
    void consoleIsRefusedPlayerCommands() throws Exception {
        String out = run("pws setspawn", "spawn");
        assertEquals(2, count(out, "§7[§bPerWorldSpawn§7] §cSorry but this command cant be executed by the Console."));
    }

    @Test
    void adminMistakesAreAnswered() throws Exception {
        String out = run(JOIN_ADMIN, "op Alex", "as Alex pws setspawn nowhere", "as Alex pws delspawn nowhere", "as Alex pws foo");
        assertEquals(2, count(out, "[Alex] §7[§bPerWorldSpawn§7] §cThat world is not loaded."));
        assertFalse(saved().contains("Worlds"));
        assertTrue(out.contains("[Alex] §7[§bPerWorldSpawn§7] §cSorry but this command does not exist"));
    }

    @Test
    void missingSpawnGetsNospawnAndMovesNoOne() throws Exception {
        String out = run("join Steve world 0 64 0 0 0", "as Steve spawn", "as Steve pws spawn", "as Steve pws spawn world_nether");
        assertEquals(3, count(out, "[Steve] §7[§bPerWorldSpawn§7] §cNo spawn is set for this world."));
        assertFalse(out.contains("is now at"));
    }
}
