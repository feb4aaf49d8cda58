// Stand-in for packetevents' PacketType (play packets the plug-in and the host use; ids of protocol 754, 1.16.4/5).
package io.fairyproject.libs.packetevents.protocol.packettype;

import io.fairyproject.libs.packetevents.protocol.player.ClientVersion;

public final class PacketType {

    private PacketType() {
    }

    public static final class Play {

        private Play() {
        }

        public enum Client implements PacketTypeCommon {
            WINDOW_CONFIRMATION,
            PONG
        }

        /**
         * Each constant carries its 1.16.5 packet id, -1 where 1.16.5 has no such packet.
         */
        public enum Server implements PacketTypeCommon {
            BLOCK_ENTITY_DATA(0x09),
            BLOCK_CHANGE(0x0B),
            BOSS_BAR(0x0C),
            CHAT_MESSAGE(0x0E),
            TAB_COMPLETE(0x0F),
            WINDOW_CONFIRMATION(0x11),
            NAMED_SOUND_EFFECT(0x18),
            UNLOAD_CHUNK(0x1C),
            KEEP_ALIVE(0x1F),
            CHUNK_DATA(0x20),
            PARTICLE(0x22),
            RESPAWN(0x39),
            MULTI_BLOCK_CHANGE(0x3B),
            TITLE(0x4F),
            ENTITY_SOUND_EFFECT(0x50),
            SOUND_EFFECT(0x51),
            STOP_SOUND(0x52),
            MAP_CHUNK_BULK(-1),
            UPDATE_SIGN(-1),
            PING(-1),
            SYSTEM_CHAT_MESSAGE(-1),
            SET_TITLE_TEXT(-1),
            SET_TITLE_SUBTITLE(-1),
            SET_TITLE_TIMES(-1),
            ACTION_BAR(-1),
            CLEAR_TITLES(-1);

            private final int id1165;

            Server(int id1165) {
                this.id1165 = id1165;
            }

            public int getId(ClientVersion version) {
                // Other versions throw here; packetevents gives an id for each version it
                // supports.
                if (version != ClientVersion.V_1_16_5) {
                    throw new UnsupportedOperationException("Packet ids are known for 1.16.5 only, not " + version);
                }
                return id1165;
            }
        }
    }
}
