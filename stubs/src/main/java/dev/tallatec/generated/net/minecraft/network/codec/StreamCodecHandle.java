// Stand-in for the Mountiplex-generated handle of a packet stream codec (StreamCodec) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.network.codec;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;

public abstract class StreamCodecHandle extends Template.Handle {
    public static final StreamCodecClass T = new StreamCodecClass();

    public static StreamCodecHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public void encode(io.netty.buffer.ByteBuf buffer, Object value) {
        T.encode.invoke(getRaw(), buffer, value);
    }

    public static final class StreamCodecClass extends Template.Class<StreamCodecHandle> {

        public final Template.Method<Void> encode = new Template.Method<>();

        StreamCodecClass() {
            super(StreamCodecHandle.class);
        }
    }
}
