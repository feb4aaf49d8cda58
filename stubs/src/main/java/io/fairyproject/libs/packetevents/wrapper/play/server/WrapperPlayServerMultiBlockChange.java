// Stand-in for packetevents' WrapperPlayServerMultiBlockChange (1.16.2+ form: one chunk section).
package io.fairyproject.libs.packetevents.wrapper.play.server;

import io.fairyproject.libs.packetevents.protocol.packettype.PacketType;
import io.fairyproject.libs.packetevents.protocol.world.states.WrappedBlockState;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerMultiBlockChange extends PacketWrapper<WrapperPlayServerMultiBlockChange> {

    private final Vector3i chunkPosition;
    private final boolean trustEdges;
    private final EncodedBlock[] blocks;

    /**
     * @param chunkPosition the section: chunk x, section y, chunk z
     */
    public WrapperPlayServerMultiBlockChange(Vector3i chunkPosition, boolean trustEdges, EncodedBlock[] blocks) {
        super(PacketType.Play.Server.MULTI_BLOCK_CHANGE);
        this.chunkPosition = chunkPosition;
        this.trustEdges = trustEdges;
        this.blocks = blocks;
    }

    public Vector3i getChunkPosition() {
        return chunkPosition;
    }

    public boolean getTrustEdges() {
        return trustEdges;
    }

    public EncodedBlock[] getBlocks() {
        return blocks;
    }

    /**
     * x and z within the section (0..15), y absolute.
     */
    public static class EncodedBlock {

        private final int blockId;
        private final int x;
        private final int y;
        private final int z;

        public EncodedBlock(WrappedBlockState blockState, int x, int y, int z) {
            this.blockId = blockState.getGlobalId();
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getBlockId() {
            return blockId;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }
    }
}
