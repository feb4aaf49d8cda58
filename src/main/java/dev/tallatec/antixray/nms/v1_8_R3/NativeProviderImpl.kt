/*
 * Implements the native provider against the v1_8_R3 server internals by casting Bukkit objects to
 * their CraftBukkit handles. It ray traces from a view position, reads entity positions, tracking
 * ranges and bounding boxes, and wraps chunks in ChunkHandleImpl. It also resends chunks, blocks
 * and entities to players. validate() must succeed before getPossibleDefinition runs, since it
 * sets the reflected blockStateList field that method reads.
 */
package dev.tallatec.antixray.nms.v1_8_R3

import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.Position
import dev.tallatec.antixray.nms.legacy.AbstractLegacyNativeProvider
import dev.tallatec.antixray.nms.legacy.CombinedID

import java.lang.reflect.Field
import java.util.concurrent.CompletableFuture

import kotlin.math.sqrt

import net.minecraft.server.v1_8_R3.Block
import net.minecraft.server.v1_8_R3.BlockPosition
import net.minecraft.server.v1_8_R3.BlockStateList
import net.minecraft.server.v1_8_R3.Chunk
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk
import net.minecraft.server.v1_8_R3.Vec3D
import net.minecraft.server.v1_8_R3.WorldServer

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer
import org.bukkit.craftbukkit.v1_8_R3.util.CraftMagicNumbers
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.util.Vector
import org.spigotmc.TrackingRange

class NativeProviderImpl : AbstractLegacyNativeProvider() {
    /**
     * Set only by validate(). Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var blockStateListField: Field

    override fun validate(): Boolean {
        return try {
            Class.forName("net.minecraft.server.v1_8_R3.Chunk")
            // Only ClassNotFoundException is mapped to false; an exception from getDeclaredField
            // leaves this method.
            blockStateListField = Block::class.java.getDeclaredField("blockStateList")
            blockStateListField.isAccessible = true
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override val isZoomSupported: Boolean = true

    /**
     * Casts eight rays backwards, along minus the view direction, each starting at one corner of a
     * 0.2-wide cube around the source. It returns the point dst behind the source, pulled in to
     * the nearest hit. For example, dst = 4 with hits at 3.1 and 2.5 gives the source minus the
     * direction times 2.5.
     */
    override fun zoom(source: Location, dst: Double): Vector {
        var distance = dst
        val origin = source.toVector().let { Vec3D(it.x, it.y, it.z) }
        val originX = origin.a
        val originY = origin.b
        val originZ = origin.c
        val direction = source.direction
        val directionX = direction.x
        val directionY = direction.y
        val directionZ = direction.z

        val world = (source.world!! as CraftWorld).handle

        for (corner in 0..7) {
            // Bit 0, 1 or 2 of corner picks -1 or +1 per axis; for example corner = 5 gives offsets
            // (+0.1, -0.1, +0.1).
            val signX = ((corner and 1) * 2 - 1).toFloat()
            val signY = ((corner shr 1 and 1) * 2 - 1).toFloat()
            val signZ = ((corner shr 2 and 1) * 2 - 1).toFloat()
            val offsetX = signX * 0.1f
            val offsetY = signY * 0.1f
            val offsetZ = signZ * 0.1f
            val start = origin.add(offsetX.toDouble(), offsetY.toDouble(), offsetZ.toDouble())

            // Uses the current distance, so after a hit the later rays are shorter. The same
            // corner offset is added to both ends, so all rays stay parallel.
            val end = Vec3D(originX - directionX * distance + offsetX, originY - directionY * distance + offsetY, originZ - directionZ * distance + offsetZ)

            val result = world.rayTrace(start, end)

            if (result != null) {
                // Measured from the unshifted origin, not from the offset start of this ray.
                val hitDistance = sqrt(result.pos.distanceSquared(origin))

                // Keep the smallest hit distance, so distance only ever shrinks from dst.
                if (hitDistance < distance) {
                    distance = hitDistance
                }
            }
        }

        return source.toVector().subtract(source.direction.clone().multiply(distance))
    }

    /**
     * Copies the handle's coordinates, yaw and pitch into the caller's Position in place, with no
     * new object.
     */
    override fun fetchLocation(entity: Entity, position: Position) {
        val handle = (entity as CraftEntity).handle
        val x = handle.locX
        val y = handle.locY
        val z = handle.locZ
        position.vec3d.x = x
        position.vec3d.y = y
        position.vec3d.z = z
        position.yaw = handle.yaw
        position.pitch = handle.pitch
    }

