/*
 * Carries one feed query from request to result: the request parameters fixed at construction,
 * fields later filled with results, paging and error data, and timing and network statistics.
 * Every public constructor delegates to one private constructor, each fixing mListType (1, 2, 3,
 * 4, 5 or 7, or a caller-given value) and defaulting the parameters it does not take. The private
 * constructor stamps mQueryStartTime and creates an empty sub-entrance list. Per-request network
 * details are collected in a StreamStat of StreamStatItem records, which serialize to JSON.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.FeedAdRecorder;
import com.ss.android.article.common.module.SubEntranceItem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleQueryObj {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Chosen by the constructor used: 1 for the two category time-range forms, 2 for the
     * listBottomTime form, 3 for offset paging, 4 for the media form, 5 for the dict form, 7 for
     * the cursor form, or a caller-chosen value.
     */
    public final int mListType;

    public final int mReqId;

    public final String mCategory;

    public final boolean mFetchLocal;

    public final long mMinBehotTime;

    public final long mMaxBehotTime;

    /**
     * 0 in most constructors, -1 in the media form, caller-given in the offset-paging and dict
     * forms.
     */
    public final int mOffset;

    public final int mCount;

    public final String mFrom;

    public final boolean mTryLocalFirst;

    public final boolean mClearData;

    public final boolean mClearCategory;

    public final String mTag;

    public final String mCity;

    /**
     * -1 in the category forms, 0 in the two caller-chosen list-type forms, and caller-given in
     * the listBottomTime and media forms.
     */
    public final long mListBottomTime;

    public final long mMediaId;

    public int mIsUseWangmad = 0;

    /**
     * Only mQueryStartTime is set within this class, at construction; the other timestamps start
     * at 0.
     */
    public int mRefreshReason;
    public long mQueryStartTime;
    public long mLastQueryTime;
    public long mNetRequestStartTime;
    public long mNetRequestEndTime;
    public long mParseDataStartTime;
    public long mParseDataEndTime;
    public long mDbOperationStratTime;
    public long mDbOperationEndTime;
    public long mParseDataTime;
    public long mDbOperationTime;

    public int mError;
    public int mErrorStatus;
    public String mExceptionName;
    public String mExceptionMsg;
    public String mRemoteIp;

    public int mTotalCount;

    public boolean mHoldOldEntrance;

    public List<CellRef> mData;

    public boolean mHasMore;

    public boolean mIsPullingRefresh;

    public boolean mIsLogin;

    public boolean mClean;

    public boolean mDataFromLocal;

    public boolean fromDetail;

    public long mTopTime;

    public long mBottomTime;

    public int mOffsetRes;

    public AdsAppItem mAdsItem;

    public FeedAdRecorder mFeedAdRecorder = new FeedAdRecorder();

    public long mMovieId;
    /**
     * stick数据的临时存储
     */
    public List<CellRef> mOldStickData;
    public List<CellRef> mNewStickData;

    // 对最后一个stick的操作
    public int mActionToLastStick;

    public boolean mShowTopGgcList;

    public List<SubEntranceItem> mSubEntranceList;

    public boolean mForceHandleLastStick;

    public boolean mPreload;

    public static final int ACTION_DELETE_LAST_STICK = 1;
    public static final int ACTION_CANCEL_LAST_STICK = 2;

    public static final String TAG_STICK = "tag_stick";

    public String mHistoryType ;

    public String mPostContentHint;

    public long mFinalConcernId;

    public String mApiParam;
    public int mShowEtStatus;
    public int mFeedFlag;
    public boolean outHasMoreDataToRefresh;
    public int mAppStatus = 0;
    public long cursor;

    /**
     * Every public constructor ends here. mTag is always "news", and mQueryStartTime is taken at
     * this moment. The final mReferType and mConcernId, declared further down, must be assigned
     * here because every path runs through this constructor.
     */
    private ArticleQueryObj(int listType, int reqId, String category, boolean fetchLocal, long minBehotTime,
            long maxBehotTime, int offset, int count, boolean tryLocalFirst, boolean clearData, boolean clearCategory,
            String from, String city, long listBottomTime, long mediaId, final int referType, final long concernId) {
        mListType = listType;
        mReqId = reqId;
        mCategory = category;
        mFetchLocal = fetchLocal;
        mMinBehotTime = minBehotTime;
        mMaxBehotTime = maxBehotTime;
        mOffset = offset;
        mCount = count;
        mFrom = from;
        mTryLocalFirst = tryLocalFirst;
        mClearData = clearData;
        mClearCategory = clearCategory;
        mTag = "news";
        mCity = city;
        mListBottomTime = listBottomTime;
        mMediaId = mediaId;
        mQueryStartTime = System.currentTimeMillis(); // reSet mQueryStartTime
        mSubEntranceList = new ArrayList<SubEntranceItem>();
        mReferType = referType;
        mConcernId = concernId;
    }

    /**
     * List type 1 with offset 0, listBottomTime -1, no media id, referType 1 and concern id 0.
     */
    public ArticleQueryObj(int reqId, String category, boolean fetchLocal, long minBehotTime,
            long maxBehotTime, int count, boolean tryLocalFirst, boolean clearData, boolean clearCategory,
            String from, String city) {
        this(1, reqId, category, fetchLocal, minBehotTime, maxBehotTime, 0, count, tryLocalFirst,
                clearData, clearCategory, from, city, -1, 0, 1, 0);
    }

    /**
     * Offset paging (type 3): no local fetch, no time bounds, no city, and referType 0.
     */
    public ArticleQueryObj(int reqId, String category,
            int offset, int count, String from) {
        this(3, reqId, category, false, 0, 0, offset, count, false,
                false, false, from, null, -1, 0, 0, 0);
    }

    /**
     * Same as the short type 1 form, but with the caller's referType and concern id plus extra and
     * control flags; a null ctrlSet makes hasFlag always return false.
     */
    public ArticleQueryObj(int reqId, String category, boolean fetchLocal,
            long minBehotTime, long maxBehotTime, int count,
            boolean tryLocalFirst, boolean clearData, boolean clearCategory,
            String from, String city, String extra, EnumSet<CtrlFlag> ctrlSet, final int referType, final long concernId) {
        this(1, reqId, category, fetchLocal, minBehotTime, maxBehotTime, 0, count, tryLocalFirst,
                clearData, clearCategory, from, city, -1, 0, referType, concernId);
        this.extra = extra;
        mCtrlFlags = ctrlSet;
    }

    /**
     * Type 5 keeps the caller's offset, unlike type 1, and also stores the dict string.
     */
    public ArticleQueryObj(int reqId, String category, boolean fetchLocal, long minBehotTime,
            long maxBehotTime, int offset, int count, boolean tryLocalFirst, boolean clearData, boolean clearCategory,
            String from, String city, String extra, EnumSet<CtrlFlag> ctrlSet, final int referType, final long concernId,
            String dict) {
        this(5, reqId, category, fetchLocal, minBehotTime, maxBehotTime, offset, count, tryLocalFirst,
                clearData, clearCategory, from, city, -1, 0, referType, concernId);
        this.extra = extra;
        mCtrlFlags = ctrlSet;
        mConcernDetailVideoQueryDict = dict;
    }

    /**
     * Type 2 with an empty category, bounded by listBottomTime; from and city are null.
     */
    public ArticleQueryObj(int reqId, boolean fetchLocal, long minBehotTime, long maxBehotTime,
            int count, boolean tryLocalFirst, long listBottomTime) {
        this(2, reqId, "", fetchLocal, minBehotTime, maxBehotTime, 0, count,
                tryLocalFirst, false, false, null, null, listBottomTime, 0, 0, 0);
    }

    /**
     * The caller picks the list type; only maxBehotTime bounds the query, while minBehotTime and
     * listBottomTime are 0.
     */
    public ArticleQueryObj(int reqId, long maxBehotTime, int count, int listType) {
        this(listType, reqId, "", false, 0, maxBehotTime, 0, count, false, false, false, null,
             null, 0, 0, 0, 0);
    }

    public ArticleQueryObj(int reqId, boolean fetchLocal, long maxBehotTime, int count, int listType) {
        this(listType, reqId, "", fetchLocal, 0, maxBehotTime, 0, count, false, false, false, null, null, 0, 0, 0, 0);
    }

    /**
     * Type 4 with offset -1 and the given media id.
     */
    public ArticleQueryObj(int reqId, long minBehotTime, long maxBehotTime, int count, long listBottomTime, long mediaId) {
        this(4, reqId, "", false, minBehotTime, maxBehotTime, -1, count, false, false, false, null,
                null, listBottomTime, mediaId, 0, 0);
    }

    /**
     * Type 7. Arguments are passed by position, so clearQueue fills mTryLocalFirst, isHdGood fills
     * mClearData, playSound fills mClearCategory and valueStr fills mFrom. platSource becomes
     * extra and curfeedtime becomes cursor.
     */
    public ArticleQueryObj(int reqId, String category, final boolean isLocal, long minBehotTime, final long maxBehotTime, final int count,
                           final boolean clearQueue, final boolean isHdGood, final boolean playSound, final String valueStr,
                           final String platSource, final int referType, final long concernId, String mApiParam, long curfeedtime) {
        this(7, reqId, category, isLocal, minBehotTime, maxBehotTime, 0, count,
                clearQueue, isHdGood, playSound, valueStr, null, -1, 0, referType, concernId);
        this.extra = platSource;
        this.mApiParam = mApiParam;
        this.cursor = curfeedtime;
    }

    public enum CtrlFlag {
        /*
         * for video tab
         */
        onVideoTab,

        onTopHotSoon,

        onTopAweme,

        onHotSoonVideoTab,

        onMoreShortVideo;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Returns false for a null flag or when no flag set was given; constructors without a ctrlSet
     * parameter leave mCtrlFlags null. When PatchProxy reports a redirect, the replacement handles
     * the call; the same guard opens the methods of the nested classes.
     */
    public boolean hasFlag(CtrlFlag flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 38856, new Class[]{CtrlFlag.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 38856, new Class[]{CtrlFlag.class}, Boolean.TYPE)).booleanValue();
        }
        if (flag != null && mCtrlFlags != null && mCtrlFlags.contains(flag)) {
            return true;
        }
        return false;
    }

    /**
     * Set only in the private constructor: 1 from the short type 1 form, caller-given in the three
     * forms that take referType, and 0 elsewhere.
     */
    public final int mReferType;
    public final long mConcernId;

    public EnumSet<CtrlFlag> mCtrlFlags;

    public String extra;

    public String mConcernDetailVideoQueryDict;

    /**
     * 包含网络请求的统计信息
     */
    public StreamStat mReqStat = new StreamStat();

    /**
     * feed 数据库查询耗时
     */
    public long mLocalLoadDuration = -1L;

    /**
     * feed 网络数据请求的耗时
     */
    public long mNetRequestDuration = -1L;

    /**
     * 请求是否重试了
     */
    public boolean mHasRetry = false;

    public void setIsUseWangmad(int isUseWangmad) {
        this.mIsUseWangmad = isUseWangmad;
    }

    public void setHistoryType(String type){
        mHistoryType = type;
    }

    /**
     * Statistics for one network request, written as a flat JSON object by toJson.
     */
    public static class StreamStatItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 当前请求是否使用https
         */
        public boolean using_https;

        /**
         * 当前状态码
         */
        public int status;

        /**
         * 服务器IP
         */
        public String remote_ip;

        /**
         * 当次请求返回来的时间
         */
        public long req_time;

        /**
         * 判断内容是否进行劫持
         */
        public boolean content_hijack = false;

        /**
         * 服务端的签名
         */
        public String ss_sign;

        /**
         * 客户端签出来的串
         */
        public String local_sign;

        /**
         * 针对raw body做的签名串
         */
        public String raw_sign;

        public boolean is_strict;

        public boolean body_is_json;

        public boolean is_2g;

        /**
         * https失败次数
         */
        public int https_fail_times;

        /**
         * 内容是否发送了劫持
         */
        public boolean show_hijack;

        public boolean https2http;

        /**
         * 访问网络的重试次数
         */
        public int http_quest_time;

        /**
         * 是否重试过
         */
        public boolean http_retry;

        public String exception;

        public String exception_msg;

        public long decode_time;

        /**
         * Always writes every scalar field, while the two exception strings are added only when
         * non-empty. Under org.json, putting a null value removes the key, so a null remote_ip or
         * signature string is left out rather than stored as null.
         */
        JSONObject toJson() throws JSONException {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38862, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38862, new Class[0], JSONObject.class);
            }

            JSONObject jobj = new JSONObject();
            jobj.put("using_https", using_https);
            jobj.put("status", status);
            jobj.put("remote_ip", remote_ip);
            jobj.put("req_time", req_time);
            jobj.put("content_hijack", content_hijack);
            jobj.put("ss_sign", ss_sign);
            jobj.put("local_sign", local_sign);
            jobj.put("raw_sign",raw_sign);
            jobj.put("is_2g", is_2g);
            jobj.put("https_fail_times", https_fail_times);
            jobj.put("https2http", https2http);
            jobj.put("http_quest_time", http_quest_time);
            jobj.put("http_retry", http_retry);
            jobj.put("show_hijack", show_hijack);
            jobj.put("is_strict", is_strict);
            jobj.put("body_is_json", body_is_json);
            jobj.put("decode_time", decode_time);
            if (!StringUtils.isEmpty(exception)) {
                jobj.put("exception", exception);
            }
            if (!StringUtils.isEmpty(exception_msg)) {
                jobj.put("exception_msg", exception_msg);
            }

            return jobj;
        }
    }

    /**
     * Ordered records of the network requests made for one query; addStat appends, so the last
     * item is the most recently added one.
     */
    public static class StreamStat {

        public static ChangeQuickRedirect changeQuickRedirect;

        private LinkedList<StreamStatItem> mList = new LinkedList<StreamStatItem>();

        public void addStat(StreamStatItem stat) {
            if(PatchProxy.isSupport(new Object[]{stat}, this, changeQuickRedirect, false, 38859, new Class[]{StreamStatItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{stat}, this, changeQuickRedirect, false, 38859, new Class[]{StreamStatItem.class}, Void.TYPE);
                return;
            }

            mList.add(stat);
        }

        /**
         * Throws NoSuchElementException when no item has been added, because LinkedList.getLast
         * does not return null.
         */
        public StreamStatItem getLastStatItem() {

            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38860, new Class[0], StreamStatItem.class)) {
                return (StreamStatItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38860, new Class[0], StreamStatItem.class);
            }

            return mList.getLast();
        }

        /**
         * Wraps all items in order under "stat_list", and an empty list gives an empty array. If
         * any item fails to serialize, the stack trace is printed and the object is returned
         * without "stat_list".
         */
        public JSONObject toJson() {

            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38861, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38861, new Class[0], JSONObject.class);
            }

            if (mList == null) {
                return null;
            }

            JSONObject objRe = new JSONObject();
            JSONArray arrJs = new JSONArray();
            try {
                for (StreamStatItem item : mList) {
                    arrJs.put(item.toJson());
                }
                objRe.put("stat_list", arrJs);
            }catch (Throwable e) {
                e.printStackTrace();
            }

            return objRe;
        }
    }

}
