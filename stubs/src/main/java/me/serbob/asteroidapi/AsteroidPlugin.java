// Stand-in for Asteroid's plug-in class (main class of "Asteroid" or "Asteroid Spoofer" on the host).
package me.serbob.asteroidapi;

import org.bukkit.plugin.java.JavaPlugin;

public class AsteroidPlugin extends JavaPlugin {
}
