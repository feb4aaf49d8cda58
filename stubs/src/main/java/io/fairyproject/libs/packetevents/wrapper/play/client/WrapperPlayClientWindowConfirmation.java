// Stand-in for packetevents' WrapperPlayClientWindowConfirmation (client answer to a window confirmation).
package io.fairyproject.libs.packetevents.wrapper.play.client;

import io.fairyproject.libs.packetevents.event.PacketReceiveEvent;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayClientWindowConfirmation extends PacketWrapper<WrapperPlayClientWindowConfirmation> {

    private int windowId;
    private short actionId;
    private boolean accepted;

    public WrapperPlayClientWindowConfirmation(PacketReceiveEvent event) {
        super(event);
    }

    public WrapperPlayClientWindowConfirmation(int windowId, short actionId, boolean accepted) {
        super(PacketType.Play.Client.WINDOW_CONFIRMATION);
        this.windowId = windowId;
        this.actionId = actionId;
        this.accepted = accepted;
    }

    @Override
    public void copy(WrapperPlayClientWindowConfirmation wrapper) {
        this.windowId = wrapper.windowId;
        this.actionId = wrapper.actionId;
        this.accepted = wrapper.accepted;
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