    override fun getEntityTrackingRange(entity: Entity): Int = TrackingRange.getEntityTrackingRange((entity as CraftEntity).handle, -1)

    /**
     * Takes the largest of the five configured ranges. For example, misc 32, monster 48, animal
     * 48, player 48 and other 64 give 64.
     */
    override fun getMaxEntityTrackingRange(world: World): Int {
        val spigotWorldConfig = (world as CraftWorld).handle.spigotConfig
        val miscTrackingRange = spigotWorldConfig.miscTrackingRange
        val monsterTrackingRange = spigotWorldConfig.monsterTrackingRange
        val animalTrackingRange = spigotWorldConfig.animalTrackingRange
        val playerTrackingRange = spigotWorldConfig.playerTrackingRange
        val otherTrackingRange = spigotWorldConfig.otherTrackingRange
        return miscTrackingRange.coerceAtLeast(monsterTrackingRange)
            .coerceAtLeast(animalTrackingRange)
            .coerceAtLeast(playerTrackingRange)
            .coerceAtLeast(otherTrackingRange)
    }

    override fun createChunkHandle(world: World, chunk: Any): ChunkHandle {
        // A chunk argument that is not a server Chunk throws ClassCastException.
        return ChunkHandleImpl(chunk as Chunk)
    }

    override fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle {
        return ChunkHandleImpl((world as CraftWorld).handle.getChunkAt(x, z))
    }

    override fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        val craftWorld = world as CraftWorld
        val future = CompletableFuture<ChunkHandle>()
        // The provider runs the callback once the chunk is available
        craftWorld.handle.chunkProviderServer.getChunkAt(x, z) {
            // The future is returned at once and is completed inside this callback.
            future.complete(ChunkHandleImpl(craftWorld.handle.chunkProviderServer.getChunkAt(x, z)))
        }
        return future
    }

    override fun resendChunk(player: Player, x: Int, z: Int) {
        val handle = (player as CraftPlayer).handle
        // Only chunks already loaded are resent; otherwise nothing is sent.
        val chunk = handle.world.getChunkIfLoaded(x, z) ?: return
        handle.playerConnection.sendPacket(PacketPlayOutMapChunk(chunk, false, 65535))
        // Tile entity packets go after the chunk packet, and tile entities with no update packet
        // are skipped.
        val tileEntities = chunk.tileEntities.values
        for (tileentity in tileEntities) {
            val packet = tileentity.updatePacket ?: continue
            handle.playerConnection.sendPacket(packet)
        }
    }

    override fun getPossibleDefinition(material: Material): Set<Int> {
        // Reads the material's block through the reflected field and maps each state from the
        // list's a() to a combined id. The ids go into a set, so states that share an id count
        // once.
        val blockStateList = blockStateListField.get(CraftMagicNumbers.getBlock(material)) as BlockStateList
        return blockStateList.a().map { block -> CombinedID.getId(Block.getId(block.block), block.block.toLegacyData(block)) }.toSet()
    }

    /**
     * Marks the block position dirty in the world's player chunk map.
     */
    override fun updateBlock(world: World, x: Int, y: Int, z: Int) {
        (world as CraftWorld).handle.playerChunkMap.flagDirty(BlockPosition(x, y, z))
    }

    override fun sendBlock(player: Player, x: Int, y: Int, z: Int, type: Material) {
        // Sends a block change with data value 0 to this player only; the world itself is not
        // changed.
        player.sendBlockChange(Location(player.world, x.toDouble(), y.toDouble(), z.toDouble()), type, 0)
    }

    override fun getBoundingBox(entity: Entity): AABB {
        val boundingBox = (entity as CraftEntity).handle.boundingBox
        // Copies the six bounds a to f, in order, into the AABB.
        return AABB(boundingBox.a, boundingBox.b, boundingBox.c, boundingBox.d, boundingBox.e, boundingBox.f)
    }

    override fun updateEntity(entity: Entity, to: Collection<Player>) {
        val handle = (entity as CraftEntity).handle
        val world = handle.world as WorldServer
        // Untracked entities are left alone.
        val entityTrackerEntry = world.tracker.trackedEntities[entity.entityId] ?: return
        // Removing the players first means scanPlayers starts from a state where none of them is
        // in trackedPlayers.
        entityTrackerEntry.trackedPlayers.removeAll(to.map { player -> (player as CraftPlayer).handle }.toHashSet())
        entityTrackerEntry.scanPlayers(to.map { player -> (player as CraftPlayer).handle })
    }
}
