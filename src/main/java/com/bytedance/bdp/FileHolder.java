/*
 * Adds to BaseFileHolder a private File and a getter for it; within this class the field is never
 * assigned.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;

public class FileHolder extends BaseFileHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private File file;

    public File getFile() {
        return this.file;
    }
}
