/*
 * Builds RegistryFriendlyByteBuf instances by reflection, because their constructor needs the
 * running server's registry access. The registry-access type is resolved under either of two class
 * names, and the value is fetched from a MinecraftServer method returning that type.
 */
package dev.tallatec.antixray.nms.modern.packet.impl

import dev.tallatec.antixray.nms.modern.packet.PacketByteBufFactory
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.server.MinecraftServer

class ModernPacketByteBufFactory : PacketByteBufFactory {

    private val registryAccessClass by lazy {
        try {
            Class.forName("net.minecraft.core.RegistryAccess")
        } catch (e: ClassNotFoundException) {
            Class.forName("net.minecraft.core.IRegistryCustom")
        }
    }

    /**
     * Resolved on the first create() and then kept, so the server instance must exist by that call
     * and every later buffer shares the same value.
     */
    private val registryAccess by lazy {
        for (method in MinecraftServer::class.java.declaredMethods) {
            // Any method whose return type is that type or a subtype matches, and the first one in
            // declaredMethods order wins.
            if (registryAccessClass.isAssignableFrom(method.returnType)) {
                val instance = MinecraftServer.getServer()
                return@lazy method.invoke(instance)
            }
        }
        throw IllegalArgumentException("$registryAccessClass not found")
    }

    private val byteBufClass by lazy { Class.forName("net.minecraft.network.RegistryFriendlyByteBuf") }

    override fun create(): ByteBuf {
        // The constructor is looked up again on every call, and only the buffer is new each time.
        val instance = byteBufClass
            .getDeclaredConstructor(ByteBuf::class.java, registryAccessClass)
            .newInstance(Unpooled.buffer(), registryAccess)
        return instance as ByteBuf
    }
}
