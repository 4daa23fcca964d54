/*
 * Fetches one page of comments for a detail screen over HTTP and reports the outcome to a Handler.
 * run() calls the static getComments, which builds the request URL either from a typed tab query
 * or from a raw parameter map. It then parses sticky comments and regular comments into a
 * TabCommentListData, together with paging, ban and tab-name fields. The parsed data, data size,
 * tab names or error code are written into an ITabCommentResult. The same result object is then
 * sent to the handler as a message with what 1003 on success or 1004 on failure.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.model.detail.ITabCommentCommonQueryObj;
import com.bytedance.article.common.model.detail.ITabCommentQueryObj;
import com.bytedance.article.common.model.detail.ITabCommentResult;
import com.bytedance.article.common.model.detail.SimpleTabCommentQueryResult;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.module.depend.ICommentDepend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant to be started as a worker thread. It must not touch UI state, since results reach the
 * caller only through mHandler.
 */
public class TabCommentThread extends AbsApiThread {

    /**
     * Passed to every PatchProxy check in this class. When isSupport reports a patch for a method,
     * the patched result is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = TabCommentThread.class.getSimpleName();

    /**
     * Status keys reported to MonitorToutiao: the first after a non-success server message, the
     * second when the server says more pages exist but this page had no items.
     */
    public static final String COMMENT_TAB_ERROR = "comment_tab_error";
    public static final String COMMENT_TAB_NO_DATA = "comment_tab_no_data";

    private Context mContext;
    private Handler mHandler;
    private ITabCommentQueryObj mQuery;
    /**
     * Receives parsed data or an error code, and is the object handed to the handler in either
     * message.
     */
    private ITabCommentResult mResult;

