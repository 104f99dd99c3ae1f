// Stand-in for Paper's API, not Paper.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    /**
     * Random for each object, unlike a player's lasting account id.
     */
    private final UUID uniqueId = UUID.randomUUID();
    private final World world;

    public Player(String name, World world, Collection<String> nodes) {
        super(name, nodes);
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }
}
