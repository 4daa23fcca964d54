package com.tt.miniapp;

import android.net.Uri;

import com.he.loader.Loader;
import com.he.loader.Resolver;
import com.tt.miniapp.streamloader.StreamLoader;

import java.io.File;
import java.io.FileNotFoundException;

/** Gives the game engine the files of the running game's code package (game.js and what it loads). */
public class GameScriptProvider implements Loader {

    @Override
    public void load(String url, Resolver resolver) {
        byte[] data = loadSync(url);
        if (data == null) {
            resolver.reject(new FileNotFoundException(url + " is not in the game package"));
        } else {
            resolver.resolve(data, 0, data.length);
        }
    }

    /** The package file as a file Uri; null when the package holds no such file. */
    @Override
    public Uri loadMedia(String url) {
        File file = StreamLoader.packageFile(url);
        return file != null && file.isFile() ? Uri.fromFile(file) : null;
    }

    @Override
    public byte[] loadSync(String url) {
        return StreamLoader.loadByteFromStream(url);
    }

    /** Only package files are served here. */
    @Override
    public void loadUrl(String url, Resolver resolver) {
        load(url, resolver);
    }
}
