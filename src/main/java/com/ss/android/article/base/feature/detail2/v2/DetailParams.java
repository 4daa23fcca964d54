/*
 * Holds the parameters for opening an article detail page, filled by extractParams from a launch
 * Bundle in one of two modes chosen by the "view_single_id" extra. In one mode the ids come
 * straight from the bundle and the article may come from the AppData cache. In the other, a list
 * type and category select list data held by AppData, and the article is taken from the CellRef at
 * its index or found by item id. Any failure is reported as a "detail_param_error" monitor event
 * and makes extractParams return false. The label getters and type checks only read fields, so
 * they mean something only after extractParams or setParams has filled them.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail2.article.TemaiUtlListConfig;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailParams{
	/**
	 * Static hook read by every PatchProxy check below; when it holds a replacement for a method,
	 * that result is returned and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	//必填参数 被重用 viewSingId 前后对应 * begin*****
	/*mViewSingId 为 true 表示传gid ，item id，否则传listtype,item id*/
	public boolean mViewSingleId = false;
	/**
	 * In single-id mode this comes from the bundle; in list mode it is overwritten with the id of
	 * the article found in the list.
	 */
	public long mGroupId;
	public long mItemId;
	//group flag
	public int mGroupFlags = 0;
	//flags
	public long mFlags;
	/**
	 * -1 means not yet known, which lets a cached article supply the type in single-id mode.
	 */
	public int mArticleType = -1;
	public int mAggrType;
	public long mFromGid;
	/**
	 * Only set in list mode; extractParams accepts 1, 2, 3, 4, 8, 9 and 10, and the label getters
	 * map some of these to names.
	 */
	public int mListType;
	//广告需要的参数
	public long mAdId;
	public Uri mSchemaUri;
	public String mLogExtra;
	public String mAdArticleUrl;
	public String mSource;
	/** 文章数据的缓存在这里 **/
	// 如果当前从内存中取到文章进入详情页后,这里会一直持有文章
	public Article mArticle;
	public ArticleDetail mArticleDetail;
	/***** end *****/
	
	public String mCategoryName;
	public String mLogPbStr;

	public boolean mIsHotArticle;
	/**
	 * Defaults to 1 when the "stay_tt" extra is absent; only a value of 0 causes the previous task
	 * id and intent to be read.
	 */
	public int  mStayTt = 1;
	public String mGoldCoin;
	/**
	 * Raw JSON text parsed on each getExtJsonObj call; a fresh object is built each time, so
	 * changes to a returned object are not kept.
	 */
	public String mGdExtJson = null;
	
	public String mEnterFrom = null;
        
    /**
     * Recomputed on every isVideoArticle call from mGroupFlags and the article, so writing it
     * directly is overwritten there.
     */
    public boolean mIsVideoArticle;
	
	public String mGrowthFrom;
	//广播相关
	public boolean mFromApn = false;
	public boolean mFromApnDetail = false;
	
	public boolean mNoHwAcceleration = false;
    /**
     * When non-empty, both getDetailSrcLabel and getShareSrcLabel return it before any list-type
     * mapping.
     */
    public String mDetailSrcLabel = null;
	
    public String audioExtraString;
	/**
	 * Read only through isLaunchFromBackground, together with mIsAppFromBackgroundDetail.
	 */
	private boolean mIsAppFromBackground = false;
	
    public boolean mForbidJump;
    
	private boolean mIsAppFromBackgroundDetail = false;
	
	// 是否为本地缓存的数据
	public boolean isLocalCache;
	//进入评论
    public boolean mJumpToComment = false;
    /**
     * Both this and mJumpToComment start from the same "is_jump_comment" extra.
     */
    public boolean mNeedJumpToComment = false;
    public boolean mShowWriteCommentDialog = false;
    //这里默认是true 是之前feed中展开的样式的时候进入评论
    public boolean mFeedExpandWhenInFeed;
    //任务相关
    public int mPreviousTaskId = -1;
    public String mPreviousTaskIntent = null;

    public boolean autoPlayAudio = true;
    public boolean isPreSetWebViewContent = false;
    /**
     * Read from the "composition" extra, default 0, and copied by setParams.
     */
    private int composition;

    /**
     * Both top-comment ids are set only in list mode when the "view_comments" extra is true and an
     * article was found.
     */
    public long mTopCommentGroupId = 0;
	public long mTopCommentId = 0;

	/**
	 * Taken at construction; extractParams uses it for the article cache, the list data and the
	 * forced no-hardware-acceleration setting.
	 */
	public AppData mAppData;

    public DetailParams(){
    	this.mAppData = AppData.inst();
    }


    /**
     * Fields are assigned in order as the bundle is read, so on a false return the fields set
     * before the failing check keep their new values.
     */
    public boolean extractParams(Bundle paramsBundle) {
		if (PatchProxy.isSupport(new Object[]{paramsBundle}, this, changeQuickRedirect, false, 36270, new Class[]{Bundle.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{paramsBundle}, this, changeQuickRedirect, false, 36270, new Class[]{Bundle.class}, Boolean.TYPE);
		}

		// Without a bundle nothing can be read; the missing extra is both flagged as unreachable
		// and reported as a param error.
		if (paramsBundle == null) {
			ExceptionMonitor.ensureNotReachHere("extra is null");
			onDetailParamExtractError("extra is null");
			//没有传递相关bundle信息，不能查看详情
			return false;
		}
        {

            this.isPreSetWebViewContent = paramsBundle.getBoolean("use_webview_preload", false);

        }
		composition = paramsBundle.getInt("composition", 0);
		this.mNoHwAcceleration = paramsBundle.getBoolean("bundle_no_hw_acceleration", false);
		//打开一条通知的intent Key
		this.mFromApn = paramsBundle.getBoolean("from_notification", false);
		this.mFromApnDetail = paramsBundle.getBoolean("detail_quickexit_from_notification", false);
        // Must be read before the category and enter_from fallbacks below, because getExtJsonObj
        // parses this string.
        mGdExtJson = paramsBundle.getString("gd_ext_json");
        mCategoryName = paramsBundle.getString("category");
        // An empty "category" extra falls back to "category_name" from the ext JSON; getExtJsonObj
        // parses the JSON again on each of the two calls.
        if(StringUtils.isEmpty(mCategoryName) && null != getExtJsonObj()){
        	mCategoryName = getExtJsonObj().optString("category_name");
        }
        mEnterFrom = paramsBundle.getString("enter_from");
        if(StringUtils.isEmpty(mEnterFrom) && null != getExtJsonObj()){
        	mEnterFrom = getExtJsonObj().optString("enter_from");
        }
		//进入评论
		mNeedJumpToComment = paramsBundle.getBoolean("is_jump_comment", false);
		mJumpToComment = mNeedJumpToComment;
		//进入后直接展示评论输入框
		mShowWriteCommentDialog = paramsBundle.getBoolean("show_write_comment_dialog", false);
		mIsAppFromBackground = paramsBundle.getBoolean("is_app_background", false);
		mIsAppFromBackgroundDetail = paramsBundle.getBoolean("detail_quickexit_from_background", false);
		//mobclick
		if (paramsBundle.containsKey("detail_source")) {
		    this.mDetailSrcLabel = paramsBundle.getString("detail_source");
		} else if (mFromApn) {
		    // 从push过来 归为push
		    this.mDetailSrcLabel = "click_apn";
		}

        if (paramsBundle.containsKey("stay_tt")) {
        	this.mStayTt = paramsBundle.getInt("stay_tt");
        	if (this.mStayTt == 0) {
        		this.mPreviousTaskId = paramsBundle.getInt("previous_task_id");
        		this.mPreviousTaskIntent = paramsBundle.getString("previous_task_intent");
        	}
        }
        
        this.mFeedExpandWhenInFeed = paramsBundle.getBoolean("bundle_calendar_expand", true);
        this.mGrowthFrom = paramsBundle.getString("growth_from");
        
        this.mViewSingleId = paramsBundle.getBoolean("view_single_id", false);
        this.mSchemaUri = paramsBundle.getParcelable("extra_schema_uri");
        this.mLogPbStr = paramsBundle.getString("log_pb");
        // Single-id mode: ids and flags come from the bundle, and group id must be positive.
        if (mViewSingleId) {
        	this.mGroupId = paramsBundle.getLong("group_id", 0);
        	this.mItemId = paramsBundle.getLong("item_id", 0);
        	this.mAggrType = paramsBundle.getInt("aggr_type", 0);
        	this.mFlags = paramsBundle.getLong("flags",0);
        	// Example: mFlags 0x10041 has bits 0x10000 and 0x40 set, so mGroupFlags becomes
        	// 0x20000 | 0x40 = 0x20040 (starting from 0) and mArticleType becomes 0x10041 & 1 = 1.
        	// In this branch mArticleType is always 0 or 1, so the cached article never replaces
        	// it.
        	if( mFlags != 0 ){ 
				if((mFlags & 0x10000L) > 0)
					mGroupFlags |= 0x20000;
				if((mFlags & 0x40L) > 0)
					mGroupFlags |= 0x40;
				if((mFlags & 0x40000L)>0)
				    mGroupFlags |= 0x40000;
				mArticleType = (int) (mFlags & 1L);
			}else{
				// With no flags, the explicit extras are used; defaults of 0 and -1 leave them
				// open to be filled from a cached article.
				mGroupFlags = paramsBundle.getInt("group_flags", 0);
				mArticleType = paramsBundle.getInt("article_type", -1);
			}
        	// The check comes after the flag fields are set, so those stay assigned even when this
        	// returns false.
        	if (this.mGroupId <= 0) {
                onDetailParamExtractError("group id <= 0");
                return false;
            }
        	//广告相关参数
        	this.mFromGid = paramsBundle.getLong("from_gid",0);
        	this.mAdId = paramsBundle.getLong("ad_id", 0);
        	if( this.mAdId > 0 ) {
        		this.mAdArticleUrl = paramsBundle.getString("article_url");
        		this.mLogExtra = paramsBundle.getString("bundle_download_app_extra");
        		this.mSource = paramsBundle.getString("bundle_source");
        	}
        	// The cache key includes the ad id, so the same group and item with a different ad id
        	// is a different entry; the lookup only runs for a positive item id.
        	String articleKey = Article.buildKey(mGroupId, mItemId, mAdId);
        	if (mItemId > 0) {
        		this.mArticle = mAppData.getArticle(articleKey);
        		if (this.mArticle != null) {
        			// Cached values only fill fields still at their unset values (0 flags, -1
        			// type); bundle values are kept.
        			if (mGroupFlags == 0) {
        				mGroupFlags = this.mArticle.mGroupFlags;
        			}
        			if (mArticleType == -1) {
        				mArticleType = this.mArticle.mArticleType;
        			}
        		}
        	}
        } else {
        	// List mode: the article must be found in list data held by AppData.
        	this.mListType = paramsBundle.getInt("list_type", 0);
        	this.mItemId = paramsBundle.getLong("item_id", 0);
        	// Any other list type is reported with the type as text and the item id, and rejected.
        	if (this.mListType != 1
        			&& this.mListType != 2
        			&& this.mListType != 8
        			&& this.mListType != 9
                    && this.mListType != 3
                    && this.mListType != 4
        			&& this.mListType != 10) {
        		onDetailParamExtractError("unsupported listType", String.valueOf(mListType), this.mItemId);
        		return false;
        	}
        	
        	// Type 1 lists are looked up by category below, so an empty category cannot select
        	// one.
        	if (this.mListType == 1
        			&& StringUtils.isEmpty(mCategoryName)) {
        		onDetailParamExtractError("empty categoryName", this.mListType, mItemId);
        		return false;
        	}
        	
        	//从AppData中获取列表数据
        	ArticleListData listData = mAppData.getListData(this.mListType, this.mCategoryName);
        	if (listData == null) {
            	onDetailParamExtractError("empty listData", this.mListType, this.mCategoryName, mItemId);
        		return false;
        	}
        	
        	boolean viewComment = paramsBundle.getBoolean("view_comments", false);
        	boolean missMatch = false;
        	List<CellRef> dataList = listData.mData;
        	// mIndex is the position in mData expected to hold the opened article; it is checked
        	// against the list size below.
        	int index = listData.mIndex;
        	String msg = "";
        	if (dataList == null || dataList.isEmpty()) {
        		msg = "empty listData.mData";
            	onDetailParamExtractError(msg, mListType, mCategoryName, mItemId);
        		return false;
        	}
        	ExceptionMonitor.ensureNotEmpty(dataList);
        	CellRef cellRef=null;
        	// Example: index 3 holds an article with item id 7 but mItemId is 9; the loop scans
        	// the whole list for item id 9 and missMatch is set true whether or not it is found.
        	// When mItemId is 0 a bad cell at the index is kept, then fails the check below.
        	if (index >= 0 && index < dataList.size()) {
        		cellRef = dataList.get(index);
        		if (cellRef == null || !cellRef.isArticle() || cellRef.article == null
        				|| (this.mItemId != 0 && this.mItemId != cellRef.article.mItemId)) {
        			//index 处的文章不匹配时，按itemId在列表中查找
        			if (this.mItemId != 0) {
        				cellRef = null;
        				for (CellRef tmpItem : dataList) {
        					if ( tmpItem != null && tmpItem.isArticle() && tmpItem.article != null ) {
        						if (this.mItemId == tmpItem.article.mItemId) {
        							cellRef = tmpItem;
        							break;
        						}
        					}
        				}
        			}
        			missMatch = true;
        		}
        	 
        		// A found article replaces the bundle's ids, flags and type, and the ad id comes
        		// from the cell, so the cell is the source of truth in list mode.
        		if(cellRef != null && cellRef.isArticle() && cellRef.article != null){
					mAdId = cellRef.getAdId();
					this.mArticle = cellRef.article;
					if(this.mArticle != null){
						this.mArticle.setSubscribed(cellRef.mIsPgcSubscribed);
					}
        			mGroupId = this.mArticle.mGroupId;
        			mItemId = this.mArticle.mItemId;
        			mAggrType = this.mArticle.mAggrType;
        			mGroupFlags = this.mArticle.mGroupFlags;
        			mArticleType = this.mArticle.mArticleType;
					if (mAdId > 0) {
						mLogExtra = cellRef.logExtra;
						mSource = cellRef.mSource;
					}
        		}
				if (viewComment && mArticle != null) {
					mTopCommentGroupId = mArticle.mGroupId;
					if (mArticle.mComment != null) {
						mTopCommentId = mArticle.mComment.mId;
					}
				}
        		// Builds the reason text, e.g. a mismatch with no article found by item id gives
        		// "miss match cellRef & empty article"; a cell present but without a usable
        		// article gives "empty itemRef".
        		if (mArticle == null) {
        			msg = missMatch ? "miss match cellRef & " : "";
        			msg += (cellRef == null) ? "empty article" : "empty itemRef";
        		}
        	} else {
        		// An index outside 0..size-1 is reported together with the index and the list size
        		// below.
        		msg = "wrong index";
        	}
        	if (mArticle == null) {
                onDetailParamExtractError(msg, mListType, mCategoryName, index, dataList.size(), mItemId);
                return false;
        	}
        }
        // A global force setting from AppData only applies when the bundle did not already ask for
        // no hardware acceleration.
        if (!this.mNoHwAcceleration) {
            this.mNoHwAcceleration = mAppData.getForceNoHwAcceleration();
        }
        this.mGoldCoin = paramsBundle.getString("gold_coin","");
        
        this.mIsHotArticle = paramsBundle.getBoolean("is_hot_article", false);
        return true;
    }

	private void extractAudioDetail(Bundle paramsBundle) {
	}


	/**
	 * Copies the listed fields by assignment, so mArticle and mArticleDetail are the same objects
	 * as in params; fields not assigned here, such as mGoldCoin, mFeedExpandWhenInFeed,
	 * mForbidJump and isPreSetWebViewContent, keep this instance's values.
	 */
	public void setParams(DetailParams params){
		this.mViewSingleId = params.mViewSingleId;
		this.mAdId = params.mAdId;
		this.mLogExtra = params.mLogExtra;
		this.mSource = params.mSource;
		this.mGroupId = params.mGroupId;
		this.mItemId = params.mItemId;
		
		this.mAggrType = params.mAggrType;
		this.mGroupFlags = params.mGroupFlags;
		this.mFlags = params.mFlags;
		this.mArticleType = params.mArticleType;
		this.mFromGid = params.mFromGid;
		this.mArticle = params.mArticle;
		this.mArticleDetail = params.mArticleDetail;
		this.mSchemaUri = params.mSchemaUri;
		this.mAdArticleUrl = params.mAdArticleUrl;
		
		this.mListType = params.mListType;
		this.mCategoryName = params.mCategoryName;
		this.mLogPbStr = params.mLogPbStr;
		
	    this.mJumpToComment = params.mJumpToComment;
	    this.mNeedJumpToComment = params.mNeedJumpToComment;
	    this.mShowWriteCommentDialog = params.mShowWriteCommentDialog;
	    this.mDetailSrcLabel = params.mDetailSrcLabel;
	    this.mStayTt = params.mStayTt;
	    this.mGdExtJson = params.mGdExtJson;
	    this.mEnterFrom = params.mEnterFrom;
	    this.mGrowthFrom = params.mGrowthFrom;
	    
		this.mTopCommentGroupId = params.mTopCommentGroupId;
		this.mTopCommentId = params.mTopCommentId;
		
		this.mFromApn = params.mFromApn;
		this.mFromApnDetail = params.mFromApnDetail;
		this.mNoHwAcceleration = params.mNoHwAcceleration;
		this.mPreviousTaskId = params.mPreviousTaskId;
		this.mPreviousTaskIntent = params.mPreviousTaskIntent;
				
		this.mIsAppFromBackground = params.mIsAppFromBackground;
		this.mIsAppFromBackgroundDetail = params.mIsAppFromBackgroundDetail;
		this.mIsVideoArticle = params.mIsVideoArticle;
        this.isLocalCache = params.isLocalCache;
        
        this.mIsHotArticle = params.mIsHotArticle;
        this.composition = params.composition;
        this.audioExtraString = params.audioExtraString;
        this.autoPlayAudio = params.autoPlayAudio;
    }
	
    private void onDetailParamExtractError(String msg, Object... extValues) {
    	if(PatchProxy.isSupport(new Object[]{msg ,extValues}, this, changeQuickRedirect, false, 36271, new Class[]{String.class ,Object[].class}, void.class)){
    		PatchProxy.accessDispatch(new Object[]{msg ,extValues},this, changeQuickRedirect, false, 36271, new Class[]{String.class ,Object[].class}, void.class);
    		return;
    	}
        // Example: ("unsupported listType", "5", 42L) yields {"reason":"unsupported
        // listType","ext_value_0":"5","ext_value_1":42}, sent as a "detail_param_error" event. A
        // JSONException is only printed, so a partly filled object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("reason", msg);
            if (extValues != null) {
                int i = 0;
                for (Object value : extValues) {
                    json.put("ext_value_" + i, value);
                    i++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MonitorToutiao.monitorLogSend("detail_param_error", json);
    }

	/** 购买特殊链接，在原有的url 上加上param **/
	public String addTemaiParams(String url){
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36272, new Class[]{String.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36272, new Class[]{String.class}, String.class);
		}
        //验证url
		if(mSchemaUri != null && !TextUtils.isEmpty(url)){
            Uri currentUri = Uri.parse(url);
            if(TemaiUtlListConfig.getTemaiUrlList().contains(currentUri.getHost())){
                android.net.Uri.Builder uriB = currentUri.buildUpon();
                for(String key : mSchemaUri.getQueryParameterNames()){
                	uriB.appendQueryParameter(key, mSchemaUri.getQueryParameter(key));
                }
                return uriB.build().toString();
            }
		}
		return url;
	}
    
    public void appendIntentParams(Intent intent) {
    	if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 36273, new Class[]{Intent.class}, void.class)) {
    		PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 36273, new Class[]{Intent.class}, void.class);
    		return;
    	}
		// Writes the ad and id values under the same keys extractParams reads; a null intent is
		// ignored.
		if (intent == null) return;
        intent.putExtra("ad_id", this.mAdId);
        intent.putExtra("bundle_download_app_extra", this.mLogExtra);
        intent.putExtra("bundle_source", this.mSource);
        intent.putExtra("group_id", this.mGroupId);
        intent.putExtra("item_id", this.mItemId);
    }
    
    public JSONObject getExtJsonObj() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36274, new Class[]{}, JSONObject.class)) {
    		return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36274, new Class[]{}, JSONObject.class);
    	}
		// Returns a new object on every call, empty when mGdExtJson is empty or does not parse,
		// because parse errors are swallowed.
		JSONObject obj = null;
		if (!StringUtils.isEmpty(this.mGdExtJson)) {
			try {
				obj = new JSONObject(this.mGdExtJson);
				// Side effect: an empty mLogPbStr is filled from the ext JSON's "log_pb" value.
				if (StringUtils.isEmpty(this.mLogPbStr)) {
					this.mLogPbStr = obj.optString("log_pb");
				}
			} catch (Exception e) {
			}
		}
		if (null == obj) {
			obj = new JSONObject();
		}
		try {
    		// from_gid is added only when positive, so 0 never appears in the result.
    		if (this.mFromGid > 0) {
				obj.put("from_gid", this.mFromGid);
			}
		} catch (JSONException e) {
		}
		return obj;
    }
    
    public String getDetailSrcLabel() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36275, new Class[]{}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36275, new Class[]{}, String.class);
    	}
        // Example: list type 1 with category "news" gives "click_news", category "__all__" gives
        // "click_headline"; list type 10 has no mapping, so the result falls back to mEnterFrom,
        // which may be null.
        String label = this.mDetailSrcLabel;
        if (!StringUtils.isEmpty(label)) {
            return label;
        }
        
        if (this.mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                label = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                label = "click_" + mCategoryName;
            }
        } else if (this.mListType == 3) {
            label = "click_search";
        } else if (this.mListType == 4) {
            label = "click_pgc_list";
        }else if (this.mListType == 2) {
            label = "click_favorite";
        }else if (this.mListType == 8) {
            label = "click_read_history";
        }else if (this.mListType == 9) {
            label = "click_push_history";
        }
        
        if (StringUtils.isEmpty(label)) {
            label = mEnterFrom ;
        }
        
        return label;
    }
    /** 文章来源和标签的对应，用于分享*/
    public String getShareSrcLabel() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36276, new Class[]{}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36276, new Class[]{}, String.class);
    	}
        // Same mapping as getDetailSrcLabel without the "click_" prefix; unmapped list types give
        // "". For list type 1 with an empty category, the empty or null mDetailSrcLabel is
        // returned as is.
        String label = this.mDetailSrcLabel;
        if (!StringUtils.isEmpty(label)) {
            return label;
        }
        
        if (this.mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                label = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                label = mCategoryName;
            }
        } else if (this.mListType == 3) {
            label = "search";
        } else if (this.mListType == 4) {
            label = "pgc_list";
        }else if (this.mListType == 2) {
            label = "favorite";
        } else if (this.mListType == 8) {
            label = "read_history";
        } else if (this.mListType == 9) {
            label = "push_history";
        } else {
        	label = "";
        }
        return label;
    }
    

	public boolean isWebType() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36277, new Class[]{}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36277, new Class[]{}, boolean.class);
		}
		return (this.mArticle != null && this.mArticle.isWebType());
	}
	public boolean isPictureGroupArticle() {
       // True when bit 0x20000 of mGroupFlags is set and the type is 0 or 1; the next two checks
       // split these by type 0 and type 1.
       if( (this.mGroupFlags & 0x20000 ) > 0 && ( this.mArticleType == 1 || this.mArticleType == 0)){
    	   return true;
       }
	   return false;
	}
	
	public boolean isVideoArticle() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36278, new Class[]{}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36278, new Class[]{}, boolean.class);
		}
		// The flag is recomputed here on each call rather than cached from an earlier one.
		initIsVideoArticleFlagIfNeed();
		return mIsVideoArticle;
	}
	
	public boolean isAudioArticle() {
		return false;
	}


	public boolean isNativePictureArticle() {
		return (this.mGroupFlags & 0x20000) > 0 && this.mArticleType == 0;
	}
	
	public boolean isWebPictureArticle(){
		return (this.mGroupFlags & 0x20000) > 0 && this.mArticleType == 1;
	}
	
	private void initIsVideoArticleFlagIfNeed() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 36279, new Class[]{}, void.class)) {
    		PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 36279, new Class[]{}, void.class);
    		return;
    	}
		mIsVideoArticle = ArticleItemUtil.isVideoFlag(this.mGroupFlags);
		// In single-id mode a missing article keeps the video flag and only a present article with
		// invalid video info clears it; in list mode the article must exist and have valid video
		// info.
		if (mIsVideoArticle) {
        	if (this.mViewSingleId) {
        		if (this.mArticle != null && ! this.mArticle.isVideoInfoValid()) {
        			mIsVideoArticle = false;
        		}
        	} else {
        		if (this.mArticle == null || ! this.mArticle.isVideoInfoValid()) {
        			mIsVideoArticle = false;
        		}
        	}
		}
	}
	
	/**
	 * True if either notification extra was set during extraction.
	 */
	public boolean isLaunchFromApn() {
		return mFromApn || mFromApnDetail ;
	}
	
	/**
	 * True if either background extra was set during extraction.
	 */
	public boolean isLaunchFromBackground() {
		return mIsAppFromBackground || mIsAppFromBackgroundDetail;
	}
	
    boolean DEBUG = true;
}
