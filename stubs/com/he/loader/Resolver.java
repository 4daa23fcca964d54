// Stand-in for the Helium game engine's load-result callback (com.he.loader, part of the engine,
// not served by any registry): a loader hands the loaded bytes, or the failure, back to the engine.
package com.he.loader;

public interface Resolver {
    void resolve(byte[] data, int offset, int length);

    void reject(Exception error);
}
