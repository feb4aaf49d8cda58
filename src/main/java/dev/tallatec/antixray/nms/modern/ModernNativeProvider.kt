/*
 * Connects the plugin's version-neutral provider methods to a modern server's internals through
 * generated reflective handles, turning Bukkit worlds, entities, players and materials into native
 * level, chunk, tracker and registry objects. Chunk access comes in a blocking form and an
 * asynchronous form; the asynchronous form first moves onto the chunk's own scheduler, asks the
 * server's chunk provider, and wraps the result in a ChunkHandleImpl. Other methods push chunk
 * packets or block updates to clients, toggle force-loading, make chosen players re-track an
 * entity, and map materials or block data to numeric state ids. validate initialises
 * TemplateResolver only once the chunk class has loaded.
 */
package dev.tallatec.antixray.nms.modern

import dev.tallatec.antixray.api.chunk.DirectChunk
import dev.tallatec.antixray.api.math.AABB
import dev.tallatec.antixray.api.nms.ChunkHandle
import dev.tallatec.antixray.api.util.Position
import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin
import dev.tallatec.antixray.nms.modern.template.AsyncChunkResult
import dev.tallatec.antixray.nms.modern.template.TemplateResolver
import dev.tallatec.generated.net.minecraft.core.BlockPositionHandle
import dev.tallatec.generated.net.minecraft.core.RegistryBlockIDHandle
import dev.tallatec.generated.net.minecraft.network.protocol.game.PacketPlayOutMapChunkHandle
import dev.tallatec.generated.net.minecraft.server.MinecraftServerHandle
import dev.tallatec.generated.net.minecraft.server.level.ChunkProviderServerHandle
import dev.tallatec.generated.net.minecraft.server.level.EntityPlayerHandle
import dev.tallatec.generated.net.minecraft.server.level.WorldServerHandle
import dev.tallatec.generated.net.minecraft.world.entity.EntityHandle
import dev.tallatec.generated.net.minecraft.world.level.WorldHandle
import dev.tallatec.generated.net.minecraft.world.level.block.BlockHandle
import dev.tallatec.generated.net.minecraft.world.level.block.state.IBlockDataHandle
import dev.tallatec.generated.net.minecraft.world.level.chunk.ChunkHandle as LevelChunkHandle
import dev.tallatec.generated.org.bukkit.craftbukkit.CraftWorldHandle
import dev.tallatec.generated.org.bukkit.craftbukkit.block.data.CraftBlockDataHandle
import dev.tallatec.generated.org.bukkit.craftbukkit.entity.CraftEntityHandle
import dev.tallatec.generated.org.bukkit.craftbukkit.util.CraftMagicNumbersHandle
import io.fairyproject.log.Log
import io.fairyproject.mc.MCWorld
import io.fairyproject.mc.scheduler.MCSchedulers
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.data.BlockData
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class ModernNativeProvider : AbstractModernNativeProvider() {

    /**
     * Returns false without initialising TemplateResolver when the class lookup fails; any
     * Throwable, linkage errors included, counts as failure.
     */
    override fun validate(): Boolean {
        try {
            Class.forName("net.minecraft.world.level.chunk.Chunk")
        } catch (throwable: Throwable) {
            return false
        }

        TemplateResolver.init()

        return true
    }

    override fun getEntityTrackingRange(entity: Entity): Int {
        // Range is view distance in chunks times 16 blocks, so a view distance of 10 gives 160,
        // whatever the entity's type.
        return entity.world.viewDistance * 16
    }

    override fun getMaxEntityTrackingRange(world: World): Int {
        return world.viewDistance * 16
    }

    override fun createChunkHandle(world: World, chunk: Any): ChunkHandle {
        val levelChunkHandle = LevelChunkHandle.createHandle(chunk)
        return ChunkHandleImpl(world, levelChunkHandle)
    }

    override fun getChunkAt(world: World, x: Int, z: Int): ChunkHandle {
        // The !! throws a NullPointerException if the native level returns no chunk for these
        // coordinates.
        val chunk = CraftWorldHandle.createHandle(world).handle.getChunkAt(x, z)!!
        return ChunkHandleImpl(world, chunk)
    }

    /**
     * On the chunk's scheduler thread the lookup runs directly; from any other thread it is
     * submitted to that scheduler. thenCompose then flattens the nested future, so the caller
     * receives the inner chunk future rather than a future of a future.
     */
    override fun getChunkAtAsync(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        val scheduler = MCSchedulers.getChunkScheduler(MCWorld.from(world), x, z)
        if (scheduler.isCurrentThread()) {
            return getChunkAtAsyncInternal(world, x, z)
        }
        return CompletableFuture.supplyAsync({
            getChunkAtAsyncInternal(world,x ,z)
        }, scheduler as Executor).thenCompose { it }
    }

    /**
     * Expects to run on the chunk's scheduler thread, which getChunkAtAsync arranges. The future
     * completes with null, never exceptionally, when the callback result unpacks to null or
     * unpacking throws, so callers must check the value for null.
     */
    private fun getChunkAtAsyncInternal(world: World, x: Int, z: Int): CompletableFuture<ChunkHandle> {
        val level = CraftWorldHandle.T.getHandle.invoke(world)
        val future = CompletableFuture<ChunkHandle>()

        // Reads the chunk provider field when the generated handle reports it present; otherwise
        // it calls the level's getChunkProvider and wraps the result.
        val chunkProviderServer = if (WorldServerHandle.T.field_chunkProviderServer.isAvailable) {
            WorldServerHandle.T.field_chunkProviderServer[level.raw]
        } else {
            ChunkProviderServerHandle.createHandle(WorldHandle.T.getChunkProvider.invoke(level.raw))
        }

        chunkProviderServer.getChunkAtAsync(x, z) { chunk ->
            try {
                val raw = AsyncChunkResult.unpack(chunk)
                if (raw == null) {
                    future.complete(null)
                    return@getChunkAtAsync
                }
                val levelChunkHandle = LevelChunkHandle.createHandle(raw)
                future.complete(ChunkHandleImpl(world, levelChunkHandle))
            } catch (throwable: Throwable) {
                Log.error("Failed to unpack chunk at $x, $z", throwable)
                future.complete(null)
            }
        }
        return future
    }

    /**
     * Builds a fresh chunk packet from the chunk currently at x, z in the player's world and sends
     * it straight on that player's connection.
     */
    override fun resendChunk(player: Player, x: Int, z: Int) {
        val entityPlayer = EntityPlayerHandle.createHandle(CraftEntityHandle.T.getHandle.invoke(player))
        val level = CraftWorldHandle.createHandle(player.world).handle
        entityPlayer.playerConnection.sendPacket(
            PacketPlayOutMapChunkHandle.createNew(
                level.getChunkAt(x, z).raw,
                level.raw
            )
        )
    }

    /**
     * Reads the block at the position and passes it as both the old and the new state, so clients
     * receive the current block again without the world changing.
     */
    override fun updateBlock(world: World, x: Int, y: Int, z: Int) {
        val level = CraftWorldHandle.createHandle(world).handle
        val position = BlockPositionHandle.createNew(x, y, z)
        val blockData = level.getBlockData(position)

        // 3: block update flags
        level.sendBlockUpdated(position, blockData, blockData, 3)
    }

    override fun sendBlock(player: Player, x: Int, y: Int, z: Int, material: Material) {
        TODO("Not yet implemented")
    }

    /**
     * Force-loads the chunk at the given chunk's coordinates, asynchronously, under this plugin's
     * ticket. enableChunkUnload makes the same call with false, so the two methods are meant to be
     * paired on the same chunk.
     */
    override fun disableChunkUnload(world: World, chunk: DirectChunk, chunks: Array<DirectChunk>) {
        val serverLevel = CraftWorldHandle.T.getHandle.invoke(world)
        WorldServerHandle.T.setForceLoadedAsync.invoke(
            serverLevel.raw,
            chunk.x,
            chunk.z,
            BukkitPlugin.INSTANCE,
            true,
            1
        )
    }

    override fun enableChunkUnload(world: World, chunk: DirectChunk, chunks: Array<DirectChunk>) {
        val serverLevel = CraftWorldHandle.T.getHandle.invoke(world)
        WorldServerHandle.T.setForceLoadedAsync.invoke(
            serverLevel.raw,
            chunk.x,
            chunk.z,
            BukkitPlugin.INSTANCE,
            false,
            1
        )
    }

    /**
     * Copies Bukkit's bounding box into the plugin's own AABB type one component at a time.
     */
    override fun getBoundingBox(entity: Entity): AABB {
        val boundingBox = entity.boundingBox
        return AABB(
            boundingBox.minX,
            boundingBox.minY,
            boundingBox.minZ,
            boundingBox.maxX,
            boundingBox.maxY,
            boundingBox.maxZ
        )
    }

    /**
     * Finds the entity's tracker through whichever accessor the running server exposes: the
     * tracker field first, then the moonrise tracked-entity method, then a chunk-map lookup by
     * entity id. It returns quietly if none yields a tracker. Each listed player is removed as a
     * viewer and then updated, so that player's client is brought back up to date on the entity.
     */
    override fun updateEntity(entity: Entity, players: Collection<Player>) {
        val entityHandle = CraftEntityHandle.T.entityHandle.get(entity)
        val world = entityHandle.world
        val chunkMap = WorldServerHandle.T.getEntityTrackerHandle.invoke(world.raw)
        val entityTracker = if (EntityHandle.T.tracker.isAvailable) {
            EntityHandle.T.tracker.get(entityHandle.raw)
        } else {
            if (EntityHandle.T.`moonrise$getTrackedEntity`.isAvailable) {
                EntityHandle.T.`moonrise$getTrackedEntity`.invoke(entityHandle.raw)
            } else {
                chunkMap.getEntry(entityHandle.idField)
            }
        } ?: return

        players.forEach { player ->
            val entityPlayer =
                EntityPlayerHandle.createHandle(CraftEntityHandle.T.getHandle.invoke(player))
            entityTracker.removeViewer(entityPlayer)
            entityTracker.updatePlayer(entityPlayer)
        }
    }

    /**
     * Resolves the block for the material and maps each of its possible states to its numeric
     * registry id; the set drops repeated ids.
     */
    override fun getPossibleDefinition(material: Material): Set<Int> {
        val handle = BlockHandle.createHandle(CraftMagicNumbersHandle.getBlockFromMaterial(material))
        val registry: RegistryBlockIDHandle<IBlockDataHandle> = BlockHandle.REGISTRY_ID
        return handle.states.possibleDefinitions
            .map { definition -> return@map registry.getId(definition) }
            .toSet()
    }

    /**
     * Works like getPossibleDefinition but keeps only states whose Bukkit form matches the given
     * block data; states that do not match map to null and are dropped. The unchecked cast throws
     * ClassCastException if the argument is not BlockData.
     */
    override fun getBlockDataIds(blockData: Any): Set<Int> {
        blockData as BlockData
        val handle = BlockHandle.createHandle(CraftMagicNumbersHandle.getBlockFromMaterial(blockData.material))
        val registry: RegistryBlockIDHandle<IBlockDataHandle> = BlockHandle.REGISTRY_ID
        return handle.states.possibleDefinitions
            .map { definition ->
                return@map definition
                    .takeIf { def -> CraftBlockDataHandle.fromData(def).matches(blockData) }
                    ?.let { def -> registry.getId(def) }
            }
            .mapNotNull { id -> id }
            .toSet()
    }

    /**
     * Sets the server's empty-tick counter to zero when that field exists; on servers without it
     * the call does nothing.
     */
    override fun resetEmptyTicks() {
        val emptyTicks = MinecraftServerHandle.T.emptyTicks
        if (!emptyTicks.isAvailable) {
            return
        }
        emptyTicks.setInteger(MinecraftServerHandle.instance().raw, 0)
    }

    /**
     * Writes coordinates and rotation from the native entity into the caller's Position in place,
     * changing that object instead of returning a new one.
     */
    override fun fetchLocation(entity: Entity, position: Position) {
        val entityHandle = CraftEntityHandle.T.entityHandle.get(entity)
        position.vec3d.x = entityHandle.locX
        position.vec3d.y = entityHandle.locY
        position.vec3d.z = entityHandle.locZ
        position.yaw = entityHandle.yaw
        position.pitch = entityHandle.pitch
    }
}
