/*
 * Runs a vote to skip the night in the worlds named in config. onEnable writes the default config
 * when it is missing, loads it into static fields, and registers the listener and both commands.
 * It then starts two tasks: one opens a vote when a listed world passes tick 12500, and the other
 * fast-forwards listed worlds once enough votes are in. onCheckSleep records votes, and the shared
 * state resets at dawn.
 */
package net.Jalnemex.wSleeps;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.Jalnemex.wSleeps.Commands.WCommands;
import net.Jalnemex.wSleeps.Commands.WSleepCommand;
import net.Jalnemex.wSleeps.Events.EventsListener;
import net.Jalnemex.wSleeps.Events.Scheduler;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

//WSleeps Plugin
public final class WSleeps extends JavaPlugin {
    /**
     * Keyed by UUID so a player counts only once per night. Cleared when the night ends.
     */
    public static final HashMap<UUID,String> playersSleeps = new HashMap<>();
    /**
     * Only its size is read here, as the base for the number of votes needed.
     */
    public static final HashMap<UUID,String> playersWorld = new HashMap<>();
    public static List<String> world_voting;
    public static List<String> world_sleeps;
    FileConfiguration config;
    Scheduler scheduler;
    public static int SLEEPERS;
    public static boolean SKIPPING;
    public static boolean ONLYBED;
    public static String PLAYERSKIPS;
    public static String ALREADY;
    public static String START_SLEEP;
    public static String END_SLEEP;
    public static String NONIGHT;
    public static String SEND_ONLYBED;
    public static String RELOAD;
    public static String NO_PERMISSION;
    public static String WORLDS;
    public static String HELP;

    /**
     * Re-reads config.yml and refreshes every static setting. copyDefaults with saveConfig writes
     * any missing keys back from the bundled defaults. The casts assume both world lists hold
     * strings.
     */
    @SuppressWarnings("unchecked")
    public void reloadConfigFile(){this.reloadConfig();
      this.config = getConfig();
      this.config.options().copyDefaults(true);
      SLEEPERS = this.config.getInt("sleepers");
      ONLYBED = this.config.getBoolean("onlyBed");
      PLAYERSKIPS = this.config.getString("playerSkips");
      ALREADY = this.config.getString("already");
      START_SLEEP = this.config.getString("start_sleep");
      END_SLEEP = this.config.getString("end_sleep");
      NONIGHT = this.config.getString("noNight");
      SEND_ONLYBED = this.config.getString("bed");
      RELOAD = this.config.getString("reload");
      NO_PERMISSION = this.config.getString("no_permission");
      WORLDS = this.config.getString("worlds");
      HELP = this.config.getString("help");
      world_voting = (List<String>) this.config.getList("list_worlds_voting");
      world_sleeps = (List<String>) this.config.getList("list_worlds_sleep");
      saveConfig();
    }

    //Writes the bundled config.yml to the data folder when it does not exist yet
    public void setConfig(){
      File conf = new File(getDataFolder() + File.separator + "config.yml");
      if (!conf.exists()) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(conf);
        try(InputStream defConfigStream = getResource("config.yml");
            InputStreamReader reader = new InputStreamReader(defConfigStream, StandardCharsets.UTF_8)) {
          FileConfiguration defconf = YamlConfiguration.loadConfiguration(reader);
          config.addDefaults(defconf);
          config.setDefaults(defconf);
          saveDefaultConfig();
        }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
  @Override
  public void onEnable(){
      // setConfig must run first so that reloadConfigFile finds the file. Both must finish before
      // the tasks read world_sleeps and the messages.
      setConfig();
      reloadConfigFile();
      getServer().getPluginManager().registerEvents(new EventsListener(), this);
      scheduler = new Scheduler(this);
      registerCommand("wsleeps", new WCommands(this));
      registerCommand("sleep", new WSleepCommand(this));
      // Runs every 2 ticks after a 10-tick delay. A listed world counts as night from 12500 until
      // before 2000, so 13000 and 1500 are night and 8000 is not.
      scheduler.runRepeatingTask(() ->{
        boolean night = false;
        for(String nameWorld : world_sleeps){
          World world = Bukkit.getWorld(nameWorld);
          if (world == null) continue;
          long time = world.getTime();
          night |= time >= 12500 || time < 2000;
          // SKIPPING is set inside the player loop, so a world with no players opens no vote and
          // is checked again on the next run.
          if (!SKIPPING && time >= 12500){
            String start_sleep = START_SLEEP.replace('&','§');
            for (Player player : world.getPlayers()){
              player.sendMessage(start_sleep);
              SKIPPING = true;
            }
          }
        }
        // Once no listed world is between 12500 and dawn, the night ends also without a skip.
        if (SKIPPING && !night){
          playersSleeps.clear();
          SKIPPING = false;
        }
      },10,2);
      // Votes needed round up: 5 in playersWorld with sleepers at 50 gives 2.5, so 3.
      scheduler.runRepeatingTask(() ->{
         if(!playersWorld.isEmpty()){
            int needSleeper = ((int) Math.ceil(playersWorld.size()*SLEEPERS/100.0D));
            if(SKIPPING && playersSleeps.size() >= needSleeper){
                for(String nameWorld : world_sleeps) {
                    World world = Bukkit.getWorld(nameWorld);
                    if (world == null) continue;
                    long time = world.getTime();
                    // Adding 100 ticks every 2 ticks runs time fifty times faster than normal.
                    // From 13000 it takes about 110 runs, some 11 seconds, to wrap into the
                    // morning. Storms are cleared on every run.
                    world.setTime(time + 100);
                    world.setStorm(false);
                    // The test uses the time read before advancing, so the reset comes on the run
                    // after the wrap. Any listed world already below 2000 also ends the vote.
                    if (time < 2000 && time >= 0) {
                        playersSleeps.clear();
                        SKIPPING = false;
                        String end_sleep = END_SLEEP.replace('&', '§');
                        Bukkit.broadcastMessage(end_sleep);
                    }
                }
            }
         }
        },2,2
      );
        getLogger().info("WSleeps is enabled");
    }
    @Override
    public void onDisable(){
      getLogger().info("WSleeps is disabled");
    }
    /**
     * While a vote is open, a player's first call stores their name and broadcasts PLAYERSKIPS
     * with its placeholders filled. Repeat calls get ALREADY, and outside a vote NONIGHT is sent.
     */
    public static void onCheckSleep(Player player){
        if(SKIPPING) {
            int needSleeper;
            UUID uuid = player.getUniqueId();
            String nickPlayer = playersSleeps.get(uuid);
            if(nickPlayer == null){
                playersSleeps.put(uuid,player.getName());
                // {needs} counts all online players, not playersWorld, so it can differ from the
                // skip task's threshold. With 4 online and sleepers at 50 it shows 2.
                needSleeper = (int) Math.ceil(Bukkit.getOnlinePlayers().size() * SLEEPERS / 100.0);
                String message = PLAYERSKIPS.replace("{player}",player.getName()).replace("{sleeper}",String.valueOf(playersSleeps.size())).replace("{needs}",String.valueOf(needSleeper)).replace('&','§');
                Bukkit.broadcastMessage(message);
            }else{
                String message = ALREADY.replace('&','§');
                player.sendMessage(message);
            }
        }else{
            String message = NONIGHT.replace('&','§');
            player.sendMessage(message);
        }
    }

}
