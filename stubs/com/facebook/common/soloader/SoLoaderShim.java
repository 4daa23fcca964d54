/*
 * Stand-in for the native-library hook of older Fresco releases (the served Fresco 1.13.0 no
 * longer has it), written from the app's callers: the handler set here loads the libraries.
 */
package com.facebook.common.soloader;

public class SoLoaderShim {
    public interface Handler {
        void loadLibrary(String libraryName);
    }

    private static volatile Handler sHandler = new Handler() {
        @Override
        public void loadLibrary(String libraryName) {
            System.loadLibrary(libraryName);
        }
    };

    public static void setHandler(Handler handler) {
        if (handler != null) {
            sHandler = handler;
        }
    }

    public static void loadLibrary(String libraryName) {
        sHandler.loadLibrary(libraryName);
    }
}
