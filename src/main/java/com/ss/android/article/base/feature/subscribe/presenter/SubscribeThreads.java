/*
 * Defines the message codes, request-type codes and plain holder objects shared by the subscribe
 * processor and its worker threads. The MSG_ codes are the what values that handleMsg switches on.
 * SubscribeListObj and EntryGroupListObj carry request parameters out and results back in
 * Message.obj.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;

import java.util.List;

public final class SubscribeThreads {
    private SubscribeThreads() {
    }

    /** 更新订阅类别列表到本地 */
    public static final int MSG_ENTRY_GROUP_LIST = 1;

    /** 更新订阅号列表到本地 */
    public static final int MSG_ENTRY_LIST = 2;

    /**
     * The processor's handleMsg accepts this code but does nothing with it.
     */
    public static final int MSG_SUBSCRIBE_ACTION = 3;

    public static final int MSG_SUBSCRIBE_LIST = 4;

    /**
     * Posted by the processor's own worker threads with an EntryItem in obj.
     */
    public static final int MSG_CHECK_SUBSCRIBE_STATUS = 5;

    public static final int DATA_FROM_LOCAL = 1;

    /**
     * This value is what the processor compares arg2 against before recording the group-list sync
     * time.
     */
    public static final int DATA_FROM_SERVER = 2;

    public static final int ACTION_SUBSCRIBE = 1;

    public static final int ACTION_UNSUBSCRIBE = 2;

    public static final String FROM_FIRST = "first";

    /** 同步订阅数量 */
    public static final int SYNC_SUB_TYPE_BADGE = 0;
    /** 下拉同步 */
    public static final int SYNC_SUB_TYPE_PULL = 1;
    /** 切换tab同步 */
    public static final int SYNC_SUB_TYPE_TAB = 2;
    public static final int SYNC_SUB_TYPE_TITLE = 3;
    /** 登录/注销同步 */
    public static final int SYNC_SUB_TYPE_LOGIN = 4;
    public static final int SYNC_SUB_TYPE_ENTER = 5;

    /**
     * Request fields are final and set at construction, while result fields are filled in later.
     * mReqId must equal the processor's current mReqId for a reply to be applied.
     */
    public static class SubscribeListObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final int mReqId;
        public final int mReqType;//请求类型
        public String mVersion;
        public final boolean mFetchLocal;
        public final boolean mFetchRemote;
        public boolean mRefresh;
        public boolean mIsLocalData;
        public List<SubscribeItem> mSubscribeList;
        public int mError;
        public String mReturnVersion;
        public boolean mTipNew;
        public final boolean mHasBadge;

        public SubscribeListObj(int reqId, int type, String version, boolean fetchLocal,
                                boolean fetchRemote, boolean hasbadge) {
            mReqId = reqId;
            mReqType = type;
            mVersion = version;
            mFetchLocal = fetchLocal;
            mFetchRemote = fetchRemote;
            mHasBadge = hasbadge;
        }

        /**
         * Copies only the request fields, including mVersion. The result fields start at defaults:
         * a null list, a zero error, and false for mRefresh, mIsLocalData and mTipNew.
         */
        public SubscribeListObj(SubscribeListObj obj) {
            mReqId = obj.mReqId;
            mReqType = obj.mReqType;
            mVersion = obj.mVersion;
            mFetchLocal = obj.mFetchLocal;
            mFetchRemote = obj.mFetchRemote;
            mHasBadge = obj.mHasBadge;

        }
        @SuppressWarnings("boxing")
		@Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40025, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40025, new Class[0], String.class);
            }
            StringBuilder builder = new StringBuilder("SubscribeListObj [");
            builder.append("mError=");
            builder.append(mError);
            builder.append(", mFrom=");
            builder.append(mReqType);
            builder.append(", mFetchLocal=");
            builder.append(mFetchLocal);
            builder.append(", mFetchRemote=");
            builder.append(mFetchRemote);
            builder.append(", mIsLocalData=");
            builder.append(mIsLocalData);
            builder.append(", mSubscribeList=");
            builder.append(mSubscribeList);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * The processor reads only mGroupList, and only when the message's arg1 is 0.
     */
    public static class EntryGroupListObj {
        public boolean mFetchLocal;
        public boolean mFetchRemote;
        public List<EntryGroup> mGroupList;
        public int mError;
        public boolean mIsLocalData;

        public EntryGroupListObj(boolean fetchLocal, boolean fetchRemote) {
            mFetchLocal = fetchLocal;
            mFetchRemote = fetchRemote;
        }
    }

    public static class EntryActionObj {
        /**
         * Expected to hold ACTION_SUBSCRIBE or ACTION_UNSUBSCRIBE.
         */
        public int mAction;//action为subscribe或unsubscribe
        public int mError;
        public EntryItem mEntry;
        public EntryActionObj(int action, EntryItem entry) {
            mAction = action; mEntry = entry;
        }
    }

}
