package com.ss.android.saveu.iespatch;

import android.content.Context;

import com.bytedance.common.utility.DigestUtils;
import com.meituan.robust.Patch;

import java.io.File;

/**
 * Stand-in for the hot-fix SDK's patch manager (not served by any registry): initPatch looks in
 * the patch folder on a worker thread and reports each patch file found to the listener. This
 * build carries no Robust patch loader, so a found patch is reported as not applied. The
 * hot-fix counts as ready whenever no scan is running.
 */
public class IESPatchManager {
    private static volatile IESPatchManager sInstance;
    private volatile IESPatchMonitorListener mListener;
    private volatile boolean mScanning;

    private IESPatchManager() {
    }

    public static IESPatchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IESPatchManager.class) {
                if (sInstance == null) {
                    sInstance = new IESPatchManager();
                }
            }
        }
        return sInstance;
    }

    public void setIESPatchMonitorListener(IESPatchMonitorListener listener) {
        mListener = listener;
    }

    public boolean isHotFixReady() {
        return !mScanning;
    }

    public void initPatch(final String version, final String patchDir) {
        mScanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File[] files = patchDir == null ? null : new File(patchDir).listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File file : files) {
                        IESPatchMonitorListener listener = mListener;
                        if (file.isFile() && listener != null) {
                            listener.log("patch " + file.getName() + " for " + version + " not loaded: no patch loader");
                            listener.onPatchResult(false, new Patch(DigestUtils.md5Hex(file)));
                        }
                    }
                } finally {
                    mScanning = false;
                }
            }
        }, "IESPatchManager").start();
    }
}
