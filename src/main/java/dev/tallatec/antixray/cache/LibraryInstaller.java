/*
 * Makes sure fastutil and the Kotlin standard library can be loaded, downloading each through
 * Fairy's library handler only when a probe class for it is missing.
 */
package dev.tallatec.antixray.cache;

import io.fairyproject.Fairy;
import io.fairyproject.library.Library;
import io.fairyproject.library.LibraryHandler;
import io.fairyproject.library.relocate.Relocation;
import io.fairyproject.log.Log;

public class LibraryInstaller {

    /**
     * Each library is checked on its own, so one being present does not stop the other from being
     * installed.
     */
    public void init() {
        LibraryHandler libraryHandler = Fairy.getLibraryHandler();

        try {
            // Both fastutil classes must load; if either one is missing, the whole library is
            // fetched.
            Class.forName("it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap");
            Class.forName("it.unimi.dsi.fastutil.ints.IntOpenHashSet");
        } catch (ClassNotFoundException e) {
            Log.info("Installing fastutil library, this may take a few minutes...");
            // The checksum pins the downloaded artifact, and the empty relocation array loads it
            // without renaming packages.
            libraryHandler.loadLibrary(Library.builder()
                            .groupId("it.unimi.dsi")
                            .artifactId("fastutil")
                            .version("8.5.12")
                            .checksum("tVQ+4I0GLVUc8KXJvA+3BYiwOCB5ApukiUH6nJvopdQ=")
                    .build(),
                    true,
                    new Relocation[0]
            );
        }

        try {
            // Loading this single class is taken as proof that the Kotlin runtime is already
            // present.
            Class.forName("kotlin.Lazy");
        } catch (ClassNotFoundException e) {
            Log.info("Installing kotlin library, this may take a few minutes...");
            libraryHandler.loadLibrary(Library.builder()
                    .groupId("org.jetbrains.kotlin")
                    .artifactId("kotlin-stdlib")
                    .version("1.9.23")
                    .checksum("iRDMI4gH2G71UMsfCxDdXtQLNaTsGlJSX3YK7ehOrTc=")
                    .build(),
                    true,
                    new Relocation[0]
            );
        }
    }
}
