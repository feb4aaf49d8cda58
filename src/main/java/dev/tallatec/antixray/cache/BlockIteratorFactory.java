/*
 * Builds a BlockIterator from a block position, start point, direction vector and maximum
 * distance; the result may be null.
 */
package dev.tallatec.antixray.cache;

import dev.tallatec.antixray.api.util.BlockIterator;

import org.jetbrains.annotations.Nullable;

public interface BlockIteratorFactory {

    @Nullable
    BlockIterator create(int x, int y, int z, double startX, double startY, double startZ, double directionX, double directionY, double directionZ, double maxDistance);
}
