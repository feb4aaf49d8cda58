// Stand-in for FartherViewDistance's ViewDistance API: each player's view state.
package xuan.cat.fartherviewdistance.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.entity.Player;
import xuan.cat.fartherviewdistance.api.data.PlayerView;

public class ViewDistance {
    private static final Map<UUID, PlayerView> VIEWS = new ConcurrentHashMap<>();

    public static PlayerView getPlayerView(Player player) {
        return VIEWS.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerView());
    }
}
