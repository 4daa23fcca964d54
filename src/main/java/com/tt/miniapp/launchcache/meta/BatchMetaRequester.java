package com.tt.miniapp.launchcache.meta;

import android.content.Context;

import com.bytedance.bdp.TaskExecutor;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The meta of several apps at once (the more-games list): each app's "current" meta is fetched
 * through AppMetaFetcher on the given executor; an app without meta gets an error entry.
 */
public class BatchMetaRequester {
    public BatchMetaRequester(Context context) {
    }

    public void requestAsync(final Collection<String> appIds, TaskExecutor executor, final BatchMetaCallback callback) {
        final List<String> ids = new ArrayList<>(appIds);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (ids.isEmpty()) {
                    callback.onMetaFailed("empty appId list");
                    return;
                }
                List<MetaResult> results = new ArrayList<>();
                for (String appId : ids) {
                    AppInfoEntity appInfo = AppMetaFetcher.fetchAppInfo(appId, "current");
                    results.add(new MetaResult(appId, appInfo, appInfo == null ? "no meta" : null));
                }
                callback.onMetaLoaded(results);
            }
        });
    }
}