    /**
     * Keeps only the application context, so the thread holds no reference to a shorter-lived
     * context. When the query itself implements ITabCommentResult, query and result are the same
     * object, so the handler receives the query filled in.
     */
    public TabCommentThread(Context context, Handler handler, ITabCommentQueryObj query) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mQuery = query;
        if (query instanceof ITabCommentResult) {
            mResult = (ITabCommentResult) query;
        } else {
            mResult = new SimpleTabCommentQueryResult();
        }
    }

    @Override
    public void run() {
        // Patch hook; when a patch handles run(), no request is made and no message is sent.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35113, new Class[0], Void.TYPE);
            return;
        }
        // getComments fills mResult as a side effect before the message is built, so the handler
        // always sees the finished result.
        Message msg =
                getComments(mContext, mQuery, mResult) ? mHandler.obtainMessage(1003, mResult) :
                        mHandler.obtainMessage(1004, mResult);
        mHandler.sendMessage(msg);
    }

    //处理评论列表
    public static boolean getComments(Context context, ITabCommentCommonQueryObj query, ITabCommentResult result) {
        // Any null argument falls through to the last branch and returns false without calling
        // setError, so the caller gets no error code in that case.
        if (PatchProxy.isSupport(new Object[]{context, query, result}, null, changeQuickRedirect, true, 35114, new Class[]{Context.class, ITabCommentCommonQueryObj.class, ITabCommentResult.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, query, result}, null, changeQuickRedirect, true, 35114, new Class[]{Context.class, ITabCommentCommonQueryObj.class, ITabCommentResult.class}, Boolean.TYPE)).booleanValue();
        } else if (query != null && context != null && result != null) {
            // Default error code, left in place when the response is empty or the server message
            // is not "success".
            int errCode = 18;

            try {
                boolean networkAvailable = true;
                // An exception from the availability check leaves networkAvailable true, so the
                // request is still attempted.
                try {
                    networkAvailable = NetworkUtils.isNetworkAvailable(context);
                } catch (Exception e) {
                    // a failing network check does not block the request
                }
                if (!networkAvailable) {
                    // No network: skips the request entirely, and 12 is recorded as the error.
                    errCode = 12;
                } else {
                    StringBuilder url = new StringBuilder();
                    long groupId = 0L;
                    // Typed queries take the API version from forceUseOldApi and add parameters by
                    // source type; other queries supply their own parameter map.
                    if (query instanceof ITabCommentQueryObj) {
                        //构造请求地址
                        ITabCommentQueryObj queryObj = (ITabCommentQueryObj) query;

                        groupId = queryObj.getGroupId();

                        boolean useV1 = queryObj.forceUseOldApi();
                        url.append(useV1 ? SpipeData.TAB_COMMENTS_URL_V1 : SpipeData.TAB_COMMENTS_URL_V2)
                                .append("?group_id=").append(queryObj.getGroupId());

                        if (queryObj.fromItem()) {
                            url.append("&item_id=").append(queryObj.getItemId())
                                    .append("&aggr_type=").append(queryObj.getAggrType());
                            if (queryObj.getTopCommentId() > 0L) {
                                url.append("&top_comment_id=").append(queryObj.getTopCommentId());
                            }

                            // Each id is written followed by a comma and the trailing comma is
                            // then removed, e.g. ids {5, 7} give "&zzids=5,7". An empty array
                            // leaves "&zzids=" because the last char is then '='.
                            if (queryObj.haveZZComments()) {
                                long[] zids = queryObj.getZZCommentIds();
                                url.append("&zzids=");
                                for (long zzid : zids) {
                                    url.append(zzid).append(",");
                                }
                                if (',' == url.charAt(url.length() - 1)) {
                                    url.deleteCharAt(url.length() - 1);
                                }
                            }
                        } else if (queryObj.fromPost()) {
                            url.append("&group_type=").append(queryObj.getGroupType())
                                    .append("&forum_id=").append(queryObj.getForumId());
                        } else {
                            // A query that is neither from an item nor from a post is only logged;
                            // the request still goes out with group_id and the common parameters.
                            Logger.e(TAG, "不支持的请求评论类型");
                        }

                        //通用参数
                        url.append("&count=").append(queryObj.getCount())
                                .append("&offset=").append(queryObj.getOffset())
                                .append("&tab_index=").append(queryObj.getSortType())
                                .append("&fold=").append(queryObj.getFoldType());

                        // msg_id and service_id are sent only when positive, so zero or negative
                        // means absent.
                        if (queryObj.getMsgId() > 0L) {
                            url.append("&msg_id=").append(queryObj.getMsgId());
                        }
                        if (queryObj.getServiceId() > 0L) {
                            url.append("&service_id=").append(queryObj.getServiceId());
                        }
                    } else {
                        // An empty or null map aborts before any request, recording the default
                        // error code 18.
                        HashMap<String, String> query_params = query.getQueryParams();
                        if (query_params == null || query_params.size() == 0) {
                            result.setError(errCode);
                            return false;
                        }
                        if (query_params.containsKey("group_id")) {
                            // The group id is parsed from the map so parsed comments can be tagged
                            // with it. A non-numeric value throws here and is handled by the outer
                            // catch. Without the key, groupId stays 0.
                            groupId = Long.valueOf(query_params.get("group_id"));
                        }
                        url.append(SpipeData.TAB_COMMENTS_URL_V2).append("?");
                        boolean is_first = true;
                        // Parameters are joined with '&' in the map's iteration order, with '&'
                        // placed before every key except the first.
                        Iterator i = query_params.keySet().iterator();
                        while (i.hasNext()) {
                            String key = (String) i.next();
                            if (!is_first) {
                                url.append("&");
                            } else {
                                is_first = false;
                            }

                            url.append(key + "=" + query_params.get(key));
                        }
                    }

                    // A null or empty response skips parsing and ends with the default error code.
                    String response = NetworkUtils.executeGet(204800, url.toString());
                    if (response != null && response.length() != 0) {
                        JSONObject json = new JSONObject(response);
                        // getString throws when "message" is missing; the outer catch then turns
                        // that into an error code.
                        String status = json.getString("message");
                        if ("success".equals(status)) {
                            //成功
                            TabCommentListData data = new TabCommentListData();
                            result.setTabCommentListData(data);

                            //置顶评论 stick_comments
                            JSONArray stickCommentsArray = json.optJSONArray("stick_comments");
                            // Sticky comments are parsed first, so they precede regular comments
                            // in data.mList.
                            int dataSize = 0;
                            if (stickCommentsArray != null && stickCommentsArray.length() > 0) {
                                dataSize += parseStickCommentArray(stickCommentsArray, data.mList, groupId);
                            }
                            JSONArray commentsArray = json.optJSONArray("data");
                            if (commentsArray != null) {
                                // dataSize counts raw array entries, not parsed cells. For
                                // example, 2 sticky plus 20 regular entries give 22 even if some
                                // entries fail to parse.
                                dataSize += commentsArray.length();
                            }
                            // Safe with a null array: parseCommentArray then adds nothing.
                            parseCommentArray(commentsArray, data.mList, groupId);

                            result.setDataSize(dataSize);

                            data.mHasMore = getHasMore(json, false);
                            // More pages claimed but zero items on this page is reported to the
                            // monitor as an empty-data status.
                            if (data.mHasMore && dataSize == 0) {
                                MonitorToutiao.monitorStatusRate(COMMENT_TAB_NO_DATA, 0, null);
                            }
                            data.mGoTopicDetail = optBoolean(json, "go_topic_detail", false);
                            data.mTotalNumber = json.optInt("total_number", -1);
                            data.mBanComment = getBanComment(json, false);
                            data.mBanFace = getBanFace(json, false);
                            data.mDetailNoComments = optBoolean(json, "detail_no_comment", false);
                            data.mShowAddForum = json.optInt("show_add_forum");

                            // The placeholder is cached per group id only when it is non-empty and
                            // the comment module is present.
                            String publishHint = json.optString("placeholder");
                            if (!TextUtils.isEmpty(publishHint) &&
                                    ModuleManager.getModuleOrNull(ICommentDepend.class) != null) {
                                //缓存publish hint
                                ModuleManager.
                                        getModuleOrNull(ICommentDepend.class).
                                        cacheCommentHint(groupId + "", publishHint);
                            }

                            data.setFoldCommentCount(json.optLong("fold_comment_count"));

                            //tab数据
                            JSONObject tabInfo = json.optJSONObject("tab_info");
                            if (tabInfo != null) {
                                JSONArray tabsArray = tabInfo.optJSONArray("tabs");
                                // Only the first two tab entries are read, and names are set only
                                // when both are non-empty. For example, ["hot","new","x"] sets
                                // {"hot","new"}, while ["hot",""] sets nothing.
                                if (tabsArray != null && tabsArray.length() >= 2) {
                                    ArrayList<String> tabList = new ArrayList<>();
                                    for (int i = 0; i < 2; i++) {
                                        String tab = tabsArray.getString(i);
                                        if (!StringUtils.isEmpty(tab)) {
                                            tabList.add(tab);
                                        }
                                    }
                                    if (tabList.size() == 2) {
                                        result.setTabNames(new String[] {tabList.get(0), tabList.get(1)});
                                    }
                                }
                            }
                            return true;
                        } else {
                            // Server answered with a non-success message. This is logged and
                            // monitored, then it falls through to record the default error code.
                            Logger.w("snssdk", "get_comments status: " + status);
                            MonitorToutiao.monitorStatusRate(COMMENT_TAB_ERROR, 0, null);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any failure, including JSON errors or a bad group_id, is mapped to an error code
                // by TTUtils instead of propagating out of the thread.
                errCode = TTUtils.checkApiException(context, throwable);
            }

            // Reached on every failure path except the empty-map and null-argument exits.
            result.setError(errCode);
            return false;
        } else {
            // Null context, query or result: nothing is requested or recorded.
            return false;
        }
    }

    /**
     * Reads "ban_comment" from the response root, with the caller's default passed to optBoolean.
     */
    private static boolean getBanComment(JSONObject datas, boolean defaultVaule) {
        return PatchProxy.isSupport(new Object[]{datas, new Byte(defaultVaule ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35115, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{datas, new Byte(defaultVaule ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35115, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue() : optBoolean(datas, "ban_comment", defaultVaule);
    }

    /**
     * Reads "ban_face" from the response root in the same way as getBanComment.
     */
    private static boolean getBanFace(JSONObject datas, boolean defaultValue) {
        return PatchProxy.isSupport(new Object[]{datas, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35116, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{datas, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35116, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue() : optBoolean(datas, "ban_face", defaultValue);
    }

    /**
     * Appends each regular comment that CommentCell can extract, in array order, to the shared
     * list. Entries that fail extraction are skipped, while a non-object entry throws
     * JSONException to getComments.
     */
    private static void parseCommentArray(JSONArray commentsArray, List<CommentCell> list, long groupId) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{commentsArray, list, new Long(groupId)}, null, changeQuickRedirect, true, 35117, new Class[]{JSONArray.class, List.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentsArray, list, new Long(groupId)}, null, changeQuickRedirect, true, 35117, new Class[]{JSONArray.class, List.class, Long.TYPE}, Void.TYPE);
        } else if (commentsArray != null) {
            int N = commentsArray.length();
            for (int i = 0; i < N; ++i) {
                JSONObject item = commentsArray.getJSONObject(i);
                CommentCell c = CommentCell.extractFromJson(item);
                if (c != null) {
                    list.add(c);
                    // Comments without a positive group id of their own inherit the request's
                    // group id. That id can be 0 when a parameter map lacked "group_id".
                    if (c.comment != null && c.comment.mGroupId <= 0L) {
                        c.comment.mGroupId = groupId;
                    }
                }
            }

        }
    }

    // returns the length of the stick comment array
    private static int parseStickCommentArray(JSONArray commentsArray, List<CommentCell> list, long groupId) throws JSONException {
        // Patch hook; a patched version supplies the returned count.
        if (PatchProxy.isSupport(new Object[]{commentsArray, list, new Long(groupId)}, null, changeQuickRedirect, true, 35118, new Class[]{JSONArray.class, List.class, Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{commentsArray, list, new Long(groupId)}, null, changeQuickRedirect, true, 35118, new Class[]{JSONArray.class, List.class, Long.TYPE}, Integer.TYPE)).intValue();
        }
        if (commentsArray == null) {
            return 0;
        }
        // Each extracted sticky comment is flagged on both the cell and its inner comment, then
        // given the request group id when its own is not positive.
        int N = commentsArray.length();
        for (int i = 0; i < N; ++i) {
            JSONObject item = commentsArray.getJSONObject(i);
            CommentCell c = CommentCell.extractFromJson(item);
            if (c != null) {
                c.isStick = true;
                list.add(c);
                if (c.comment != null) {
                    c.comment.isStick = true;
                }
                if (c.comment != null && c.comment.mGroupId <= 0L) {
                    c.comment.mGroupId = groupId;
                }
            }
        }
        // Returns the array length, not the number of cells added, so entries that fail extraction
        // still count toward dataSize.
        return N;
    }
}
