// Stand-in for packetevents' PacketListenerAbstract (subclassed by the plug-in).
package io.fairyproject.libs.packetevents.event;

public abstract class PacketListenerAbstract {

    private final PacketListenerPriority priority;

    public PacketListenerAbstract() {
        this(PacketListenerPriority.NORMAL);
    }

    public PacketListenerAbstract(PacketListenerPriority priority) {
        this.priority = priority;
    }

    public PacketListenerPriority getPriority() {
        return priority;
    }

    public void onPacketReceive(PacketReceiveEvent event) {
    }

    public void onPacketSend(PacketSendEvent event) {
    }
}
