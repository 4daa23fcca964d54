/*
 * Immutable request description for fetching folded comments, handed to comment-loading code
 * through the ITabCommentQueryObj getters. Callers fill a nested Builder step by step, and build()
 * copies every Builder field into the private constructor. Some answers are fixed rather than
 * stored: getMsgId and getServiceId return 0 and getQueryParams returns null. fromItem and
 * fromPost are derived from the stored item id and group type instead of being set directly.
 */
package com.ss.android.article.base.feature.fold_comment;

import com.bytedance.article.common.model.detail.ITabCommentQueryObj;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class FoldCommentQueryObj implements ITabCommentQueryObj{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long mGroupId;
    private final long mItemId;
    private final int mAggrType;
    private final int mCount;
    /**
     * Stored and later returned as the same array reference the Builder received, so changes a
     * caller makes to that array after build() are visible through getZZCommentIds.
     */
    private final long[] mZzCommentIds;
    /**
     * Kept as an int here and in the Builder, but getTopCommentId widens it to long to fit the
     * interface.
     */
    private final int mTopCommentId;
    private final int mOffset;
    private final int mSortType;
    private final boolean forceUseOldApi;
    private final int mFoldType;
    private final int mGroupType;
    private final long mForumId;

    private FoldCommentQueryObj(long groupId, long itemId, int aggrType, int count, int offset,
                                int topCommentId, int sortType,
                                long[] zzCommentIds, boolean forceUseOldApi, int foldType, int groupType, long forumId) {
        mGroupId = groupId;
        mItemId = itemId;
        mAggrType = aggrType;
        mCount = count;
        mOffset = offset;
        mTopCommentId = topCommentId;
        mSortType = sortType;
        mZzCommentIds = zzCommentIds;
        this.forceUseOldApi = forceUseOldApi;
        mFoldType = foldType;
        mGroupType = groupType;
        mForumId = forumId;

    }

    @Override
    public boolean forceUseOldApi() {
        return this.forceUseOldApi;
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public long getMsgId() {
        return 0;
    }

    @Override
    public boolean fromItem() {
        // Only a positive item id counts, so the Builder default of 0 or any negative id gives
        // false.
        return mItemId > 0;
    }

    @Override
    public boolean fromPost() {
        // Derived only from the group type; a Builder that never calls withGroupType leaves 0,
        // which gives false.
        return mGroupType == 2;
    }

    @Override
    public int getGroupType() {
        return mGroupType;
    }

    @Override
    public long getForumId() {
        return mForumId;
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public int getAggrType() {
        return mAggrType;
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public int getCount() {
        return mCount;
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
        // Null and empty arrays both report no comments, so callers can check this before reading
        // getZZCommentIds, which may return null.
        return mZzCommentIds!=null&&mZzCommentIds.length>0;
    }

    @Override
    public long[] getZZCommentIds() {
        return mZzCommentIds;
    }

    @Override
    public long getServiceId() {
        return 0;
    }

    @Override
    public HashMap<String, String> getQueryParams() {
        return null;
    }

    @Override
    public int getFoldType() {
        return mFoldType;
    }

    /**
     * Every field starts at 0, false or null, so build() still succeeds when a setter is skipped,
     * and that value passes into the query unchanged.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean forceUseOldApi = false;
        private long mGroupId = 0;
        private long mItemId = 0;
        private int mAggrType = 0;
        private int mCount = 0;                 //请求数量
        private int mOffset = 0;                //偏移数量
        private int mSortType = 0;
        private int mTopCommentId = 0;
        private long[] zzCommentIds = null;
        private int mFoldType=0;
        private int mGroupType=0;
        private long mForumId=0;

        public Builder() {
        }

        public FoldCommentQueryObj build() {
            // When PatchProxy reports a redirect registered through changeQuickRedirect, its
            // dispatched result is returned and the constructor below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39094, new Class[0], FoldCommentQueryObj.class)) {
                return (FoldCommentQueryObj)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39094, new Class[0], FoldCommentQueryObj.class);
            } else {
                // Argument order must match the constructor: offset comes before topCommentId
                // here, unlike the order of the Builder fields.
                return new FoldCommentQueryObj(mGroupId, mItemId, mAggrType, mCount, mOffset, mTopCommentId, mSortType, zzCommentIds,forceUseOldApi,mFoldType,mGroupType,mForumId);
            }
        }
        public Builder withFoldType(int foldType){
            mFoldType=foldType;
            return this;
        }
        public Builder withForumId(long forumId){
            mForumId=forumId;
            return this;
        }
        public Builder withGroupType(int groupType){
            mGroupType =groupType;
            return this;
        }

        /**
         * Does not copy the array; the built object keeps this reference.
         */
        public Builder withZzCommentIds(long[] zzCommentIds) {
            this.zzCommentIds = zzCommentIds;
            return this;
        }

        /**
         * Takes an int even though the query exposes the top comment id as a long.
         */
        public Builder withTopCommentId(int topCommentId) {
            mTopCommentId = topCommentId;
            return this;
        }

        public Builder withSortType(int sortType) {
            mSortType = sortType;
            return this;
        }

        public Builder withGroupId(long groupId) {
            this.mGroupId = groupId;
            return this;
        }
        public Builder withForceUseOldApi(boolean forceUseOldApi){
            this.forceUseOldApi = forceUseOldApi;
            return this;
        }

        public Builder withItemId(long itemId) {
            this.mItemId = itemId;
            return this;
        }

        public Builder withAggrType(int aggrType) {
            this.mAggrType = aggrType;
            return this;
        }

        public Builder withCount(int count) {
            this.mCount = count;
            return this;
        }

        public Builder withOffset(int offset) {
            this.mOffset = offset;
            return this;
        }
    }
}
