/*
 * File filter that accepts paths whose name ends in .so; the installer uses it to pick which
 * installed files get an MD5 check.
 */
package com.bytedance.bdp.bdpplatform.so;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;

public final class SoFileFilter implements FileFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    SoFileFilter() {
    }

    @Override
    public boolean accept(File pathname) {
        if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, 2910, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, 2910, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        }
        // The test is case-sensitive and looks only at the name, so a directory named x.so is
        // accepted while libx.SO is not.
        return pathname.getName().endsWith(".so");
    }
}
