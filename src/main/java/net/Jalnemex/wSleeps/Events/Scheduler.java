/*
 * Starts a repeating task on the main server thread under this plugin. Delay and period are in
 * server ticks, and the returned task id is dropped.
 */
package net.Jalnemex.wSleeps.Events;

import net.Jalnemex.wSleeps.WSleeps;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

public class Scheduler {
    WSleeps plugin;
    public Scheduler(WSleeps plugin){
        this.plugin = plugin;
    }

    public void runRepeatingTask(@NotNull Runnable task, long delay, long period) {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, task, delay, period);

    }
}
