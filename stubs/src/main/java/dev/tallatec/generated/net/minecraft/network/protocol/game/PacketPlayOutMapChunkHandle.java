// Stand-in for the Mountiplex-generated handle of the chunk data packet (ClientboundLevelChunkWithLightPacket) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.network.protocol.game;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkHandle;

public abstract class PacketPlayOutMapChunkHandle extends Template.Handle {
    public static final PacketPlayOutMapChunkClass T = new PacketPlayOutMapChunkClass();

    public static PacketPlayOutMapChunkHandle createNew(Object chunk, Object level) {
        return T.constr_chunk_level.invoke(null, chunk, level);
    }

    public static final class PacketPlayOutMapChunkClass extends Template.Class<PacketPlayOutMapChunkHandle> {

        public final Template.Method.Converted<PacketPlayOutMapChunkHandle> constr_chunk_level = new Template.Method.Converted<>();

        PacketPlayOutMapChunkClass() {
            super(PacketPlayOutMapChunkHandle.class);
        }
    }
}
