// Stand-in for Bukkit's Command (host: Paper 1.16.5): a named command with aliases that the command map runs.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private final String usage;
    private final List<String> aliases;

    protected Command(String name) {
        this(name, "/" + name, new ArrayList<>());
    }

    /**
     * Bukkit's matching constructor also takes a description, ahead of the usage.
     */
    protected Command(String name, String usage, List<String> aliases) {
        this.name = name;
        this.usage = usage;
        this.aliases = aliases;
    }

    /** Runs the command; false shows the usage. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public List<String> getAliases() {
        return aliases;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + name + ")";
    }
}
