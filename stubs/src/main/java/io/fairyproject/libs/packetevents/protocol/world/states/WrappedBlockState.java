// Stand-in for packetevents' WrappedBlockState, backed by the host's one block-state registry (NMS Block: same global ids).
package io.fairyproject.libs.packetevents.protocol.world.states;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.player.ClientVersion;
import io.fairyproject.libs.packetevents.protocol.world.states.type.StateType;
import net.minecraft.server.v1_16_R3.Block;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * One immutable instance per global id, so the {@code clone} flag of the lookups changes nothing.
 * Unknown ids and strings give air, as packetevents does.
 */
public class WrappedBlockState {

    private static final Logger LOGGER = Logger.getLogger("PacketEvents");
    private static volatile WrappedBlockState[] byId;

    private final int globalId;
    private final String text;
    private final StateType type;

    private WrappedBlockState(int globalId, String text, StateType type) {
        this.globalId = globalId;
        this.text = text;
        this.type = type;
    }

    private static WrappedBlockState[] states() {
        WrappedBlockState[] states = byId;
        if (states == null) {
            synchronized (WrappedBlockState.class) {
                states = byId;
                if (states == null) {
                    states = new WrappedBlockState[Block.size()];
                    Map<String, StateType> types = new HashMap<>();
                    for (int id = 0; id < states.length; id++) {
                        String text = Block.asString(id);
                        text = text.substring(text.indexOf(':') + 1);
                        int open = text.indexOf('[');
                        String name = open < 0 ? text : text.substring(0, open);
                        int first = id;
                        StateType type = types.computeIfAbsent(name,
                                n -> new StateType(n, Block.isSolid(first), Block.exceedsCube(first)));
                        states[id] = new WrappedBlockState(id, text, type);
                    }
                    byId = states;
                }
            }
        }
        return states;
    }

    public static WrappedBlockState getByGlobalId(int globalId) {
        return getByGlobalId(PacketEvents.getAPI().getServerManager().getVersion().toClientVersion(), globalId, false);
    }

    /**
     * The version argument is ignored, since there is one registry, the host's; packetevents looks
     * ids up in that version's own table.
     */
    public static WrappedBlockState getByGlobalId(ClientVersion version, int globalId, boolean clone) {
        WrappedBlockState[] states = states();
        if (globalId < 0 || globalId >= states.length) {
            LOGGER.warning("Unknown block state id " + globalId + ", using air");
            return states[0];
        }
        return states[globalId];
    }

    public static WrappedBlockState getByString(String string) {
        return getByString(PacketEvents.getAPI().getServerManager().getVersion().toClientVersion(), string, false);
    }

    /**
     * @param string "[minecraft:]name[key=value,...]"; properties left out take their defaults
     */
    public static WrappedBlockState getByString(ClientVersion version, String string, boolean clone) {
        // As in getByGlobalId, the version argument plays no part.
        int globalId = Block.globalId(string);
        if (globalId < 0) {
            LOGGER.warning("Unknown block state " + string + ", using air");
            return states()[0];
        }
        return states()[globalId];
    }

    public int getGlobalId() {
        return globalId;
    }

    public StateType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WrappedBlockState && ((WrappedBlockState) o).globalId == globalId;
    }

    @Override
    public int hashCode() {
        return globalId;
    }

    /**
     * "name[key=value,...]" without namespace: the plug-in matches the part before "[" as an XMaterial name.
     */
    @Override
    public String toString() {
        return text;
    }
}
