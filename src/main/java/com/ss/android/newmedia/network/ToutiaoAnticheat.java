package com.ss.android.newmedia.network;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.applog.EstrBean;
import com.ss.android.common.applog.IClient;

/**
 * Keeps the anti-spam encryption string (estr) current: on init it takes the stored one and asks
 * the server for a fresh one; each answer is stored and the next request is made after the
 * heartbeat the server gives (a failed request is tried again after the default heartbeat).
 */
public class ToutiaoAnticheat {
    private static final int DEFAULT_HEARTBEAT_SECONDS = 250;

    private static ToutiaoAnticheat sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFetch = new Runnable() {
        @Override
        public void run() {
            IClient client = mClient;
            if (client != null) {
                client.getEstrFromAPI();
            }
        }
    };
    private volatile IClient mClient;
    private volatile String mEstr;

    public static synchronized ToutiaoAnticheat inst() {
        if (sInstance == null) {
            sInstance = new ToutiaoAnticheat();
        }
        return sInstance;
    }

    public void init(IClient client) {
        mClient = client;
        mEstr = client.readEstrFromSharedPreference();
        mHandler.removeCallbacks(mFetch);
        mHandler.post(mFetch);
    }

    public void onUpdateEstrFromApiSuccess(EstrBean bean) {
        IClient client = mClient;
        if (bean != null && bean.getEstr() != null && !bean.getEstr().isEmpty()) {
            mEstr = bean.getEstr();
            if (client != null) {
                client.writeEstrToSharedPreference(mEstr);
            }
        }
        int next = bean == null || bean.getNext_heartbeat() <= 0 ? DEFAULT_HEARTBEAT_SECONDS : bean.getNext_heartbeat();
        schedule(next);
    }

    public void onUpdateEstrFromApiFail(Exception e) {
        schedule(DEFAULT_HEARTBEAT_SECONDS);
    }

    private void schedule(int seconds) {
        mHandler.removeCallbacks(mFetch);
        mHandler.postDelayed(mFetch, seconds * 1000L);
    }
}
