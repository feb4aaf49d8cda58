// Stand-in for Fairy's BukkitCommandContext: a command run by a Bukkit CommandSender (console or player).
package io.fairyproject.bukkit.command.event;

import io.fairyproject.command.CommandContext;
import io.fairyproject.command.PresenceProvider;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BukkitCommandContext extends CommandContext {

    private final CommandSender sender;

    public BukkitCommandContext(CommandSender sender, String[] args, PresenceProvider<?> presence) {
        super(args, presence);
        this.sender = sender;
    }

    public CommandSender getSender() {
        return sender;
    }

    public boolean isPlayer() {
        return sender instanceof Player;
    }

    public Player getPlayer() {
        if (!(sender instanceof Player)) {
            throw new IllegalStateException("the sender is not a player");
        }
        return (Player) sender;
    }

    @Override
    public boolean hasPermission(String node) {
        return sender.hasPermission(node);
    }

    @Override
    protected void sendRaw(String message) {
        sender.sendMessage(message);
    }

    @Override
    protected Object parse(Class<?> type, String arg) {
        if (type == Player.class) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().equalsIgnoreCase(arg)) {
                    return player;
                }
            }
            throw new IllegalArgumentException("no online player " + arg);
        }
        return super.parse(type, arg);
    }
}
