package dev.tallatec.antixray.nms.modern.template.cdn;

import dev.tallatec.antixray.bootstrap.bukkit.BukkitPlugin;

import io.fairyproject.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mapping files live in the plug-in's "mappings" folder. A missing file is fetched once from the
 * address in the system property antixray.mappings.url (address + "/" + file name); without that
 * setting nothing is fetched and the names stay unmapped.
 */
final class MappingsCache {

    static final String URL_PROPERTY = "antixray.mappings.url";

    private MappingsCache() {
    }

    /**
     * Rows of the file split on tabs; blank lines and lines starting with # are skipped.
     */
    static List<String[]> read(String fileName) {
        Path file = BukkitPlugin.INSTANCE.getDataFolder().toPath().resolve("mappings").resolve(fileName);
        try {
            // Only existence is checked: a cached file is never fetched again, even if stale.
            if (!Files.exists(file)) {
                String address = System.getProperty(URL_PROPERTY);
                if (address == null) {
                    Log.warn("Mappings " + fileName + " are not cached and " + URL_PROPERTY + " is not set.");
                    // An empty list means every caller loads no mappings and leaves names as they
                    // are.
                    return Collections.emptyList();
                }
                Files.createDirectories(file.getParent());
                // Downloaded beside the target first, so a broken transfer never leaves a partial file.
                Path part = file.resolveSibling(fileName + ".part");
                try (InputStream in = new URL(address + "/" + fileName).openStream()) {
                    // REPLACE_EXISTING overwrites a .part left behind by an earlier failed
                    // transfer.
                    Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
                }
                // The target name appears only once the whole download is on disk.
                Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
            }
            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(file)) {
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    // split drops trailing empty fields: "a\tb\t" gives two fields, not three.
                    rows.add(line.split("\t"));
                }
            }
            return rows;
        } catch (IOException ex) {
            Log.warn("Failed to load mappings " + fileName, ex);
            return Collections.emptyList();
        }
    }
}
