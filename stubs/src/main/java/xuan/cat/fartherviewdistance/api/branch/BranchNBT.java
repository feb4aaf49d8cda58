// Stand-in for FartherViewDistance's BranchNBT: a chunk as stored on disk (its generation status and the chunk it loads as).
package xuan.cat.fartherviewdistance.api.branch;

public class BranchNBT {
    private final BranchChunk.Status status;
    private final Object levelChunk;

    public BranchNBT(BranchChunk.Status status, Object levelChunk) {
        this.status = status;
        this.levelChunk = levelChunk;
    }

    public BranchChunk.Status getStatus() {
        return status;
    }

    public Object getLevelChunk() {
        return levelChunk;
    }
}
