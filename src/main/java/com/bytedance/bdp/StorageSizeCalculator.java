/*
 * Measures storage used by the app's "tma_storage_"-prefixed preference files by summing the
 * lengths of matching files in the shared_prefs directory beside the app's files directory. Any
 * missing context, absent directory or failed listing gives 0, and isAvailable always reports
 * false.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;

public class StorageSizeCalculator extends AbsAppbrandPath {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StorageSizeCalculator() {
        Application applicationContext = AppbrandContext.getInst().getApplicationContext();
        if (applicationContext != null) {
            // getFilesDir's parent is the app's data directory, and File(parent, child) resolves
            // "/shared_prefs" as a child of it. Without an application context this constructor
            // does not set file.
            this.file = new File(applicationContext.getFilesDir().getParentFile().getAbsolutePath(), "/shared_prefs");
        }
    }

    @Override
    public long getSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5357, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5357, new Class[0], Long.TYPE)).longValue();
        }
        long j = 0;
        // A null, absent or non-directory path yields 0 rather than an error.
        if (this.file == null || !this.file.exists() || !this.file.isDirectory()) {
            return 0;
        }
        File[] listFiles = this.file.listFiles();
        if (listFiles == null) {
            return 0;
        }
        // Only direct children are checked, with null or empty names skipped. For example,
        // tma_storage_a.xml of 100 bytes and tma_storage_b.xml of 50 bytes sum to 150, while other
        // preference files are ignored.
        for (File file : listFiles) {
            if (!(file == null || TextUtils.isEmpty(file.getName()) || !file.getName().startsWith("tma_storage_"))) {
                j += file.length();
            }
        }
        return j;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
