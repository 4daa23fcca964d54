/*
 * Bound service that gives the sync framework the binder of one SyncAdapter shared by the whole
 * process. onCreate builds the adapter only if none exists yet, so later service instances reuse
 * it. onBind returns that adapter's binder and relies on onCreate having run first, which the
 * Service lifecycle ensures.
 */
package com.ss.android.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountSyncService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter = null;

    public AccountSyncService() {
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32163, new Class[0], Void.TYPE);
            return;
        }
        // Holding the lock stops two overlapping creations from building two adapters.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 32164, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 32164, new Class[]{Intent.class}, IBinder.class);
        }
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
