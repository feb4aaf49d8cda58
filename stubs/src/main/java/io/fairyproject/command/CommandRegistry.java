// Stand-in for Fairy's command registration: the container hands every built BaseCommand here; it goes on the Bukkit command map.
package io.fairyproject.command;

import io.fairyproject.bukkit.command.BukkitCommand;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import java.util.Locale;

public final class CommandRegistry {

    private CommandRegistry() {
    }

    public static void register(BaseCommand command, Plugin plugin) {
        command.init();
        Bukkit.getCommandMap().register(plugin.getName().toLowerCase(Locale.ROOT), new BukkitCommand(command));
    }
}
