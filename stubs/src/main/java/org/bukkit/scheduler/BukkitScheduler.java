// Stand-in for Paper's API, not Paper.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    /** Runs {@code task} after {@code delay} ticks, then every {@code period} ticks. */
    int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);
}
