// Stand-in for Bukkit's Metadatable (host: Paper 1.16.5): objects other plug-ins tag with metadata (e.g. "NPC").
package org.bukkit.metadata;

public interface Metadatable {
    boolean hasMetadata(String key);
}
