// Stand-in for Paper's API, not Paper.
package org.bukkit.generator;

public interface WorldInfo {
    String getName();
}
