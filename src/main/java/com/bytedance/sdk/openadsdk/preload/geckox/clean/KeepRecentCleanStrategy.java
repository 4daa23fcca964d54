/*
 * For each channel name, lists the files in dir/name and deletes all but the last keepCount of
 * them. When a listener is set, it reports each deletion's result to the config's listener. It
 * reads the config, dir and fileNames stored by init, so init must run before clean.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import com.bytedance.sdk.openadsdk.preload.geckox.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

/**
 * 每个Channel保留N个版本，删除列表中排在前面的多余版本
 */
public class KeepRecentCleanStrategy extends CleanStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    KeepRecentCleanStrategy() {

    }

    @Override
    public void init(CleanConfig config, File dir, List<String> fileNames) {
        if (PatchProxy.isSupport(new Object[]{config, dir, fileNames}, this, changeQuickRedirect, false, 30922, new Class[]{CleanConfig.class, File.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, dir, fileNames}, this, changeQuickRedirect, false, 30922, new Class[]{CleanConfig.class, File.class, List.class}, Void.TYPE);
            return;
        }
        super.init(config, dir, fileNames);
    }

    @Override
    public void clean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30923, new Class[0], Void.TYPE);
            return;
        }
        for (String name : fileNames) {
            List<File> files = FileUtils.listFiles(new File(dir, name));
            // A null listing, or one with keepCount or fewer entries, is skipped and that channel
            // is left unchanged.
            if (files != null && files.size() > config.getKeepCount()) {
                // Removes the leading entries: with 5 files and keepCount 2, subList(0, 3) deletes
                // the first three and keeps the last two. keepCount must not be negative, since
                // the end index would then pass the list size.
                List<File> deleteFiles = files.subList(0, files.size() - config.getKeepCount());
                for (File deleteFile : deleteFiles) {
                    boolean deleteSuccess = FileOps.delete(deleteFile.getAbsolutePath());
                    // A failed delete is not retried; the false result is only passed on to the
                    // listener.
                    if (config.getListener() != null) {
                        config.getListener().onClean(deleteFile.getName(), deleteSuccess);
                    }
                }
            }
        }
    }
}
