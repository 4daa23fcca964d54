/*
 * Leaves a force-APM command for CommandResolver by creating an empty file named 0_<current
 * millis> in the crashCommand directory under getFilesDir. The leading 0 is the command code the
 * resolver checks for. pendingForceApmOnce allows one attempt per process through sHasPendingApm,
 * while pendingForceApm writes whenever ApmConfig.enableForceUploadApm allows it.
 */
package com.bytedance.crash.command;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.runtime.ApmConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommandWriter {
    public static final String LOG_TYPE_FORCE_APM = "npth_force_apm_crash";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicBoolean sHasPendingApm = new AtomicBoolean(false);

    public static boolean pendingForceApmOnce() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9832, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9832, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The flag is set before the write, so later calls return false even if the first write
        // failed or the config turned it off.
        synchronized (sHasPendingApm) {
            if (sHasPendingApm.get()) {
                return false;
            }
            sHasPendingApm.set(true);
        }
        return pendingForceApm();
    }

    public static boolean pendingForceApm() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9833, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9833, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!ApmConfig.enableForceUploadApm()) {
            return false;
        }
        boolean written = true;
        try {
            File file = new File(NpthBus.getApplication().getFilesDir(), "crashCommand");
            file.mkdirs();
            // The results of mkdirs and createNewFile are ignored. Only a thrown exception makes
            // this method return false.
            new File(file, String.valueOf(0) + "_" + System.currentTimeMillis()).createNewFile();
        } catch (Throwable ignored) {
            written = false;
        }
        return written;
    }
}
