/*
 * Loads and caches the logged-in user's red packet information and passes it to registered
 * clients. refreshMineRedpacket checks the network, the login state and whether the account has
 * changed. For non-forced requests it then applies a one-second throttle and an in-flight flag
 * before running a MineRedPacketThread on the ThreadPlus pool. The thread GETs the data and stores
 * the parsed RedPacketInformation in mInformation together with the current userId; notifyClient
 * or onError then posts the outcome through the main-looper handler. Successes go only to
 * mClients, while failures go both to the per-request callback and to mClients. Each method first
 * lets PatchProxy dispatch to a replacement when changeQuickRedirect supplies one.
 */
package com.bytedance.polaris.feature;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.IPolarisCallback;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.MineRedPacket;
import com.bytedance.polaris.model.RedPacketInformation;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class MineRedPacketManager implements WeakHandler.IHandler {
    private static final long DEFAULT_REFRESH_INTERVAL = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile MineRedPacketManager mInstance;
    /**
     * Holds the last parsed data; the worker thread writes it and callers read it. It is reset to
     * null by clear, or when the logged-in user no longer matches userId.
     */
    public volatile RedPacketInformation mInformation;
    /**
     * Time in milliseconds of the last accepted non-forced refresh, which drives the one-second
     * throttle. It is set back to 0 after an IOException and by clear, so the next refresh is not
     * throttled.
     */
    private long mLastRefreshTime;
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * User id recorded at the last successful load, compared with depend.getUserId() to detect an
     * account switch; it stays 0 until the first success.
     */
    public volatile long userId = 0;
    private WeakContainer<IPolarisCallback<RedPacketInformation>> mClients = new WeakContainer<>();
    /**
     * Set before a non-forced request and cleared when a request finishes. While it is
     * set, non-forced refreshes fail with 10004.
     */
    private volatile boolean isLoading = false;
    /**
     * Captured once when the singleton is built, whereas the worker thread calls
     * Polaris.getFoundationDepend() again on each run.
     */
    private final IPolarisFoundationDepend depend = Polaris.getFoundationDepend();

    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Private so that inst() is the only way to get the manager.
     */
    private MineRedPacketManager() {
    }

    /**
     * Uses the same double-checked locking as other singletons: a lock-free first check, then a
     * second check under the class lock.
     */
    public static MineRedPacketManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18444, new Class[0], MineRedPacketManager.class)) {
            return (MineRedPacketManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18444, new Class[0], MineRedPacketManager.class);
        }
        if (mInstance == null) {
            synchronized (MineRedPacketManager.class) {
                if (mInstance == null) {
                    mInstance = new MineRedPacketManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null client is ignored. Registered clients hear every successful load and every error,
     * including errors from requests that other callers started.
     */
    public void addClient(IPolarisCallback<RedPacketInformation> client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 18445, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 18445, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else if (client != null) {
            this.mClients.add(client);
        }
    }

    public void removeClient(IPolarisCallback<RedPacketInformation> client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 18446, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 18446, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else if (client != null) {
            this.mClients.remove(client);
        }
    }

    /**
     * The information reference is captured at call time, so a later overwrite of mInformation
     * does not change what this round delivers; null entries are skipped.
     */
    private void notifyClient(final RedPacketInformation information) {
        if (PatchProxy.isSupport(new Object[]{information}, this, changeQuickRedirect, false, 18447, new Class[]{RedPacketInformation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{information}, this, changeQuickRedirect, false, 18447, new Class[]{RedPacketInformation.class}, Void.TYPE);
        } else {
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18450, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18450, new Class[0], Void.TYPE);
                        return;
                    }
                    Iterator<IPolarisCallback<RedPacketInformation>> it = MineRedPacketManager.this.mClients.iterator();
                    while (it.hasNext()) {
                        IPolarisCallback<RedPacketInformation> client = it.next();
                        if (client != null) {
                            client.onSuccess(information);
                        }
                    }
                }
            });
        }
    }

    /**
     * On success the data reaches only the registered clients, and the callback argument is told
     * only about failures. With no network or no dependency, the call returns without reporting
     * anything.
     */
    public void refreshMineRedpacket(IPolarisCallback<MineRedPacket> callback, boolean force) {
        if (!PatchProxy.isSupport(new Object[]{callback, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18448, new Class[]{IPolarisCallback.class, Boolean.TYPE}, Void.TYPE)) {
            if (NetworkUtils.isNetworkAvailable(Polaris.getApplication()) && this.depend != null) {
                // 10003 is the code this class reports when depend.isLogin() is false.
                if (!this.depend.isLogin()) {
                    onError(10003, null, callback);
                    return;
                }
                // On an account switch, cached data from the old user is dropped and the request
                // is forced past the throttle. Example: userId is 42 and getUserId() now returns
                // 77, so mInformation becomes null and force becomes true.
                if (this.mInformation != null && this.userId != this.depend.getUserId()) {
                    this.mInformation = null;
                    force = true;
                }
                // A forced request skips both the throttle and the isLoading check and sets
                // neither of them, so it can run alongside a non-forced load.
                if (force) {
                    ThreadPlus.submitRunnable(new MineRedPacketThread(callback));
                } else if (System.currentTimeMillis() - this.mLastRefreshTime < 1000) {
                    onError(10004, null, callback);
                } else {
                    // The time is stamped before the isLoading check, so a call rejected because a
                    // load is still running also restarts the one-second window.
                    this.mLastRefreshTime = System.currentTimeMillis();
                    if (this.isLoading) {
                        onError(10004, null, callback);
                        return;
                    }
                    // Set on the calling thread before the task is submitted; the worker's finally
                    // block clears it.
                    this.isLoading = true;
                    ThreadPlus.submitRunnable(new MineRedPacketThread(callback));
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{callback, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18448, new Class[]{IPolarisCallback.class, Boolean.TYPE}, Void.TYPE);
        }
    }

    private class MineRedPacketThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final IPolarisCallback<MineRedPacket> mCallback;

        MineRedPacketThread(IPolarisCallback<MineRedPacket> callback) {
            this.mCallback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18452, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18452, new Class[0], Void.TYPE);
                return;
            }
            try {
                StringBuilder sb = new StringBuilder(Constants.MINE_REDPACKET_URL);
                UriUtils.appendCommonParams(sb, true);
                sb.append("&sub_version=2");
                String result = Polaris.getFoundationDepend().executeGet(1024, sb.toString(), false);
                if (StringUtils.isEmpty(result)) {
                    MineRedPacketManager.this.onError(10002, null, this.mCallback);
                    return;
                }
                JSONObject json = new JSONObject(result);
                // A rejected reply also maps to 10002, but the parsed json is passed along so that
                // getErrorMessage can use the server's reply.
                if (!RedPacketApiUtils.isApiSuccess(json)) {
                    MineRedPacketManager.this.onError(10002, json, this.mCallback);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The cache is written before userId is updated and before clients are
                    // notified. If getFoundationDepend() returns null here, the data is cached but
                    // no client is told and userId keeps its old value.
                    MineRedPacketManager.this.mInformation = RedPacketInformation.extract(data);
                    IPolarisFoundationDepend foundationDepend = Polaris.getFoundationDepend();
                    if (foundationDepend != null) {
                        MineRedPacketManager.this.userId = foundationDepend.getUserId();
                        MineRedPacketManager.this.notifyClient(MineRedPacketManager.this.mInformation);
                        MineRedPacketManager.this.isLoading = false;
                    }
                } else {
                    MineRedPacketManager.this.onError(10002, json, this.mCallback);
                }
            } catch (Throwable e) {
                // An IOException maps to 10001 and clears mLastRefreshTime so that the next
                // non-forced refresh is allowed at once. Any other Throwable, including JSON parse
                // errors, maps to 10000.
                if (e instanceof IOException) {
                    MineRedPacketManager.this.onError(10001, null, this.mCallback);
                    MineRedPacketManager.this.mLastRefreshTime = 0;
                    return;
                }
                MineRedPacketManager.this.onError(10000, null, this.mCallback);
            } finally {
                // Runs on every path, including the early returns, so a finished load never leaves
                // non-forced refreshes blocked by isLoading.
                MineRedPacketManager.this.isLoading = false;
            }
        }
    }

    /**
     * Posts to the main thread. The request's own callback is told first, then each registered
     * client, all with the same code and the text that getErrorMessage builds from the code and
     * res. Codes used here: 10000 for other exceptions, 10001 for IOException, 10002 for an empty
     * or rejected reply or missing data, 10003 for not logged in, and 10004 for throttled or
     * already loading.
     */
    private void onError(final int errorCode, final JSONObject res, final IPolarisCallback<MineRedPacket> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), res, callback}, this, changeQuickRedirect, false, 18449, new Class[]{Integer.TYPE, JSONObject.class, IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), res, callback}, this, changeQuickRedirect, false, 18449, new Class[]{Integer.TYPE, JSONObject.class, IPolarisCallback.class}, Void.TYPE);
        } else
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18451, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18451, new Class[0], Void.TYPE);
                        return;
                    }
                    IPolarisCallback iPolarisCallback = callback;
                    if (iPolarisCallback != null) {
                        iPolarisCallback.onFailed(errorCode, RedPacketApiUtils.getErrorMessage(errorCode, res));
                    }
                    Iterator<IPolarisCallback<RedPacketInformation>> it = MineRedPacketManager.this.mClients.iterator();
                    while (it.hasNext()) {
                        IPolarisCallback<RedPacketInformation> client = it.next();
                        if (client != null) {
                            client.onFailed(errorCode, RedPacketApiUtils.getErrorMessage(errorCode, res));
                        }
                    }
                }
            });
    }

    /**
     * Drops the cache and reopens the throttle window. userId and isLoading are left unchanged,
     * and no client is notified.
     */
    public void clear() {
        this.mInformation = null;
        this.mLastRefreshTime = 0;
    }
}
