// Stand-in for the framework's Fairy entry point: hands out the library handler.
package io.fairyproject;

import io.fairyproject.library.LibraryHandler;

public final class Fairy {

    private static final LibraryHandler LIBRARY_HANDLER = new LibraryHandler();

    public static LibraryHandler getLibraryHandler() {
        return LIBRARY_HANDLER;
    }

    private Fairy() {
    }
}
