// Stand-in for NMS ChunkMapDistance (host: Paper 1.16.5): the chunk tickets that keep chunks loaded.
package net.minecraft.server.v1_16_R3;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChunkMapDistance {
    private record Ticket(TicketType<?> type, int level, Object identifier) {
    }

    private final Map<ChunkCoordIntPair, List<Ticket>> tickets = new ConcurrentHashMap<>();

    public <T> void addTicketAtLevel(TicketType<T> type, ChunkCoordIntPair pos, int level, T identifier) {
        // Equal tickets stack here; the real manager keeps one.
        tickets.computeIfAbsent(pos, p -> new CopyOnWriteArrayList<>()).add(new Ticket(type, level, identifier));
    }

    public <T> void removeTicketAtLevel(TicketType<T> type, ChunkCoordIntPair pos, int level, T identifier) {
        List<Ticket> list = tickets.get(pos);
        if (list != null) list.remove(new Ticket(type, level, identifier));
    }

    public boolean hasTicket(ChunkCoordIntPair pos) {
        List<Ticket> list = tickets.get(pos);
        return list != null && !list.isEmpty();
    }
}
