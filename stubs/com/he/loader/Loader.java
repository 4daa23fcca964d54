// Stand-in for the Helium game engine's loader interface (com.he.loader, part of the engine, not
// served by any registry): what the engine asks of a host-supplied resource loader.
package com.he.loader;

import android.net.Uri;

public interface Loader {
    void load(String url, Resolver resolver);

    Uri loadMedia(String url);

    byte[] loadSync(String url);

    void loadUrl(String url, Resolver resolver);
}
