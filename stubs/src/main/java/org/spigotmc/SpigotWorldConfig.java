// Stand-in for Spigot's SpigotWorldConfig (host: Paper 1.16.5): a world's entity tracking ranges and anti-xray switch.
package org.spigotmc;

public class SpigotWorldConfig {
    private final String worldName;
    public int playerTrackingRange = 48;
    public int animalTrackingRange = 48;
    public int monsterTrackingRange = 48;
    public int miscTrackingRange = 32;
    public int otherTrackingRange = 64;
    /** Spigot's own anti-xray (off by default). */
    public boolean antiXray = false;

    /**
     * Defaults only. Spigot reads these from spigot.yml.
     */
    public SpigotWorldConfig(String worldName) {
        this.worldName = worldName;
    }
}
