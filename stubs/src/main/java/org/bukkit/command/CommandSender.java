// Stand-in for Paper's API, not Paper. Messages print as "[name] text".
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {
    private final String name;
    private final Collection<String> nodes;

    /** {@code nodes} null: the sender holds every node. */
    public CommandSender(String name, Collection<String> nodes) {
        this.name = name;
        this.nodes = nodes;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        return nodes == null || nodes.contains(node);
    }
}
