// Stand-in for the modern (Mojang-named) block entity data packet (compile-only; left out of the host jar).
package net.minecraft.network.protocol.game;

public class PacketPlayOutTileEntityData {
}
