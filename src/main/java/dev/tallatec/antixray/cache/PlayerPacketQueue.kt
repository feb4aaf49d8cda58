package dev.tallatec.antixray.cache

import dev.tallatec.antixray.api.extension.mcPlayer
import io.fairyproject.libs.packetevents.PacketEvents
import io.fairyproject.libs.packetevents.protocol.packettype.PacketType
import io.fairyproject.libs.packetevents.protocol.player.User
import io.fairyproject.libs.packetevents.wrapper.PacketWrapper
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerPing
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerWindowConfirmation
import io.netty.buffer.ByteBuf
import io.netty.channel.Channel
import java.util.concurrent.ConcurrentLinkedQueue
import org.bukkit.entity.Player

class PlayerPacketQueue(val player: Player) {

    /**
     * Always Short.MIN_VALUE, so every ping or confirmation that start sends carries the same id.
     */
    val actionId: Short = Short.MIN_VALUE

    /**
     * Looked up on first use, not at construction; user in turn needs this channel.
     */
    private val channel: Channel by lazy { player.mcPlayer.channel }
    private val user: User by lazy { PacketEvents.getAPI().protocolManager.getUser(channel) }

    private val queue = ConcurrentLinkedQueue<QueuedPacket>()

    /**
     * Written outside the monitor by start, setProcessing and confirmAction, so volatile makes
     * each write visible to sendQueued.
     */
    @Volatile var active: Boolean = false
    @Volatile var waitingForPing: Boolean = false

    /**
     * Sets waitingForPing and sends one ping, or a window confirmation on servers whose version
     * has no ping packet; the queue is ready again once the client answers it (confirmAction).
     */
    fun start() {
        active = true
        waitingForPing = true
        val clientVersion = PacketEvents.getAPI().serverManager.version.toClientVersion()
        // Versions without a ping packet get a window confirmation instead
        if (PacketType.Play.Server.PING.getId(clientVersion) == -1) {
            val wrapper: WrapperPlayServerWindowConfirmation =
                WrapperPlayServerWindowConfirmation(0, actionId, false)
            PacketEvents.getAPI().protocolManager.sendPacket(user.channel, wrapper)
        } else {
            val wrapper: WrapperPlayServerPing = WrapperPlayServerPing(actionId.toInt())
            PacketEvents.getAPI().protocolManager.sendPacket(user.channel, wrapper)
        }
    }

    /**
     * Holds the queue until confirmAction without sending any ping itself.
     */
    fun awaitPing() {
        waitingForPing = true
    }

    fun enqueue(packet: QueuedPacket) {
        queue.add(packet)
        // Sent at once only if the queue is ready; otherwise it waits behind the packets already
        // queued.
        sendQueued()
    }

    /**
     * Queues without sending; a later sendQueued or drainQueue delivers it.
     */
    fun addPacket(packet: QueuedPacket) {
        queue.add(packet)
    }

    fun queueWrapper(wrapper: PacketWrapper<*>) {
        addPacket(WrapperPacket(wrapper))
    }

    fun queueBuffer(buf: ByteBuf, autoRelease: Boolean = false) {
        addPacket(SendPacketTask(buf, autoRelease))
    }

    fun isQueueEmpty(): Boolean {
        return queue.isEmpty();
    }

    /**
     * Sends queued packets in order, stopping at the first one that is not ready so later packets
     * never overtake it. Expired packets are dropped without sending. Returns false if a packet
     * was left waiting or the queue itself is not ready, true once the queue was walked to the
     * end. What was sent is flushed in either case.
     */
    @Synchronized
    fun sendQueued(): Boolean {
        if (!isReady()) {
            return false
        }
        val iterator = queue.iterator()
        var sent = false
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isExpired()) {
                // Expired entries are dropped without discard; only clear calls discard.
                iterator.remove()
                continue
            }
            if (!next.isReady()) {
                // What was already written is flushed before stopping at the entry that is not
                // ready.
                if (sent) {
                    channel.flush()
                }
                return false
            }
            // Removed before sending, so a send that throws does not leave the entry to be sent
            // again.
            iterator.remove()
            next.send(user, channel)
            sent = true
        }
        // Writes go out unflushed, so one flush covers the whole batch; it is skipped when nothing
        // was sent.
        if (sent) {
            channel.flush()
        }
        return true
    }

    /**
     * Restarts processing with a new ping when it was switched off (after a delay), otherwise
     * sends what is ready.
     */
    fun flush() {
        if (!active) start() else sendQueued()
    }

    /**
     * Processing on and the last ping answered.
     */
    fun isReady(): Boolean = active && !waitingForPing

    fun hasPendingTasks(): Boolean = !isQueueEmpty()

    /**
     * The fixed id that start sends, so the client's answer can be matched to it.
     */
    fun pendingActionId(): Short = actionId

    fun confirmAction() {
        waitingForPing = false
        sendQueued()
    }

    fun setProcessing(processing: Boolean) {
        // Only sets the flag; nothing is sent until the next sendQueued or flush.
        active = processing
    }

    fun sendPacket(wrapper: PacketWrapper<*>) {
        queueWrapper(wrapper)
        sendQueued()
    }

    fun sendPacket(buf: ByteBuf) {
        queueBuffer(buf)
        sendQueued()
    }

    /**
     * Drops every queued packet unsent.
     */
    fun clear() {
        // Polls until empty, so packets added while this runs may be discarded too.
        while (true) {
            (queue.poll() ?: return).discard()
        }
    }

    /**
     * Unlike sendQueued, readiness is ignored here: every packet that has not expired is sent, and
     * the channel is flushed even when nothing went out.
     */
    fun drainQueue() {
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isExpired()) {
                iterator.remove()
                continue
            }
            iterator.remove()
            next.send(user, channel)
        }
        channel.flush()
    }
}
