/*
 * Fetches a red packet from the server on a background thread, caches it per type in memory, and
 * reports results to registered RedPacketCallback objects on the main looper. getRedPicket checks
 * the network, the enable flag and the cache before it submits a RedPacketThread. That thread
 * parses the JSON reply, stores the extracted RedPacket and posts a notify, while each failure
 * goes through onError, which also posts to the main looper. The cache is touched by callers and
 * the worker thread, hence the ConcurrentHashMap. Most methods first let an installed PatchProxy
 * redirect run in place of their body.
 */
package com.bytedance.polaris.feature;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.RedPacketCallback;
import com.bytedance.polaris.model.RedPacket;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RedPacketManager implements WeakHandler.IHandler {
    /**
     * Same value as the task_id literal appended to the request URL in RedPacketThread.run.
     */
    public static final int TASK_ID_NEW_USER = 6;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handler on the main looper; onError and the success path post their callback loops through
     * it, so RedPacketCallback methods run on the main thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    private static volatile RedPacketManager mInstance;

    public boolean mHasShowBigDialog = false;

    /**
     * Keyed by the type passed to getRedPicket; written by the worker thread and read or removed
     * by callers, so it needs a concurrent map.
     */
    private Map<Integer, RedPacket> mRedPacket = new ConcurrentHashMap<>();

    private WeakContainer<RedPacketCallback> mCallbacks = new WeakContainer<>();
    private final IPolarisFoundationDepend mFoundationDepend;

    private RedPacketManager() {
        mFoundationDepend = Polaris.getFoundationDepend();
    }

    /**
     * Double-checked locking: the volatile mInstance lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each building one.
     */
    public static RedPacketManager inst() {
        // When PatchProxy reports a redirect for this method, the redirect supplies the result and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18470, new Class[0], RedPacketManager.class)) {
            return (RedPacketManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18470, new Class[0], RedPacketManager.class);
        }
        if (mInstance == null) {
            synchronized (RedPacketManager.class) {
                if (mInstance == null) {
                    mInstance = new RedPacketManager();
                }
            }
        }
        return mInstance;
    }

    public void addCallback(RedPacketCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18471, new Class[]{RedPacketCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18471, new Class[]{RedPacketCallback.class}, Void.TYPE);
            return;
        }
        // Null is ignored, so the posted delivery loops never meet a null added here.
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(RedPacketCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18472, new Class[]{RedPacketCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18472, new Class[]{RedPacketCallback.class}, Void.TYPE);
            return;
        }
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Callable from the caller or the worker thread, since delivery is deferred to the main
     * looper; res may be null and is passed with errorCode to RedPacketApiUtils.getErrorMessage
     * for the message text.
     */
    private void onError(final int reqId, final int errorCode, final JSONObject res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqId), new Integer(errorCode), res}, this, changeQuickRedirect, false, 18473, new Class[]{Integer.TYPE, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqId), new Integer(errorCode), res}, this, changeQuickRedirect, false, 18473, new Class[]{Integer.TYPE, Integer.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18477, new Class[0], Void.TYPE)) {
                        for (RedPacketCallback callback : RedPacketManager.this.mCallbacks) {
                            callback.onRedPacketFailed(reqId, errorCode, RedPacketApiUtils.getErrorMessage(errorCode, res));
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18477, new Class[0], Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * The order of checks decides the code: no network gives 10001, a disabled foundation depend
     * gives 10005, and a cached packet for the current user id gives 10007, and none of these
     * starts a request. Example: type 6 cached with userId 42 and current user 42 yields 10007,
     * while current user 43 drops the old entry and fetches again.
     */
    public void getRedPicket(int reqId, int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqId), new Integer(type)}, this, changeQuickRedirect, false, 18474, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqId), new Integer(type)}, this, changeQuickRedirect, false, 18474, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(Polaris.getApplication())) {
            onError(reqId, 10001, null);
        } else if (!mFoundationDepend.isEnable()) {
            onError(reqId, 10005, null);
        } else {
            RedPacket redPacket = mRedPacket.get(type);
            if (redPacket != null && redPacket.userId == mFoundationDepend.getUserId()) {
                onError(reqId, 10007, null);
            } else {
                // Clearing the old entry first means getMemoryRedPacketByType returns null for
                // this type until the new fetch stores a result.
                mRedPacket.remove(Integer.valueOf(type));
                ThreadPlus.submitRunnable(new RedPacketThread(reqId, type));
            }
        }
    }

    public RedPacket getMemoryRedPacketByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 18475, new Class[]{Integer.TYPE}, RedPacket.class)) {
            return (RedPacket) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 18475, new Class[]{Integer.TYPE}, RedPacket.class);
        }
        return mRedPacket.get(type);
    }

    public void removeRedPacket(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 18476, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 18476, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mRedPacket.remove(Integer.valueOf(type));
        }
    }

    /**
     * One request; mReqId is echoed back to callbacks so callers can match results to calls, and
     * mType picks the cache slot for the result.
     */
    private class RedPacketThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mReqId;
        private final int mType;

        RedPacketThread(int reqId, int type) {
            this.mReqId = reqId;
            this.mType = type;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18478, new Class[0], Void.TYPE);
                return;
            }
            try {
                StringBuilder sb = new StringBuilder(Constants.REDPACKET_URL);
                UriUtils.appendCommonParams(sb, true);
                // The task_id is 6 whatever mType is; mType only chooses the cache key.
                String url = sb.append("&task_id=").append(6).toString();
                String res = RedPacketManager.this.mFoundationDepend.executeGet(20480, url, false);
                // An empty body is reported as 10002, the same code as a successful reply without
                // a data object.
                if (StringUtils.isEmpty(res)) {
                    RedPacketManager.this.onError(this.mReqId, 10002, null);
                    return;
                }
                JSONObject obj = new JSONObject(res);
                // A reply the API marks as failed passes its own error code and the whole JSON
                // object on, so the message can come from the server response.
                if (!RedPacketApiUtils.isApiSuccess(obj)) {
                    RedPacketManager.this.onError(this.mReqId, RedPacketApiUtils.getErrorCode(obj), obj);
                    return;
                }
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    // The cache is filled before the notify is posted, so a callback reading
                    // getMemoryRedPacketByType(type) inside onRedPacketNotify finds the new
                    // packet.
                    RedPacketManager.this.mRedPacket.put(Integer.valueOf(this.mType), RedPacket.extract(dataObj));
                    RedPacketManager.this.mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18479, new Class[0], Void.TYPE)) {
                                for (RedPacketCallback next : RedPacketManager.this.mCallbacks) {
                                    next.onRedPacketNotify(RedPacketThread.this.mReqId);
                                }
                                return;
                            }
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18479, new Class[0], Void.TYPE);
                        }
                    });
                    return;
                }
                RedPacketManager.this.onError(this.mReqId, 10002, null);
            } catch (Throwable e2) {
                // An IOException from the request maps to 10001, the same code as no network; any
                // other throwable, such as a JSONException from malformed text, maps to 10000.
                if (e2 instanceof IOException) {
                    RedPacketManager.this.onError(this.mReqId, 10001, null);
                } else {
                    RedPacketManager.this.onError(this.mReqId, 10000, null);
                }
            }
        }
    }
}
