/*
 * Sends a confirmation POST to a given URL and broadcasts the result to every registered
 * RedPacketConfirmCallback, through one shared instance. Callers register with addCallback and
 * removeCallback; confirm submits a RedPacketConfirmThread to the ThreadPlus pool, which runs the
 * request on a worker thread. Parsing of the reply and callback dispatch are posted to the
 * main-looper handler, and errors go through onError, which posts too, so callbacks are always
 * invoked on the UI thread. Only callbacks held at the moment a posted runnable runs receive that
 * result, and nothing marks which confirm call a result belongs to.
 */
package com.bytedance.polaris.feature;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.RedPacketConfirmCallback;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfirmManager implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only post is used, hence the empty handleMsg; posting to the main looper keeps each
     * iteration over the callbacks on the UI thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Each result of each confirm call goes to all entries present when it is dispatched.
     */
    private WeakContainer<RedPacketConfirmCallback> mCallbacks;

    private RedPacketConfirmManager() {
        mCallbacks = new WeakContainer<>();
    }

    private static volatile RedPacketConfirmManager mInstance;

    /**
     * Double-checked locking on the class; the volatile field publishes the instance safely to
     * other threads.
     */
    public static RedPacketConfirmManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18462, new Class[0], RedPacketConfirmManager.class)) {
            return (RedPacketConfirmManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18462, new Class[0], RedPacketConfirmManager.class);
        }
        if (mInstance == null) {
            synchronized (RedPacketConfirmManager.class) {
                if (mInstance == null) {
                    mInstance = new RedPacketConfirmManager();
                }
            }
        }
        return mInstance;
    }

    public void addCallback(RedPacketConfirmCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18463, new Class[]{RedPacketConfirmCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18463, new Class[]{RedPacketConfirmCallback.class}, void.class);
            return;
        }
        // A null callback is ignored rather than stored.
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(RedPacketConfirmCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18464, new Class[]{RedPacketConfirmCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18464, new Class[]{RedPacketConfirmCallback.class}, void.class);
            return;
        }
        // Null or unregistered callbacks are ignored; a callback removed before a posted result
        // runs does not receive it.
        if (callback != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Each call submits its own request with no de-duplication; a null or empty URL returns
     * without notifying any callback.
     */
    public void confirm(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18465, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18465, new Class[]{String.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ThreadPlus.submitRunnable(new RedPacketConfirmThread(url));
    }

    /**
     * Posts the failure to the main thread and gives every callback the same message and code;
     * with no callbacks registered the error is dropped.
     */
    private void onError(final int errorCode, final JSONObject resp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), resp}, this, changeQuickRedirect, false, 18466, new Class[]{int.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), resp}, this, changeQuickRedirect, false, 18466, new Class[]{int.class, JSONObject.class}, void.class);
            return;
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18467, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18467, new Class[0], Void.TYPE);
                    return;
                }
                for (RedPacketConfirmCallback callback : mCallbacks) {
                    callback.onRedPacketConfirmFailed(RedPacketApiUtils.getErrorMessage(errorCode, resp), errorCode);
                }
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * Runs one POST for the URL captured at construction on a ThreadPlus worker thread.
     */
    class RedPacketConfirmThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final String mUrl;

        public RedPacketConfirmThread(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE);
                return;
            }
            try {
                // Without a foundation depend there is no way to send the request, so it fails
                // with 10000.
                if (Polaris.getFoundationDepend() == null) {
                    onError(10000, null);
                    return;
                }

                // The POST is sent with an empty header list.
                ArrayList header = new ArrayList();
                // Blocking call on the worker thread; 5120 is passed to the depend unchanged.
                final String response = Polaris.getFoundationDepend().executePost(5120, mUrl, header);
                // An empty reply reports 10002 through onError.
                if (StringUtils.isEmpty(response)) {
                    onError(10002, null);
                    return;
                } else {
                    // The reply is parsed on the main thread inside this posted runnable, so a
                    // parse failure is caught and printed here, not by the outer catch, and resp
                    // stays null when handed to RedPacketApiUtils.
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18469, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18469, new Class[0], Void.TYPE);
                                return;
                            }
                            JSONObject resp = null;
                            try {
                                resp = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Success calls onRedPacketConfirm on each callback; otherwise each
                            // gets the code and message read from the response.
                            if (RedPacketApiUtils.isApiSuccess(resp)) {
                                for (RedPacketConfirmCallback callback : mCallbacks) {
                                    callback.onRedPacketConfirm();
                                }
                            } else {
                                for (RedPacketConfirmCallback callback : mCallbacks) {
                                    callback.onRedPacketConfirmFailed(RedPacketApiUtils.getErrorMessage(RedPacketApiUtils.getErrorCode(resp), resp), RedPacketApiUtils.getErrorCode(resp));
                                }

                            }

                        }
                    });

                }
            } catch (Throwable e) {
                // Only failures thrown before the post reach this catch; an IOException maps to
                // 10001 and anything else to 10000, both without a response.
                if (e instanceof IOException) {
                    onError(10001, null);
                } else {
                    onError(10000, null);
                }
            }
        }
    }
}
