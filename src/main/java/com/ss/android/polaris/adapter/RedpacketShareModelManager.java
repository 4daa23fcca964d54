/*
 * Loads share content for the WeChat friend and moments channels from a server API and hands it to
 * one registered client on the main thread. inst returns a shared instance. A caller registers
 * with setShareModelClient and then calls getShareModel, which starts a low-priority
 * ShareModelThread for a logged-in user. The thread requests the share-model URL with task_id=100
 * and stores the weixin and weixin_moments objects under the keys weixin_friend and weixin_moment.
 * It posts message 10020 only when at least one of them was found. handleMsg gives the map to
 * whichever client is registered when the message arrives. Errors on the thread are caught and
 * ignored.
 */
package com.ss.android.polaris.adapter;

import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.polaris.utils.RedPacketApiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.polaris.RedPacketShareModel;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.Map;

import org.json.JSONObject;

public class RedpacketShareModelManager implements WeakHandler.IHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the unlocked null check in inst sees a fully built instance.
     */
    private static volatile RedpacketShareModelManager mInstance;

    public interface ShareModelClient {
        void onShareModelReady(Map<String, RedPacketShareModel> shareModelMap);
    }

    /**
     * Main looper, so onShareModelReady runs on the UI thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Only one client is held: a new registration replaces the old one, and with null the results
     * are dropped.
     */
    private ShareModelClient mShareModelClient;

    private RedpacketShareModelManager() {

    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 50835, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 50835, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Only the Map type is checked; the key and value types are taken on trust in the cast
        // below.
        if (msg.what == 10020 && msg.obj instanceof Map) {
            Map<String, RedPacketShareModel> shareModels = (Map<String, RedPacketShareModel>) msg.obj;
            if (mShareModelClient != null) {
                mShareModelClient.onShareModelReady(shareModels);
            }
        }
    }

    public static synchronized RedpacketShareModelManager inst() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 50836, new Class[]{}, RedpacketShareModelManager.class)) {
            return (RedpacketShareModelManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 50836, new Class[]{}, RedpacketShareModelManager.class);
        }

        // Created lazily on the first call; every later call returns the same object.
        if (mInstance == null) {
            synchronized (RedpacketShareModelManager.class) {
                if (mInstance == null) {
                    mInstance = new RedpacketShareModelManager();
                }
            }
        }
        return mInstance;
    }

    public void getShareModel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50837, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50837, new Class[]{}, Void.TYPE);
            return;
        }

        // A user who is not logged in gets no request, and the client is never called.
        if (!SpipeData.instance().isLogin()) {
            return;
        }

        new ShareModelThread().start();
    }

    public void setShareModelClient(ShareModelClient shareModelClient) {
        mShareModelClient = shareModelClient;
    }

    private class ShareModelThread extends AbsApiThread {

        public static ChangeQuickRedirect changeQuickRedirect;

        ShareModelThread() {
            // LOW priority lets this request wait behind other queued network work.
            super(IRequest.Priority.LOW);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50838, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50838, new Class[]{}, Void.TYPE);
                return;
            }

            try {
                String url = AppLogNewUtils.addCommonParams(Constants.SHARE_MODEL_URL, true);
                // Adds task_id=100 after the common parameters.
                String urlForApi = new StringBuilder(url).append("&task_id=").append(100).toString();
                String response = NetworkUtils.executeGet(-1, urlForApi);
                // An empty reply ends the run before JSON parsing.
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                JSONObject json = new JSONObject(response);
                if (RedPacketApiUtils.isApiSuccess(json)) {
                    Map<String, RedPacketShareModel> shareModels = new ArrayMap<>();

                    JSONObject dataObj = json.optJSONObject("data");
                    JSONObject friendObj = dataObj.optJSONObject("weixin");
                    if (friendObj != null) {
                        // The server key "weixin" is stored under "weixin_friend"; callers look it
                        // up by that name.
                        shareModels.put("weixin_friend", RedPacketShareModel.extract(friendObj));
                    }

                    JSONObject momentObj = dataObj.optJSONObject("weixin_moments");
                    if (momentObj != null) {
                        shareModels.put("weixin_moment", RedPacketShareModel.extract(momentObj));
                    }

                    // An empty map is not posted, so the client only ever gets at least one model.
                    if (!shareModels.isEmpty()) {
                        Message message = mHandler.obtainMessage(10020);
                        message.obj = shareModels;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Throwable t) {

            }
        }
    }
}
