// Stand-in for Paper's API, not Paper. The clock counts ticks; getTime is the time of day.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;

public class World implements WorldInfo {
    private final String name;
    long clock;
    boolean storm;

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return clock % 24000;
    }

    /** Moves the clock forward to time of day {@code time}. */
    public void setTime(long time) {
        clock += Math.floorMod(time - clock, 24000);
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).toList();
    }
}
