package com.bytedance.article.common.monitor.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules that offer files for upload, by type.
 */
public final class FileUploadManager {
    private static final Map<String, IFileUploadCallBack> sModules = new ConcurrentHashMap<>();

    private FileUploadManager() {
    }

    /** Registers the module under the type; false when the type is taken. */
    public static boolean registerFileCallBack(String type, IFileUploadCallBack callBack) {
        return type != null && callBack != null && sModules.putIfAbsent(type, callBack) == null;
    }

    public static IFileUploadCallBack getFileCallBackForType(String type) {
        return type == null ? null : sModules.get(type);
    }
}
