// Stand-in for Bukkit's CommandMap (host: Paper 1.16.5; the host's CraftCommandMap implements it).
package org.bukkit.command;

public interface CommandMap {
    /** Registers under its name and aliases, and "fallbackPrefix:name"; false when the plain name was taken. */
    boolean register(String fallbackPrefix, Command command);

    /** Runs "label args..."; false when no command has that label. */
    boolean dispatch(CommandSender sender, String commandLine);

    Command getCommand(String name);
}
