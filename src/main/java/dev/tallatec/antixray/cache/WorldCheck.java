package dev.tallatec.antixray.cache;

import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

public interface WorldCheck {

    /**
     * Global switch, separate from the per-world decision.
     */
    boolean isEnabled();

    boolean shouldObfuscate(@NotNull World world);
}
