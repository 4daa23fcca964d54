/*
 * Registers a system account for the running app, named by its label and typed by its package
 * name, and sets up periodic content sync for it on ACCOUNT_AUTHORITY. addAutoSyncAccountAsync
 * runs addAutoSyncAccount on a background ThreadPlus. addAutoSyncAccount reads the interval
 * through getSynInterval and drops stale accounts of the same type through removeAccount. Any
 * failure inside addAutoSyncAccount is caught and only printed.
 */
package com.ss.android.account;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountManager {
    public static final String ACCOUNT_SYN_INTERVAL_SECOND = "tt_account_syn_interval_second";
    /**
     * Every ContentResolver sync setting in addAutoSyncAccount uses this authority, so periodic
     * syncs reach only a sync adapter registered for the same string.
     */
    public static final String ACCOUNT_AUTHORITY = "com.ss.android.account.AccountProvider1221";
    private static final String TAG = "AccountManager";
    private static final int SYNC_PERIOD = 60 * 15;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Create sync an account.
     */
    public static void addAutoSyncAccountAsync(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32158, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32158, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Account registration and the preference reads happen off the calling thread, so this
        // returns at once and gives no signal when setup ends or fails.
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32162, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32162, new Class[0], Void.TYPE);
                    return;
                }
                super.run();
                addAutoSyncAccount(context);
            }
        }.start();
    }

    /**
     * Create sync an account.
     */
    public static void addAutoSyncAccount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32159, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32159, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        try {
            String packageName = context.getPackageName();
            // If the application has no label resource, labelRes is 0 and getString throws; the
            // catch below swallows this, so no account is added.
            String appName = context.getString(context.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName)) {
                return;
            }
            Account account = new Account(appName, packageName);
            final android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(context);
            // The boolean result is ignored. If an account with this name and type already exists,
            // nothing is added, but the sync settings below are still applied to it again.
            accountManager.addAccountExplicitly(account, null, null);
            // The interval is in seconds. A value above zero turns on automatic and periodic sync,
            // so the default of 3600 asks the system to sync about once an hour. Zero or a
            // negative value marks the account not syncable instead.
            if (getSynInterval(context) > 0) {
                int syncPeriod = getSynInterval(context);
                Logger.d(TAG, "addAutoSyncAccount: interval = " + syncPeriod);
                ContentResolver.setIsSyncable(account, ACCOUNT_AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(account, ACCOUNT_AUTHORITY, true);
                ContentResolver.addPeriodicSync(account, ACCOUNT_AUTHORITY, new Bundle(), syncPeriod);
            } else {
                ContentResolver.setIsSyncable(account, ACCOUNT_AUTHORITY, 0);
            }

            //remove same type account
            Account[] accounts = accountManager.getAccounts();
            if (accounts == null) {
                return;
            }
            for (Account account1 : accounts) {
                // Removes accounts of this package's type whose name differs from the current
                // label, such as one left under an earlier app name, and keeps the account just
                // added.
                if (account1 != null && !appName.equals(account1.name) && packageName.equals(account1.type)) {
                    removeAccount(context, account1);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            // Ignore.
        }
    }

    private static void removeAccount(Context context, Account account) {
        if (PatchProxy.isSupport(new Object[]{context, account}, null, changeQuickRedirect, true, 32160, new Class[]{Context.class, Account.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, account}, null, changeQuickRedirect, true, 32160, new Class[]{Context.class, Account.class}, Void.TYPE);
            return;
        }
        if (account == null) {
            return;
        }
        final android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(context);
        // removeAccountExplicitly exists only from API 22. Older releases use the asynchronous
        // removeAccount with no callback, so the removal may still be pending when this returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccountExplicitly(account);
        } else {
            accountManager.removeAccount(account, null, null);
        }
    }

    /**
     * Returns the sync interval in seconds from the "app_setting" preferences, or 3600 when the
     * key is unset. addAutoSyncAccount calls it twice, and each call reads the preferences again.
     */
    private static int getSynInterval(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32161, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32161, new Class[]{Context.class}, Integer.TYPE);
        }

        // prefs 要使用 MODE_MULTI_PROCESS
        return context.getApplicationContext().getSharedPreferences(
                "app_setting",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getInt(
                ACCOUNT_SYN_INTERVAL_SECOND, 3600);
    }
}
