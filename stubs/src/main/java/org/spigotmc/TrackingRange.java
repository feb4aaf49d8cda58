// Stand-in for Spigot's TrackingRange (host: Paper 1.16.5; 1.8 and 1.12 forms for compiling their providers): an entity's tracking range from its world's Spigot config.
package org.spigotmc;

public final class TrackingRange {
    private TrackingRange() {
    }

    /** Players use the player range, any other entity the "other" range; a default range of 0 stays 0. */
    public static int getEntityTrackingRange(net.minecraft.server.v1_16_R3.Entity entity, int defaultRange) {
        if (defaultRange == 0) return 0;
        SpigotWorldConfig config = entity.world.spigotConfig;
        // Spigot also uses the animal, monster and misc ranges. This stub never does.
        return entity instanceof net.minecraft.server.v1_16_R3.EntityPlayer ? config.playerTrackingRange : config.otherTrackingRange;
    }

    public static int getEntityTrackingRange(net.minecraft.server.v1_12_R1.Entity entity, int defaultRange) {
        if (defaultRange == 0) return 0;
        SpigotWorldConfig config = entity.world.spigotConfig;
        return entity instanceof net.minecraft.server.v1_12_R1.EntityPlayer ? config.playerTrackingRange : config.otherTrackingRange;
    }

    public static int getEntityTrackingRange(net.minecraft.server.v1_8_R3.Entity entity, int defaultRange) {
        if (defaultRange == 0) return 0;
        SpigotWorldConfig config = entity.world.spigotConfig;
        return entity instanceof net.minecraft.server.v1_8_R3.EntityPlayer ? config.playerTrackingRange : config.otherTrackingRange;
    }
}
