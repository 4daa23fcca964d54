package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.media.entity.BdpMediaEntity;
import com.bytedance.bdp.bdpbase.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers a chooseImage call with the chosen images, each copied into the app's temp folder:
 * tempFilePaths (the copies' paths as the app sees them) and tempFiles (path and size of each).
 */
public final class ListNotifier {
    private ListNotifier() {
    }

    static void notifyList(ApiHandlerBase handler, List items) {
        FileBase files = handler.getContext().getService(FileBase.class);
        List<String> paths = new ArrayList<>();
        List<ParamMap2> tempFiles = new ArrayList<>();
        try {
            for (Object item : items) {
                File source = new File(((BdpMediaEntity) item).path);
                File copy = new File(files.getTempDir(), System.currentTimeMillis() + "_" + paths.size() + "_" + source.getName());
                FileUtils2.copyFile(source, copy, false);
                String path = files.getTempFilePath(copy.getCanonicalPath());
                paths.add(path);
                tempFiles.add(new ParamMap2().put("path", path).put("size", copy.length()));
            }
        } catch (IOException e) {
            handler.callbackFail(e.getMessage());
            return;
        }
        handler.callbackOk(new ParamMap2().put("tempFilePaths", paths).put("tempFiles", tempFiles));
    }
}
