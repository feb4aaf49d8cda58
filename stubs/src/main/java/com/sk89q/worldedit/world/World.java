// Stand-in for WorldEdit's World: a named world that blocks are written to.
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.extent.Extent;

public interface World extends Extent {
    String getName();
}
