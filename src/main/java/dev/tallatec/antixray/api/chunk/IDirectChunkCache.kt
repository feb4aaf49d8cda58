/*
 * Per-world cache of DirectChunk objects, with synchronous and asynchronous loading, adding,
 * removing, unloading, resetting and a tick hook.
 */
package dev.tallatec.antixray.api.chunk

import java.util.concurrent.CompletableFuture

interface IDirectChunkCache {

    fun tick()

    operator fun get(x: Int, z: Int): DirectChunk?

    fun getOrLoadAsync(x: Int, z: Int, urgent: Boolean): CompletableFuture<DirectChunk>

    fun load(x: Int, z: Int): DirectChunk

    fun unload(x: Int, z: Int): DirectChunk?

    fun add(chunk: DirectChunk)

    fun remove(chunk: DirectChunk): DirectChunk?

    fun reset()

}
