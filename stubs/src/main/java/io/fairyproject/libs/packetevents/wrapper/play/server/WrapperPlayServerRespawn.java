// Stand-in for packetevents' WrapperPlayServerRespawn (only the world name; the plug-in reacts to the type).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerRespawn extends PacketWrapper<WrapperPlayServerRespawn> {

    private final String worldName;

    public WrapperPlayServerRespawn(String worldName) {
        super(PacketType.Play.Server.RESPAWN);
        this.worldName = worldName;
    }

    public String getWorldName() {
        return worldName;
    }
}
