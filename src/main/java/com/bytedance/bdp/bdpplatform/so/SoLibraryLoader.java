package com.bytedance.bdp.bdpplatform.so;

import android.content.Context;

import com.he.loader.Library;

import java.io.File;

/** Loads the runtime's native libraries from where AppbrandSoInstaller installed them. */
public class SoLibraryLoader implements Library.LibraryLoader {
    private final Context context;

    public SoLibraryLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A library the download did not bring comes from the app's own libraries. */
    @Override
    public void loadLibrary(String name) {
        File installed = new File(AppbrandSoInstaller.getInstallDir(context), "lib" + name + ".so");
        if (installed.isFile()) {
            System.load(installed.getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }
    }
}
