package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers waiting for an answer, by id. An answer takes its handler off the list before the
 * handler reads it, so a handler that awaits more answers registers again. The process id and data
 * key name the process this messenger serves.
 */
public class ProcessMessengerImpl implements ProcessMessenger {
    private final Map<Integer, CrossProcessDataHandler> handlers = new ConcurrentHashMap<>();
    private int processId;
    private String dataKey;

    @Override
    public void register(CrossProcessDataHandler handler) {
        handlers.put(handler.getProcessId(), handler);
    }

    @Override
    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /** An answer for no waiting handler is dropped. */
    @Override
    public void dispatchData(int targetProcessId, CrossProcessDataEntity dataEntity) {
        CrossProcessDataHandler handler = handlers.remove(targetProcessId);
        if (handler == null) {
            AppBrandLogger.i("ProcessMessenger", "no handler", targetProcessId, "in", dataKey, processId);
            return;
        }
        handler.handleData(dataEntity);
    }

    @Override
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }
}
