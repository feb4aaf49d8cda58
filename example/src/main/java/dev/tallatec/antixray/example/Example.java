// The short example: does the host's part and no more: starts the stand-in server with the plug-in's jar in plugins/, makes a world, lets one player join, ticks, runs a console command, prints what the player's client got, stops.
package dev.tallatec.antixray.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import io.netty.channel.embedded.EmbeddedChannel;

public final class Example {
    /** Arguments: the plug-in's jar (or the folder holding antixray-*.jar), then the run folder (default "run"). */
    public static void main(String[] args) throws Exception {
        // Sets the java.util.logging one-line format: the level in brackets, then the message,
        // then any thrown error. It is set first so that it is in place before any log record is
        // formatted.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Path jar = pluginJar(Path.of(args[0]));
        Path run = Path.of(args.length > 1 ? args[1] : "run");
        if (Files.exists(run)) {
            try (Stream<Path> files = Files.walk(run)) {
                // Reverse order lists each file before the folder that holds it, so every folder
                // is already empty when it is deleted. Failed deletes are ignored.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(run.resolve("plugins"));
        // REPLACE_EXISTING lets the copy succeed even if a jar with the same name is still in
        // plugins/.
        Files.copy(jar, run.resolve("plugins").resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);

        CraftServer server = CraftServer.start(run.toFile());
        // Plug-ins are loaded before the world exists and enabled after it is created, so the
        // world is there when they enable.
        server.loadPlugins();
        CraftWorld world = server.createWorld("world");
        server.enablePlugins();
        // Players connect once the server runs: its start-up tasks take the first ticks.
        server.tick(20);
        CraftPlayer player = server.joinPlayer("Steve", new Location(world, 0.5, 64, 0.5, 0, 0));
        server.tick(40);
        server.dispatchCommand(server.getConsoleSender(), "antixray tps");
        server.tick(5);

        // The TreeMap sorts packet class names, so the printed counts come out in the same order
        // on every run.
        Map<String, Integer> received = new TreeMap<>();
        // The cast holds only because connections here run over an embedded channel. readOutbound
        // hands back what was written toward the client.
        EmbeddedChannel channel = (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
        // Each read removes one packet from the queue. The loop ends at the first null, when the
        // queue is empty.
        for (Object packet; (packet = channel.readOutbound()) != null; ) {
            received.merge(packet.getClass().getSimpleName(), 1, Integer::sum);
        }
        System.out.println("Player " + player.getName() + " received: " + received);
        System.out.println("Console got: " + server.getConsoleSender().getMessages());
        server.shutdown();
        // exit(0) ends the JVM even if non-daemon threads are still alive after shutdown.
        System.exit(0);
    }

    private static Path pluginJar(Path given) throws IOException {
        // A path that is not a folder is taken as the jar as it stands, without checking that it
        // exists.
        if (!Files.isDirectory(given)) return given;
        try (Stream<Path> files = Files.list(given)) {
            // Only the first match in listing order is used. The pattern needs a character other
            // than '-' right after "antixray-", as in antixray-1.0.jar.
            return files.filter(p -> p.getFileName().toString().matches("antixray-[^-].*\\.jar")
                            && !p.getFileName().toString().contains("original")).findFirst()
                    .orElseThrow(() -> new IOException("No antixray-*.jar in " + given));
        }
    }
}
