// Stand-in for packetevents' PacketEvents entry point (relocated copy shipped by the framework).
package io.fairyproject.libs.packetevents;

public final class PacketEvents {

    private static final PacketEventsAPI<Object> API = new PacketEventsAPI<>();

    private PacketEvents() {
    }

    /**
     * Never null in this stub, unlike packetevents, where it stays null until setAPI is called.
     */
    public static PacketEventsAPI<?> getAPI() {
        return API;
    }
}
