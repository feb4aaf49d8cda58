// Stand-in for the framework's LibraryHandler: this server carries its libraries on the class path and downloads none.
package io.fairyproject.library;

import io.fairyproject.library.relocate.Relocation;

public class LibraryHandler {

    /**
     * Always throws, even with autoDownload set; the framework's handler downloads the library.
     */
    public void loadLibrary(Library library, boolean autoDownload, Relocation... relocations) {
        throw new IllegalStateException("Library " + library + " is not on the server's class path, and this server downloads no libraries");
    }
}
