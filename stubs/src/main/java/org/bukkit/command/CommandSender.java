// Stand-in for Bukkit's CommandSender (host: Paper 1.16.5): who runs a command and gets its messages.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();
}
