// Stand-in for Bukkit's Player (host: Paper 1.16.5; the host's CraftPlayer implements it).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender, Metadatable {
    String getName();

    /** Runs a command line (without '/') as this player. */
    boolean performCommand(String command);

    void kickPlayer(String message);

    /** Legacy form: the client sees the material at the location. */
    void sendBlockChange(Location location, Material material, byte data);

    /** The client sees the block data at the location. */
    void sendBlockChange(Location location, BlockData data);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    default Spigot spigot() {
        return new Spigot();
    }

    /** Spigot's extra player API (nothing the plug-in reaches on this host). */
    class Spigot {
    }
}
