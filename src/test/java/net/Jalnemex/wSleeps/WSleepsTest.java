/*
 * Drives the plug-in end to end: each test builds a new Server with the worlds "world" and
 * "world_nether", enables the plug-in from plugin.yml into a temporary folder, then feeds text
 * lines to Server.handle and compares what the senders print. The lines join or quit players with
 * optional permission nodes, move world clocks, tick, fire bed events, and run or tab-complete
 * commands as a player or as the console. The plug-in keeps its state in static fields of WSleeps,
 * so setup clears them and some tests set them directly.
 */
package net.Jalnemex.wSleeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Runs the plug-in as the stand-in server loads it, through its console lines. */
class WSleepsTest {
    /**
     * Each test gets a new folder, so each enable starts without a WSleeps/config.yml.
     */
    @TempDir
    File plugins;
    Server server;

    @BeforeEach
    void enable() throws Exception {
        // Static fields outlive a plug-in instance, so without this, votes, joined players or a
        // running skip from an earlier test would carry over.
        WSleeps.playersSleeps.clear();
        WSleeps.playersWorld.clear();
        WSleeps.SKIPPING = false;
        // The constructor also sets Bukkit.server, which every static Bukkit method reads.
        server = new Server(List.of("world", "world_nether"));
        // Reads plugin.yml from the test class path, which gives the data folder plugins/WSleeps
        // that configFile reads.
        server.load(getClass().getClassLoader(), plugins);
    }

