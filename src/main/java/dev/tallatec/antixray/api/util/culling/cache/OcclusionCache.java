/*
 * Declares a cache of per-coordinate visible or hidden states, read back as ints.
 */
package dev.tallatec.antixray.api.util.culling.cache;

public interface OcclusionCache {

    void resetCache();

    void setVisible(int x, int y, int z);

    void setHidden(int x, int y, int z);

    int getState(int x, int y, int z);

    void setLastHidden();

    void setLastVisible();

}
