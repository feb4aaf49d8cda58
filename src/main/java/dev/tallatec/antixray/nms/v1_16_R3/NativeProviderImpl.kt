/*
 * Adapts the plugin's version-neutral native provider to the 1.16 R3 server by casting Bukkit
 * objects to their CraftBukkit types and calling the server internals behind them. validate must
 * run first, because it checks that this server's classes exist and also stores the reflective
 * method that getChunkAtAsync later invokes. Chunks are wrapped in handle objects. Block, chunk
 * and entity updates reach players through the server's own packets and trackers. Arguments are
 * cast without checks, so objects from another server implementation fail with ClassCastException.
 */
package dev.tallatec.antixray.nms.v1_16_R3

import com.mojang.datafixers.util.Either
import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.Position
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import dev.tallatec.antixray.nms.modern.AbstractModernNativeProvider
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import net.minecraft.server.v1_16_R3.Block
import net.minecraft.server.v1_16_R3.BlockPosition
import net.minecraft.server.v1_16_R3.Chunk
import net.minecraft.server.v1_16_R3.ChunkCoordIntPair
import net.minecraft.server.v1_16_R3.ChunkMapDistance
import net.minecraft.server.v1_16_R3.ChunkProviderServer
import net.minecraft.server.v1_16_R3.ChunkStatus
import net.minecraft.server.v1_16_R3.IChunkAccess
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk
import net.minecraft.server.v1_16_R3.PlayerChunk
import net.minecraft.server.v1_16_R3.PlayerChunkMap
import net.minecraft.server.v1_16_R3.TicketType
import net.minecraft.server.v1_16_R3.WorldServer
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.data.BlockData
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.spigotmc.TrackingRange

class NativeProviderImpl : AbstractModernNativeProvider() {
    /**
     * Returns false instead of throwing when any step fails, whether the class or the method is
     * missing, so the caller can reject this provider. The accessible flag is set because the
     * method is looked up with getDeclaredMethod rather than getMethod.
     */
    override fun validate(): Boolean {
        try {
            Class.forName("net.minecraft.server.v1_16_R3.Chunk")
            getChunkFutureMainThread = ChunkProviderServer::class.java
                .getDeclaredMethod("getChunkFutureMainThread", Int::class.java, Int::class.java, ChunkStatus::class.java, Boolean::class.java)
            getChunkFutureMainThread.isAccessible = true
            return true
        } catch (throwable: Throwable) {
            return false
        }
    }

    /**
     * Set only by a successful validate. Reading it earlier throws
     * UninitializedPropertyAccessException, so getChunkAtAsync depends on validate having returned
     * true.
     */
    private lateinit var getChunkFutureMainThread: Method

    override fun getEntityTrackingRange(entity: Entity): Int {
        return TrackingRange.getEntityTrackingRange((entity as CraftEntity).handle, -1)
    }

    /**
     * Takes the largest of the five per-category ranges in the world's Spigot config. For example,
     * misc 32, monster 96, animal 48, player 128 and other 64 give 128.
     */
    override fun getMaxEntityTrackingRange(world: World): Int {
        val config = (world as CraftWorld).handle.spigotConfig
        return maxOf(config.miscTrackingRange, config.monsterTrackingRange, config.animalTrackingRange,
            config.playerTrackingRange, config.otherTrackingRange)
    }

    /**
     * The chunk argument must already be a server Chunk; nothing converts it, and any other type
     * throws on the cast.
     */
    override fun createChunkHandle(world: World, chunk: Any): ChunkHandle {
        return ChunkHandleImpl(chunk as Chunk)
    }

    override fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle {
        return ChunkHandleImpl((world as CraftWorld).handle.getChunkAt(x, z))
    }

