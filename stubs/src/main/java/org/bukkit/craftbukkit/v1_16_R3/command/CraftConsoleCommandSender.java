// Stand-in for CraftBukkit's console sender (host: Paper 1.16.5): logs what it is sent and keeps it for a run to read.
package org.bukkit.craftbukkit.v1_16_R3.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final List<String> messages = new CopyOnWriteArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        Logger.getLogger("Minecraft").info(message.replaceAll("§.", ""));
    }

    /** Every message the console got, in order. */
    public List<String> getMessages() {
        return messages;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public boolean isOp() {
        return true;
    }
}