    /** What the lines print. */
    String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Senders print through System.out.println, so swapping System.out captures their lines;
        // the finally block restores it even when a line throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                server.handle(line);
            }
        } finally {
            System.setOut(out);
        }
        // trim drops the last newline and also the space a sender prints before an empty message,
        // which is why an empty suggestion list reads "[console]".
        return printed.toString(StandardCharsets.UTF_8).trim();
    }

    Map<String, Object> configFile() throws Exception {
        return new Yaml().load(Files.readString(new File(plugins, "WSleeps/config.yml").toPath()));
    }

    @Test
    void enableWritesTheConfigAndRegistersTheCommands() throws Exception {
        assertEquals(new Yaml().load(getClass().getResourceAsStream("/config.yml")), configFile());
        // With no arguments, /wsleeps prints HELP with each & turned into the § colour sign.
        assertEquals("[console] " + WSleeps.HELP.replace('&', '§'), run("console /wsleeps"));
    }

    @Test
    void wsleepsChecksItsNodes() throws Exception {
        // Bob lacks wsleeps.commands, so the Server itself answers "Unknown command."; ann holds
        // that node, yet both subcommands refuse her.
        assertEquals("[console] §eWorlds: §fworld, world_nether\n[bob] Unknown command.\n"
                + "[ann] §cYou do not have permission.\n[ann] §cYou do not have permission.",
                run("console /wsleeps worlds", "join bob world", "bob /wsleeps",
                        "join ann world wsleeps.commands", "ann /wsleeps worlds", "ann /wsleeps reload"));
    }

    @Test
    void tabCompletionFiltersByPrefix() throws Exception {
        // The split keeps a trailing empty word, so "/wsleeps " passes one empty argument and gets
        // both names; "WO" matches worlds regardless of case; after "worlds " nothing is
        // suggested.
        assertEquals("[console] reload, worlds\n[console] worlds\n[console]",
                run("tab console /wsleeps ", "tab console /wsleeps WO", "tab console /wsleeps worlds "));
    }

    @Test
    void sleepVotesOnceAtNightInAVotingWorld() throws Exception {
        // At time 0 bob is refused; dan, in world_nether, holds the node too.
        assertEquals("[bob] §cIt is not night yet.", run("join bob world wsleeps.sleep", "join ann world wsleeps.sleep",
                "join cat world", "join dan world_nether wsleeps.sleep", "bob /sleep"));
        run("time world 13000", "tick 10");
        // The notice also reaches dan in the other world and the console; the count is 2 although
        // three players are in world, and only bob and ann there hold wsleeps.sleep.
        assertTrue(run("bob /sleep").endsWith("[dan] §ebob wants to skip the night §7(1/2)\n"
                + "[console] §ebob wants to skip the night §7(1/2)"));
        // Dan's /sleep adds no line.
        assertEquals("[bob] §cYou have already voted.\n[cat] §cYou do not have permission.",
                run("bob /sleep", "cat /sleep", "dan /sleep"));
        // 13000 more ticks bring world to 2010 of the next day, so bob is refused; 11000 more
        // reach 13010, night is announced, and bob can vote again.
        assertTrue(run("tick 13000", "bob /sleep", "tick 11000", "bob /sleep").matches("(?s).*not night yet.*Night falls.*bob wants.*"));
        WSleeps.ONLYBED = true;
        // With ONLYBED set, /sleep is refused even at night.
        assertEquals("[ann] §cYou can only sleep in a bed.", run("ann /sleep"));
    }

    @Test
    void bedVotesOnlyInAVotingWorld() throws Exception {
        run("join bob world", "join dan world_nether", "time world 13000", "tick 10");
        // A bed in world_nether prints nothing.
        assertEquals("", run("bed dan"));
        // Bob holds no node, yet his bed vote counts; he is the only player in world, hence 1/1.
        assertTrue(run("bed bob").endsWith("[console] §ebob wants to skip the night §7(1/1)"));
    }

    @Test
    void nightIsAnnouncedInASleepWorldFrom12500() throws Exception {
        // "time" moves each clock forward to that time of day, and 90 ticks give 12490 and 13090;
        // world_nether gets no notice although it is past 12500.
        assertEquals("world time=12490 storm=false\nworld_nether time=13090 storm=false",
                run("join bob world", "join dan world_nether", "time world 12400", "time world_nether 13000", "tick 90"));
        // The tick that reaches 12500 sends bob the notice before the status lines print.
        assertTrue(run("tick 10").startsWith("[bob] §9Night falls: /sleep or a bed votes to skip it.\nworld time=12500"));
    }

    @Test
    void enoughVotesRunTheNightToDawn() throws Exception {
        WSleeps.world_sleeps = List.of("nowhere", "world");
        run("join bob world wsleeps.sleep", "join ann world", "join cat world", "storm world", "time world 13000", "tick 10",
                "bob /sleep");
        // Ten plain ticks take world from 13010 to 13020 with the storm still on, so one vote out
        // of three players does not start the skip.
        assertTrue(run("tick 10").startsWith("world time=13020 storm=true"));
        // Once cat is gone, two ticks move world 102 instead of 2, to 13122, and clear the storm.
        assertTrue(run("quit cat", "tick 2").startsWith("world time=13122 storm=false"));
        // 300 more ticks cross into the next day at 222, and the console greets the morning;
        // world_nether, never touched, shows the 322 ticks run in this test.
        assertTrue(run("tick 300").endsWith("[console] §aGood morning!\nworld time=222 storm=false\nworld_nether time=322 storm=false"));
        assertTrue(WSleeps.playersSleeps.isEmpty());
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        Map<String, Object> edited = configFile();
        edited.put("reload", "&aReloaded anew.");
        edited.remove("bed");
        Files.writeString(new File(plugins, "WSleeps/config.yml").toPath(), new Yaml().dump(edited));
        // Bob's refused reload leaves RELOAD at its old text.
        assertEquals("[bob] §cYou do not have permission.", run("join bob world wsleeps.commands", "bob /wsleeps reload"));
        assertEquals("&aConfig reloaded.", WSleeps.RELOAD);
        // The console's reload reads the new message from the edited file.
        assertEquals("[console] §aReloaded anew.", run("console /wsleeps reload"));
        // After that reload, the file holds the removed bed key again, with its bundled value.
        assertEquals("&cYou can only sleep in a bed.", configFile().get("bed"));
    }
}
