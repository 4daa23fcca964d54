/*
 * Requests coin awards for reading or sharing an article identified by a group id, through one
 * shared instance. getAward and getShareAward run their checks on the caller's thread, record the
 * id in a static list so each id is submitted at most once while the process lives, then hand an
 * AwardRunnable to the ThreadPlus pool. The runnable builds a GET URL, runs it through the
 * foundation depend, parses the JSON reply and reports back to the listener. Every listener
 * callback, success or error, is posted through the main-looper handler, so listeners run on the
 * UI thread whatever thread produced the result.
 */
package com.bytedance.polaris.feature;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.OnAwardListener;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.ReadAward;
import com.bytedance.polaris.utils.Constants;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONObject;

public class ReadAwardManager implements WeakHandler.IHandler {

    /**
     * Consulted by each PatchProxy.isSupport check in this class; a method's own body runs only
     * when that check returns false, otherwise the call is redirected through accessDispatch and
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 当前有效的资讯阅读奖
    private static ArrayList<Long> mAwardedArticles = new ArrayList<>();

    /**
     * Group ids whose share award has been submitted; getShareAward checks and grows it, and
     * nothing here removes entries, so a repeat share of the same id is dropped silently.
     */
    private static ArrayList<Long> mSharedArticles = new ArrayList<>();

    /**
     * Selects the URL in AwardRunnable.run; any other value is answered with error 10000 and an
     * "unsupport type" message instead of a request.
     */
    private static final int TYPE_READ = 1;
    private static final int TYPE_SHARE = 2;

    /**
     * Marks int parameters meant to hold TYPE_READ or TYPE_SHARE; with SOURCE retention it is gone
     * after compiling, so nothing checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AWARD_TYPE {}

    /**
     * Only post is used on this handler, which is why handleMsg below is empty; posting to the
     * main looper moves every listener call onto the UI thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    private IPolarisFoundationDepend mFoundationDepend;
    private Context mContext;

    /**
     * The depend and application context are read once here, so the cached fields keep whatever
     * Polaris held at the first inst() call.
     */
    private ReadAwardManager() {
        mFoundationDepend = Polaris.getFoundationDepend();
        mContext = Polaris.getApplication();
    }

