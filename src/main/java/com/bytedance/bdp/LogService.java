package com.bytedance.bdp;

/**
 * The host's log, looked up through BdpManager.
 */
public interface LogService {
    void info(String tag, String msg);

    void error(String tag, String msg);

    /** The network services' name for error. */
    default void logError(String tag, String msg) {
        error(tag, msg);
    }
}
