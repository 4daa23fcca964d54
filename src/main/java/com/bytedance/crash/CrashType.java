package com.bytedance.crash;

/**
 * The kinds of crash the crash SDK records; ALL stands for every kind when callbacks or data are registered.
 */
public enum CrashType {
    LAUNCH("launch"),
    JAVA("java"),
    CUSTOM_JAVA("custom_java"),
    NATIVE("native"),
    ANR("anr"),
    DART("dart"),
    ENSURE("ensure"),
    ALL("all");

    private final String mName;

    CrashType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
