// Stand-in for Bukkit's Sound (host: Paper 1.16.5): the sounds the plug-in plays through XSeries' XSound.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, ENTITY_PLAYER_LEVELUP, ENTITY_ENDERMAN_HURT, BLOCK_PISTON_EXTEND
}
