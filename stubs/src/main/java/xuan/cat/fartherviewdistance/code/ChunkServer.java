// Stand-in for FartherViewDistance's ChunkServer: the plug-in's chunk service, with its version branch.
package xuan.cat.fartherviewdistance.code;

import xuan.cat.fartherviewdistance.api.branch.BranchMinecraft;

public class ChunkServer {
    public final BranchMinecraft branchMinecraft = new BranchMinecraft();
}
