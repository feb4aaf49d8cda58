// Stand-in for packetevents' WrapperPlayClientPong (client answer to a ping).
package io.fairyproject.libs.packetevents.wrapper.play.client;

import io.fairyproject.libs.packetevents.event.PacketReceiveEvent;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayClientPong extends PacketWrapper<WrapperPlayClientPong> {

    private int id;

    public WrapperPlayClientPong(PacketReceiveEvent event) {
        super(event);
    }

    public WrapperPlayClientPong(int id) {
        super(PacketType.Play.Client.PONG);
        this.id = id;
    }

    @Override
    public void copy(WrapperPlayClientPong wrapper) {
        this.id = wrapper.id;
    }

    public int getId() {
        return id;
    }
}
