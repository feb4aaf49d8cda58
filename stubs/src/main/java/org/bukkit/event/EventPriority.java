// Stand-in for Bukkit's EventPriority (host: Paper 1.16.5): listeners run LOWEST first, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