    /**
     * A loaded chunk gives an already completed future. Otherwise the future completes with a
     * handle when the returned Either holds its left value, cast to Chunk, and with null when it
     * holds a Failure.
     */
    override fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        val worldServer = (world as CraftWorld).handle
        val chunkAt = worldServer.getChunkIfLoaded(x, z)
        // Not loaded yet: ask the chunk provider to load it up to FULL status
        return if (chunkAt != null) CompletableFuture.completedFuture(ChunkHandleImpl(chunkAt))
        else (this.getChunkFutureMainThread.invoke(worldServer.chunkProvider, x, z, ChunkStatus.FULL, true) as CompletableFuture<Either<IChunkAccess, PlayerChunk.Failure>>)
            .thenApply { if (it.left().isPresent) ChunkHandleImpl(it.orThrow() as Chunk) else null }
    }

    /**
     * Builds a new map-chunk packet from the server's current chunk and sends it to this player
     * only, so other viewers keep what they already received.
     */
    override fun resendChunk(player: Player, x: Int, z: Int) {
        val handle = (player as CraftPlayer).handle
        val chunk = handle.world.getChunkAt(x, z)
        handle.playerConnection.sendPacket(PacketPlayOutMapChunk(chunk, 65535))
    }

    /**
     * Passes the block's current state as both the old and the new state, so the world's contents
     * stay the same and only the notification is triggered.
     */
    override fun updateBlock(world: World, x: Int, y: Int, z: Int) {
        val handle = (world as CraftWorld).handle
        val blockPosition = BlockPosition(x, y, z)
        val iblockData = handle.getType(blockPosition)
        handle.notify(blockPosition, iblockData, iblockData, 3)
    }

    /**
     * Changes the block only on this player's client, using the material's default block data; the
     * server world keeps its real block.
     */
    override fun sendBlock(player: Player, x: Int, y: Int, z: Int, material: Material) {
        player.sendBlockChange(Location(player.getWorld(), x.toDouble(), y.toDouble(), z.toDouble()), Bukkit.createBlockData(
            material
        ))
    }

    /**
     * Adds a plugin ticket for the chunk's coordinates at level 32, owned by the plugin instance.
     * enableChunkUnload removes a ticket with the same type, coordinates, level and owner, so each
     * disable needs a matching enable for the same chunk to undo it.
     */
    override fun disableChunkUnload(world: World, chunk: DirectChunk, chunks: Array<DirectChunk>) {
        (((world as CraftWorld).handle.chunkProvider.playerChunkMap.chunkDistanceManager as ChunkMapDistance))
            .addTicketAtLevel(TicketType.PLUGIN_TICKET, ChunkCoordIntPair(chunk.x, chunk.z), 32, BukkitPlugin.INSTANCE)
    }

    override fun enableChunkUnload(world: World, chunk: DirectChunk, chunks: Array<DirectChunk>) {
        (((world as CraftWorld).handle.chunkProvider.playerChunkMap.chunkDistanceManager as ChunkMapDistance))
            .removeTicketAtLevel(TicketType.PLUGIN_TICKET, ChunkCoordIntPair(chunk.x, chunk.z), 32, BukkitPlugin.INSTANCE)
    }

    override fun getBoundingBox(entity: Entity): AABB {
        val boundingBox = entity.boundingBox
        return AABB(boundingBox.minX, boundingBox.minY, boundingBox.minZ, boundingBox.maxX, boundingBox.maxY, boundingBox.maxZ)
    }

    override fun updateEntity(entity: Entity, players: Collection<Player>) {
        // Looks the tracker up by the entity's numeric id in the world's tracked-entity map; an
        // entity with no tracker is left alone.
        val entityTracker: PlayerChunkMap.EntityTracker? = ((entity as CraftEntity).handle.world as WorldServer).chunkProvider
            .playerChunkMap.trackedEntities.get(entity.handle.id)
        if (entityTracker != null) {
            // Each player must be a CraftPlayer, or the cast throws before the tracker is touched.
            val nmsPlayers = players.map { (it as CraftPlayer).handle }
            // Drop the players first so track() sends the entity to them again
            entityTracker.trackedPlayers.removeAll(nmsPlayers.toSet())
            entityTracker.track(nmsPlayers)
        }
    }

    /**
     * Collects the registry id of every state of the material's block, one id per state, with
     * duplicates collapsed by the set.
     */
    override fun getPossibleDefinition(material: Material): Set<Int> {
        val states = CraftMagicNumbers.getBlock(material).states.a()
        return states.map { state -> Block.REGISTRY_ID.getId(state) }.toSet()
    }

    /**
     * Uses the same state list as getPossibleDefinition but keeps only the states whose
     * CraftBlockData form matches the given data. The result is therefore a subset of that
     * method's result for the same material, and it is empty when no state matches.
     */
    override fun getBlockDataIds(data: Any): Set<Int> {
        data as BlockData
        val possibleDefinition = CraftMagicNumbers.getBlock(data.material).states.a()

        return possibleDefinition
            .mapNotNull { if (CraftBlockData.fromData(it).matches(data)) (Block.REGISTRY_ID.getId(it)) else null }
            .toSet()
    }

    /**
     * Writes into the caller's Position instead of returning a new one, copying the handle's
     * coordinates, yaw and pitch.
     */
    override fun fetchLocation(entity: Entity, position: Position) {
        val handle = (entity as CraftEntity).handle
        val posX = handle.locX()
        val posY = handle.locY()
        val posZ = handle.locZ()
        position.vec3d.x = posX
        position.vec3d.y = posY
        position.vec3d.z = posZ
        position.yaw = handle.yaw
        position.pitch = handle.pitch
    }
}
