package dev.tallatec.antixray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tallatec.antixray.nms.legacy.CombinedID;
import dev.tallatec.antixray.nms.modern.template.cdn.MojangSpigotRemapper;
import dev.tallatec.antixray.nms.modern.template.cdn.SpigotMappings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import net.minecraft.server.v1_16_R3.Entity;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.junit.jupiter.api.Test;

/** Legacy id packing (1.8/1.12) and the version mappings the modern provider loads. */
class LegacyAndMappingsTest extends HostTest {

    static final String PLAYER = "net.minecraft.server.v1_16_R3.EntityPlayer";
    static final Class<?>[] D3 = {double.class, double.class, double.class};

    /** Global id = block id shl 4 or data, one id per (id, data) pair, as section reads and createBlockData use it. */
    @Test
    void legacyIdPacksDataIntoLowNibble() {
        // Worked numbers: 1 << 4 | 0 = 16, 2 << 4 | 3 = 35, 35 << 4 | 14 = 574.
        assertEquals(16, CombinedID.INSTANCE.getId(1, 0));
        assertEquals(35, CombinedID.INSTANCE.getId(2, 3));
        assertEquals(574, CombinedID.INSTANCE.getId(35, 14));
        // Round trip over all 256 ids and 16 data values. Any overlap between pairs would break
        // one of the two checks.
        for (int id = 0; id < 256; id++) {
            for (int data = 0; data < 16; data++) {
                int global = CombinedID.INSTANCE.getId(id, data);
                assertEquals(id, global >> 4);
                assertEquals(data, global & 15);
            }
        }
    }

    static MojangSpigotRemapper remapper(String version) {
        // Rewrites Mojang entity class names into this server's package, so lookups resolve
        // against the classes on the test class path.
        return MojangSpigotRemapper.load(version, name -> name.replace("net.minecraft.world.entity.", "net.minecraft.server.v1_16_R3."));
    }

    /** Mappings from the cache folder: class names, fields and methods both ways, overloads, inherited members. */
    @Test
    void cachedMappingsAnswerLookups() throws Exception {
        start();
        Path dir = Files.createDirectories(data("mappings"));
        // A comment line, a blank line, one valid pair and a line without a tab, which must be
        // skipped rather than fail the load.
        Files.writeString(dir.resolve("spigot-classes-1.16.5.txt"), "# Spigot\tMojang\n\n" + PLAYER + "\tnet.minecraft.server.level.ServerPlayer\nbroken\n");
        String entity = "net.minecraft.world.entity.Entity\t";
        // The "short" field line has no Spigot name. The getX line has an empty parameter list.
        // The two moveTo overloads differ only in their parameters.
        Files.writeString(dir.resolve("mojang-spigot-1.16.5.txt"), "F\t" + entity + "id\te\nF\t" + entity + "short\n"
                + "M\t" + entity + "getX\t\tlocX\nM\t" + entity + "moveTo\tdouble,double,double\tsetPosition\n"
                + "M\t" + entity + "moveTo\tdouble,double,double,float,float\tsetLocation\n");
        SpigotMappings.ClassMappings classes = SpigotMappings.fromCacheOrDownload("1.16.5");
        assertEquals("net.minecraft.server.level.ServerPlayer", classes.toMojang(PLAYER));
        assertEquals("broken", classes.toMojang("broken"));
        MojangSpigotRemapper remapper = remapper("1.16.5");
        // EntityPlayer declares no "id", so this lookup only succeeds through the superclass
        // Entity.
        assertEquals("e", remapper.remapFieldName(EntityPlayer.class, "id", "?"));
        assertEquals("id", remapper.remapFieldNameReverse(Entity.class, "e", "?"));
        // getX is a method entry, so a field lookup misses it and returns the default.
        assertEquals("?", remapper.remapFieldName(Entity.class, "getX", "?"));
        assertEquals("?", remapper.remapFieldName(Entity.class, "short", "?"));
        assertEquals("locX", remapper.remapMethodName(EntityPlayer.class, "getX", new Class<?>[0], "?"));
        assertEquals("setPosition", remapper.remapMethodName(Entity.class, "moveTo", D3, "?"));
        Class<?>[] d3f2 = {double.class, double.class, double.class, float.class, float.class};
        assertEquals("setLocation", remapper.remapMethodName(Entity.class, "moveTo", d3f2, "?"));
        assertEquals("moveTo", remapper.remapMethodNameReverse(Entity.class, "setLocation", d3f2, "?"));
        // One double parameter matches neither overload, so the default comes back.
        assertEquals("?", remapper.remapMethodName(Entity.class, "moveTo", new Class<?>[]{double.class}, "?"));
    }

    /** A version not cached: no mapping and nothing fetched unless the address setting is given; then fetched once into the cache. */
    @Test
    void missingMappingsAreFetchedOnlyFromTheSetting() throws Exception {
        start();
        // Clears the setting so an outside value cannot cause a fetch.
        System.clearProperty("antixray.mappings.url");
        assertEquals(PLAYER, SpigotMappings.fromCacheOrDownload("1.99").toMojang(PLAYER));
        assertEquals("?", remapper("1.99").remapFieldName(Entity.class, "id", "?"));
        assertTrue(logged(Level.WARNING, "mojang-spigot-1.99.txt are not cached"));
        assertFalse(Files.exists(data("mappings/spigot-classes-1.99.txt")));
        Path cdn = Files.createDirectories(folder.resolve("cdn"));
        Files.writeString(cdn.resolve("mojang-spigot-1.99.txt"), "F\tnet.minecraft.world.entity.Entity\tid\te\n");
        // The trailing slash is stripped because the file name is appended to this base.
        System.setProperty("antixray.mappings.url", cdn.toUri().toString().replaceAll("/$", ""));
        try {
            assertEquals("e", remapper("1.99").remapFieldName(Entity.class, "id", "?"));
        } finally {
            System.clearProperty("antixray.mappings.url");
        }
        Files.delete(cdn.resolve("mojang-spigot-1.99.txt"));
        // The source file is gone, so this answer can only come from the cache written by the
        // fetch above.
        assertEquals("e", remapper("1.99").remapFieldName(Entity.class, "id", "?"));
    }
}
