package com.tt.miniapp.util;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;

/**
 * Whether the first page's render snapshot is shown: the page's script reports it ready
 * ("snapshotReady"), and the first render shows its loading view only while it is not.
 */
public class RenderSnapShotManager extends AppbrandServiceManager.ServiceBase {
    private volatile boolean snapShotReady;

    protected RenderSnapShotManager(AppbrandApplicationImpl app) {
        super(app);
    }

    public void ready() {
        snapShotReady = true;
    }

    public boolean isSnapShotReady() {
        return snapShotReady;
    }
}
