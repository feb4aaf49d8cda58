/*
 * Implements the legacy native provider for the 1.12 server by casting Bukkit objects to their
 * CraftBukkit types and working on their server handles. Chunk lookups wrap server chunks in
 * ChunkHandleImpl, and the entity helpers read tracking ranges, bounding boxes and positions
 * straight from the handle. Clients get changes in one of two ways: a packet is sent directly, or
 * the block is flagged dirty for the server to deliver.
 */
package dev.tallatec.antixray.nms.v1_12_R1

import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.Position
import dev.tallatec.antixray.nms.legacy.AbstractLegacyNativeProvider
import dev.tallatec.antixray.nms.legacy.CombinedID
import java.util.concurrent.CompletableFuture
import net.minecraft.server.v1_12_R1.Block
import net.minecraft.server.v1_12_R1.BlockPosition
import net.minecraft.server.v1_12_R1.Chunk
import net.minecraft.server.v1_12_R1.PacketPlayOutMapChunk
import net.minecraft.server.v1_12_R1.WorldServer
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer
import org.bukkit.craftbukkit.v1_12_R1.util.CraftMagicNumbers
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.spigotmc.TrackingRange

class NativeProviderImpl : AbstractLegacyNativeProvider() {
    /**
     * True only when the 1.12 chunk class can be loaded, so this provider can be checked before
     * any of its casts run.
     */
    override fun validate(): Boolean = try {
        Class.forName("net.minecraft.server.v1_12_R1.Chunk")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    override fun getEntityTrackingRange(entity: Entity): Int {
        entity as CraftEntity
        return TrackingRange.getEntityTrackingRange(entity.handle, -1)
    }

    override fun getMaxEntityTrackingRange(world: World): Int {
        world as CraftWorld
        val spigotConfig = world.handle.spigotConfig
        // Takes the largest of the five per-category ranges, e.g. 32, 48, 48, 48 and 64 give 64.
        return maxOf(spigotConfig.miscTrackingRange,
            spigotConfig.monsterTrackingRange,
            spigotConfig.animalTrackingRange,
            spigotConfig.playerTrackingRange,
            spigotConfig.otherTrackingRange)
    }

    override fun createChunkHandle(world: World, chunk: Any): ChunkHandle {
        // The chunk object must be a 1.12 server Chunk; anything else fails the cast.
        return ChunkHandleImpl(chunk as Chunk)
    }

    override fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle {
        world as CraftWorld
        val chunkAt = world.handle.getChunkAt(x, z)
        return ChunkHandleImpl(chunkAt)
    }

    override fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        world as CraftWorld
        val future = CompletableFuture<ChunkHandle>()
        // The future stays incomplete until the provider runs this callback, which then fetches
        // the chunk again by its coordinates to build the handle.
        world.handle.chunkProviderServer.getChunkAt(x, z) {
            future.complete(ChunkHandleImpl(world.handle.chunkProviderServer.getChunkAt(x, z)))
        }
        return future
    }

    override fun resendChunk(player: Player, x: Int, z: Int) {
        player as CraftPlayer
        val entityPlayer = player.handle
        // Nothing is sent if the chunk is not loaded.
        val chunk = entityPlayer.world.getChunkIfLoaded(x, z) ?: return
        // bitmask covering every section of the chunk
        entityPlayer.playerConnection.sendPacket(PacketPlayOutMapChunk(chunk, 65535))
    }

    override fun updateBlock(world: World, x: Int, y: Int, z: Int) {
        world as CraftWorld
        // Only marks the position dirty in the player chunk map; no packet is sent from here.
        world.handle.playerChunkMap.flagDirty(BlockPosition(x, y, z))
    }

    override fun sendBlock(player: Player, x: Int, y: Int, z: Int, material: Material) {
        // Changes the block only on this player's client through Bukkit, with data value 0; the
        // world itself is untouched.
        player.sendBlockChange(Location(player.world, x.toDouble(), y.toDouble(), z.toDouble()), material, 0)
    }

    override fun getBoundingBox(entity: Entity): AABB {
        entity as CraftEntity
        val bb = entity.handle.boundingBox
        // The handle's six box fields are copied in order into a new AABB.
        return AABB(bb.a, bb.b, bb.c, bb.d, bb.e, bb.f)
    }

    override fun updateEntity(entity: Entity, players: Collection<Player>) {
        entity as CraftEntity
        val nmsWorld = entity.handle.world as WorldServer
        val toTrack = players.map { (it as CraftPlayer).handle }
        // Returns without change when the entity has no tracker entry.
        val entityTracker = nmsWorld.tracker.trackedEntities[entity.entityId] ?: return
        // Removing the players first makes scanPlayers see them as untracked, so they are
        // evaluated afresh.
        entityTracker.trackedPlayers.removeAll(toTrack.toHashSet())
        entityTracker.scanPlayers(toTrack)
    }

    override fun getPossibleDefinition(material: Material): Set<Int> {
        // Each element maps to its block's id and legacy data, and CombinedID merges the two into
        // one number; duplicate combinations collapse in the set.
        return CraftMagicNumbers.getBlock(material).s().a()
            .map { Pair(Block.getId(it.block), it.block.toLegacyData(it)) }
            .map { CombinedID.getId(it.first, it.second) }
            .toSet()
    }

    override fun fetchLocation(entity: Entity, position: Position) {
        val handle = (entity as CraftEntity).handle
        val x = handle.locX
        val y = handle.locY
        val z = handle.locZ
        // Writes into the caller's Position in place instead of returning a new object.
        position.vec3d.x = x
        position.vec3d.y = y
        position.vec3d.z = z
        position.yaw = handle.yaw
        position.pitch = handle.pitch
    }

}
