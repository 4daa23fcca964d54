/*
 * Follows the device's connection type by listening for connectivity broadcasts and storing the
 * result in mNetworkType. The constructor registers at once. onResume and onPause register and
 * unregister to match the host lifecycle, and mReceiverOn keeps both steps idempotent. Each
 * broadcast re-reads the type and passes it to the single optional listener. The query methods
 * read only the stored type, with no system call.
 */
package com.ss.android.article.common.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * monitors network type changes
 */
public class MobileFlowMonitor {
    static final String TAG = "NetworkStatusMonitor";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered. unregisterReceiver would throw in that case.
     */
    boolean mReceiverOn = false;
    /**
     * Only a placeholder. The constructor's call to start() replaces it with the real type.
     */
    NetworkUtils.NetworkType mNetworkType = NetworkUtils.NetworkType.MOBILE;
    final Context mContext;
    BroadcastReceiver mNetworkStateReceiver;
    /**
     * Only one listener is kept. Setting a new one replaces the old, and null stops notifications.
     */
    private OnNetworkChangeListener mListener;

    public MobileFlowMonitor(Context context) {
        mContext = context;
        start();
    }

    private void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42771, new Class[0], Void.TYPE);
            return;
        }
        if (!mReceiverOn) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            // Without a Handler argument, the receiver runs on the main thread, so the listener is
            // called there too.
            mNetworkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 42776, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 42776, new Class[]{Context.class, Intent.class}, Void.TYPE);
                        return;
                    }
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // Errors from the type lookup or from the listener are logged and
                        // swallowed, so they never escape onReceive.
                        try {
                            mNetworkType = NetworkUtils.getNetworkType(mContext);
                            if (mListener != null) {
                                mListener.onNetworkTypeChange(mNetworkType);
                            }
                        } catch (Exception e) {
                            Log.w(TAG, "receive connectivity exception: " + e);
                        }
                    }
                }
            };

            // A registration failure leaves the flag clear, so stop() does not unregister and the
            // next start() tries again. The type read below is still refreshed on each start().
            try {
                mContext.registerReceiver(mNetworkStateReceiver, filter);
                mReceiverOn = true;
            } catch (Throwable tr) {
            }

        }
        // Runs even when already registered, so a resume picks up changes that happened while
        // paused and no broadcast arrived.
        mNetworkType = NetworkUtils.getNetworkType(mContext);
    }

    private void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42772, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag before unregistering keeps a second stop() a no-op. Nulling the
        // receiver lets start() build a fresh one.
        if (mReceiverOn) {
            mReceiverOn = false;
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mNetworkStateReceiver = null;
        }
    }

    public void setOnNetworkChangeListener(OnNetworkChangeListener listener) {
        mListener = listener;
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42773, new Class[0], Void.TYPE);
        } else {
            start();
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42774, new Class[0], Void.TYPE);
        } else {
            stop();
        }
    }

    /**
     * Does the same as onPause. A later onResume would register again.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42775, new Class[0], Void.TYPE);
        } else {
            stop();
        }
    }

    public NetworkUtils.NetworkType getNetworkType() {
        return mNetworkType;
    }

    public boolean isWifiOn() {
        return NetworkUtils.NetworkType.WIFI == mNetworkType;
    }

    public boolean isNetworkOn() {
        return NetworkUtils.NetworkType.NONE != mNetworkType;
    }

    /**
     * Any type other than NONE or WIFI counts as mobile.
     */
    public boolean isMobile() {
        return (NetworkUtils.NetworkType.NONE != mNetworkType && NetworkUtils.NetworkType.WIFI != mNetworkType);
    }

    /**
     * Same test as isMobile(), for a type passed to the listener rather than the stored one.
     */
    public static boolean isMobile(NetworkUtils.NetworkType networkType) {
        return (NetworkUtils.NetworkType.NONE != networkType && NetworkUtils.NetworkType.WIFI != networkType);
    }

    /**
     * Called only from the broadcast receiver, with the type it has just stored.
     */
    public interface OnNetworkChangeListener {
        void onNetworkTypeChange(NetworkUtils.NetworkType networkType);
    }
}
