// Stand-in for Paper's API, not Paper.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return List.copyOf(server.worlds.values());
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Bukkit's version returns the recipient count; this one returns nothing.
     */
    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
    }
}
