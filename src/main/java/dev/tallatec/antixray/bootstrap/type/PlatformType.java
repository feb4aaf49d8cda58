/*
 * Lists the platform kinds known to bootstrap code, including APP.
 */
package dev.tallatec.antixray.bootstrap.type;

public enum PlatformType {
    BUKKIT,
    BUNGEE,
    VELOCITY,
    NUKKIT,
    APP;


}
