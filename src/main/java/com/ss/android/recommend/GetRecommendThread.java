/*
 * Fetches follow recommendations for one user on a background thread and reports the outcome to a
 * WeakHandler as a message. run builds the request URL with getRequestUrl, performs a GET, checks
 * the JSON with isApiSuccess, and converts each element of data.recommend_users into a
 * RecommendEntity with Gson. On success it posts what 10 carrying a RecommendData; every failure
 * branch posts what 11 with no payload and returns. An empty URL ends the run without posting
 * anything.
 */
package com.ss.android.recommend;

import android.os.Message;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRecommendThread extends AbsApiThread {

    private static final String TAG = GetRecommendThread.class.getSimpleName();
    private static final String RECOMMEND_URL = "https://recommend.example/2/relation/follow_recommends/";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the result message for this request; it is the only channel back to the caller.
     */
    private WeakHandler mHandler;
    /**
     * Sent as the to_user_id query parameter.
     */
    private String toUserID;

    public GetRecommendThread(WeakHandler handler, String uid) {
        mHandler = handler;
        toUserID = uid;
    }

    @Override
    public void run() {
        // Lets an installed Robust patch replace this method; when the patch handles the call, the
        // code below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51366, new Class[0], Void.TYPE);
            return;
        }
        // Runs the base thread's own run logic before the request is made.
        super.run();

        // 11 = failure, 10 = success; an exception after success was chosen reports the success code
        int resultWhat = 11;
        String url = getRequestUrl();
        Logger.d(TAG, url);
        // No message is sent on this path, so a handler waiting for 10 or 11 gets nothing.
        if (StringUtils.isEmpty(url))
            return;

        try {
            String response = NetworkUtils.executeGet(20480, url);
            if (StringUtils.isEmpty(response)) {
                Logger.d(TAG, "get recommend response empty");
                Message msg = mHandler.obtainMessage(11);
                mHandler.sendMessage(msg);
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            // A well-formed body can still be a failure here, because success is decided by
            // isApiSuccess on the parsed object, not by the HTTP call.
            if (!isApiSuccess(jsonObject)) {
                Logger.d(TAG, "get recommend request failed");
                Message msg = mHandler.obtainMessage(11);
                mHandler.sendMessage(msg);
                return;
            }
            // If data is missing, optJSONObject returns null and the chained call throws; the
            // catch then posts 11, because resultWhat has not yet changed.
            JSONArray recommendsArray = jsonObject.optJSONObject("data").optJSONArray("recommend_users");
            if (recommendsArray.length() <= 0) {
                Logger.d(TAG, "recommend result is empty");
                Message msg = mHandler.obtainMessage(11);
                mHandler.sendMessage(msg);
                return;
            }
            List<RecommendData.RecommendEntity> mData = new ArrayList<>();
            Logger.d(TAG, "recommendsArray.length() = " + recommendsArray.length());
            // One entry that Gson maps to null aborts the whole batch with 11, even when earlier
            // entries parsed.
            for (int i = 0; i < recommendsArray.length(); ++i) {
                RecommendData.RecommendEntity recommendEntity = GsonDependManager.inst().fromJson(recommendsArray.get(i).toString(), RecommendData.RecommendEntity.class);
                if (recommendEntity != null) {
                    mData.add(recommendEntity);
                } else {
                    Message msg = mHandler.obtainMessage(11);
                    mHandler.sendMessage(msg);
                    Logger.d(TAG, "parse model error");
                    return;
                }
            }
            // Set before the message is built, so a throw from here on is reported as 10 with no
            // RecommendData attached.
            resultWhat = 10;
            Message msg = mHandler.obtainMessage(10);
            RecommendData data = new RecommendData();
            data.mData = mData;
            msg.obj = data;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "get recommend request exception");
            // resultWhat is still 11 for any exception raised before the success branch is
            // reached.
            Message msg = mHandler.obtainMessage(resultWhat);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the request URL from two query parameters. The LinkedHashMap keeps insertion order,
     * so to_user_id is formatted before page. The common app-log parameters are appended to the
     * formatted URL afterwards.
     */
    private String getRequestUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51367, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51367, new Class[0], String.class);
        }
        Map<String, List<String>> params = new LinkedHashMap<>();

        List<String> toUserIDs = new LinkedList<>();
        toUserIDs.add(toUserID);
        params.put("to_user_id", toUserIDs);

        List<String> page = new LinkedList<>();
        page.add("35");
        params.put("page", page);

        String url = RECOMMEND_URL + "?" + UrlUtils.format(params, "UTF-8");
        url = AppLogNewUtils.addCommonParams(url, true);
        return url;
    }
}
