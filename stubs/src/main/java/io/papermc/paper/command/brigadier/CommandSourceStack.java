// Stand-in for Paper's API, not Paper.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

public record CommandSourceStack(CommandSender getSender) {
}
