package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.chunk.ChunkData
import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.player.User
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.fairyproject.log.Log
import io.netty.channel.Channel
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractChunkSender(
    private val height: Int
) : QueuedPacket() {

    /**
     * Set by the first send call even when the height check then drops the packet, so the entry
     * expires either way.
     */
    private val sent = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)

    fun sectionCount(): Int = this.height

    abstract fun createChunks(): List<ChunkData>

    protected abstract fun createWrapper(): PacketWrapper<*>

    override fun send(user: User, channel: Channel) {
        // compareAndSet lets only one of several or concurrent send calls go on to write.
        if (!this.sent.compareAndSet(false, true)) {
            return
        }

        // The player's world height in 16-block sections must match the one the chunk was built for
        if ((user.totalWorldHeight shr 4) != this.sectionCount()) {
            // For a 384-block world, 384 shr 4 = 24, so only a sender built with height 24 is
            // written. Any other count drops the packet, and because sent is already true it is
            // never retried.
            Log.debug("Different world height ${user.totalWorldHeight shr 4}/${this.sectionCount()}, ignoring the chunk packet")
            return
        }

        val wrapper = this.createWrapper()
        PacketEvents.getAPI().protocolManager.writePacketSilently(channel, wrapper)
    }

    fun isSent(): Boolean {
        return this.sent.get()
    }

    fun isFinished(): Boolean {
        return this.finished.get()
    }

    fun markFinished() {
        this.finished.set(true)
    }

    /**
     * Called once obfuscation is over, whether it succeeded or failed, so the queue sends it.
     */
    fun release() = markFinished()

    /**
     * Finished and not yet sent is the only state in which the queue should send.
     */
    override fun isReady() = isFinished()

    override fun isExpired() = isSent()

}
