/*
 * Contract for an anti-xray handler that traces a player's view from direct data, answers block
 * visibility queries and releases its resources on cleanup.
 */
package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.Vision;
import dev.tallatec.antixray.api.data.DirectDataProvider;

import io.fairyproject.mc.util.BlockPosition;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface AntiXrayHandler  {
  void cleanup();

  void trace(@NotNull Player player, @NotNull DirectDataProvider provider);

  boolean isVisible(@NotNull Vision vision, @NotNull BlockPosition posBlock);
}
