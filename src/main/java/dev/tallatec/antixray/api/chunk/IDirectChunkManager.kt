/*
 * Gives the DirectChunk cache for a given Bukkit world.
 */
package dev.tallatec.antixray.api.chunk

import org.bukkit.World

interface IDirectChunkManager {

    operator fun get(world: World): IDirectChunkCache

}
