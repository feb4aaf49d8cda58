// Stand-in for packetevents' PacketListenerPriority (listeners run from LOWEST to MONITOR).
package io.fairyproject.libs.packetevents.event;

public enum PacketListenerPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
