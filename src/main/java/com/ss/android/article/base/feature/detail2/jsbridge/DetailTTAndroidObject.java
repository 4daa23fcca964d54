/*
 * Bridges a detail-screen web page to native code: URI actions and JS messages from the page go to
 * the detail callbacks registered through setDetailJsCallback, and anything not handled here goes
 * to TTAndroidObject. Comments and video play requests take two steps: the message is forwarded
 * with the page's callback id, and the host answers later through checkCommentCallback,
 * checkCallbackNativePlayVideo or checkCallbackPlayVideo, which send the JSON reply. A page can
 * store share data with systemShare, and checkSystemShare later uses it for a matching platform.
 * Follow results and login changes are pushed back to the page or to the callbacks.
 */
package com.ss.android.article.base.feature.detail2.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailTTAndroidObject extends TTAndroidObject {
    /**
     * Robust redirect holder; each method first asks PatchProxy.isSupport with its own index, and
     * when it returns true the call is dispatched through accessDispatch and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The general callback, always the last one passed to setDetailJsCallback; the three typed
     * fields below are narrower views of registered callbacks.
     */
    private BaseDetailJsCallback mBaseDetailJsCallback;
    private ArticleDetailJsCallback mArticleDetailJsCallback;
    private UgcDetailJsCallback mUgcDetailJsCallback;
    private PicGroupDetailJsCallback mPicGroupDetailJsCallback;
    /**
     * Set by each "comment" message and cleared after one successful reply, so a comment request
     * gets at most one answer.
     */
    private String mCommentCbId = null; // comment callback id
    /**
     * Counts comment requests; checkCommentCallback replies only when its reqId equals this value.
     */
    private int mJsReqId = 0;

    /**
     * Share data saved by systemShare; it is not cleared after checkSystemShare uses it, so later
     * shares to the same platform reuse it.
     */
    private ShareInfo mSystemShare = null;

    public DetailTTAndroidObject(AppData appData, Context context) {
        super(appData, context);
    }

    /**
     * The checks are independent, so one object can fill several fields; a UgcDetailJsCallback is
     * also an ArticleDetailJsCallback and fills both. A typed field is never reset here, so it
     * keeps an older callback when the new one is not of that type.
     */
    public void setDetailJsCallback(BaseDetailJsCallback callback) {
        if (callback instanceof UgcDetailJsCallback) {
            mUgcDetailJsCallback = (UgcDetailJsCallback)callback;
        }
        if (callback instanceof ArticleDetailJsCallback) {
            mArticleDetailJsCallback = (ArticleDetailJsCallback)callback;
        }
        if (callback instanceof PicGroupDetailJsCallback) {
            mPicGroupDetailJsCallback = (PicGroupDetailJsCallback)callback;
        }
        mBaseDetailJsCallback = callback;
    }

    /**
     * The URI host is the action name; the field of its callback decides which handler runs.
     */
    @Override
    public void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 35678, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 35678, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        if (uri == null)
            return;

        final String action = uri.getHost();

        if (StringUtils.isEmpty(action))
            return;
        // log_event does not return: after marking that related pictures were shown, it still
        // reaches the else branch below and goes to super.handleUri.
        if ("log_event".equals(action)) {
            String query = uri.getQuery();
            // Both markers must appear in the raw query string; a plain substring test, so it also
            // matches when they sit inside longer values.
            if (query.contains("slide_detail") && query.contains("related_show")) {
                if (mPicGroupDetailJsCallback != null) {
                    mPicGroupDetailJsCallback.setOpenedWebPicRelated(true);
                }
            }
        }
        if ("domReady".equals(action)) {
            if (mBaseDetailJsCallback != null) {
                mBaseDetailJsCallback.onDomReady(getWebView());
            }
        } else if ("tryUseTranscoding".equals(action)) {
            if (mArticleDetailJsCallback != null) {
                mArticleDetailJsCallback.tryUseTranscoding(uri);
            }
        } else {
            super.handleUri(uri);
        }
    }

    @Override
    public boolean processJsMsg(JsMsg jsMsg, JSONObject json) throws Exception{
        if (PatchProxy.isSupport(new Object[]{jsMsg, json}, this, changeQuickRedirect, false, 35679, new Class[]{JsMsg.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{jsMsg, json}, this, changeQuickRedirect, false, 35679, new Class[]{JsMsg.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }

        // A switch on a null String throws NullPointerException, so a missing func becomes "" and
        // falls to the default branch.
        final String func = jsMsg.func == null ? "" : jsMsg.func;
        switch (func) {
            case "showTitleBarPgcLayout":
                if (mArticleDetailJsCallback != null) {
                    boolean showTitleBar = false;
                    // optBoolean gives false when "show" is absent or not a boolean, so the bar is
                    // shown only for an explicit true.
                    if ((jsMsg.params != null) && jsMsg.params.optBoolean("show")) {
                        showTitleBar = true;
                    }
                    mArticleDetailJsCallback.showTitleBarPgcLayout(showTitleBar);
                }
                return true;
            case "webviewContentResize":
                if (mArticleDetailJsCallback != null) {
                    // optInt yields 0 when "height" is missing or not numeric.
                    mArticleDetailJsCallback.onWebViewContentResize(jsMsg.params.optInt("height"));
                }
                return true;
            case "onGetSeriesLinkPosition":
                if (mArticleDetailJsCallback != null) {
                    mArticleDetailJsCallback.onGetSeriesLinkPosition(jsMsg.params.optInt("value"));
                }
                return true;
            case "dislike": {
                if (mArticleDetailJsCallback != null) {
                    // The JS callback id is passed along so the callback can answer the dislike
                    // itself.
                    mArticleDetailJsCallback.handleDislikeClick(jsMsg.params.optInt("options"), jsMsg.callback_id);
                }
            }
            return true;
            case "comment":
                comment(jsMsg.params, jsMsg.callback_id);
                break;
            case "playNativeVideo":
                playNativeVideo(jsMsg.params, jsMsg.callback_id);
                break;
            case "playVideo":
                playVideo(jsMsg.params, jsMsg.callback_id);
                break;
            case "systemShare":
                // The share is only stored here; code 1 means the data had both platform and url,
                // 0 means it was rejected.
                json.put("code", systemShare(jsMsg.params) ? 1 : 0);
                return true;
            case "monitor":
                // 监控页面错误
                monitorLog(jsMsg.params);
                return true;
            case "monitor_performance":
                // 监控页面性能
                monitorPerformance(jsMsg.params);
                return true;
            default:
                return super.processJsMsg(jsMsg, json);
        }

        // Reached only by the comment, playNativeVideo and playVideo cases.
        return false;
    }

    @Override
    public void addPublicFeature(List<String> features) {
        if (PatchProxy.isSupport(new Object[]{features}, this, changeQuickRedirect, false, 35680, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{features}, this, changeQuickRedirect, false, 35680, new Class[]{List.class}, Void.TYPE);
            return;
        }
        super.addPublicFeature(features);
        features.add("comment");
        features.add("playVideo");
        features.add("zoomStatus");
    }

    @Override
    public void addProtectedFeature(List<String> features){
        if (PatchProxy.isSupport(new Object[]{features}, this, changeQuickRedirect, false, 35681, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{features}, this, changeQuickRedirect, false, 35681, new Class[]{List.class}, Void.TYPE);
            return;
        }
        super.addProtectedFeature(features);
        features.add("systemShare");
    }

    @Override
    public void onUserActionDone(int errCode, int action, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), new Integer(action), user}, this, changeQuickRedirect, false, 35682, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), new Integer(action), user}, this, changeQuickRedirect, false, 35682, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }
        if (user == null || user.mUserId <= 0)
            return;
        // Only the first queued entry for this user is removed and answered; the break below
        // leaves any later entry for the same user in the queue.
        Iterator<Pair<Long, String>> iter = mSubscribeQueue.iterator();
        while (iter.hasNext()) {
            Pair<Long, String> tmp = iter.next();
            if (tmp.first != user.mUserId)
                continue;
            iter.remove();
            String callback = tmp.second;
            if (!StringUtils.isEmpty(callback)) {
                try {
                    JSONObject json = new JSONObject();
                    // Both 0 and 1009 are taken as success and sent as code 1; any other errCode
                    // sends code 0.
                    json.put("code", (errCode == 0 || errCode == 1009 ? 1 : 0));
                    json.put("id", user.mUserId);
                    sendCallbackMsg(tmp.second, json);
                } catch (Exception e) {
                }
            }
            break;
        }
        // The same two codes gate the broadcast; a failed action sends only the callback reply
        // above.
        if (errCode == 0 || errCode == 1009) {
            // 用户关注节点
            trySendAction("user_action", user.mUserId, bool2int(user.isFollowing()));

            if (user.mMediaId > 0) {
                // A positive media id also gets a pgc_action broadcast and a database update for
                // the matching entry.
                trySendAction("pgc_action", user.mMediaId, bool2int(user.isFollowing()));
                // Copied into locals so the thread writes the values seen now, even if the user
                // object changes later.
                final long mediaId = user.mMediaId;
                final boolean isFollowing = user.isFollowing();
                // The database write runs on a new thread so it stays off the calling thread;
                // errors there are dropped.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35694, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35694, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // Skips the write when no context is available.
                            if (mContextRef != null && mContextRef.get() != null) {
                                DBHelper.getInstance(mContextRef.get()).updateEntrySubscribe(EntryItem.obtain(mediaId), isFollowing);
                            }
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }
            // The UGC callback hears only follows, not unfollows.
            if (user.isFollowing()) {
                if (mUgcDetailJsCallback != null) {
                    mUgcDetailJsCallback.onUserFollowed(user);
                }
            }
        }
    }

    /**
     * Forwards a comment request with a fresh request id. Example: two comments in a row get ids 1
     * and 2 and the callback id of the second, so a late reply for id 1 is ignored and only the
     * reply for id 2 reaches the page.
     */
    private void comment(JSONObject json, String callback) {
        if (PatchProxy.isSupport(new Object[]{json, callback}, this, changeQuickRedirect, false, 35683, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, callback}, this, changeQuickRedirect, false, 35683, new Class[]{JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        String userName = null;
        String text = null;
        long commentId = 0;
        // Every new request replaces any pending reply id and bumps the request id, so only the
        // newest request can match in checkCommentCallback.
        mCommentCbId = callback;
        mJsReqId++;
        try {
            userName = json.optString("user_name");
            text = json.optString("text");
            // optLong is the inherited helper; commentId stays 0 if reading fails.
            commentId = optLong(json, "comment_id");
        } catch (Exception e) {
        }
        if (mBaseDetailJsCallback != null) {
            // The host should hand mJsReqId back to checkCommentCallback once the comment is
            // posted.
            mBaseDetailJsCallback.handleJsComment(userName, text, commentId, mJsReqId);
        }
    }

    /**
     * Sends the comment result to the page. It replies only when reqId matches the newest request,
     * commentId is positive and a callback id is pending; no failure reply is ever sent.
     */
    public void checkCommentCallback(int reqId, long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqId), new Long(commentId)}, this, changeQuickRedirect, false, 35684, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqId), new Long(commentId)}, this, changeQuickRedirect, false, 35684, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (reqId > 0 && reqId == mJsReqId && commentId > 0 && !StringUtils.isEmpty(mCommentCbId)) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("comment_id", commentId);
                sendCallbackMsg(mCommentCbId, json);
            } catch (Exception e) {
            }
            // Clearing the id makes a second call with the same reqId do nothing.
            mCommentCbId = null;
        }
    }

    /**
     * Reports a status for the named service; messages without a service name are dropped, and a
     * missing status reads as 0.
     */
    private void monitorLog(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35685, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35685, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // h5打日志接口
        if (params != null) {
            String service = params.optString("service");
            int status = params.optInt("status");
            JSONObject extra = params.optJSONObject("extra");
            if (!TextUtils.isEmpty(service)) {
                MonitorToutiao.monitorStatusRate(service, status, extra);
            }
        }
    }

    /**
     * Reports a duration: the page's "value" goes into a new JSON object and, when extra exists,
     * is also copied into extra as "duration".
     */
    private void monitorPerformance(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 35686, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 35686, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (params != null) {
            try {
                // 监控页面性能
                String service = params.optString("service");
                // optLong gives 0 when "value" is missing, so a duration of 0 is still reported.
                long duration = params.optLong("value");
                JSONObject value = new JSONObject();
                JSONObject extra = params.optJSONObject("extra");
                value.put("value", duration);
                if (extra != null) {
                    // Writes into the page's own extra object before it is passed on.
                    extra.put("duration", duration);
                }
                if (!TextUtils.isEmpty(service) && value.has("value")) {
                    MonitorToutiao.monitorDuration(service, value, extra);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads video id, sp, frame size and status and asks the article callback for video info with
     * the JS callback id; a null params object sends nothing.
     */
    private void playNativeVideo(JSONObject json, String callback) {
        if (PatchProxy.isSupport(new Object[]{json, callback}, this, changeQuickRedirect, false, 35687, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, callback}, this, changeQuickRedirect, false, 35687, new Class[]{JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        String vid = "";
        int sp = 0;
        int width = 0, height = 0;
        int status = 0;
        if (json != null) {
            try {
                vid = json.optString("vid");
                sp = json.optInt("sp");
                JSONArray frame = json.optJSONArray("frame");
                // Frame is read as an array whose third and fourth entries are width and height.
                // If frame is absent the exception is caught, and width, height and status stay 0
                // while vid and sp keep what was read.
                width = frame.optInt(2);
                height = frame.optInt(3);
                status = json.optInt("status");
            } catch (Exception e) {
            }

            if (mArticleDetailJsCallback != null) {
                mArticleDetailJsCallback.requestVideoInfo(vid, sp, width, height, status, callback);
            }
        }
    }

    /**
     * Answers a native play request once the host knows the video height; a height of 0 or less or
     * an empty callback id sends nothing.
     */
    public void checkCallbackNativePlayVideo(String vid, int height, String callback) {
        if (PatchProxy.isSupport(new Object[]{vid, new Integer(height), callback}, this, changeQuickRedirect, false, 35688, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vid, new Integer(height), callback}, this, changeQuickRedirect, false, 35688, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (height > 0 && !StringUtils.isEmpty(callback)) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("height", height);
                json.put("vid", vid);
                sendCallbackMsg(callback, json);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as playNativeVideo but keyed by url and without sp or status; a missing frame leaves
     * width and height at 0.
     */
    private void playVideo(JSONObject json, String callback) {
        if (PatchProxy.isSupport(new Object[]{json, callback}, this, changeQuickRedirect, false, 35689, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, callback}, this, changeQuickRedirect, false, 35689, new Class[]{JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        String url = "";
        int width = 0, height = 0;
        if (json != null) {
            try {
                url = json.optString("url");
                JSONArray frame = json.optJSONArray("frame");
                width = frame.optInt(2);
                height = frame.optInt(3);
            } catch (Exception e) {
            }

            if (mArticleDetailJsCallback != null) {
                mArticleDetailJsCallback.requestVideoInfo(url, width, height, callback);
            }
        }
    }

    /**
     * Answers a play request with the height and url; like the native version, it replies only for
     * a positive height and a non-empty callback id.
     */
    public void checkCallbackPlayVideo(String url, int height, String callback) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(height), callback}, this, changeQuickRedirect, false, 35690, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(height), callback}, this, changeQuickRedirect, false, 35690, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (height > 0 && !StringUtils.isEmpty(callback)) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("height", height);
                json.put("url", url);
                sendCallbackMsg(callback, json);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 分享到系统
     * @param platform 指定分享的平台
     * @return 是否拦截系统的分享流程
     */
    public boolean checkSystemShare(String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 35691, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 35691, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        // Without a stored share this returns false. Since systemShare never stores an empty
        // platform, the stored platform must equal the given one before tryShare runs.
        if (platform == null)
            return false;
        if (mSystemShare != null) {
            if (!StringUtils.isEmpty(mSystemShare.platform)) {
                if (!mSystemShare.platform.equals(platform))
                    return false;
            }
            return tryShare(platform, mSystemShare);
        }
        return false;
    }

    /**
     * Parses share data from the page and keeps it only if both platform and url are non-empty; on
     * rejection or a parse exception the previously stored share stays in place.
     */
    private boolean systemShare(JSONObject param) {

        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 35692, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 35692, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        if (param == null)
            return false;
        ShareInfo shareInfo = new ShareInfo();
        try {
            shareInfo.extract(param);
            if (StringUtils.isEmpty(shareInfo.platform) || StringUtils.isEmpty(shareInfo.url)) {
                return false;
            }
            mSystemShare = shareInfo;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onAccountRefresh(boolean mayLogin, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mayLogin ? (byte)1 : (byte)0), new Integer(platform)}, this, changeQuickRedirect, false, 35693, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mayLogin ? (byte)1 : (byte)0), new Integer(platform)}, this, changeQuickRedirect, false, 35693, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Captured before super runs, because the super call may update mIsLogin; the callback
        // fires only when login state actually changed.
        boolean oldLogin = mIsLogin;
        super.onAccountRefresh(mayLogin, platform);

        // 回调登陆状态改变
        if (mArticleDetailJsCallback != null && oldLogin != mIsLogin) {
            mArticleDetailJsCallback.handleAccountRefresh();
        }
    }

    @Override
    public boolean canClosePage(Context context) {
        // Always lets the page be closed, whatever the context.
        return true;
    }


    /**
     * Base for UGC detail screens: it adds a follow notification and leaves series link position
     * as a no-op, while the other article callbacks stay abstract.
     */
    public static abstract class UgcDetailJsCallback implements ArticleDetailJsCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onUserFollowed(BaseUser user);

        @Override
        public void onGetSeriesLinkPosition(int value) {

        }
    }
    /**
     * Callbacks for article detail screens; a registered instance also receives every base
     * callback.
     */
    public interface ArticleDetailJsCallback extends BaseDetailJsCallback {
        void showTitleBarPgcLayout(boolean show);

        void onWebViewContentResize(int height);

        void handleAccountRefresh();

        /**
         * Called for playNativeVideo; the callback argument is the id to pass later to
         * checkCallbackNativePlayVideo.
         */
        void requestVideoInfo(String vid, int sp, int width, int height, int status, String callback);

        /**
         * Called for playVideo; answer later through checkCallbackPlayVideo with the same callback
         * id.
         */
        void requestVideoInfo(String url, int width, int height, String callback);

        void tryUseTranscoding(Uri uri);

        void handleDislikeClick(int dislikeOptionsStatus, String callback);

        void onGetSeriesLinkPosition(int value);
    }

    /**
     * Used only to record that the page showed related pictures.
     */
    public interface PicGroupDetailJsCallback extends BaseDetailJsCallback {
        void setOpenedWebPicRelated(boolean opened);
    }

    /**
     * Minimal callback set every detail screen provides; handleJsComment gets the reqId that must
     * come back to checkCommentCallback.
     */
    public interface BaseDetailJsCallback {
        /**
         * 回调dom ready 事件
         */
        void onDomReady(WebView webView);

        /**
         * 处理js发过来的comment消息
         */
        void handleJsComment(String userName, String text, long commentId, int reqId);
    }
}
