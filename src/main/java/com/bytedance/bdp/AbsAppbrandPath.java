/*
 * Wraps an optional File for a storage location, lets subclasses decide through isAvailable
 * whether it may be removed, and reports its absolute path and size. deleteAndGetSize measures
 * before deleting, so the caller learns how many bytes were freed. Errors while measuring or
 * deleting are logged under the tag AbsAppbrandPath and are not thrown.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import com.bytedance.bdp.bdpbase.util.FileUtils2;

import java.io.File;

public abstract class AbsAppbrandPath {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. getPath then returns an empty string and getSize returns 0.
     */
    protected File file;

    public abstract boolean isAvailable();

    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5139, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5139, new Class[0], String.class);
        } else if (this.file == null) {
            return "";
        } else {
            return this.file.getAbsolutePath();
        }
    }

    public long getSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5140, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5140, new Class[0], Long.TYPE)).longValue();
        }
        long size = 0;
        if (this.file == null || !this.file.exists()) {
            return 0;
        }
        try {
            // If FileUtils2 throws, size stays 0, so an unreadable file reports the same size as a
            // missing one.
            size = FileUtils2.getFileSize(this.file);
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "AbsAppbrandPath", e.getStackTrace());
        }
        return size;
    }

    public long deleteAndGetSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5141, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5141, new Class[0], Long.TYPE)).longValue();
        }
        long size = 0;
        if (isAvailable()) {
            // The size is taken before the delete because the file would no longer exist
            // afterward. It is returned even if the delete then fails.
            size = getSize();
            try {
                FileUtils2.deleteFile(this.file);
            } catch (Exception e) {
                AppBrandLogger.stacktrace(6, "AbsAppbrandPath", e.getStackTrace());
            }
        }
        return size;
    }
}
