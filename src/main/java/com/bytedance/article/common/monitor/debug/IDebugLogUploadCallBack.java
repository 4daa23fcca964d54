package com.bytedance.article.common.monitor.debug;

import java.util.List;

/**
 * A module whose debug log files the monitor uploads when the server asks for its type.
 */
public interface IDebugLogUploadCallBack {
    List<String> getUploadContentFileNameList();

    void notifyBeginUpload(String fileName);

    void notifyEndUpload(String fileName, boolean success);
}
