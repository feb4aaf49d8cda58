// Stand-in for Bukkit's ConsoleCommandSender (host: Paper 1.16.5; the host's console implements it).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
