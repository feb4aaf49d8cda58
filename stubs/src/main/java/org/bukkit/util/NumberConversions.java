// Stand-in for Bukkit's NumberConversions (host: Paper 1.16.5): small number helpers.
package org.bukkit.util;

public final class NumberConversions {
    private NumberConversions() {
    }

    public static int floor(double value) {
        int truncated = (int) value;
        return value < truncated ? truncated - 1 : truncated;
    }

    public static double square(double value) {
        return value * value;
    }
}
