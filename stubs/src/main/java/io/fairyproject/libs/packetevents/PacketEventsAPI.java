// Stand-in for packetevents' PacketEventsAPI: holds the managers of the in-process packet pipeline.
package io.fairyproject.libs.packetevents;

import io.fairyproject.libs.packetevents.event.EventManager;
import io.fairyproject.libs.packetevents.manager.player.PlayerManager;
import io.fairyproject.libs.packetevents.manager.protocol.ProtocolManager;
import io.fairyproject.libs.packetevents.manager.server.ServerManager;

public class PacketEventsAPI<T> {

    private final EventManager eventManager = new EventManager();
    private final ServerManager serverManager = new ServerManager();
    private final ProtocolManager protocolManager = new ProtocolManager();
    private final PlayerManager playerManager = new PlayerManager();

    public EventManager getEventManager() {
        return eventManager;
    }

    public ServerManager getServerManager() {
        return serverManager;
    }

    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }
}
