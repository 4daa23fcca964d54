// Stand-in for the Helium game engine's app loader (com.he.loader.TTAppLoader, part of the engine, not
// served by any registry): the engine's loader of a game's files, which reads them through the loader
// the host gives it.
package com.he.loader;

import android.net.Uri;

public class TTAppLoader implements Loader {
    private final Loader source;

    public TTAppLoader(Loader source) {
        this.source = source;
    }

    @Override
    public void load(String url, Resolver resolver) {
        source.load(url, resolver);
    }

    @Override
    public Uri loadMedia(String url) {
        return source.loadMedia(url);
    }

    @Override
    public byte[] loadSync(String url) {
        return source.loadSync(url);
    }

    @Override
    public void loadUrl(String url, Resolver resolver) {
        source.loadUrl(url, resolver);
    }
}
