// Stand-in for packetevents' Column: a chunk column (sections, block entities, optional height maps and biomes).
package io.fairyproject.libs.packetevents.protocol.world.chunk;

import io.fairyproject.libs.packetevents.protocol.nbt.NBTCompound;

public class Column {

    private final int x;
    private final int z;
    private final boolean fullChunk;
    private final BaseChunk[] chunks;
    private final TileEntity[] tileEntities;
    private final NBTCompound heightMaps;
    private final byte[] biomeDataBytes;
    private final int[] biomeDataInts;

    private Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities,
                   NBTCompound heightMaps, byte[] biomeDataBytes, int[] biomeDataInts) {
        this.x = x;
        this.z = z;
        this.fullChunk = fullChunk;
        this.chunks = chunks;
        this.tileEntities = tileEntities;
        this.heightMaps = heightMaps;
        this.biomeDataBytes = biomeDataBytes;
        this.biomeDataInts = biomeDataInts;
    }

    /**
     * @param chunks the sections from the bottom up; null for an empty section
     */
    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities) {
        this(x, z, fullChunk, chunks, tileEntities, null, null, null);
    }

    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities, NBTCompound heightMaps) {
        this(x, z, fullChunk, chunks, tileEntities, heightMaps, null, null);
    }

    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities, byte[] biomeData) {
        this(x, z, fullChunk, chunks, tileEntities, null, biomeData, null);
    }

    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities, int[] biomeData) {
        this(x, z, fullChunk, chunks, tileEntities, null, null, biomeData);
    }

    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities, NBTCompound heightMaps,
                  byte[] biomeData) {
        this(x, z, fullChunk, chunks, tileEntities, heightMaps, biomeData, null);
    }

    public Column(int x, int z, boolean fullChunk, BaseChunk[] chunks, TileEntity[] tileEntities, NBTCompound heightMaps,
                  int[] biomeData) {
        this(x, z, fullChunk, chunks, tileEntities, heightMaps, null, biomeData);
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isFullChunk() {
        return fullChunk;
    }

    public BaseChunk[] getChunks() {
        return chunks;
    }

    public TileEntity[] getTileEntities() {
        return tileEntities;
    }

    public boolean hasHeightMaps() {
        return heightMaps != null;
    }

    public NBTCompound getHeightMaps() {
        return heightMaps;
    }

    public boolean hasBiomeData() {
        return biomeDataBytes != null || biomeDataInts != null;
    }

    public byte[] getBiomeDataBytes() {
        return biomeDataBytes;
    }

    public int[] getBiomeDataInts() {
        return biomeDataInts;
    }
}
