// Stand-in for Bukkit's Entity (host: Paper 1.16.5; the host's CraftEntity implements it).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

public interface Entity {
    int getEntityId();

    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    BoundingBox getBoundingBox();
}
