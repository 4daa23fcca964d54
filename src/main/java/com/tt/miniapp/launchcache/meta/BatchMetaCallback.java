package com.tt.miniapp.launchcache.meta;

import java.util.List;

/** Told the outcome of a BatchMetaRequester request. */
public interface BatchMetaCallback {
    void onMetaFailed(String error);

    void onMetaLoaded(List<? extends MetaResult> results);
}
