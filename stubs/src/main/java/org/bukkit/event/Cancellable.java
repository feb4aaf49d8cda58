// Stand-in for Bukkit's Cancellable (host: Paper 1.16.5): an event a listener may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