    private static volatile ReadAwardManager mInstance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock stops two threads from both constructing one.
     */
    public static ReadAwardManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18453, new Class[0], ReadAwardManager.class)) {
            return (ReadAwardManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18453, new Class[0], ReadAwardManager.class);
        }
        if (mInstance == null) {
            synchronized (ReadAwardManager.class) {
                if (mInstance == null) {
                    mInstance = new ReadAwardManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求金币
     */
    public void getAward(long groupId, boolean fromApn, String gold, final OnAwardListener onAwardListener) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Byte(fromApn ? (byte) 1 : (byte) 0), gold, onAwardListener}, this, changeQuickRedirect, false, 18454, new Class[]{long.class, boolean.class, String.class, OnAwardListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Byte(fromApn ? (byte) 1 : (byte) 0), gold, onAwardListener}, this, changeQuickRedirect, false, 18454, new Class[]{long.class, boolean.class, String.class, OnAwardListener.class}, void.class);
            return;
        }
        // A non-positive id returns before any check and without calling the listener at all.
        if (groupId <= 0) {
            return;
        }
        // Checks run in order enable, login, network, duplicate, and the first one that fails
        // reports its code; for example a logged-out user with no network gets 10003, not 10001,
        // and nothing is recorded.
        if (!Polaris.getFoundationDepend().isEnable()) {
            onError(10005, null, onAwardListener);
            return;
        }
        if (!mFoundationDepend.isLogin()) {
            onError(10003, null, onAwardListener);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {// 检查网络是否可用
            onError(10001, null, onAwardListener);
            return;
        }
        // The id is added before the request starts, so a second call while the first is still
        // running is rejected too; it stays in the list whatever the outcome, so later calls with
        // it always get 10006.
        if (mAwardedArticles.contains(groupId)) {
            onError(10006, null, onAwardListener);
            return;
        }
        mAwardedArticles.add(groupId);
        ThreadPlus.submitRunnable(new AwardRunnable(groupId, fromApn, TYPE_READ, gold, onAwardListener));
    }

    /**
     * Builds the message with RedPacketApiUtils.getErrorMessage from the code and the server
     * response, which is null for failures detected locally; with a null listener the error is
     * dropped.
     */
    private void onError(final int errorCode, final JSONObject response, final OnAwardListener awardListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), response, awardListener}, this, changeQuickRedirect, false, 18455, new Class[]{int.class, JSONObject.class, OnAwardListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), response, awardListener}, this, changeQuickRedirect, false, 18455, new Class[]{int.class, JSONObject.class, OnAwardListener.class}, void.class);
        } else {
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18457, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18457, new Class[0], Void.TYPE);
                        return;
                    }
                    if (awardListener != null) {
                        awardListener.onAwardError(errorCode, RedPacketApiUtils.getErrorMessage(errorCode, response));
                    }
                }
            });
        }
    }

    /**
     * Unlike getAward, there is no enable check and every failed precondition returns without
     * calling the listener; the checks run in order login, network, id, duplicate.
     */
    public void getShareAward(long groupId, final OnAwardListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), listener}, this, changeQuickRedirect, false, 18456, new Class[]{long.class, OnAwardListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), listener}, this, changeQuickRedirect, false, 18456, new Class[]{long.class, OnAwardListener.class}, void.class);
            return;
        }
        if (!mFoundationDepend.isLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {// 检查网络是否可用
            return;
        }
        if (groupId <= 0) {
            return;
        }
        if (mSharedArticles.contains(groupId)) {
            return;
        }
        mSharedArticles.add(groupId);
        // The short constructor leaves fromApn false and the gold value null, so the share URL
        // never carries impression_type or gold_coin.
        ThreadPlus.submitRunnable(new AwardRunnable(groupId, TYPE_SHARE, listener));
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * Carries one request; its fields are fixed at construction and run executes on a ThreadPlus
     * worker thread.
     */
    private class AwardRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private long mGroupId;

        private boolean mFromApn;

        private int mAwardType;

        private final OnAwardListener mAwardListener;

        private String mGoldCoin;

        AwardRunnable(long groupId, @AWARD_TYPE int awardType, OnAwardListener listener) {
            mGroupId = groupId;
            mAwardType = awardType;
            mAwardListener = listener;
        }

        public AwardRunnable(long groupId, boolean fromApn, @AWARD_TYPE int awardType, String gold, OnAwardListener listener) {
            mGroupId = groupId;
            mFromApn = fromApn;
            mAwardType = awardType;
            mGoldCoin = gold;
            mAwardListener = listener;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18458, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18458, new Class[0], Void.TYPE);
                return;
            }
            try {

                StringBuilder url;
                // The type picks the base URL; an unknown type posts error 10000 to the listener
                // and returns before any network call.
                if (mAwardType == TYPE_READ) {
                    url = new StringBuilder(Constants.READ_AWARD_URL);

                } else if (mAwardType == TYPE_SHARE) {
                    url = new StringBuilder(Constants.SHARE_AWARD_URL);
                } else {
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18459, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18459, new Class[0], Void.TYPE);
                                return;
                            }
                            if (mAwardListener != null) {
                                mAwardListener.onAwardError(10000, "unsupport type : " + mAwardType);
                            }
                        }
                    });
                    return;
                }
                // The common params come first and each later field is appended with a leading
                // "&"; for example a read award for id 42 from a push with gold "20" ends in
                // "&group_id=42&impression_type=push&gold_coin=20".
                UriUtils.appendCommonParams(url, true);
                url.append("&group_id=");
                url.append(mGroupId);

                if (mFromApn) {
                    url.append("&impression_type=");
                    url.append("push");
                }
                // An empty or null gold value adds no gold_coin parameter.
                if(!TextUtils.isEmpty(mGoldCoin)){
                    url.append("&gold_coin=");
                    url.append(mGoldCoin);
                }

                String body = url.toString();
                // Blocking network call on this worker thread; 5120 is passed to the depend
                // unchanged.
                final String response = mFoundationDepend.executeGet(5120, body, false);
                // When the red-packet award is disabled, the response is discarded after the
                // request and the listener hears nothing, not even an error.
                if (!Polaris.isRedpacketAwardEnable()) {
                    return;
                }
                // An empty body reports 10002.
                if (StringUtils.isEmpty(response)) {
                    onError(10002, null, mAwardListener);
                    return;
                } else {
                    // A malformed body throws here and ends in the catch below, where it becomes
                    // error 10000 carrying the stack trace.
                    final JSONObject resp = new JSONObject(response);

                    // On an API failure the code comes from the response, and the response is also
                    // passed on so the error message can be read from it.
                    if (!RedPacketApiUtils.isApiSuccess(resp)) {
                        onError(RedPacketApiUtils.getErrorCode(resp), resp, mAwardListener);
                    } else {
                        final JSONObject data = resp.optJSONObject("data");
                        // A success is reported only for the read type with a non-null data
                        // object; in the other cases no callback is made.
                        if (data != null) {
                            if (mAwardType == TYPE_READ) {
                                // The group id is set from the request after extraction, so the
                                // award always carries the id that was asked for.
                                final ReadAward readAward = ReadAward.extract(data);
                                readAward.groupId = mGroupId;
                                mHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18460, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18460, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        if (mAwardListener != null) {
                                            mAwardListener.onAwardSuccess(readAward);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (final Throwable t) {
                // An IOException maps to 10001, the same code as the no-network check; any other
                // throwable becomes 10000 with its stack trace as the message.
                if (t instanceof IOException) {
                    onError(10001, null, mAwardListener);
                } else {
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18461, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18461, new Class[0], Void.TYPE);
                                return;
                            }
                            if (mAwardListener != null) {
                                mAwardListener.onAwardError(10000, Log.getStackTraceString(t));
                            }
                        }
                    });
                }
            }
        }
    }
}
