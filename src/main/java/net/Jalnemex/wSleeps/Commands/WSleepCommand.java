/*
 * Lets a player vote to skip the night with /sleep. Console and other non-player senders are
 * ignored, and when onlyBed is set the player gets the bed-only message instead. Otherwise a
 * player holding wsleeps.sleep in a world on the voting list is passed to WSleeps.onCheckSleep.
 */
package net.Jalnemex.wSleeps.Commands;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import net.Jalnemex.wSleeps.WSleeps;

import org.bukkit.entity.Player;
import org.jspecify.annotations.NonNull;

public class WSleepCommand implements BasicCommand {
    WSleeps plugin;
    public WSleepCommand(WSleeps plugin){
        this.plugin = plugin;
    }

    @Override
    public void execute(@NonNull CommandSourceStack commandSourceStack, String @NonNull [] args) {

        if (commandSourceStack.getSender() instanceof Player player) {
            if(!WSleeps.ONLYBED) {
                if(player.hasPermission("wsleeps.sleep")){
                    String worldName = player.getWorld().getName();
                    // Players in worlds not on list_worlds_voting get no reply.
                    if (WSleeps.world_voting.contains(worldName)) {
                        WSleeps.onCheckSleep(player);
                    }

                }else{
                    String no_permission = WSleeps.NO_PERMISSION.replace('&','§');
                    player.sendMessage(no_permission);
                }
            }else{
                //Sleeping is only allowed in a bed
                String onlyBed = WSleeps.SEND_ONLYBED.replace('&','§');
                player.sendMessage(onlyBed);
            }
        }

    }
}
