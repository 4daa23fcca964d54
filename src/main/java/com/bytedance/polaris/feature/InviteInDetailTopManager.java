/*
 * Fetches the invite entrance data for the top of an article detail page and passes it to
 * registered listeners. gotoInvitePage checks the network and hands an InviteThread to the
 * ThreadPlus pool. The thread builds the URL, runs a blocking GET and checks the JSON reply, then
 * posts either successCallback or failCallback onto the main-looper handler. Listeners go in
 * mCallbacks through addCallback and removeCallback, and each listener the container yields when
 * the posted runnable runs gets the same result. Each method first asks PatchProxy whether
 * changeQuickRedirect supplies a replacement; if so, it dispatches there and skips its own body.
 */
package com.bytedance.polaris.feature;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.IPolarisCallback;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.FlowEntranceInfo;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class InviteInDetailTopManager implements WeakHandler.IHandler {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile InviteInDetailTopManager instance;
    /**
     * Bound to the main looper, so the runnables that the worker thread posts run on the UI
     * thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Shared state: callers change it through addCallback and removeCallback, while the posted
     * runnables iterate it on the main thread.
     */
    private WeakContainer<IPolarisCallback<FlowEntranceInfo>> mCallbacks = new WeakContainer<>();

    /**
     * Creates the shared manager lazily. The outer null check skips the lock once the instance
     * exists, and the inner check under the class lock stops two threads that both saw null from
     * building two instances.
     */
    public static InviteInDetailTopManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18435, new Class[0], InviteInDetailTopManager.class)) {
            return (InviteInDetailTopManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18435, new Class[0], InviteInDetailTopManager.class);
        }
        if (instance == null) {
            synchronized (InviteInDetailTopManager.class) {
                if (instance == null) {
                    instance = new InviteInDetailTopManager();
                }
            }
        }
        return instance;
    }

    /**
     * Required by WeakHandler.IHandler; mHandler is private and only used through post, so no
     * messages arrive here.
     */
    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Returns at once, and the result reaches only the listeners registered through addCallback.
     * With no network nothing is sent, so waiting listeners hear neither success nor failure.
     */
    public void gotoInvitePage() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18436, new Class[0], Void.TYPE)) {
            if (NetworkUtils.isNetworkAvailable(Polaris.getApplication())) {
                ThreadPlus.submitRunnable(new InviteThread());
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18436, new Class[0], Void.TYPE);
        }
    }

    /**
     * Runs on the pool thread and keeps the blocking GET off the main thread; it turns each
     * outcome into a posted success or failure round.
     */
    private class InviteThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private InviteThread() {
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18439, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18439, new Class[0], Void.TYPE);
                return;
            }
            try {
                // The query starts with '?' here, so the common parameters are appended to a URL
                // that already has a query, and enter_from follows with '&'.
                StringBuilder sb = new StringBuilder(Constants.INVITE_DETAIL_URL);
                sb.append("?key=article_detail_top");
                UriUtils.appendCommonParams(sb, true);
                sb.append("&enter_from=detail_top");
                String result = Polaris.getFoundationDepend().executeGet(1024, sb.toString(), false);
                // StringUtils.isEmpty covers both null and "", so a missing body and an empty body
                // both fail before any JSON parsing.
                if (StringUtils.isEmpty(result)) {
                    failCallback("api returns empty from invite in detail top");
                    return;
                }
                JSONObject json = new JSONObject(result);
                // A well-formed reply that isApiSuccess rejects still goes to failure, and only
                // the fixed text is passed on, not the server's reply.
                if (!RedPacketApiUtils.isApiSuccess(json)) {
                    failCallback("api failed from invite in detail top");
                } else {
                    // optJSONObject returns null when "data" is absent or is not an object, and
                    // that case is reported as its own failure.
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null) {
                        successCallback(jsonData);
                    } else {
                        failCallback("api returns no data from invite in detail top");
                    }
                }
            } catch (Throwable t) {
                Logger.e(t.toString());
                failCallback("api exception from invite in detail top: " + t.toString());
            }
        }

        /**
         * The message is final because the posted runnable captures it. Every listener gets code
         * 10002 whatever the cause, and only the text differs.
         */
        private void failCallback(final String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 18441, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 18441, new Class[]{String.class}, Void.TYPE);
            } else
                InviteInDetailTopManager.this.mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18443, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18443, new Class[0], Void.TYPE);
                            return;
                        }
                        // The container is read when the runnable runs, not when it was posted, so
                        // a listener added in between is also notified.
                        Iterator it = InviteInDetailTopManager.this.mCallbacks.iterator();
                        while (it.hasNext()) {
                            ((IPolarisCallback) it.next()).onFailed(10002, message);
                        }
                    }
                });
        }

        /**
         * FlowEntranceInfo.extract runs inside the posted runnable, so parsing happens on the main
         * thread, and all listeners share the one parsed object.
         */
        private void successCallback(final JSONObject data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 18440, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 18440, new Class[]{JSONObject.class}, Void.TYPE);
            } else
                InviteInDetailTopManager.this.mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18442, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18442, new Class[0], Void.TYPE);
                            return;
                        }
                        FlowEntranceInfo response = FlowEntranceInfo.extract(data);
                        Iterator it = InviteInDetailTopManager.this.mCallbacks.iterator();
                        while (it.hasNext()) {
                            ((IPolarisCallback) it.next()).onSuccess(response);
                        }
                    }
                });
        }
    }

    /**
     * A null callback is ignored.
     */
    public void addCallback(IPolarisCallback<FlowEntranceInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18437, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18437, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else if (callback != null) {
            this.mCallbacks.add(callback);
        }
    }

    /**
     * Null callbacks and callbacks that were never added are ignored, because remove is only
     * reached after contains confirms the entry.
     */
    public void removeCallback(IPolarisCallback<FlowEntranceInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18438, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18438, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else if (callback != null && this.mCallbacks.contains(callback)) {
            this.mCallbacks.remove(callback);
        }
    }
}
