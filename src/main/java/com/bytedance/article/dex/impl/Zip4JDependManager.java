/*
 * Unzips archives through an adapter that inject() builds by reflection from a fixed class name or
 * that setAdapter() supplies, and does nothing until one is present.
 */
package com.bytedance.article.dex.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.IZip4JDepend;
import com.bytedance.article.dex.util.Singleton;

import java.io.File;

public class Zip4JDependManager implements IZip4JDepend {
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.zip4j.Zip4JDependAdapter";
    private static Singleton<Zip4JDependManager> sInstance = new Singleton<Zip4JDependManager>() {
        @Override
        public Zip4JDependManager create() {
            return new Zip4JDependManager();
        }
    };

    private IZip4JDepend mZip4JDependAdapter;

    public static Zip4JDependManager inst() {
        return sInstance.get();
    }

    public void setAdapter(IZip4JDepend adapter){
        mZip4JDependAdapter = adapter;
    }

    /**
     * Leaves an existing adapter in place. Errors while loading or constructing the class are only
     * logged, so a failure shows up later as unzip calls that do nothing.
     */
    public void inject() {
        if (mZip4JDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(ADAPTER_CLASS);
                Object object = clazz.newInstance();
                if (object instanceof IZip4JDepend) {
                    mZip4JDependAdapter = (IZip4JDepend) object;
                }

            } catch (Throwable e) {
                Log.d("DexParty", "load Zip4JDependManager exception: " + e);
            }
        }
    }

    @Override
    public void unzipFileToDir(File sourceFile, File targetDir) throws Exception {
        // With no adapter the method returns normally without creating targetDir or extracting
        // anything; exceptions from the adapter propagate to the caller.
        if (mZip4JDependAdapter != null) {
            mZip4JDependAdapter.unzipFileToDir(sourceFile, targetDir);
        }
    }
}
