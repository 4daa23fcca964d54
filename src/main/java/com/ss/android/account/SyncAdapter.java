/*
 * Wakes the app each time the system runs this sync adapter. onPerformSync ignores all of its
 * arguments and calls startNotifyService. That method either runs the app's init hook or starts
 * the message-handling service by class name, then posts a weather update event. In every entry
 * point, if a patch is installed in changeQuickRedirect it claims the call and the body is
 * skipped.
 */
package com.ss.android.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AppHooks;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.weather.UpdateWeatherEvent;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "SyncAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Object[] objArr = {account, extras, authority, provider, syncResult};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 32237, new Class[]{Account.class, Bundle.class, String.class, ContentProviderClient.class, SyncResult.class}, Void.TYPE)) {
            Object[] objArr2 = {account, extras, authority, provider, syncResult};
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, 32237, new Class[]{Account.class, Bundle.class, String.class, ContentProviderClient.class, SyncResult.class}, Void.TYPE);
            return;
        }
        // The sync does no data work, and syncResult is never written, so each sync reports no
        // errors or stats.
        startNotifyService();
    }

    private void startNotifyService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32238, new Class[0], Void.TYPE);
            return;
        } else if (getContext() == null) {
            return;
        } else {
            // Any Throwable is swallowed. A failing hook, a missing MessageHandler class or a
            // refused startService ends the call silently, and because the event post comes last,
            // such a failure also means no weather event is posted.
            try {
                AppHooks.InitHook initHook = AppHooks.getInitHook();
                if (initHook != null) {
                    initHook.tryInit(getContext());
                } else {
                    // The service class is resolved by name at runtime, so this path only works
                    // when that class is present in the app.
                    Intent intent = new Intent(getContext(), Class.forName("com.ss.android.newmedia.message.MessageHandler"));
                    getContext().startService(intent);
                }
                BusProvider.post(new UpdateWeatherEvent());
            } catch (Throwable th) {
            }
        }
    }
}
