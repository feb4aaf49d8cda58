// Stand-in for FartherViewDistance's PlayerView: the view distance currently sent to one player (the server's until the plug-in extends it).
package xuan.cat.fartherviewdistance.api.data;

import org.bukkit.Bukkit;

public class PlayerView {
    private volatile int extendViewDistance = -1;

    public int getNowExtendViewDistance() {
        return extendViewDistance < 0 ? Bukkit.getViewDistance() : extendViewDistance;
    }

    /** Sets the extended distance, as the plug-in does while it sends chunks beyond the server's view distance. */
    public void setNowExtendViewDistance(int distance) {
        this.extendViewDistance = distance;
    }
}
