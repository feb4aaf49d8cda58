// Stand-in for FartherViewDistance's BranchChunk: a chunk the plug-in holds, wrapping the server's own chunk object.
package xuan.cat.fartherviewdistance.api.branch;

public class BranchChunk {

    public enum Status {
        EMPTY,
        FULL
    }

    private final Object levelChunk;

    public BranchChunk(Object levelChunk) {
        this.levelChunk = levelChunk;
    }

    public Object getLevelChunk() {
        return levelChunk;
    }
}
