/*
 * Resets the native empty-tick counter whenever a player starts the asynchronous pre-login step;
 * the framework registers the listener.
 */
package dev.tallatec.antixray.cache

import dev.tallatec.antixray.nms.Native
import io.fairyproject.bukkit.listener.RegisterAsListener
import io.fairyproject.container.InjectableComponent
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerPreLoginEvent

@RegisterAsListener
@InjectableComponent
class PreLoginListener : Listener {

    @EventHandler
    fun onAsyncPlayerPreLogin(event: AsyncPlayerPreLoginEvent) {
        // Bukkit fires this event off the main server thread, once per login attempt, even if the
        // login is later refused.
        Native.resetEmptyTicks()
    }

}
