package com.bytedance.bdp;

import java.util.Map;

/**
 * The host's log sink: plain messages by type, structured entries and field maps.
 */
public interface LoggerService {
    void logMessage(int type, String msg);

    void logEntry(LogEntry entry);

    void logFields(Map<? extends String, ? extends String> fields);

    /** Names an SDK (by its id and version) whose logs follow. */
    void registerSdk(int sdkId, String version);
}
