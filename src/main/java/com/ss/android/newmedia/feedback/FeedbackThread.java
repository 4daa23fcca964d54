/*
 * Runs one feedback job on a background thread: it either posts a user's feedback message,
 * uploading an optional image first, or pages the feedback list from the server into the local
 * FeedbackDBManager store and reads it back. The constructor chosen sets mIsGetList, and run
 * dispatches on it after fetching the database manager, which every list method needs. Results
 * reach the caller only through the WeakHandler, as a Message whose what is 10 on success and 11
 * otherwise, with arg1 carrying the error code. cancelRequest may be called from another thread to
 * abort the image upload and to drop the submit result.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.common.utils.VideoLogCache;
import com.bytedance.article.common.utils.VideoLogManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.baselib.network.http.parser.IRequestHolder;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.HijackCaptureManager;
import com.ss.android.common.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * We use this class to get and send feedback
 *
 */
public class FeedbackThread extends ThreadPlus {

    private static final String TAG = "FeedbackThread2";
    private final WeakHandler mHandler;
    private final Context mContext;
    private PostFeedbackObject mPostObject;
    private QueryFeedbackObject mQueryObject;

    private FeedbackDBManager mDbManager;
    /**
     * Holds at most one abortable request. Only the image upload in submitFeedback fills slot 0,
     * so that upload is the only call cancelRequest can stop.
     */
    private IRequestHolder[] mRequestHolder = new IRequestHolder[1];
    /**
     * Set by cancelRequest. submitFeedback checks it before posting its result; getFeedbackList
     * does not.
     */
    private boolean mHasInterupted = false;

    private boolean mIsGetList = true;

    public FeedbackThread(WeakHandler handler, Context context, PostFeedbackObject postObject) {
        mHandler = handler;
        // Keeps the application context rather than the one passed in; it is used for preferences,
        // network checks and the database manager.
        mContext = context.getApplicationContext();
        mPostObject = postObject;
        // Marks this thread as a submit job; the query constructor leaves mIsGetList at true.
        mIsGetList = false;
    }

    public FeedbackThread(WeakHandler handler, Context context, QueryFeedbackObject queryObject) {
        mHandler = handler;
        mContext = context.getApplicationContext();
        mQueryObject = queryObject;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void run() {
        // When PatchProxy reports a replacement for this method, the call is routed to it and the
        // body below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49700, new Class[0], Void.TYPE);
            return;
        }
        // The database manager is fetched here rather than in a constructor, so the list methods
        // only work once run has executed.
        mDbManager = FeedbackDBManager.getInstance(mContext);
        if (mIsGetList) {
            getFeedbackList();
        } else {
            submitFeedback();
        }
    }

