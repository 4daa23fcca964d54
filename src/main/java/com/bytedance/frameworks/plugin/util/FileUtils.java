/*
 * Deletes a file or a whole directory tree; deleteDir wraps the path in a File and hands it to
 * deleteFile, which recurses depth-first. Each method first checks PatchProxy and runs its own
 * body only when that check fails.
 */
package com.bytedance.frameworks.plugin.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtils {
   public static ChangeQuickRedirect changeQuickRedirect;
    private FileUtils() {

    }

    public static void deleteDir(String path) {

        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12610, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12610, new Class[]{String.class}, Void.TYPE);
        } else {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {

        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 12611, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 12611, new Class[]{File.class}, Void.TYPE);
        } else if (file != null && file.exists()) {
            // Children go first because File.delete fails on a non-empty directory. Null or
            // missing files are ignored, and failed deletes are not reported.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        deleteFile(children[i]);
                    }
                }
            }
            file.delete();
        }
    }

}
