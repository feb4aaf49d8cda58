// Stand-in for NMS TileEntity (host: Paper 1.16.5): a block entity; some kinds have an update packet.
package net.minecraft.server.v1_16_R3;

import java.util.Map;

public class TileEntity {
    // Block entity kinds by block name, with the action of their update packet (-1: none is sent).
    static final Map<String, Integer> UPDATE_ACTIONS = Map.of("chest", -1, "trapped_chest", -1, "ender_chest", -1,
            "furnace", -1, "barrel", -1, "spawner", 1, "oak_sign", 9);
    private final BlockPosition position;
    private final Block block;

    public TileEntity(BlockPosition position, Block block) {
        this.position = position;
        this.block = block;
    }

    public BlockPosition getPosition() {
        return position;
    }

    public Block getBlock() {
        return block;
    }

    public PacketPlayOutTileEntityData getUpdatePacket() {
        int action = UPDATE_ACTIONS.getOrDefault(block.getName().substring(10), -1);
        return action < 0 ? null : new PacketPlayOutTileEntityData(position, action);
    }
}
