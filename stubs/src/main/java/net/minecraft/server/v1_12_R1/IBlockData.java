// Stand-in for NMS 1.12.2's IBlockData, a block state (compile-level; no 1.12.2 server runs here).
package net.minecraft.server.v1_12_R1;

public interface IBlockData {
    Block getBlock();
}
