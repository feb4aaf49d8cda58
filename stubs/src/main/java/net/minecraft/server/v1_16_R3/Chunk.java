// Stand-in for NMS Chunk (host: Paper 1.16.5): a loaded chunk, its 16 sections, block entities and structures.
package net.minecraft.server.v1_16_R3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Chunk implements IChunkAccess {
    public final World world;
    /** The Bukkit view of this chunk (CraftChunk), set when loaded. */
    public org.bukkit.Chunk bukkitChunk;
    private final ChunkCoordIntPair pos;
    private final ChunkSection[] sections = new ChunkSection[16];
    private final Map<BlockPosition, TileEntity> tileEntities = new ConcurrentHashMap<>();
    private final Map<StructureGenerator<?>, StructureStart<?>> structures = new ConcurrentHashMap<>();

    public Chunk(World world, ChunkCoordIntPair pos) {
        this.world = world;
        this.pos = pos;
    }

    @Override
    public ChunkCoordIntPair getPos() {
        return pos;
    }

    public ChunkSection[] getSections() {
        return sections;
    }

    public Map<BlockPosition, TileEntity> getTileEntities() {
        return tileEntities;
    }

    public Map<StructureGenerator<?>, StructureStart<?>> h() {
        return structures;
    }

    public IBlockData getType(BlockPosition position) {
        ChunkSection section = position.getY() < 0 || position.getY() > 255 ? null : sections[position.getY() >> 4];
        return section == null ? Block.REGISTRY_ID.fromId(0)
                : section.getType(position.getX() & 15, position.getY() & 15, position.getZ() & 15);
    }

    /** Sets a block state, keeping the block entity in step; returns the old state. */
    public IBlockData setType(BlockPosition position, IBlockData data) {
        if (position.getY() < 0 || position.getY() > 255) return data;
        ChunkSection section = sections[position.getY() >> 4];
        if (section == null) {
            // Returns the given state here; the real Chunk returns null for air into an empty
            // section.
            if (data.isAir()) return data;
            section = sections[position.getY() >> 4] = new ChunkSection();
        }
        IBlockData old = section.setType(position.getX() & 15, position.getY() & 15, position.getZ() & 15, data);
        if (old.getBlock() != data.getBlock()) {
            tileEntities.remove(position);
            if (data.getBlock().isTileEntity()) tileEntities.put(position, new TileEntity(position, data.getBlock()));
        }
        return old;
    }
}
