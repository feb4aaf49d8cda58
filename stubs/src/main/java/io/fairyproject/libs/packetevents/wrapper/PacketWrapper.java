// Stand-in for packetevents' PacketWrapper: a packet as an object (no byte codec); base of every wrapper.
package io.fairyproject.libs.packetevents.wrapper;

import io.fairyproject.libs.packetevents.event.ProtocolPacketEvent;
import io.fairyproject.libs.packetevents.event.PacketReceiveEvent;
import io.fairyproject.libs.packetevents.event.PacketSendEvent;
import io.fairyproject.libs.packetevents.protocol.packettype.PacketTypeCommon;

/**
 * Subclasses pass their packet type, or the event they are read from; reading an event copies the
 * fields of the wrapper the event carries through {@link #copy}, which subclasses override (it runs
 * inside this constructor, so the subclass fields it sets must have no initialisers).
 */
public class PacketWrapper<T extends PacketWrapper<T>> {

    private final PacketTypeCommon packetType;

    public PacketWrapper(PacketTypeCommon packetType) {
        this.packetType = packetType;
    }

    public PacketWrapper(PacketSendEvent event) {
        this.packetType = event.getPacketType();
        readEvent(event);
    }

    public PacketWrapper(PacketReceiveEvent event) {
        this.packetType = event.getPacketType();
        readEvent(event);
    }

    public PacketTypeCommon getPacketType() {
        return packetType;
    }

    /**
     * Takes over the fields of another wrapper of the same kind.
     */
    public void copy(T wrapper) {
    }

    @SuppressWarnings("unchecked")
    private void readEvent(ProtocolPacketEvent event) {
        // Never decodes bytes; packetevents copies the event's last used wrapper when present,
        // else reads the buffer.
        PacketWrapper<?> packet = event.getPacket();
        if (!getClass().isInstance(packet)) {
            throw new IllegalStateException("The " + packetType + " packet is a " + packet.getClass().getName()
                    + ", not a " + getClass().getName());
        }
        copy((T) packet);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + packetType + "]";
    }
}
