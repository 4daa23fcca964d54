/*
 * Loads pages of comments for one item, identified by mId, which setId changes. loadData submits a
 * background fetch through TaskManager with mCursor and a page size of 20. The raw response comes
 * back through mHandler under MSG_COMMENT_FETCH, and resolveMessage hands it to
 * transformCommentFromStringToObject, which reads paging fields and delegates entry parsing to
 * parseCommentArray. isHasMore, total and mCursor are shared by the parse and paging steps, so
 * each later loadData continues from the offset left by earlier successful responses.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TikTokDetailCommentPresenter extends Present {

    /**
     * The one message code resolveMessage accepts; any other code is reported through
     * ExceptionMonitor and otherwise ignored.
     */
    private static final int MSG_COMMENT_FETCH = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the requested page size only; the cursor advances by how many comments were actually
     * parsed.
     */
    public static final int DEFAULT_QUERY_COUNT=20;

    /**
     * Offset of the next page. It starts at 0 and grows by each successful page's parsed count, so
     * two full pages of 20 leave it at 40.
     */
    private long mCursor = 0;


    /**
     * Passed with mId to DetailManager so the cached comment count of the right media is replaced
     * after a successful fetch.
     */
    private final long mDetailType;

    public TikTokDetailCommentPresenter(AbsView view, long uid, long detailType) {
        super(view, uid);
        this.mDetailType = detailType;
    }

    @Override
    public void loadData(boolean showLoadingView) {
        // When a Robust patch is installed for this method, the patched body runs instead and the
        // code below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoadingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53902, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoadingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53902, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        queryList();
    }

    public void setId(long id) {
        this.mId = id;
    }

    private void queryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53903, new Class[0], Void.TYPE);
        } else {
            // The callable runs off the calling thread, and its return value is posted back
            // through mHandler tagged MSG_COMMENT_FETCH.
            TaskManager.inst().commit(this.mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53907, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53907, new Class[0], Object.class);
                    }
                    // mId and mCursor are read when the task runs, not when it is submitted.
                    return CommentApi.fetchCommentList(String.valueOf(mId), mCursor, DEFAULT_QUERY_COUNT);
                }
            }, MSG_COMMENT_FETCH);
        }
    }


    /**
     * Returns null on any failure: released view, null response, non-success message, success
     * without a "data" array, or bad JSON. It returns an empty list for an empty page and the
     * parsed comments otherwise. isHasMore and total are overwritten from every response that
     * parses as JSON, even failed ones.
     */
    private List<ItemComment> transformCommentFromStringToObject(String commentResponse) {
        if (PatchProxy.isSupport(new Object[]{commentResponse}, this, changeQuickRedirect, false, 53904, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{commentResponse}, this, changeQuickRedirect, false, 53904, new Class[]{String.class}, List.class);
        } else if (this.mAbsViewRef.get() == null) {
            return null;
        } else {
            if (commentResponse != null) {
                try {
                    JSONArray commentArray;
                    JSONObject commentObject = new JSONObject(commentResponse);
                    this.isHasMore = commentObject.optBoolean("has_more");
                    this.total = commentObject.optInt("total_number");
                    // The comment count update and the bus event run only for success responses.
                    // getString throws if "message" is absent. That JSONException is caught below
                    // and ends in a null return, which the caller shows as a load error.
                    String status = commentObject.getString("message");
                    if ("success".equals(status)) {
                        DetailManager.inst().updateMediaCommentCount(this.mDetailType,this.mId,this.total);
                        BusProvider.post(new DetailEvent(16, Long.valueOf(this.mId)));
                        // A success response with no "data" array falls through to the null return
                        // and so shows as a load error.
                        commentArray = commentObject.optJSONArray("data");
                        if (commentArray != null) {
                            if (commentArray.length() == 0) {
                                // An empty page while the server claims more data is reported and ends paging
                                if (isHasMore) {
                                    MonitorToutiao.monitorStatusRate("comment_tab_no_data", 0, null);
                                    isHasMore = false;
                                }
                                return Collections.emptyList();
                            }
                            // The item id goes in as a string and parseCommentArray turns it back
                            // into a long for each comment; String.valueOf(mId) always parses.
                            return parseCommentArray(commentArray, String.valueOf(this.mId));
                        }
                    } else {
                        Logger.w("snssdk", "get_comments status: " + status);
                        MonitorToutiao.monitorStatusRate("comment_tab_error", 0, null);
                    }
                } catch (JSONException e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                    e.printStackTrace();
                }
            } else {
                ExceptionMonitor.ensureNotReachHere("commentResponse is null");
            }
            return null;
        }
    }

    @Override
    public void resolveMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53905, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53905, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Messages that arrive after the view is released are dropped without touching cursor or
        // paging state.
        AbsView view = this.mAbsViewRef.get();
        if (view != null) {
            isLastRqstSuccess = true;
            if (msg.what == MSG_COMMENT_FETCH) {
                List<ItemComment> commentList = transformCommentFromStringToObject((String) msg.obj);
                if (commentList != null) {
                    int count = commentList.size();
                    // For example, a page of 20 parsed comments at cursor 40 moves the cursor to
                    // 60; entries that fail to parse do not count.
                    this.mCursor += (long) count;
                    // Paging continues only if the server said has_more and this page yielded at
                    // least one comment, so a page whose entries all fail to parse also ends
                    // paging.
                    boolean z = this.isHasMore && !CollectionUtils.isEmpty(commentList);
                    this.isHasMore = z;
                    if (!CollectionUtils.isEmpty(commentList)) {
                        view.showNewData(commentList);
                    }
                    if (this.isHasMore) {
                        view.showHasMore();
                    } else {
                        view.showNoMoreData();
                    }
                } else {
                    isLastRqstSuccess = false;
                    view.showLoadError();
                }
            } else {
                ExceptionMonitor.ensureNotReachHere("msg.what is not MSG_COMMENT_FETCH");
            }
        }
    }


    /**
     * Each entry must be an object holding a "comment" object. Entries without one, or that
     * ParserHelper.parseItemComment turns into null, are skipped, so the result can be shorter
     * than the array.
     */
    private static List<ItemComment> parseCommentArray(JSONArray commentArray, String itemId) {
        if (PatchProxy.isSupport(new Object[]{commentArray, itemId}, null, changeQuickRedirect, true, 53906, new Class[]{JSONArray.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{commentArray, itemId}, null, changeQuickRedirect, true, 53906, new Class[]{JSONArray.class, String.class}, List.class);
        }
        List<ItemComment> results = new ArrayList();
        int count = commentArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject commentWrapper = commentArray.optJSONObject(i);
            if (commentWrapper != null) {
                JSONObject commentObject = commentWrapper.optJSONObject("comment");
                if (commentObject != null) {
                    ItemComment item = ParserHelper.parseItemComment(commentObject.toString());
                    if (item != null) {
                        item.setItemId(Long.parseLong(itemId));
                        results.add(item);
                    }
                }
            }
        }
        return results;
    }
}
