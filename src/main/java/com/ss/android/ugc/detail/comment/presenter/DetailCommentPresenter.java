/*
 * Fetches pages of comments for one item and hands them to a weakly held view. loadData submits a
 * background request through TaskManager built from mId and the offset mCursor. The raw JSON reply
 * returns as a handler message to resolveMessage, which turns it into ItemComment objects via
 * transformCommentFromStringToObject and parseCommentArray. It then advances mCursor and tells the
 * view to show new data, more pages, no more pages or an error. The inherited fields isHasMore and
 * total are rewritten by every reply, and isLastRqstSuccess records whether the last reply could
 * be used.
 */
package com.ss.android.ugc.detail.comment.presenter;

import android.os.Message;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.AbsView;
import com.ss.android.ugc.detail.Present;
import com.ss.android.ugc.detail.comment.api.CommentApi;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.parse.ParserHelper;
import com.ss.android.ugc.detail.detail.ui.DetailData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCommentPresenter extends Present {

    /**
     * Number of comments asked for per request; the offset does not grow by this value but by how
     * many comments were actually parsed.
     */
    public static final int DEFAULT_QUERY_COUNT = 20;
    private static final int MSG_COMMENT_FETCH = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DetailData mDetailData;
    /**
     * Offset of the next page, starting at 0 and grown only in resolveMessage; nothing here resets
     * it, so loadData(true) also continues from the current offset.
     */
    private long mCursor = 0;

    public DetailCommentPresenter(AbsView baseView, long groupId, DetailData detailData) {
        super(baseView, groupId);
        this.mDetailData = detailData;
    }

    @Override
    public void loadData(boolean refresh) {
        // When PatchProxy reports a redirect for this method under changeQuickRedirect, the call
        // is handed over and the body below is skipped; every method in this class opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53888, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53888, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The refresh flag is not used; every call requests the page at the current mCursor.
        queryList();
    }

    /**
     * Switching to another item keeps mCursor, so the next request for the new id starts at the
     * old offset.
     */
    public void setId(long id) {
        this.mId = id;
    }

    private void queryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53889, new Class[0], Void.TYPE);
            return;
        }
        // The callable runs away from the caller; its String result is expected back as msg.obj of
        // a message with what 0, which resolveMessage handles as MSG_COMMENT_FETCH.
        TaskManager.inst().commit(mHandler, new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53893, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53893, new Class[0], Object.class);
                }
                // mId and mCursor are read when the task runs, not when it is queued.
                return CommentApi.fetchCommentList(String.valueOf(mId), mCursor, DEFAULT_QUERY_COUNT);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    private List<ItemComment> transformCommentFromStringToObject(String commentResponse) {
        if (PatchProxy.isSupport(new Object[]{commentResponse}, this, changeQuickRedirect, false, 53890, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{commentResponse}, this, changeQuickRedirect, false, 53890, new Class[]{String.class}, List.class);
        }
        // With no view left the reply is dropped; resolveMessage has already returned early in
        // that case.
        AbsView baseView = mAbsViewRef.get();
        if (baseView == null) {
            return null;
        }

        List<ItemComment> data = null;
        // Results: null for a null response, a JSON error (including a missing "message", which
        // getString throws on), a non-"success" status or an absent "data" array; an empty list
        // for an empty array; otherwise the parsed comments.
        if (commentResponse != null) {
            try {
                JSONObject obj = new JSONObject(commentResponse);
                // These fields are updated before the status check, so a failed response also
                // overwrites them. A missing "total_number" gives 0.
                isHasMore = obj.optBoolean("has_more");
                total = obj.optInt("total_number");
                String statusMessage = obj.getString("message");
                if ("success".equals(statusMessage)) {
                    // Only a successful reply pushes total into the cached media comment count and
                    // posts the DetailEvent.
                    DetailManager.inst().updateMediaCommentCount(mDetailData.getDetailType(), mId, total);
                    BusProvider.post(new DetailEvent(16, Long.valueOf(mId)));
                    JSONArray commentArray = obj.optJSONArray("data");
                    if (commentArray != null) {
                        if (commentArray.length() == 0) {
                            if (isHasMore) {//api 返回矛盾数据 has_more == true 但 data 为空
                                MonitorToutiao.monitorStatusRate("comment_tab_no_data", 0, null);
                                // Forcing false makes resolveMessage show the no-more state
                                // instead of inviting another empty request.
                                isHasMore = false;
                            }
                            return Collections.emptyList();
                        }
                        // mId is passed as text and parsed back to a long for each comment's item
                        // id.
                        data = parseCommentArray(commentArray, String.valueOf(mId));
                    }
                } else {
                    Logger.w("snssdk", "get_comments status: " + statusMessage);
                    MonitorToutiao.monitorStatusRate("comment_tab_error", 0, null);
                }

            } catch (JSONException e) {
                ExceptionMonitor.ensureNotReachHere(e);
                e.printStackTrace();
            }
        } else {
            // The null response then returns null, which resolveMessage shows as a load error.
            ExceptionMonitor.ensureNotReachHere("commentResponse is null");
        }
        return data;
    }

    @Override
    public void resolveMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53891, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53891, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        AbsView baseView = mAbsViewRef.get();
        if (baseView == null) {
            return;
        }

        // Assumed true and only cleared when the reply could not be turned into a list.
        isLastRqstSuccess = true;
        switch (msg.what) {
            case MSG_COMMENT_FETCH:
                List<ItemComment> ret = transformCommentFromStringToObject((String) msg.obj);
                if (ret != null) {
                    int size = ret.size();
                    // Example: a first reply parsing 20 comments moves the cursor from 0 to 20; a
                    // second whose array had 20 entries but only 18 parsed moves it to 38.
                    mCursor = mCursor + size;
                    // An empty list ends paging even if the server said has_more, for instance
                    // when every entry in a non-empty array failed to parse.
                    isHasMore = isHasMore && !CollectionUtils.isEmpty(ret);
                    if (!CollectionUtils.isEmpty(ret)) {
                        baseView.showNewData(ret);
                    }
                    if (isHasMore) {
                        baseView.showHasMore();
                    } else {
                        baseView.showNoMoreData();
                    }
                } else {
                    isLastRqstSuccess = false;
                    baseView.showLoadError();
                }
                break;
            default:
                // Any other message kind is reported and otherwise ignored, leaving the view
                // untouched.
                ExceptionMonitor.ensureNotReachHere("msg.what is not MSG_COMMENT_FETCH");
                break;
        }
    }

    /**
     * Unwraps each array element's "comment" object; elements that are not objects, lack "comment"
     * or fail ParserHelper parsing are skipped, so the result can be shorter than the array.
     */
    private static List<ItemComment> parseCommentArray(JSONArray commentArray, String groupId) {
        if (PatchProxy.isSupport(new Object[]{commentArray, groupId}, null, changeQuickRedirect, true, 53892, new Class[]{JSONArray.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{commentArray, groupId}, null, changeQuickRedirect, true, 53892, new Class[]{JSONArray.class, String.class}, List.class);
        }
        List<ItemComment> ret = new ArrayList<>();
        int length = commentArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject commentWrapper = commentArray.optJSONObject(i);
            if (commentWrapper != null) {
                JSONObject commentObj = commentWrapper.optJSONObject("comment");
                if (commentObj != null) {
                    ItemComment comment = ParserHelper.parseItemComment(commentObj.toString());
                    if (comment != null) {
                        // groupId always comes from String.valueOf(mId) here, so parseLong gets a
                        // numeric string.
                        comment.setItemId(Long.parseLong(groupId));
                        ret.add(comment);
                    }
                }
            }
        }
        return ret;
    }
}
