// Stand-in for Bukkit's LivingEntity (host: Paper 1.16.5): an entity with eyes.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();
}
