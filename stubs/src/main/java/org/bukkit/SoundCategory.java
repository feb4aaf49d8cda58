// Stand-in for Bukkit's SoundCategory (host: Paper 1.16.5): the client's volume slider a sound uses.
package org.bukkit;

public enum SoundCategory {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
