/*
 * Resolves the user sandbox folder as TT/sandbox/user under the app's storage dir, so a base of
 * /data/files gives /data/files/TT/sandbox/user; when no storage dir is returned, file is not
 * assigned here. isAvailable reports true either way.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.FileDirUtil;

import java.io.File;

public class UserSandboxDir extends AbsAppbrandPath {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserSandboxDir() {
        File baseDir = FileDirUtil.getStorageDir(AppbrandContext.getInst().getApplicationContext());
        if (baseDir != null) {
            this.file = new File(new File(baseDir, "TT/sandbox"), "user/");
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
