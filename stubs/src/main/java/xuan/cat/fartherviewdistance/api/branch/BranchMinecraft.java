// Stand-in for FartherViewDistance's BranchMinecraft: the plug-in's chunk memory cache and its on-disk chunk store.
package xuan.cat.fartherviewdistance.api.branch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.World;

public class BranchMinecraft {
    private final Map<String, BranchChunk> memory = new ConcurrentHashMap<>();
    private final Map<String, BranchNBT> disk = new ConcurrentHashMap<>();

    private static String key(World world, int x, int z) {
        return world.getName() + ':' + x + ':' + z;
    }

    /** Keeps a chunk in the memory cache, as the plug-in does for chunks it has sent. */
    public void putChunkInMemoryCache(World world, int x, int z, BranchChunk chunk) {
        memory.put(key(world, x, z), chunk);
    }

    /** Stores a chunk on disk, as the server's region files hold it. */
    public void putChunkNBTOnDisk(World world, int x, int z, BranchNBT nbt) {
        disk.put(key(world, x, z), nbt);
    }

    public BranchChunk getChunkFromMemoryCache(World world, int x, int z) {
        return memory.get(key(world, x, z));
    }

    public BranchNBT getChunkNBTFromDisk(World world, int x, int z) {
        return disk.get(key(world, x, z));
    }

    public BranchChunk.Status fromStatus(BranchNBT nbt) {
        return nbt.getStatus();
    }

    public BranchChunk fromChunk(World world, int x, int z, BranchNBT nbt, boolean integralHeightmap) {
        return new BranchChunk(nbt.getLevelChunk());
    }
}
