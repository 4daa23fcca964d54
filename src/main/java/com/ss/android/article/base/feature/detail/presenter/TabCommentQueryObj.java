/*
 * Describes one comment-list request for an item and then carries its result. The constructor
 * fixes the paging, sort, fold and top-comment parameters, clamps sort to 0 or 1, and replaces any
 * fold value outside 0..2 with 0 or 1 taken from an app-wide AB setting. The ITabCommentQueryObj
 * getters expose these values, and several return fixed values. The ITabCommentResult setters then
 * store the fetched list data, its size, the tab names and the error code on the same object.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.bytedance.article.common.model.detail.ITabCommentQueryObj;
import com.bytedance.article.common.model.detail.ITabCommentResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;

import java.util.HashMap;
import java.util.List;

/**
 * the object to query comment for detail presenter
 */
public class TabCommentQueryObj implements ITabCommentQueryObj, ITabCommentResult {

    public static final int TAB_INDEX_FIRST = 0;
    public static final int TAB_INDEX_SECOND = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public final int mCount;
    public final int mOffset;
    public final int mSortType;
    public final long mGroupId;
    public long msgId;
    public final int mReqId;
    public final int fold;
    public boolean mForceUseOldApi = false; // 是否按照文章的评论列表请求规则请求评论列表
    public long mServiceId = 0;
    public final SpipeItem mItem;
    public final long mTopCommentId;
    /**
     * Taken from the item when it is an Article; otherwise it stays null and haveZZComments
     * returns false.
     */
    public List<CommentItem> mZZComments;

    public TabCommentListData mTabCommentListData;
    public int mDataSize;
    public String[] mTabNames;
    public int mError;


    /**
     * @param reqid      request id
     * @param item       the item commented
     * @param sortType   clamped to 0 or 1
     * @param offset     offset for loadmore request
     * @param count      max count per request
     * @param topCommentId
     * @param forceUseOldApi
     * @param fold       0, 1 or 2; any other value falls back to the AB setting
     */
    public TabCommentQueryObj(final int reqid,
                              final SpipeItem item,
                              final int sortType,
                              final int offset,
                              final int count,
                              final long topCommentId,
                              boolean forceUseOldApi, int fold) {
        this.mReqId = reqid;
        this.mOffset = offset;
        this.mCount = count;
        this.mForceUseOldApi = forceUseOldApi;
        // item must be non-null because its group id is read here; since mItem is final and set
        // from it, fromItem is always true for a constructed object.
        this.mGroupId = item.mGroupId;
        this.mItem = item;
        // Clamping: for example, sortType 5 becomes 1 and -3 becomes 0.
        this.mSortType = Math.min(1, Math.max(0, sortType));
        this.mTopCommentId = topCommentId;
        if (mItem instanceof Article) {
            mZZComments = ((Article) mItem).mZZCommentList;
        }

        // For example, fold -1, which the shorter constructors pass, becomes 1 when the AB setting
        // enables folding on article detail and 0 otherwise.
        if(isFoldParamLegal(fold)){
            this.fold= fold;
        }else{
            if (AppData.inst().getAbSettings().foldCommentOfArticleDetail()) {
                this.fold =1;
            }else{
                this.fold =0;
            }
        }
    }

    /**
     * The third argument, named tabIndex here, becomes the sort type, so tab 0 or 1 maps directly
     * to sort type 0 or 1.
     */
    public TabCommentQueryObj(final int reqid, final SpipeItem item, final int tabIndex, final int offset, final int count, final long topCommentId) {
        this(reqid, item, tabIndex, offset, count, topCommentId, false);
    }

    public TabCommentQueryObj(final int reqid, final SpipeItem item, final int tabIndex, final int offset, final int count, final long topCommentId, boolean forceUseOldApi) {
        this(reqid, item, tabIndex, offset, count, topCommentId, forceUseOldApi, -1);

    }


    /**
     * For example, group 123 with sort 1 and request 4 gives the key 123_1_4.
     */
    public String createRequestKey() {
        return mGroupId + "_" + mSortType + "_" + mReqId;
    }

    @Override
    public boolean fromPost() {
        return false;
    }

    @Override
    public long getForumId() {
        return 0;
    }

    @Override
    public boolean forceUseOldApi() {
        return mForceUseOldApi;
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public boolean fromItem() {
        return mItem != null;
    }

    @Override
    public long getItemId() {
        return fromItem() ? mItem.mItemId : 0;
    }

    @Override
    public int getAggrType() {
        return fromItem() ? mItem.mAggrType : 0;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    /**
     * No extra query parameters are supplied; callers receive null, not an empty map.
     */
    @Override
    public HashMap<String, String> getQueryParams() {
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public int getSortType() {
        return mSortType;
    }

    @Override
    public long getTopCommentId() {
        return mTopCommentId;
    }

    @Override
    public boolean haveZZComments() {
        return mZZComments != null && !mZZComments.isEmpty();
    }

    /**
     * Returns the ZZ comment ids in list order, or null rather than an empty array when there are
     * none.
     */
    @Override
    public long[] getZZCommentIds() {
        if (haveZZComments()) {
            long[] ret = new long[mZZComments.size()];
            for (int i = 0; i < mZZComments.size(); i++) {
                ret[i] = mZZComments.get(i).mId;
            }
            return ret;
        }
        return null;
    }

    @Override
    public int getFoldType() {
        return fold;
    }

    /**
     * Stays 0 unless setMsgId has been called.
     */
    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public void setTabCommentListData(TabCommentListData tabCommentListData) {
        mTabCommentListData = tabCommentListData;
    }

    @Override
    public void setDataSize(int dataSize) {
        mDataSize = dataSize;
    }

    @Override
    public void setTabNames(String[] tabNames) {
        mTabNames = tabNames;
    }

    @Override
    public void setError(int error) {
        mError = error;
    }

    /**
     * mServiceId is public and starts at 0, so this returns 0 unless a caller has assigned it.
     */
    @Override
    public long getServiceId() {
        return mServiceId;
    }

    /**
     * Only 0, 1 and 2 are accepted as explicit fold types.
     */
    private boolean isFoldParamLegal(int param) {
        switch (param) {
            case 0:
            case 1:
            case 2: {
                return true;
            }
            default:
                return false;
        }
    }
}
