/*
 * Handles the /wsleeps command. With no arguments it sends the configured help text, "reload"
 * hands the call to WReloadCommand, and "worlds" lists the names of all loaded worlds to senders
 * holding wsleeps.worlds. Messages come from static strings on WSleeps, with & turned into the §
 * colour marker before sending. suggest offers the two subcommand names for tab completion.
 */
package net.Jalnemex.wSleeps.Commands;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.Jalnemex.wSleeps.WSleeps;

import org.bukkit.Bukkit;
import org.bukkit.generator.WorldInfo;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public class WCommands implements BasicCommand {
    /**
     * Kept here only so it can be passed to WReloadCommand.
     */
    WSleeps plugin;

    public WCommands(WSleeps plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(@NonNull CommandSourceStack commandSourceStack, String @NonNull [] args) {
        if(args.length == 0){
            String send_message = WSleeps.HELP.replace('&','§');
            commandSourceStack.getSender().sendMessage(send_message);
            return;
        }

        // Lowercasing lets "Reload" and "RELOAD" match. Any other word falls through the switch
        // and sends nothing.
        String subCommand = args[0].toLowerCase();
        switch (subCommand){
            case "reload":
                new WReloadCommand(plugin).execute(commandSourceStack, args);
                break;
            case "worlds":
                if (commandSourceStack.getSender().hasPermission("wsleeps.worlds")){
                    // Names are joined with ", ", so worlds world and world_nether give "world,
                    // world_nether", appended directly after the configured prefix.
                    String allWorlds = Bukkit.getWorlds().stream()
                            .map(WorldInfo::getName)
                            .collect(Collectors.joining(", "));
                    String send_message = WSleeps.WORLDS.replace('&','§');
                    commandSourceStack.getSender().sendMessage(send_message  + allWorlds);
                }else{
                    String send_message = WSleeps.NO_PERMISSION.replace('&','§');
                    commandSourceStack.getSender().sendMessage(send_message);
                }
                break;

        }

    }

    @Override
    public @NonNull Collection<String> suggest(@NonNull CommandSourceStack stack, String @NonNull [] args) {
        if (args.length == 0){
            return Arrays.asList("reload", "worlds");
        }

        if(args.length == 1){
            // Prefix match on the lowercased word, so "Wo" keeps only "worlds". A second argument
            // gets no suggestions.
            String currentArg = args[0].toLowerCase();

            if(currentArg.isEmpty()){
                return Arrays.asList("reload", "worlds");
            }

            return Stream.of("reload", "worlds")
                    .filter(s -> s.startsWith(currentArg))
                    .collect(Collectors.toList());


        }
        return Collections.emptyList();
    }

    @Override
    public @Nullable String permission() {
        return "wsleeps.commands";
    }
}
