/*
 * Declares a listener that injects into a packet user's Netty channel and reports whether it is
 * injected and enabled.
 */
package dev.tallatec.antixray.cache;

import io.fairyproject.libs.packetevents.protocol.player.User;
import io.netty.channel.Channel;

import org.jetbrains.annotations.NotNull;

public interface ChannelListener {

    void inject(@NotNull final User user, @NotNull final Channel channel);

    boolean isInjected();

    boolean isEnabled();

}
