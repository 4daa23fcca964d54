/*
 * Drives the folded-comment screen. onCreate reads the group, item and filter ids from the launch
 * Bundle, finishes the screen when no group id is given, and otherwise sets up the comment state,
 * the impression manager and the impression group. Each loadComment call requests one page of 20
 * comments on a TabCommentThread, which answers through mHandler; handleMsg routes the success and
 * failure messages to onCommentLoaded. That method merges the page into the shared
 * TabCommentListData, restyles the dividers, advances the offset, and tells the view to offer
 * more, show the end or hide. The loading flag in SingleTabCommentInfo stops a second request from
 * starting while one is pending.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.model.detail.SimpleTabCommentQueryResult;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.other.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoldCommentPresenter extends AbsMvpPresenter<IFoldCommentActivity> implements
        WeakHandler.IHandler, IFoldCommentPresenter<IFoldCommentActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = FoldCommentPresenter.class.getSimpleName();

    /**
     * Passed to every TabCommentThread; the thread's result messages come back through it to
     * handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private long mGroupId;
    private long mItemId;
    private int mAggrType;
    /**
     * Null when the launch Bundle has no such array; it is passed unchanged into every page
     * request.
     */
    private long[] zzCommentIds;
    private int mGroupType;
    private long mForumId;

    /**
     * Null until onCreate succeeds, and while it is null both loadComment and onCommentLoaded do
     * nothing; it carries the list, the offset, the loading flag and the tab index across pages.
     */
    private SingleTabCommentInfo mTabCommentInfo;

    private ImpressionGroup mCommentImpressionGroup;
    private TTImpressionManager mImpressionManager;

    public FoldCommentPresenter(Context context) {
        super(context);
    }

    /**
     * Missing keys fall back to zero, and only the group id is required; a missing or zero
     * group_id makes the method return false.
     */
    private boolean extractData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 39085, new Class[]{Bundle.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 39085, new Class[]{Bundle.class}, Boolean.TYPE);
        }

        mGroupId = bundle.getLong("group_id", 0);
        mItemId = bundle.getLong("item_id", 0);
        mAggrType = bundle.getInt("aggr_type", 0);
        zzCommentIds = bundle.getLongArray("zz_comment_ids");
        mGroupType = bundle.getInt("group_type", 0);
        mForumId = bundle.getLong("forum_id", 0);
        return mGroupId != 0;
    }

    @Override
    public void onCreate(Bundle bundle, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{bundle, savedInstanceState}, this, changeQuickRedirect, false, 39086, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle, savedInstanceState}, this, changeQuickRedirect, false, 39086, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }

        // On failure the view is told to stop its setup and close, and super.onCreate is skipped,
        // so mTabCommentInfo stays null and later calls return early.
        if (!extractData(bundle)) {
            if (hasMvpView()) {
                getMvpView().breakInit();
                getMvpView().finish();
            }
            return;
        }

        mTabCommentInfo = new SingleTabCommentInfo(mGroupId);
        mImpressionManager = new TTImpressionManager();
        // The anonymous group reads mGroupId, mItemId and mAggrType each time one of its methods
        // is called, not when the group is created.
        mCommentImpressionGroup = new ImpressionGroup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39092, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39092, new Class[0], String.class);
                }
                return String.valueOf(mGroupId);
            }

            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39093, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39093, new Class[0], JSONObject.class);
                }
                JsonBuilder builder = new JsonBuilder();
                builder.put("item_id", mItemId);
                builder.put("aggr_type", mAggrType);
                return builder.create();
            }

            @Override
            public int getListType() {
                return 2;
            }
        };

        // A show event for the fold-reason entry is logged once per successful creation; a
        // JSONException skips only this event.
        JSONObject extraJO = new JSONObject();
        try {
            extraJO.put("position", "fold_comment_page");
            extraJO.put("item_id", mItemId);
            MobClickCombiner.onEvent(getContext(), "fold_comment_reason", "show", mGroupId, 0, extraJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onCreate(bundle, savedInstanceState);
    }

    /**
     * 加载评论
     */
    @Override
    public void loadComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39087, new Class[0], Void.TYPE);
            return;
        }

        if (mTabCommentInfo == null || !hasMvpView()) {
            return;
        }

        TabCommentListData commentListData = mTabCommentInfo.getCommentListData();

        // The end-of-data check comes before the loading check, so once the server has nothing
        // more, the view shows the end even while a request is still pending.
        if (!commentListData.hasMoreOnServer()) {
            getMvpView().showAlreadyShowAll(-1);
            return;
        }
        // A request already in flight only brings the spinner back; no second request is sent.
        if (mTabCommentInfo.isLoadingComments()) {
            getMvpView().showLoading();
            return;
        }

        // The flag is set before the request starts and is cleared again in onCommentLoaded.
        mTabCommentInfo.setLoadingComments(true);
        getMvpView().showLoading();

        // onCommentLoaded grows the offset by each page's size, so successive calls move forward
        // through the pages: 0 at first, then 20 after a full page of 20.
        int offset = commentListData.offset;

        FoldCommentQueryObj obj = new FoldCommentQueryObj.Builder()
                .withGroupId(mGroupId)
                .withItemId(mItemId)
                .withAggrType(mAggrType)
                .withSortType(mTabCommentInfo.getTabIndex())
                .withOffset(offset)
                .withCount(20)
                .withFoldType(2)
                .withZzCommentIds(zzCommentIds)
                .withGroupType(mGroupType)
                .withForumId(mForumId)
                .build();
        // The thread runs on its own, and its result comes back as message 1003 or 1004 through
        // mHandler.
        new TabCommentThread(getContext(), mHandler, obj).start();
    }

    @Override
    public void whyFoldComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39088, new Class[0], Void.TYPE);
            return;
        }

        JSONObject extraJO = new JSONObject();
        try {
            extraJO.put("position", "fold_comment_page");
            extraJO.put("item_id", mItemId);
            MobClickCombiner.onEvent(getContext(), "fold_comment_reason", "click", mGroupId, 0, extraJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After the click event is logged, the same fixed deep-link URI opens for every group.
        AppUtil.startAdsAppActivity(getContext(), "snssdk143://detail?groupid=6390437677456851202&item_id=6390494584190796290");
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 39089, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 39089, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Results that arrive after the view has gone are dropped.
        if (!hasMvpView()) {
            return;
        }

        boolean success = true;

        switch (msg.what) {
            case 1004:
                success = false;
                // falls through to the shared result handling
            case 1003:
                // A message whose obj is not a SimpleTabCommentQueryResult is dropped without
                // effect.
                if (msg.obj instanceof SimpleTabCommentQueryResult) {
                    onCommentLoaded((SimpleTabCommentQueryResult) msg.obj, success);
                }
                break;
            default:
                break;
        }
    }

    private void onCommentLoaded(SimpleTabCommentQueryResult queryResult, boolean success) {
        if (PatchProxy.isSupport(new Object[]{queryResult, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39090, new Class[]{SimpleTabCommentQueryResult.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryResult, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39090, new Class[]{SimpleTabCommentQueryResult.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (!hasMvpView() || mTabCommentInfo == null) {
            return;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "onCommentLoaded " + mGroupId + success);
        }

        // The flag is cleared before the success check, so a failed request does not block the
        // next loadComment.
        mTabCommentInfo.setLoadingComments(false);

        if (!success) {
            // Error code 12 shows the no-network view; any other failure shows the general error
            // view.
            if (queryResult.getErrorCode() == 12) {
                getMvpView().showNoNetViewComment();
            } else {
                getMvpView().showError();
            }
            return;
        }

        TabCommentListData commentListData = mTabCommentInfo.getCommentListData();

        //设置时间
        if (commentListData.mFetchTime <= 0) {
            // Set only on the first successful page and kept unchanged for later pages.
            commentListData.mFetchTime = System.currentTimeMillis();
        }

        commentListData.merge(queryResult.getTabCommentListData(), 1);

        // Dividers are recomputed over the whole list on every page, because the cell that was
        // last before the merge must lose its end style.
        adjustCommentCellAttributes(commentListData.mList);

        // The offset grows by the size the result reports, so the next loadComment asks for the
        // page that follows this one.
        commentListData.offset += queryResult.getDataSize();

        getMvpView().refreshData(commentListData.mList);

        // A known total of zero or more that is smaller than what is already listed is raised to
        // the list size; a negative total is left as it is.
        if (commentListData.mTotalNumber >= 0 && commentListData.mTotalNumber < commentListData.mList.size()) {
            commentListData.mTotalNumber = commentListData.mList.size();
        }
        // An empty list after a successful load ends paging, and the view is hidden instead of
        // being given a load-more control.
        if (commentListData.mList.isEmpty()) {
            commentListData.mHasMore = false;
        }

        if (commentListData.mList.size() == 0) {
            getMvpView().hide();
        } else {
            getMvpView().setMoreText(R.string.ss_load_more_comment);
            if (commentListData.mHasMore) {
                getMvpView().showMore();
            } else {
                getMvpView().showAlreadyShowAll(-1);
            }
        }
    }

    /**
     * Sets each cell's dividerStyle to 0, 1 or 2: a type-1 cell followed by a cell of another type
     * gets 1, and the last cell gets 2. For example, cell types [1, 0, 1] yield styles [1, 0, 2],
     * and [1, 1] yield [0, 2].
     */
    private static void adjustCommentCellAttributes(final List<CommentCell> commentCellList) {
        if (PatchProxy.isSupport(new Object[]{commentCellList}, null, changeQuickRedirect, true, 39091, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCellList}, null, changeQuickRedirect, true, 39091, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (commentCellList == null || commentCellList.size() == 0) {
            return;
        }

        // Each cell is reset to 0 on its own turn, before the next cell can mark it; so a mark of
        // 1 set at index i+1 survives, and the last cell's 2 is written after anything else done
        // at that index.
        for (int i = 0; i < commentCellList.size(); ++i) {
            final CommentCell cell = commentCellList.get(i);
            cell.dividerStyle = 0;
            if ((cell.cellType != 1) && i > 0) {
                final CommentCell perCell = commentCellList.get(i - 1);
                if (perCell.cellType == 1) {
                    perCell.dividerStyle = 1;
                }
            }
            if (i == commentCellList.size() - 1) {
                final CommentCell lastCell = commentCellList.get(i);
                lastCell.dividerStyle = 2;
            }
        }
    }

    /**
     * Both getters return null until onCreate gets past extractData.
     */
    @Override
    public ImpressionGroup getImpressionGroup() {
        return mCommentImpressionGroup;
    }

    @Override
    public TTImpressionManager getImpressionManager() {
        return mImpressionManager;
    }
}
