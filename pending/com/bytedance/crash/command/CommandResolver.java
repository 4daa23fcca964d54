/*
 * Consumes command files left in the app's crashCommand directory under getFilesDir, the same
 * place CommandWriter creates them. Each file name is split on underscores and its first field
 * picks the command. A file whose first field is 0 calls doForceApm with all the fields.
 */
package com.bytedance.crash.command;

import com.bytedance.crash.Ensure;
import com.bytedance.crash.NpthBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CommandResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void resolveCommand() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9831, new Class[0], Void.TYPE);
            return;
        }
        File file = new File(NpthBus.getApplication().getFilesDir(), "crashCommand");
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (listFiles == null) {
            return;
        }
        for (File commandFile : listFiles) {
            try {
                String[] split = commandFile.getName().split("_");
                if (split[0].equals(String.valueOf(0))) {
                    doForceApm(split);
                }
                commandFile.delete();
            } catch (Throwable e) {
                // The error is reported through Ensure and the file is still deleted, so a
                // malformed command is not picked up again on the next call.
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                try {
                    commandFile.delete();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void doForceApm(String... args) {
    }
}
