// Stand-in for packetevents' EventManager: registered listeners, called in priority order.
package io.fairyproject.libs.packetevents.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventManager {

    private static final Logger LOGGER = Logger.getLogger("PacketEvents");

    private volatile List<PacketListenerAbstract> listeners = new ArrayList<>();

    public synchronized void registerListener(PacketListenerAbstract listener) {
        List<PacketListenerAbstract> next = new ArrayList<>(listeners);
        next.add(listener);
        next.sort(Comparator.comparing(PacketListenerAbstract::getPriority));
        listeners = next;
    }

    public synchronized void unregisterListener(PacketListenerAbstract listener) {
        List<PacketListenerAbstract> next = new ArrayList<>(listeners);
        next.remove(listener);
        listeners = next;
    }

    /**
     * Every listener sees the event, cancelled or not; a listener's exception is logged and the
     * next listener still runs.
     */
    public void callEvent(ProtocolPacketEvent event) {
        for (PacketListenerAbstract listener : listeners) {
            try {
                if (event instanceof PacketSendEvent) {
                    listener.onPacketSend((PacketSendEvent) event);
                } else {
                    listener.onPacketReceive((PacketReceiveEvent) event);
                }
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Packet listener " + listener.getClass().getName() + " failed on " + event.getPacketType(), t);
            }
        }
    }
}
