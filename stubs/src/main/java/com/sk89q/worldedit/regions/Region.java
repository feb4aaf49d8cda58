// Stand-in for WorldEdit's Region: the block positions of a selection.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

public interface Region extends Iterable<BlockVector3> {
}
