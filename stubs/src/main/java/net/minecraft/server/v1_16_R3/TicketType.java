// Stand-in for NMS TicketType (host: Paper 1.16.5): the kind of a chunk ticket.
package net.minecraft.server.v1_16_R3;

public class TicketType<T> {
    public static final TicketType<org.bukkit.plugin.Plugin> PLUGIN_TICKET = new TicketType<>("plugin_ticket");
    private final String name;

    public TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
