/*
 * A LoggerService in which every method does nothing. It can be passed wherever a logger is
 * required but all output should be discarded.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class NoopCallback implements LoggerService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoopCallback() {
    }

    @Override
    public void logMessage(int type, String msg) {
    }

    @Override
    public void logEntry(LogEntry type) {
    }

    @Override
    public void logFields(Map<? extends String, ? extends String> log) {
    }

    @Override
    public void registerSdk(int sdkId, String version) {
    }
}