    public void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49701, new Class[0], Void.TYPE);
            return;
        }
        // Set before anything else, so the submit result is dropped even when no request is held.
        mHasInterupted = true;

        if (mRequestHolder == null) {
            return;
        }
        for (int i = 0; i < mRequestHolder.length; i++) {
            if (mRequestHolder[i] != null) {
                try {
                    // Abort failures are swallowed so cancelling never throws to the caller.
                    mRequestHolder[i].abort();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private void submitFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49702, new Class[0], Void.TYPE);
            return;
        }
        // error stays 0 and ok stays 11 unless a step below changes them; they become the
        // message's arg1 and what.
        int error = 0;
        int ok = 11;
        String imageUri = "";
        // Labelled so that an upload with a failing or empty reply can break out and skip the
        // message post entirely, leaving ok at 11.
        submit:
        try {
            try {
                // A null path is replaced with an empty one so new File is never given null; an
                // empty path does not exist, so the upload is skipped.
                if (mPostObject.image_uri == null) {
                    mPostObject.image_uri = "";
                }
                File file = new File(mPostObject.image_uri);
                if (file.exists()) {
                    // upload image
                    Map<String, TypedOutput> uploadImage = new LinkedHashMap<String, TypedOutput>();
                    uploadImage.put("watermark", new TypedString(String.valueOf(0)));
                    uploadImage.put("image", new TypedFile(null, new File(mPostObject.image_uri)));

                    // build retrofit
                    Call call = RetrofitUtils.createSsService("https://upload.feedback.example",
                            IFeedbackApi.class).uploadImage(20 * 1024, uploadImage);
                    if (mRequestHolder != null && mRequestHolder.length > 0) {
                        // The single holder slot gets an aborter that cancels this upload call
                        // unless it is already cancelled.
                        mRequestHolder[0] = new IRequestHolder() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void abort() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49709, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49709, new Class[0], Void.TYPE);
                                    return;
                                }
                                if (call != null && !call.isCanceled()) {
                                    call.cancel();
                                }
                            }
                        };
                    }
                    // Blocks until the upload finishes; the reply is bounded by the maxLength
                    // argument of 20 * 1024 = 20480.
                    String body = (String) call.execute().body();
                    if (!StringUtils.isEmpty(body)) {
                        JSONObject json = new JSONObject(body);
                        if (AbsApiThread.isApiSuccess(json)) {
                            // get modified uri id
                            JSONObject data = json.optJSONObject("data");
                            // The returned web_uri is sent later as image_uri. If data is missing,
                            // the resulting exception lands in the inner catch and the message
                            // goes out without an image.
                            imageUri = data.optString("web_uri", "");
                        } else {
                            // A non-success API reply aborts the whole submission with error 16,
                            // whereas a thrown exception only drops the image.
                            error = 16;
                            break submit;
                        }
                    } else {
                        error = 18;
                        break submit;
                    }
                }
            } catch (Throwable e) {
                // an exception while uploading the image does not stop the message from being sent
                e.printStackTrace();
            }

            // send message
            Map<String, TypedOutput> sendMessage = new LinkedHashMap<String, TypedOutput>();
            // Optional fields are added only when non-empty or, for ids, positive, so a qr_id of
            // 0, for example, is left out of the form.
            sendMessage.put("appkey", new TypedString(mPostObject.appkey));
            sendMessage.put("content", new TypedString(mPostObject.content));
            if (!StringUtils.isEmpty(mPostObject.contact)) {
                sendMessage.put("contact", new TypedString(mPostObject.contact));
            }
            if (!StringUtils.isEmpty(mPostObject.report_type)) {
                sendMessage.put("report_type", new TypedString(mPostObject.report_type));
            }
            if (!StringUtils.isEmpty(mPostObject.report_content)) {
                sendMessage.put("report_content", new TypedString(mPostObject.report_content));
            }
            if (mPostObject.user_id > 0) {
                sendMessage.put("user_id", new TypedString(String.valueOf(mPostObject.user_id)));
            }
            if (mPostObject.qr_id > 0) {
                sendMessage.put("qr_id", new TypedString(String.valueOf(mPostObject.qr_id)));
            }
            if (!StringUtils.isEmpty(imageUri)) {
                sendMessage.put("image_uri", new TypedString(imageUri));
            }

            final String os = android.os.Build.MODEL;
            sendMessage.put("device", new TypedString(os));

            try {
                String version = AbsApplication.getInst().getManifestVersion();
                sendMessage.put("app_version", new TypedString(version));
            } catch (Exception e) {
                // ignore
            }
            // The video log is either the cached list wrapped as {"logs": [...]} when the cache is
            // enabled, or the manager's log string; an empty result adds no part.
            final StringBuffer buffer = new StringBuffer();
            final JSONObject logJson = new JSONObject();
            if (VideoLogCache.getInstance().isVideoLogCacheEnable()){
                logJson.put("logs",VideoLogCache.getInstance().getLogList());
                buffer.append(logJson.toString());
            } else {
                buffer.append(VideoLogManager.inst().getLogStr());
            }
            final String video_log = buffer.toString();
            if (!TextUtils.isEmpty(video_log)) {
                sendMessage.put("video_log", new TypedString(video_log));
            }

            String network_type = NetworkUtils.getNetworkAccessType(mContext);
            if (network_type != null) {
                sendMessage.put("network_type", new TypedString(network_type));
            }

            // add web uri redirect detect log
            try {
                Map<String, List<String>> recentWebRedirectUrlsMap = HijackCaptureManager.inst().getRecentWebRedirectUrlsMap();
                // Each redirect entry becomes an object with web_url and redirect_urls, with
                // redirect_urls left out when its list is empty; the whole array goes into one
                // form part.
                if (recentWebRedirectUrlsMap != null && recentWebRedirectUrlsMap.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (Map.Entry<String, List<String>> entry : recentWebRedirectUrlsMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        JSONObject object = new JSONObject();
                        object.put("web_url", entry.getKey());
                        List<String> value = entry.getValue();
                        if (value != null && value.size() > 0) {
                            JSONArray urlArray = new JSONArray();
                            for (String url : value) {
                                urlArray.put(url);
                            }
                            object.put("redirect_urls", urlArray);
                        }
                        array.put(object);
                    }
                    sendMessage.put("web_redirect_urls", new TypedString(array.toString()));
                }
                if (recentWebRedirectUrlsMap != null) {
                    // The map is emptied as soon as it is read, before the post runs, so these
                    // entries are not sent again in a later submission whatever the outcome.
                    recentWebRedirectUrlsMap.clear();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


            try {
                // add hijack detect log
                Map<String, String> recentHtmlMap = HijackCaptureManager.inst().getRecentHtmlMap();
                if (recentHtmlMap != null && !recentHtmlMap.isEmpty()) {
                    // For two recorded pages the form gets html_count 2 plus url_0, html_0, url_1
                    // and html_1, each html part sent as text/html bytes.
                    sendMessage.put("html_count", new TypedString(String.valueOf(recentHtmlMap.size())));

                    Iterator<Map.Entry<String, String>> iterator = recentHtmlMap.entrySet().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        if (next == null) {
                            continue;
                        }
                        sendMessage.put("url_" + index, new TypedString(next.getKey()));
                        sendMessage.put("html_" + index, new TypedByteArray("text/html", next.getValue().getBytes()));
                        index++;
                    }
                } 
                if (recentHtmlMap != null) {
                    // Cleared after being read, like the redirect map above.
                    recentHtmlMap.clear();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


            // build retrofit
            IFeedbackApi createSsService = RetrofitUtils.createSsService(
                    "https://api.feedback.example", IFeedbackApi.class);
            List<Header> headerList = new ArrayList<Header>();
            // The X-Use-Boe header is added only when NetworkUtils.isNeedBOE says so for this
            // host.
            if (NetworkUtils.isNeedBOE("https://api.feedback.example")) {
                headerList.add(new Header("X-Use-Boe", "1"));
            }
            // The post's reply is bounded by a maxLength of 12040.
            Call call = createSsService.postMessage(12040, sendMessage, headerList);
            String body = (String) call.execute().body();
            if (!StringUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                // Only a message of exactly "success" counts. It records in sp_feedback that
                // feedback was sent and which qr_id it answered, then sets ok to 10.
                if ("success".equals(json.optString("message"))) {
                    SharedPreferences reference = mContext.getSharedPreferences("sp_feedback", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = reference.edit();
                    editor.putBoolean("key_has_feedback", true);
                    editor.putInt("key_last_question_id", mPostObject.qr_id);
                    editor.apply();
                    ok = 10;
                } else {
                    JSONObject data = json.optJSONObject("data");
                    // A session_expired name gives error 105 and any other failure gives 18. If
                    // data is absent, the exception is mapped in the outer catch instead.
                    if ("session_expired".equals(data.optString("name"))) {
                        error = 105;
                    } else {
                        error = 18;
                    }
                }
            } else {
                error = 18;
            }
        } catch (Throwable t) {
            // TTUtils.checkApiException turns any thrown network or parse error into the code
            // reported in arg1.
            error = TTUtils.checkApiException(mContext, t);
            Logger.d(TAG, "sumbit feedback error=" + t);
        } 
        // After cancelRequest no message is sent, even if the post succeeded.
        if (mHasInterupted) {
            return;
        }
        // what is 10 on success or 11 on failure; arg1 is 0 on success.
        Message message = mHandler.obtainMessage(ok);
        message.arg1 = error;
        mHandler.sendMessage(message);
    }

    private int getAllFeedbackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49703, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49703, new Class[0], Integer.TYPE)).intValue();
        }
        // Zero bounds send neither max_id nor min_id, and isBackground true lets a successful
        // fetch replace the whole local table.
        return getFeedbackListByMaxMinId(0, 0, true);
    }

    private int getNewFeedbackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49704, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49704, new Class[0], Integer.TYPE)).intValue();
        }
        // Uses the id the database manager returns for true as min_id, with no upper bound.
        return getFeedbackListByMaxMinId(0, mDbManager.getMaxMinId(true), false);
    }

    private int getOldFeedbackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49705, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49705, new Class[0], Integer.TYPE)).intValue();
        }
        // Uses the id the database manager returns for false as max_id and pages down from there
        // with no lower bound.
        return getFeedbackListByMaxMinId(mDbManager.getMaxMinId(false), 0, false);
    }

    /**
     * Pages the server list 50 at a time into itemList, moving max_id to the last appended item's
     * id after each page. For example, with minId 100, a first page ending at id 451 with hasMore
     * true makes the next request use max_id 451. Paging stops once the last id is at or below
     * 100, the last id stops changing, hasMore is false, or a request fails.
     */
    private int getFeedbackListByMaxMinId(long maxId, long minId, boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxId), new Long(minId), new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49706, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(maxId), new Long(minId), new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49706, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        int ok;
        List<FeedbackItem> itemList = new ArrayList<FeedbackItem>();
        List<FeedbackItem> tipsItemList = new ArrayList<FeedbackItem>();
        // Starts at -1 so the first page's last id, which is always positive, differs from it.
        long s_id = -1;
        do {
            QueryFeedbackObject query = new QueryFeedbackObject(mQueryObject.mAppKey, maxId, minId, 50);
            ok = getFeedbackListFromNet(itemList, tipsItemList, query);
            // if success and dbId match, continue get feedback list
            if (ok == 0 && itemList.size() > 0) {
                long newSid = itemList.get(itemList.size() - 1).item_id;
                if (s_id != newSid && minId < newSid && query.hasMore) {
                    s_id = newSid;
                    maxId = s_id;
                } else {
                    break;
                }
            } else {
                break;
            }
        } while (true);

        // if get complete list and clear local db
        if (isBackground && ok == 0) {
            // The table is cleared only after a fully successful full fetch, and before the
            // insert, so the fresh rows replace the old ones.
            mDbManager.clearData();
        }
        // Pages fetched before a failure are still inserted, and the tip items go in after the
        // regular ones.
        mDbManager.insertFeedbackItemList(itemList);
        mDbManager.insertFeedbackItemList(tipsItemList);
        return ok;
    }

    /**
     * Performs one list request, appending valid items to itemList and any default_item to
     * tipsItemList. It returns 0 on success, 18 for an empty body or an unnamed failure, 105 for
     * session_expired, or the mapped exception code.
     */
    private int getFeedbackListFromNet(List<FeedbackItem> itemList, List<FeedbackItem> tipsItemList, QueryFeedbackObject queryObject) {
        if (PatchProxy.isSupport(new Object[]{itemList, tipsItemList, queryObject}, this, changeQuickRedirect, false, 49707, new Class[]{List.class, List.class, QueryFeedbackObject.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{itemList, tipsItemList, queryObject}, this, changeQuickRedirect, false, 49707, new Class[]{List.class, List.class, QueryFeedbackObject.class}, Integer.TYPE)).intValue();
        }
        try {
            Map<String, String> queryMap = new LinkedHashMap<String, String>();
            queryMap.put("appkey", queryObject.mAppKey);
            // count, min_id and max_id are sent only when positive, so a zero means no bound.
            if (queryObject.mCount > 0) {
                queryMap.put("count", String.valueOf(queryObject.mCount));
            }
            if (queryObject.mMinId > 0) {
                queryMap.put("min_id", String.valueOf(queryObject.mMinId));
            }
            if (queryObject.mMaxId > 0) {
                queryMap.put("max_id", String.valueOf(queryObject.mMaxId));
            }

            IFeedbackApi createSsService = RetrofitUtils.createSsService(
                    "https://api.feedback.example",
                    IFeedbackApi.class);
            List<Header> headerList = new LinkedList<Header>();
            if (NetworkUtils.isNeedBOE("https://api.feedback.example")){
              headerList.add(new Header("X-Use-Boe", "1"));
            }
            // The list reply is bounded by a maxLength of 300 * 1024 = 307200.
            Call call = createSsService.feedbackList(300 * 1024, queryMap, headerList);
            String body = (String) call.execute().body();
            if (StringUtils.isEmpty(body)) {
                return 18;
            }

            JSONObject json = new JSONObject(body);
            if (!"success".equals(json.optString("message"))) {
                JSONObject o = json.optJSONObject("data");
                if ("session_expired".equals(o.optString("name"))) {
                    return 105;
                }
                return 18;
            }
            JSONArray dataArray = json.optJSONArray("data");
            int length = dataArray.length();
            if (json.isNull("has_more")) {
                // Without a has_more field, the list is assumed to continue when the page came
                // back full: with count 50, 50 items give true and 49 give false.
                queryObject.hasMore = length >= queryObject.mCount;
            } else {
                queryObject.hasMore = json.optBoolean("has_more", false);
            }

            for (int i = 0; i < length; i++) {
                JSONObject feedback = dataArray.optJSONObject(i);
                long id = feedback.optLong("id", -1);
                // Items without a positive id are dropped, so they never reach the database or the
                // paging cursor.
                if (id > 0) {
                    FeedbackItem item = new FeedbackItem(id);
                    item.extractFields(feedback);
                    itemList.add(item);
                }
            }

            // we get one extra item: default_item
            JSONObject defaultItem = json.optJSONObject("default_item");
            if (defaultItem != null) {
                long id = defaultItem.optLong("id", 0);
                FeedbackItem item = new FeedbackItem(id);
                item.extractFields(defaultItem);
                // The default item is tagged type 2 and kept apart in tipsItemList rather than
                // among the paged items.
                item.type = 2;
                tipsItemList.add(item);
            }

            return 0;
        } catch (Throwable t) {
            Logger.e(TAG, "get feedback list error:" + t);
            return TTUtils.checkApiException(mContext, t);
        }
    }

    // if error, still return data to app level
    private void getFeedbackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49708, new Class[0], Void.TYPE);
            return;
        }
        int ok = 18;
        // mType selects what to sync and read. 2 fetches new items and reads at most mCount above
        // mMinId, newest first. 3 reads all items above mMinId plus the tip item. 5 reads local
        // data only. 4 fetches new then old items. 1 replaces everything.
        if (mQueryObject.mType == 2) {
            ok = getNewFeedbackList();
            mQueryObject.data = mDbManager.getFeedbackItemList(0, mQueryObject.mMinId, mQueryObject.mCount, " DESC");
        } else if (mQueryObject.mType == 3) {
            ok = getNewFeedbackList();
            mQueryObject.data = mDbManager.getFeedbackItemList(0, mQueryObject.mMinId, -1, " DESC");
            mQueryObject.tip_item = mDbManager.getTipItem();
        } else if (mQueryObject.mType == 5) {
            mQueryObject.data = mDbManager.getFeedbackItemList(0, 0, -1, null);
            mQueryObject.tip_item = mDbManager.getTipItem();
            ok = 0;
        } else if (mQueryObject.mType == 4) {
            ok = getNewFeedbackList();
            // Older items are fetched only when the new fetch succeeded. On failure, data and
            // tip_item stay unset, but the message is still sent.
            if (ok == 0) {
                ok = getOldFeedbackList();
                mQueryObject.data = mDbManager.getFeedbackItemList(0, 0, -1, null);
                mQueryObject.tip_item = mDbManager.getTipItem();
            }
        } else if (mQueryObject.mType == 1) {
            ok = getAllFeedbackList();
            mQueryObject.data = mDbManager.getFeedbackItemList(0, 0, -1, null);
            mQueryObject.tip_item = mDbManager.getTipItem();
        }

        // An unknown mType keeps ok at 18, so the caller gets what 11 with no data. The query
        // object itself is the reply, carrying data and tip_item.
        int what = 11;
        if (ok == 0) {
            what = 10;
        }
        Message message = mHandler.obtainMessage(what);
        message.obj = mQueryObject;
        message.arg1 = ok;
        mHandler.sendMessage(message);
    }

}
