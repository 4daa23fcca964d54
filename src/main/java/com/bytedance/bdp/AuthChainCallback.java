package com.bytedance.bdp;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Hears the system's answer about the system permissions of one scope (id) that authorize asks
 * for, keeps the scope's state in the answers ("ok", or "system auth deny") and goes on with the
 * scopes left.
 */
final class AuthChainCallback extends SimpleCallback {
    private final BatchAuthAction action;
    private final LinkedHashMap<Integer, String> results;
    private final Integer id;
    private final Iterator iterator;
    private final BatchAuthAction.AuthCallback callback;

    AuthChainCallback(BatchAuthAction action, LinkedHashMap<Integer, String> results, Integer id, Iterator iterator, BatchAuthAction.AuthCallback callback) {
        this.action = action;
        this.results = results;
        this.id = id;
        this.iterator = iterator;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        results.put(id, "ok");
        BatchAuthAction.requestSystemPermissions(action, iterator, results, callback);
    }

    @Override
    public void onDenied(String permission) {
        results.put(id, "system auth deny");
        BatchAuthAction.requestSystemPermissions(action, iterator, results, callback);
    }
}
