// Stand-in for FartherViewDistance's plug-in class ChunkIndex (main class of "FartherViewDistance" on the host) and its chunk service.
package xuan.cat.fartherviewdistance.code;

import org.bukkit.plugin.java.JavaPlugin;

public class ChunkIndex extends JavaPlugin {
    private static final ChunkServer CHUNK_SERVER = new ChunkServer();

    public static ChunkServer getChunkServer() {
        return CHUNK_SERVER;
    }
}
