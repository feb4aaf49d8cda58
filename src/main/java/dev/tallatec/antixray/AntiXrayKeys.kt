/*
 * Declares four shared Fairy MetaKey constants, a Boolean flag plus keys typed to the raytrace and
 * packet-queue classes, so readers and writers agree on id and type.
 */
package dev.tallatec.antixray

import dev.tallatec.antixray.cache.PlayerPacketQueue
import dev.tallatec.antixray.cache.RaytracePlayer
import dev.tallatec.antixray.cache.RaytraceWorld

import io.fairyproject.data.MetaKey

object AntiXrayKeys {

    val antiXrayBypass: MetaKey<Boolean> = MetaKey.createBoolean("anti-xray:bypass")

    val raytrace: MetaKey<RaytracePlayer> = MetaKey.create("raytrace:player", RaytracePlayer::class.java)

    /**
     * The type comes from MetaKey.create here, like the explicitly typed keys.
     */
    val packetQueueKey = MetaKey.create("antixray:packet-queue", PlayerPacketQueue::class.java)

    val raytraceWorldKey: MetaKey<RaytraceWorld> = MetaKey.create("anti-xray:world", RaytraceWorld::class.java)
}
