package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;

import java.util.LinkedHashMap;
import java.util.Map;

/** The running app's listeners of its process states, one for each request (app and kind of state). */
public class ProcessStateService extends ApiBase<BaseAppContext> {
    private final Map<ProcessStateRequest, ProcessStateListener> listeners = new LinkedHashMap<>();

    public ProcessStateService(BaseAppContext context) {
        super(context);
    }

    public synchronized void register(ProcessStateRequest request, ProcessStateListener listener) {
        listeners.put(request, listener);
    }

    public synchronized void unregister(ProcessStateRequest request) {
        listeners.remove(request);
    }
}
