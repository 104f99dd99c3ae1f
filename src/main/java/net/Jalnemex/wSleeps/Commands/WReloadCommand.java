/*
 * Handles a reload command: a sender holding the wsleeps.reload permission triggers the plugin's
 * config reload and receives the reload message, while any other sender gets the no-permission
 * message, with '&' colour codes turned into '§' before sending.
 */
package net.Jalnemex.wSleeps.Commands;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import net.Jalnemex.wSleeps.WSleeps;

import org.jspecify.annotations.NonNull;

public class WReloadCommand implements BasicCommand {

    /**
     * Plugin instance whose reloadConfigFile is called on each permitted run.
     */
    WSleeps plugin;

    public WReloadCommand(WSleeps plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSourceStack commandSourceStack, String @NonNull [] strings) {
        if (commandSourceStack.getSender().hasPermission("wsleeps.reload")) {
            plugin.reloadConfigFile();
            String reload = WSleeps.RELOAD.replace('&', '§');
            commandSourceStack.getSender().sendMessage(reload);
        } else {
            String no_permission = WSleeps.NO_PERMISSION.replace('&', '§');
            commandSourceStack.getSender().sendMessage(no_permission);
        }
    }

}
