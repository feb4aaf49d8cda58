// Stand-in for NMS PlayerChunk (host: Paper 1.16.5): only its Failure type, the right side of a chunk future.
package net.minecraft.server.v1_16_R3;

public class PlayerChunk {
    public interface Failure {
    }
}
