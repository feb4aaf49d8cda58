package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fairyproject.libs.packetevents.PacketEvents;
import io.fairyproject.libs.packetevents.protocol.nbt.NBTCompound;
import io.fairyproject.libs.packetevents.util.Vector3i;
import io.fairyproject.libs.packetevents.wrapper.play.client.WrapperPlayClientWindowConfirmation;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerBlockEntityData;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerChunkData;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerUnloadChunk;
import io.fairyproject.libs.packetevents.wrapper.play.server.WrapperPlayServerWindowConfirmation;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class PacketQueueTest extends HostTest {

    /** The client keeps the window confirmations it gets unanswered; the test answers them. */
    private List<Short> unanswered(CraftPlayer player) {
        // Copy-on-write because the handler adds from the channel thread while the test reads.
        List<Short> asked = new CopyOnWriteArrayList<>();
        // Confirmations are dropped with a succeeded promise, so the client never answers by
        // itself; other messages pass on.
        player.getHandle().playerConnection.networkManager.channel.pipeline().addLast(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) throws Exception {
                if (message instanceof WrapperPlayServerWindowConfirmation confirmation) {
                    asked.add(confirmation.getActionId());
                    promise.setSuccess();
                } else super.write(context, message, promise);
            }
        });
        return asked;
    }

    private void answer(CraftPlayer player, short actionId) {
        // Fed in as if the client had sent it: window 0, accepted.
        PacketEvents.getAPI().getPlayerManager().receivePacket(player.getHandle().playerConnection.networkManager.channel,
                new WrapperPlayClientWindowConfirmation(0, actionId, true));
    }

    /** Kinds in the order the client got them: C chunk near spawn, F far chunk, U unload, B block entity. */
    private String kinds(CraftPlayer player) {
        StringBuilder kinds = new StringBuilder();
        for (Object packet : received(player)) {
            // Spawn chunks lie within x -4 to 4; the teleport to block 200 lands in chunk 12, so x
            // above 4 is far.
            if (packet instanceof WrapperPlayServerChunkData data) kinds.append(data.getColumn().getX() > 4 ? 'F' : 'C');
            else if (packet instanceof WrapperPlayServerUnloadChunk) kinds.append('U');
            else if (packet instanceof WrapperPlayServerBlockEntityData) kinds.append('B');
        }
        return kinds.toString();
    }

    @Test
    void chunksLeaveAfterTheAnswerWithUnloadsAndBlockEntitiesBehindThem() throws Exception {
        start();
        CraftPlayer player = join("Steve");
        List<Short> asked = unanswered(player);
        // Sent before the teleport, so it waits in the queue with the chunks.
        player.getHandle().playerConnection.sendPacket(new WrapperPlayServerBlockEntityData(new Vector3i(3, 31, 5), 9, new NBTCompound()));
        player.teleport(new Location(world, 200.5, 64, 0.5));
        // Nothing queued may leave until this confirmation is answered.
        assertTrue(await(() -> !asked.isEmpty(), 10), "no window confirmation");
        // The condition is never true, so this just waits the full 2 seconds.
        await(() -> false, 2);
        assertEquals("", kinds(player), "sent before the client answered");
        // An id that was never asked must not release the queue.
        answer(player, (short) 7);
        await(() -> false, 1);
        assertEquals("", kinds(player), "released by another transaction");
        answer(player, asked.get(0));
        assertTrue(await(() -> kinds(player).contains("F"), 10), kinds(player));
        // 81 = 9 by 9 spawn chunks, then the block entity, the 81 unloads and the far chunks: the
        // queue keeps the order of sending.
        assertTrue(kinds(player).matches("C{81}BU{81}F+"), kinds(player));
    }

    @Test
    void disabledWorldChunksPassAtOnceUntouched() throws Exception {
        start();
        Files.writeString(data("config/vault.yml"), "worldFilters:\n- vault\ntype: CUSTOM\nenabled: false\n");
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        CraftWorld vault = server.createWorld("vault");
        vault.setBlock(8, 40, 8, Material.DIAMOND_ORE);
        vault.setBlock(8, 30, 8, Material.STONE);
        CraftPlayer steve = join("Steve");
        // Joins straight into vault, so the visitor's first chunks are the vault's.
        CraftPlayer visitor = server.joinPlayer("Visitor", new Location(vault, 8.5, 64, 8.5));
        // Nothing is awaited: Steve's chunk is still held while the visitor's, from the disabled
        // world, is already there unchanged.
        assertNull(chunk(steve, 0, 0), "enabled world's chunk sent before the handshake");
        assertEquals(DIAMOND, seen(visitor, new int[]{8, 40, 8}));
        assertEquals(STONE, seen(visitor, new int[]{8, 30, 8}));
    }

    @Test
    void blockEntityOfHiddenChestIsHeldBack() throws Exception {
        start();
        String config = Files.readString(data("config/default-overworld.yml"));
        // Adds CHEST under DIAMOND_ORE with the same indent; (?m) anchors ^ and $ at each line.
        Files.writeString(data("config/default-overworld.yml"), config.replaceAll("(?m)^(\\s*)- DIAMOND_ORE$", "$1- DIAMOND_ORE\n$1- CHEST"));
        server.dispatchCommand(server.getConsoleSender(), "antixray reload");
        world.setBlock(1, 30, 12, Material.CHEST);
        CraftPlayer player = join("Steve");
        assertTrue(await(() -> chunk(player, 0, 0) != null, 10), "no chunk (0, 0)");
        await(() -> false, 1);
        for (int[] pos : new int[][]{{1, 30, 12}, {3, 31, 5}}) {
            player.getHandle().playerConnection.sendPacket(new WrapperPlayServerBlockEntityData(new Vector3i(pos[0], pos[1], pos[2]), 9,
                    new NBTCompound()));
        }
        await(() -> false, 1);
        List<Vector3i> got = new ArrayList<>();
        for (Object packet : received(player)) if (packet instanceof WrapperPlayServerBlockEntityData data) got.add(data.getPosition());
        // Only the packet for (3, 31, 5), which holds no chest, gets through.
        assertEquals(List.of(new Vector3i(3, 31, 5)), got);
    }
}
