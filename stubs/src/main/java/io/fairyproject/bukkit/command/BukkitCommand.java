// Stand-in for Fairy's Bukkit command bridge: the entry a BaseCommand gets in the server's command map.
package io.fairyproject.bukkit.command;

import io.fairyproject.bukkit.command.event.BukkitCommandContext;
import io.fairyproject.command.BaseCommand;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class BukkitCommand extends Command {

    private final BaseCommand command;

    public BukkitCommand(BaseCommand command) {
        super(command.getName());
        this.command = command;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        command.execute(new BukkitCommandContext(sender, args, command.getPresence()));
        return true;
    }
}
