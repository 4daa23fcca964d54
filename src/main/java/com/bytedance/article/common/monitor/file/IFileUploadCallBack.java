package com.bytedance.article.common.monitor.file;

import java.util.List;

/**
 * A module whose files the monitor uploads when the server asks for its type.
 */
public interface IFileUploadCallBack {
    List<String> getUploadFileList();

    void notifyUploadBegin(String path);

    void notifyUploadEnd(String path, boolean success);
}
