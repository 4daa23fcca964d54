package com.bytedance.common.plugin.framework.update;

/**
 * The state of a plug-in download, as stored with the plug-in's item.
 */
public enum DownloadStatus {
    STATUS_PENDING(0), STATUS_RUNNING(1), STATUS_PAUSED(2), STATUS_SUCCESSFUL(3), STATUS_FAILED(4);

    private final int typeValue;

    DownloadStatus(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
