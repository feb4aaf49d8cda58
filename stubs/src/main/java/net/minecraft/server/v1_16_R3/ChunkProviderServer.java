// Stand-in for NMS ChunkProviderServer (host: Paper 1.16.5): loads (generates) and unloads a world's chunks on the main thread.
package net.minecraft.server.v1_16_R3;

import com.mojang.datafixers.util.Either;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkProviderServer {
    private static final PlayerChunk.Failure UNLOADED = new PlayerChunk.Failure() {
    };
    public final WorldServer world;
    public final PlayerChunkMap playerChunkMap = new PlayerChunkMap();
    private final Consumer<Chunk> generator;
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();
    private final Queue<Runnable> mainThreadTasks = new ConcurrentLinkedQueue<>();
    private final Thread mainThread = Thread.currentThread();

    public ChunkProviderServer(WorldServer world, Consumer<Chunk> generator) {
        this.world = world;
        this.generator = generator;
    }

    public Collection<Chunk> getLoadedChunks() {
        return chunks.values();
    }

    /** The chunk if loaded; else, if load is set, generated and loaded (on the main thread only). */
    public Chunk getChunkAt(int x, int z, boolean load) {
        Chunk chunk = chunks.get(ChunkCoordIntPair.pair(x, z));
        if (chunk != null || !load) return chunk;
        if (Thread.currentThread() != mainThread) return getChunkFutureMainThread(x, z, ChunkStatus.FULL, true).join().orThrow() instanceof Chunk c ? c : null;
        chunk = new Chunk(world, new ChunkCoordIntPair(x, z));
        generator.accept(chunk);
        chunk.bukkitChunk = new CraftChunk(chunk);
        chunks.put(chunk.getPos().pair(), chunk);
        // Always flagged new, as this stub generates every chunk; the real server also loads saved
        // ones.
        if (world.getWorld() != null) Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk.bukkitChunk, true));
        return chunk;
    }

    private CompletableFuture<Either<IChunkAccess, PlayerChunk.Failure>> getChunkFutureMainThread(int x, int z, ChunkStatus status, boolean create) {
        CompletableFuture<Either<IChunkAccess, PlayerChunk.Failure>> future = new CompletableFuture<>();
        Runnable load = () -> {
            Chunk chunk = getChunkAt(x, z, create);
            future.complete(chunk != null ? Either.left(chunk) : Either.right(UNLOADED));
        };
        if (Thread.currentThread() == mainThread) load.run();
        else mainThreadTasks.add(load);
        return future;
    }

    /** Unloads a chunk unless a player's client holds it, a ticket or a ChunkUnloadEvent listener keeps it; true when unloaded. */
    public boolean unloadChunk(int x, int z) {
        Chunk chunk = chunks.get(ChunkCoordIntPair.pair(x, z));
        if (chunk == null || playerChunkMap.chunkDistanceManager.hasTicket(chunk.getPos())
                || world.players.stream().anyMatch(p -> p.chunksSent.contains(chunk.getPos().pair()))) return false;
        ChunkUnloadEvent event = new ChunkUnloadEvent(chunk.bukkitChunk);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        chunks.remove(chunk.getPos().pair());
        return true;
    }

    /** Runs the chunk loads asked for from other threads; called each tick. */
    public void tick() {
        for (Runnable task; (task = mainThreadTasks.poll()) != null; ) task.run();
    }
}
