// Stand-in for Paper 1.16.5's own anti-xray controller: a world whose handle holds another instance than NO_OPERATION_INSTANCE has it on.
package com.destroystokyo.paper.antixray;

public class ChunkPacketBlockController {
    public static final ChunkPacketBlockController NO_OPERATION_INSTANCE = new ChunkPacketBlockController();
}
