// Stand-in for Bukkit's Listener (host: Paper 1.16.5): marks a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
