// Stand-in for Paper's server, not Paper: loads one plug-in through its plugin.yml, ticks the
// worlds and hands console lines to the plug-in as players' commands and events (see README).
package org.bukkit;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    final CommandSender console = new CommandSender("console", null);
    public final Map<String, BasicCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    /** Each task's next tick and period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public Server(List<String> worldNames) {
        worldNames.forEach(name -> worlds.put(name, new World(name)));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(List.of(args).subList(1, args.length));
        URL jar = new File(args[0]).toURI().toURL();
        JavaPlugin plugin = server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    server.handle(line);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        plugin.onDisable();
    }

    /** Creates the plug-in named by plugin.yml, with data folder plugins/name, and enables it. */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public void handle(String line) throws Exception {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new Player(words[1], worlds.get(words[2]), List.of(words).subList(3, words.length)));
                fire(new PlayerJoinEvent(players.get(words[1])));
            }
            // The player leaves the online list before the quit event fires; in Paper the player
            // is still listed while it runs.
            case "quit" -> fire(new PlayerQuitEvent(players.remove(words[1])));
            case "bed" -> fire(new PlayerBedEnterEvent(players.get(words[1])));
            case "time" -> worlds.get(words[1]).setTime(Long.parseLong(words[2]));
            case "storm" -> worlds.get(words[1]).setStorm(true);
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick++;
                    // Every world's clock advances on each tick, with no daylight-cycle rule as in
                    // Paper.
                    worlds.values().forEach(world -> world.clock++);
                    tasks.forEach((task, next) -> {
                        if (next[0] <= tick) {
                            next[0] += next[1];
                            task.run();
                        }
                    });
                }
                worlds.values().forEach(world -> System.out.println(world.getName() + " time=" + world.getTime() + " storm=" + world.storm));
            }
            case "tab" -> command(Arrays.copyOfRange(words, 1, words.length), true);
            default -> command(words, false);
        }
    }

    /** words: the sender's name, the /label, then the arguments. */
    private void command(String[] words, boolean tab) {
        CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
        BasicCommand command = commands.get(words[1].substring(1));
        CommandSourceStack stack = new CommandSourceStack(sender);
        String[] args = Arrays.copyOfRange(words, 2, words.length);
        if (command == null || command.permission() != null && !sender.hasPermission(command.permission())) {
            sender.sendMessage("Unknown command.");
        } else if (tab) {
            sender.sendMessage(String.join(", ", command.suggest(stack, args)));
        } else {
            command.execute(stack, args);
        }
    }

    private void fire(PlayerEvent event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in registration and method order, with none of Bukkit's event
                // priorities or cancellation.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    @Override
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + delay, period});
        return tasks.size();
    }
}
