// Stand-in for packetevents' WrapperPlayServerWindowConfirmation (the client answers one with accepted == false).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerWindowConfirmation extends PacketWrapper<WrapperPlayServerWindowConfirmation> {

    private final int windowId;
    private final short actionId;
    private final boolean accepted;

    public WrapperPlayServerWindowConfirmation(int windowId, short actionId, boolean accepted) {
        super(PacketType.Play.Server.WINDOW_CONFIRMATION);
        this.windowId = windowId;
        this.actionId = actionId;
        this.accepted = accepted;
    }

    public int getWindowId() {
        return windowId;
    }

    public short getActionId() {
        return actionId;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
