package net.Jalnemex.wSleeps.Events;

import net.Jalnemex.wSleeps.WSleeps;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps WSleeps.playersWorld, the players the skip counts, and casts a vote for a player who lies
 * in a bed in a voting world.
 */
public class EventsListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        WSleeps.playersWorld.put(player.getUniqueId(), player.getWorld().getName());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        WSleeps.playersWorld.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onBedEnter(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        if (WSleeps.world_voting.contains(player.getWorld().getName())) {
            WSleeps.onCheckSleep(player);
        }
    }
}
