package com.bytedance.common.plugin.framework.model;

/**
 * The process a plug-in runs in; a process loads the plug-ins whose value is at most its own.
 */
public enum ProcessType {
    OTHER(0), WORK(1), MAIN(2);

    private final int typeValue;

    ProcessType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
