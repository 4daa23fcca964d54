/*
 * Keeps the user's sign-in state in memory, refreshes it from the server on a background thread,
 * and schedules the next refresh for when the treasure box time arrives. refreshTreasureBoxTime
 * submits a UserSignStateThread, which stores the parsed state in mUserSignState and posts to the
 * main looper, where tryCountDownNextRefreshTime arms a delayed MSG_REFRESH_STATE and the callback
 * and listeners receive the state. handleMsg answers that message with another refresh, so the
 * cycle repeats while each reply shows a future treasure time. A connectivity receiver set up in
 * the constructor also refreshes when the network returns.
 */
package com.bytedance.polaris.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.IPolarisCallback;
import com.bytedance.polaris.depend.OnTreasureBoxRefreshListener;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.UserSignState;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class UserSignStateManager implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile UserSignStateManager mInstance;
    /**
     * Created and registered only from the constructor, which inst() runs once, so the receiver is
     * registered a single time.
     */
    private BroadcastReceiver mNetworkStateReceiver;
    /**
     * Latest parsed state, written by the worker thread and read on the main thread and by the
     * getters; null before the first successful fetch and after clear().
     */
    public UserSignState mUserSignState;
    private static final int MSG_REFRESH_STATE = 1001;
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Listeners stay in this set until removeOnTreasureBoxRefreshListener is called; the success
     * post iterates it on the main looper.
     */
    private Set<OnTreasureBoxRefreshListener> mListenerRefSet = new HashSet();

    /**
     * Registration needs Polaris.getApplication() to return a context by the time inst() is first
     * called.
     */
    private UserSignStateManager() {
        registerNetworkChangeReceiver(Polaris.getApplication());
    }

    private void registerNetworkChangeReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18481, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18481, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (this.mNetworkStateReceiver == null) {
            this.mNetworkStateReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Starts at 0, so the first available-network event passes the one-second check
                // below.
                public long mLastNetworkChangeTime;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 18489, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 18489, new Class[]{Context.class, Intent.class}, Void.TYPE);
                        return;
                    }
                    // Only events that leave a network available trigger a refresh; the null
                    // callback means only the registered listeners hear the result.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        long nowTime = System.currentTimeMillis();
                        // ignore network changes that follow the last one within a second
                        if (nowTime - this.mLastNetworkChangeTime < 1000L) {
                            return;
                        }
                        this.mLastNetworkChangeTime = nowTime;
                        UserSignStateManager.this.refreshTreasureBoxTime(null);
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.mNetworkStateReceiver, intentFilter);
    }

    public static UserSignStateManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18480, new Class[0], UserSignStateManager.class)) {
            return (UserSignStateManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18480, new Class[0], UserSignStateManager.class);
        }
        if (mInstance == null) {
            synchronized (UserSignStateManager.class) {
                if (mInstance == null) {
                    mInstance = new UserSignStateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Target of the delayed MSG_REFRESH_STATE armed by tryCountDownNextRefreshTime; null messages
     * and other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 18482, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 18482, new Class[]{Message.class}, Void.TYPE);
        } else if (msg == null) {
        } else {
            if (msg.what == 1001) {
                refreshTreasureBoxTime(null);
            }
        }
    }

    /**
     * False when no foundation depend is set or it reports disabled.
     */
    private boolean isRedPacketEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !(Polaris.getFoundationDepend() == null || !Polaris.getFoundationDepend().isEnable());
    }

    /**
     * The callback may be null, as from the receiver and handleMsg; when the feature is disabled
     * nothing is submitted and the callback is never called.
     */
    public void refreshTreasureBoxTime(IPolarisCallback<UserSignState> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18484, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18484, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else if (!isRedPacketEnable()) {
        } else {
            ThreadPlus.submitRunnable(new UserSignStateThread(callback));
        }
    }

    public void addOnTreasureBoxRefreshListener(OnTreasureBoxRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 18485, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 18485, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE);
        } else if (listener == null) {
        } else {
            this.mListenerRefSet.add(listener);
        }
    }

    public void removeOnTreasureBoxRefreshListener(OnTreasureBoxRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 18486, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 18486, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE);
        } else if (listener == null) {
        } else {
            this.mListenerRefSet.remove(listener);
        }
    }

    /**
     * Reads only the cached state; false before any fetch and after clear().
     */
    public boolean hasSignIn() {
        UserSignState userSignState = this.mUserSignState;
        return userSignState != null && userSignState.hasSigned;
    }

    /**
     * Returns 0 when no state is cached, which the countdown code treats, like any non-positive
     * time, as no treasure time.
     */
    public long getLotteryTime() {
        UserSignState userSignState = this.mUserSignState;
        if (userSignState == null) {
            return 0L;
        }
        return userSignState.nextTreasureTime;
    }

    /**
     * A pending MSG_REFRESH_STATE is left in place, so an armed refresh can still fetch and refill
     * the state.
     */
    public void clear() {
        this.mUserSignState = null;
    }

    /**
     * The guard calls hasSignIn(), which reads the cached mUserSignState rather than state; the
     * success post passes that same field. Example: nextTreasureTime 5000 and server time 3000
     * give a wait of 2000, used as a Handler delay in milliseconds; server time 6000 gives a
     * negative wait and nothing is scheduled.
     */
    private void tryCountDownNextRefreshTime(UserSignState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 18487, new Class[]{UserSignState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 18487, new Class[]{UserSignState.class}, Void.TYPE);
        } else if (state == null) {
        } else {
            if (hasSignIn() && state.nextTreasureTime > 0 && state.getServerTime() > 0) {
                long wait = state.nextTreasureTime - state.getServerTime();
                if (wait <= 0) {
                    return;
                }
                // Dropping any earlier pending message keeps at most one scheduled refresh, so
                // repeated fetches do not stack timers.
                this.mHandler.removeMessages(MSG_REFRESH_STATE);
                this.mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATE, wait);
            }
        }
    }

    /**
     * Sentinels: -3 when not logged in, and -2 when no state is cached or its treasure or response
     * time is not positive; otherwise the remaining time, clamped at 0. Example: lottery time 5000
     * and server time 3000 return 2000; server time 6000 returns 0.
     */
    public long getTreasureBoxAvailableCountDownTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Long.TYPE)).longValue();
        }
        if (!Polaris.getFoundationDepend().isLogin()) {
            return -3;
        }
        UserSignState userSignState = this.mUserSignState;
        if (userSignState == null) {
            return -2;
        }
        if (userSignState.nextTreasureTime <= 0 || this.mUserSignState.responseTime <= 0) {
            return -2;
        }
        long result = getLotteryTime() - this.mUserSignState.getServerTime();
        return result >= 0 ? result : 0L;
    }

    /**
     * One fetch; the optional callback hears success or failure, while listeners hear only
     * success.
     */
    private class UserSignStateThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final IPolarisCallback<UserSignState> mCallback;

        UserSignStateThread(IPolarisCallback<UserSignState> callback) {
            this.mCallback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18490, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18490, new Class[0], Void.TYPE);
                return;
            }
            // Declared outside the try so the failure post can pass the parsed reply, which exists
            // even if a later step threw.
            JSONObject jSONObject = null;
            int errorCode = 0;
            try {
                // executeGet runs on this worker thread, keeping the blocking request off the main
                // looper.
                String res = Polaris.getFoundationDepend().executeGet(20480, Constants.USER_SIGN_STATE_URL, true);
                if (StringUtils.isEmpty(res)) {
                    errorCode = 10000;
                } else {
                    jSONObject = new JSONObject(res);
                    if (!RedPacketApiUtils.isApiSuccess(jSONObject)) {
                        errorCode = RedPacketApiUtils.getErrorCode(jSONObject);
                    } else {
                        // A successful response without "data" is reported like an empty body,
                        // with 10000, when it falls through to the failure post.
                        errorCode = 10000;
                        JSONObject dataObj = jSONObject.optJSONObject("data");
                        if (dataObj != null) {
                            // Stored before posting, so the getters see the new state at once; the
                            // runnable reads the field again when it runs, so a later fetch or
                            // clear() in between changes what it delivers.
                            UserSignStateManager.this.mUserSignState = UserSignState.extract(dataObj);
                            UserSignStateManager.this.mHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18491, new Class[0], Void.TYPE)) {
                                        // The next refresh is armed before any callback runs, so
                                        // it stays scheduled even if a callback or listener
                                        // throws.
                                        UserSignStateManager.this.tryCountDownNextRefreshTime(UserSignStateManager.this.mUserSignState);
                                        if (UserSignStateThread.this.mCallback != null) {
                                            UserSignStateThread.this.mCallback.onSuccess(UserSignStateManager.this.mUserSignState);
                                        }
                                        for (OnTreasureBoxRefreshListener listener : UserSignStateManager.this.mListenerRefSet) {
                                            if (listener != null) {
                                                listener.onRefresh(UserSignStateManager.this.mUserSignState);
                                            }
                                        }
                                        return;
                                    }
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18491, new Class[0], Void.TYPE);
                                }
                            });
                            return;
                        }
                    }
                }
            } catch (Throwable e2) {
                // IOException maps to 10001 and any other throwable, such as a JSONException from
                // malformed text, to 10002; RedPacketManager's worker uses 10001 and 10000 for the
                // same two cases.
                errorCode = e2 instanceof IOException ? 10001 : 10002;
            }
            // Copied into final locals so the anonymous runnable can capture them.
            final int errorCode2 = errorCode;
            final JSONObject errorObj = jSONObject;
            UserSignStateManager.this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE)) {
                        // With no callback the failure reaches no one, since listeners are
                        // notified only on success.
                        if (UserSignStateThread.this.mCallback != null) {
                            UserSignStateThread.this.mCallback.onFailed(errorCode2, RedPacketApiUtils.getErrorMessage(errorCode2, errorObj));
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE);
                }
            });
        }
    }
}
