/*
 * Contract for checking whether an anti-xray backend is available, and whether it is active in a
 * given world.
 */
package dev.tallatec.antixray.cache;

import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

public interface AntiXrayBackend {

    boolean isSupported();

    boolean isEnabled(@NotNull World world);
}
