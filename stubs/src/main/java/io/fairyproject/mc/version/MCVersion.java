// Stand-in for the framework's MCVersion: a Minecraft release 1.<minor>.<patch>.
package io.fairyproject.mc.version;

public final class MCVersion {

    private final int minor;
    private final int patch;

    private MCVersion(int minor, int patch) {
        this.minor = minor;
        this.patch = patch;
    }

    public static MCVersion of(int minor) {
        return new MCVersion(minor, 0);
    }

    public static MCVersion of(int minor, int patch) {
        return new MCVersion(minor, patch);
    }

    public boolean isHigherOrEqual(MCVersion other) {
        return this.minor != other.minor ? this.minor > other.minor : this.patch >= other.patch;
    }

    public String getFormatted() {
        return this.patch == 0 ? "1." + this.minor : "1." + this.minor + "." + this.patch;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MCVersion && ((MCVersion) o).minor == this.minor && ((MCVersion) o).patch == this.patch;
    }

    @Override
    public int hashCode() {
        return this.minor * 31 + this.patch;
    }

    @Override
    public String toString() {
        return this.getFormatted();
    }
}
