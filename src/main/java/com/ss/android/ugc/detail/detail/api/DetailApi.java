/*
 * Static helpers that send video-detail actions (item action, dislike, digg, delete, favor, load
 * more videos) to remote endpoints by HTTP POST and reduce each reply to a simple result. Each
 * public method builds form pairs or a JSON body, posts it through NetworkUtils, and judges the
 * reply by Api.isSuccess, a status_code test or a message string. dislike uses getParms to build a
 * one-entry action array and doSendActionsV3 to send it, while digg chooses between cancleDigg and
 * digged. Every method first asks PatchProxy whether a replacement is registered in
 * changeQuickRedirect and, if so, returns that result without running its own body.
 */
package com.ss.android.ugc.detail.detail.api;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.util.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailApi {
    public static final String DIGG_URL = "https://api.service.example/ugc/video/v1/digg/digg/";
    public static final String DIGG_CANCLE_URL = "https://api.service.example/ugc/video/v1/digg/cancel/";
    private static final String FAVOR_URL = "https://api.service.example/2/data/item_action/";
    public static final String SUCCESS = "success";
    /**
     * The %d placeholder takes the group id, filled in by action with Locale.US so the digits are
     * always ASCII.
     */
    private static final String ACTION_URL = "https://items.service.example/hotsoon/item/%d/_action/";
    private static final String DELETE_URL ="https://publish.service.example/ugc/publish/video/v1/delete/";
    private static final String USER_INFO_VIDEO_URL = "https://api.service.example/ugc/video/v1/load_more/video/";
    private static final String DISLIKE_URL = "https://api.service.example/user_data/batch_action/";
    /**
     * A relative path, unlike the full URLs declared beside it.
     */
    public static final String ACTIVITY_LIST = "/ugc/video/activity/list/v1/";
    /**
     * Sent as the content type of the gzip-compressed JSON body built in doSendActionsV3.
     */
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * The only shared state: every method passes this to PatchProxy.isSupport and
     * PatchProxy.accessDispatch before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Posts the action type for one item and returns the parsed DetailAction, or null when the
     * reply is empty or does not carry status_code 0 together with a data field; network and JSON
     * errors propagate to the caller.
     */
    public static DetailAction action(long groupId, int type) throws Exception {
        // When a replacement is registered, the boxed arguments are dispatched to it and its
        // result is returned in place of the body below.
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(type)}, null, changeQuickRedirect, true, 54074, new Class[]{Long.TYPE, Integer.TYPE}, DetailAction.class)) {
            return (DetailAction) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(type)}, null, changeQuickRedirect, true, 54074, new Class[]{Long.TYPE, Integer.TYPE}, DetailAction.class);
        }
        String url = String.format(Locale.US, ACTION_URL, groupId);
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("type", String.valueOf(type)));
        String resp = NetworkUtils.executePost(-1, url, list);
        if (StringUtils.isEmpty(resp)) {
            return null;
        } else {
            JSONObject obj = new JSONObject(resp);
            // All three checks must pass; a reply such as {"status_code":0} without data yields
            // null rather than an empty action.
            if (obj.has("status_code") && obj.optInt("status_code") == 0 && obj.has("data")) {
                DetailAction action = GsonDependManager.inst().fromJson(obj.optString("data"), DetailAction.class);
                // The id is set from the request argument, so the returned object always carries
                // the group id it was asked for.
                action.setId(groupId);
                return action;
            } else {
                return null;
            }
        }
    }

    /**
     * Only the "detail" category sends a request, built by getParms and posted by doSendActionsV3;
     * the method returns media_id in every case, whatever the send result.
     */
    public static long dislike(long media_id, String categoryName, String recallType) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Long(media_id), categoryName, recallType}, null, changeQuickRedirect, true, 54075, new Class[]{Long.TYPE, String.class, String.class}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(media_id), categoryName, recallType}, null, changeQuickRedirect, true, 54075, new Class[]{Long.TYPE, String.class, String.class}, Long.TYPE);
        }
        if (TextUtils.equals(categoryName, "detail")) {
            JSONArray params = getParms(media_id, recallType);
            if (doSendActionsV3(params)) {
            }
        }
        return media_id;
    }

    /**
     * Wraps the action array in an object with "actions" and "dislike_source" set to "1", gzips
     * its UTF-8 bytes and posts them; returns true only when the reply's message equals "success".
     */
    private static boolean doSendActionsV3(JSONArray params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 54076, new Class[]{JSONArray.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 54076, new Class[]{JSONArray.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty array returns false before any request is made.
        if (params == null || params.length() <= 0) {
            return false;
        } else {
            JSONObject json = new JSONObject();

            try {
                json.put("actions", params);
                json.put("dislike_source", "1");
                // Any failure here or in parsing the reply is caught by the Throwable handler
                // below and ends in false.
                String resp = NetworkUtils.executePost(-1, DISLIKE_URL, json.toString().getBytes("UTF-8"), com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, CONTENT_TYPE);
                if (resp != null && resp.length() != 0) {
                    JSONObject response = new JSONObject(resp);
                    // A reply without a message field, or one that is not JSON, falls through to
                    // false.
                    if (response.has("message")) {
                        return TextUtils.equals(response.optString("message"), "success");
                    }
                }
            } catch (Throwable ignored) {
            }

            return false;
        }
    }

    /**
     * Builds a one-element array describing a dislike of media_id, or an empty array if building
     * the entry throws JSONException, which doSendActionsV3 then refuses to send.
     */
    private static JSONArray getParms(long media_id, String recallType) {
        if (PatchProxy.isSupport(new Object[]{new Long(media_id), recallType}, null, changeQuickRedirect, true, 54077, new Class[]{Long.TYPE, String.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{new Long(media_id), recallType}, null, changeQuickRedirect, true, 54077, new Class[]{Long.TYPE, String.class}, JSONArray.class);
        }
        JSONArray array = new JSONArray();
        // A null recall type is sent as an empty extra string rather than omitted.
        if(recallType == null){
            recallType = "";
        }
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        long timestamp = System.currentTimeMillis() / 1000L;
        JSONObject json = new JSONObject();
        try {
            json.put("action", "dislike");
            json.put("type", 1);
            // The same media_id is written as both id and item_id.
            json.put("id", media_id);
            json.put("item_id", media_id);
            json.put("aggr_type", 1);
            json.put("timestamp", timestamp);
            json.put("filter_words", "");
            json.put("extra", recallType);
            array.put(json);
        } catch (JSONException e) {

        }
        return array;
    }

    /**
     * Toggles the digg state: "1" means the item is already digged, so the digg is cancelled; any
     * other value, null included, places a new digg.
     */
    public static boolean digg(long groupId, String digg) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), digg}, null, changeQuickRedirect, true, 54078, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId), digg}, null, changeQuickRedirect, true, 54078, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.equals(digg, "1")) {
            return cancleDigg(groupId);
        } else return digged(groupId);
    }

    /**
     * Posts group_id to the cancel endpoint and returns Api.isSuccess of the reply; exceptions are
     * printed and give false.
     */
    public static boolean cancleDigg(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, null, changeQuickRedirect, true, 54079, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, null, changeQuickRedirect, true, 54079, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("group_id", groupId + ""));
            String resp = NetworkUtils.executePost(0, DIGG_CANCLE_URL, list);
            return Api.isSuccess(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same request as cancleDigg but sent to the digg endpoint; exceptions are printed and give
     * false.
     */
    public static boolean digged(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, null, changeQuickRedirect, true, 54080, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, null, changeQuickRedirect, true, 54080, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("group_id", groupId + ""));
            String resp = NetworkUtils.executePost(0, DIGG_URL, list);
            return Api.isSuccess(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts item_id and user_id to the delete endpoint and returns groupId on success, or -1 when
     * the reply fails Api.isSuccess or an exception is reported to ExceptionMonitor.
     */
    public static long delete(long groupId, long uid) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(uid)}, null, changeQuickRedirect, true, 54081, new Class[]{Long.TYPE, Long.TYPE}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(uid)}, null, changeQuickRedirect, true, 54081, new Class[]{Long.TYPE, Long.TYPE}, Long.TYPE);
        }
        try {
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("item_id", groupId + ""));
            list.add(new BasicNameValuePair("user_id", uid + ""));
            String resp = NetworkUtils.executePost(0, DELETE_URL, list);
            return Api.isSuccess(resp) ? groupId : -1;
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
            return -1;
        }
    }

    /**
     * Posts group_id and action to the item action endpoint; exceptions are printed and swallowed,
     * and groupId is the value returned on every path that completes.
     */
    public static long favor(long groupId, String action) throws Exception{
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), action}, null, changeQuickRedirect, true, 54082, new Class[]{Long.TYPE, String.class}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(groupId), action}, null, changeQuickRedirect, true, 54082, new Class[]{Long.TYPE, String.class}, Long.TYPE);
        }
        try {
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
            list.add(new BasicNameValuePair("action", action));
            String resp = NetworkUtils.executePost(0, FAVOR_URL, list);
            if (Api.isSuccess(resp)) {
                return groupId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupId;
    }

    /**
     * Posts group, user and start cursor to the load-more endpoint and returns the raw reply body
     * only when Api.isSuccess accepts it.
     */
    public static String fetchUserMediaData(long groupId, long uid, long start_cursor) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(uid), new Long(start_cursor)}, null, changeQuickRedirect, true, 54083, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(uid), new Long(start_cursor)}, null, changeQuickRedirect, true, 54083, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, String.class);
        }
        try {
            // The builder gets no query parameters, so the URL is the base address; the values go
            // in the POST body.
            UrlBuilder urlBuilder = new UrlBuilder(USER_INFO_VIDEO_URL);
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
            list.add(new BasicNameValuePair("user_id", String.valueOf(uid)));
            list.add(new BasicNameValuePair("start_cursor", String.valueOf(start_cursor)));
            String resp = NetworkUtils.executePost(0, urlBuilder.toString(), list);
            if (Api.isSuccess(resp)) {
                return resp;
            }
        } catch (Exception e) {
        }
        // Reached when the reply fails the success check or an exception is swallowed, so callers
        // must handle null.
        return null;
    }
}
