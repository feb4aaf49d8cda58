// Stand-in for packetevents' ByteBufHelper (buffers given as Object, netty's ByteBuf underneath).
package io.fairyproject.libs.packetevents.netty.buffer;

import io.netty.util.ReferenceCountUtil;

public final class ByteBufHelper {

    private ByteBufHelper() {
    }

    public static void release(Object buffer) {
        ReferenceCountUtil.release(buffer);
    }
}
