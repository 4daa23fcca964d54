// Stand-in for the Helium game engine's native library hook (com.he.loader, part of the engine, not
// served by any registry): the engine loads its native libraries through the loader the host sets.
package com.he.loader;

public final class Library {
    private static volatile LibraryLoader loader;

    private Library() {
    }

    public static void setLoader(LibraryLoader libraryLoader) {
        loader = libraryLoader;
    }

    /** Loads lib<name>.so through the host's loader, or from the app's own libraries without one. */
    public static void load(String name) {
        LibraryLoader current = loader;
        if (current != null) {
            current.loadLibrary(name);
        } else {
            System.loadLibrary(name);
        }
    }

    public interface LibraryLoader {
        void loadLibrary(String name);
    }
}
