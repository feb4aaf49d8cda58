// Stand-in for packetevents' ServerVersion (releases in order; the host runs 1.16.5).
package io.fairyproject.libs.packetevents.manager.server;

import io.fairyproject.libs.packetevents.protocol.player.ClientVersion;

public enum ServerVersion {
    V_1_7_10("1.7.10"),
    V_1_8_8("1.8.8"),
    V_1_9("1.9"),
    V_1_12_2("1.12.2"),
    V_1_13("1.13"),
    V_1_16_5("1.16.5"),
    V_1_17("1.17"),
    V_1_18("1.18");

    private final String releaseName;

    ServerVersion(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public ClientVersion toClientVersion() {
        return ClientVersion.valueOf(name());
    }

    public boolean isOlderThan(ServerVersion other) {
        return ordinal() < other.ordinal();
    }

    public boolean isNewerThanOrEquals(ServerVersion other) {
        return ordinal() >= other.ordinal();
    }
}
