// Stand-in for the modern (Mojang-named) MinecraftServer (compile-only; left out of the host jar).
package net.minecraft.server;

public abstract class MinecraftServer {
    private static MinecraftServer server;

    /**
     * Always null in this stub, since nothing sets the field; the real server returns its running
     * instance.
     */
    public static MinecraftServer getServer() {
        return server;
    }
}
