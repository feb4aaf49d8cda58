// Stand-in for the framework's Log: static logging onto the plug-in's java.util.logging logger.
package io.fairyproject.log;

import io.fairyproject.bukkit.FairyBukkitPlatform;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log {

    private static Logger logger() {
        return FairyBukkitPlatform.PLUGIN != null ? FairyBukkitPlatform.PLUGIN.getLogger() : Logger.getLogger("fairy");
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    public static void debug(String message) {
        logger().fine(message);
    }

    public static void info(String message) {
        logger().info(message);
    }

    public static void warn(String message) {
        logger().warning(message);
    }

    public static void warn(String message, Throwable throwable) {
        logger().log(Level.WARNING, message, throwable);
    }

    public static void error(String message) {
        logger().severe(message);
    }

    public static void error(String message, Throwable throwable) {
        logger().log(Level.SEVERE, message, throwable);
    }

    public static void error(String message, Throwable throwable, Object... args) {
        logger().log(Level.SEVERE, format(message, args), throwable);
    }

    private Log() {
    }
}
