package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.net.Uri;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryTipObj;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * App配置管理类。App中需要配置的数值统一放在该类中管理。
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Clamps to 1..86400 seconds. A non-positive value gives 15, and e.g. 100000 gives 86400.
	 */
	public long getCategoryTipDuration() {
		long duration = mCategoryTipDuration;
		if (duration <= 0) {
			duration = 15;
		} else if (duration > 60 * 60 * 24) {
			duration = 60 * 60 * 24;
		}
		return duration;
	}

	/**
	 * Clamps to 1..86400 seconds. A non-positive value gives 900, i.e. 15 minutes.
	 */
	public long getCategoryTipInterval() {
		long interval = mCategoryTipInterval;
		if (interval <= 0) {
			interval = 15 * 60;
		} else if (interval > 60 * 60 * 24) {
			interval = 60 * 60 * 24;
		}
		return interval;
	}

	public String getCategoryTipAndTryRefresh(String category, boolean isCount,
	                                          boolean tryRefresh) {
		if (PatchProxy.isSupport(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33722, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33722, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, String.class);
		}
		// Same as the four-argument form with forceRefresh false.
		return getCategoryTipAndTryRefresh(category, isCount, tryRefresh, false);
	}

	/**
	 * 取出当前category的提示信息，并且尝试刷新提示信息
	 *
	 * @param isCount  true:返回新内容的条数提示， false:返回文字提示
	 */
	public String getCategoryTipAndTryRefresh(String category, boolean isCount,
	                                          boolean tryRefresh, boolean forceRefresh) {
		if (PatchProxy.isSupport(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33723, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{category, new Byte(isCount ? (byte) 1 : (byte) 0), new Byte(tryRefresh ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33723, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, String.class);
		}
		// An empty category gives null and never queues a request.
		if (StringUtils.isEmpty(category)) {
			return null;
		}

		CategoryViewInfo info = mCategoryViewMap.get(category);
		String result = null;
		if (info != null) {
			result = info.tip;
		}

		// The count replaces the tip only when info exists. With isCount and no info the result
		// stays null.
		if (isCount) {
			if (info != null) {
				result = info.count;
			}
		}

		// Without tryRefresh only the cached value is returned and nothing is queued.
		if (!tryRefresh) {
			return result;
		}

		// Without a positive top_time no request is made, because the request is keyed on it.
		if (info == null || info.top_time <= 0) {
			return result;
		}

		long curTime = System.currentTimeMillis();

		// The newest of view_time, tip_refreshed_time and tip_time decides staleness, so any of
		// the three restarts the interval.
		long timestamp = info.view_time;

		//用tip_refreshed_time过滤
		if (info.tip_refreshed_time > timestamp) {
			timestamp = info.tip_refreshed_time;
		}

		//用tip_time过滤
		if (info.tip_time > timestamp) {
			timestamp = info.tip_time;
		}

		// Seconds to milliseconds, e.g. the default 900 s becomes 900000 ms.
		long interval = getCategoryTipInterval() * 1000;

		// forceRefresh skips both time checks but not the network check. Without it, a refresh
		// needs the newest timestamp to be older than the interval and at least 20 seconds since
		// the last failed try.
		if (forceRefresh ||
				(curTime - timestamp > interval && curTime - info.tip_try_time > 20 * 1000)) {
			//20秒刷新一次
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				return result;
			}
			// Removing and re-putting moves the category to the end of the LinkedHashMap order. A
			// pending object is reused only when its top_time still matches the current one.
			CategoryTipObj tipObj = mTipQueue.get(category);
			if (tipObj != null) {
				mTipQueue.remove(category);

				//如果tip发生了变化，则之前的tip也不需要处理了
				if (tipObj.top_time != info.top_time) {
					tipObj = null;
				}
			}
			if (tipObj == null) {
				tipObj = new CategoryTipObj(category, info.top_time, this.mUserCity);
			}
			// There is never more than one queued object per category.
			mTipQueue.put(category, tipObj);
			tryProcessTipQueue(category);
		}
		return result;
	}

	/**
	 * Applies a finished tip request. The queue entry is removed only when it is this same object,
	 * so a newer object queued for the category in the meantime stays queued and is started by
	 * tryProcessTipQueue below.
	 */
	void handleCategoryTipResult(CategoryTipObj tipObj) {
		if (PatchProxy.isSupport(new Object[]{tipObj}, this, changeQuickRedirect, false, 33724, new Class[]{CategoryTipObj.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tipObj}, this, changeQuickRedirect, false, 33724, new Class[]{CategoryTipObj.class}, Void.TYPE);
			return;
		}
		if (tipObj == null) {
			return;
		}
		// Identity comparison on purpose: an equal but newer object for the same category must not
		// be dropped.
		if (tipObj == mTipQueue.get(tipObj.category)) {
			mTipQueue.remove(tipObj.category);
		}
		if (tipObj.top_time <= 0) {
			return;
		}

		CategoryViewInfo info = mCategoryViewMap.get(tipObj.category);
		if (info == null || info.top_time != tipObj.top_time) {
			//tip发生了变化，不需要处理
		} else {
			// Success stores the new tip and count and starts the normal refresh interval. Failure
			// only stamps tip_try_time, which holds the next attempt back for 20 seconds.
			if (tipObj.success) {
				info.tip = tipObj.tip;
				info.count = tipObj.count;
				info.tip_refreshed_time = System.currentTimeMillis();
			} else {
				//请求失败
				info.tip_try_time = System.currentTimeMillis();
			}

			// The main context is notified on success and on failure, each time with whatever tip
			// and count tipObj holds.
			IArticleMainActivity mainActivity = getIMainActivity();
			if (mainActivity != null) {
				MainContext mainContext = mainActivity.getTabFragmentMainContext();
				if (mainContext != null) {
					mainContext.handleCategoryTip(tipObj.category, tipObj.tip, tipObj.count);
				}
			}
		}

		// The queue only continues while the network is up. Otherwise the next
		// getCategoryTipAndTryRefresh call restarts it.
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			tryProcessTipQueue(tipObj.category);
		}
	}

	/**
	 * Starts at most one CategoryTipTask per category, and only while that category's loading flag
	 * is false.
	 */
	private void tryProcessTipQueue(String category) {
		if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33725, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33725, new Class[]{String.class}, Void.TYPE);
			return;
		}
		if (StringUtils.isEmpty(category)) {
			return;
		}
		// An absent flag is stored as false first, so the unboxing on the next line cannot throw a
		// NullPointerException.
		if (mIsLoadingTipMap.get(category) == null) {
			mIsLoadingTipMap.put(category, false);
		}
		if (mIsLoadingTipMap.get(category)) {
			return;
		}
		CategoryTipObj tipObj = null;
		if (category != null) {
			tipObj = mTipQueue.get(category);
		}
		if (tipObj != null) {
			// The flag is set before the task starts, so a second call in the meantime does not
			// start a duplicate request.
			mIsLoadingTipMap.put(category, true);
			AsyncTaskUtils.executeAsyncTask(new CategoryTipTask(), tipObj);
		}
	}

	/**
	 * Resets every field except name. Entries stay in the map, and mTipQueue and the loading flags
	 * are left untouched.
	 */
	public void clearCategoryViewStatus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33726, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33726, new Class[0], Void.TYPE);
			return;
		}
		for (CategoryViewInfo info : mCategoryViewMap.values()) {
			info.clear();
		}
	}

	/**
	 * Per-category tip state. tip_refreshed_time and tip_try_time hold System.currentTimeMillis()
	 * values.
	 */
	private static class CategoryViewInfo {
		public static ChangeQuickRedirect changeQuickRedirect;
		public final String name;
		public String tip;        //保存的提示内容
		public String count;    //保存的新增内容条数提示
		public long tip_time;    //tip获取的时间，用于无效期判断
		public long tip_refreshed_time; //category刷新的时间，用于无效期判断
		public long tip_try_time;    //重试的时间，用于无效期判断
		public long view_time;    //view可见的时间，用于提示消失后的数据拉取
		public long top_time;    //category顶部的时间，用于判断是否需要拉取
		public int clean_count;

		public CategoryViewInfo(String n) {
			name = n;
		}

		public void clear() {
			clean_count = 0;
			view_time = 0;
			top_time = 0;
			tip_refreshed_time = 0;
			tip_try_time = 0;
			tip_time = 0;
			tip = null;
			count = null;
		}
	}

	protected String mUserCity = "";

	protected int mCategoryTipDuration; //category提示可用最短时间, in second
	protected int mCategoryTipInterval = 0; //category提示刷新间隔, in second
	/**
	 * Insertion order is kept, and each category has at most one entry.
	 */
	LinkedHashMap<String, CategoryTipObj> mTipQueue = new LinkedHashMap<String, CategoryTipObj>(); //用于处理category顶部新内容提示信息，避免同时多个请求

	protected final HashMap<String, CategoryViewInfo> mCategoryViewMap = new HashMap<String, CategoryViewInfo>(); //用于缓存所有category的相关数据

	private HashMap<String, Boolean> mIsLoadingTipMap = new HashMap<String, Boolean>();

	protected int[] mOpenSrcWithBrowserList = null;

	protected int mUseImageQQShare = 1;

	protected int mSendEveryItemShow = 0;
	protected int mLastReadRefreshEnable = 1;
	protected int mUseOldParseJsonStyle = 0;

	protected String mWriteCommentHint = null;

	protected int mSettingFlag = 0;

	protected int mSettingFlagWhenStart = 0;

	protected int mSearchIconShow = 0;

	protected int mSearchIconShowWhenStart = 0;

	protected int mTopSearchResultSource = 0;
	protected String mTopSearchBoxTextStyle;

	protected int mCategoryTabWhiteStyleEnable = 0;
	protected int mCategoryTabWhiteStyleEnableWhenStart = 0;

	protected int mCommentLoadMultiTab = 0;

	private int mRefreshButtonSetting;
	protected int mRefreshButtonShowSetByUser = -1;

	public int[] getOpenSrcWithBrowserList() {
		return mOpenSrcWithBrowserList;
	}

	public boolean getSendEveryItemShow() {
		return mSendEveryItemShow > 0;
	}

	public boolean getLastReadRefreshEnable() {
		return mLastReadRefreshEnable > 0;
	}

	@Override
	public boolean useOldParseJsonStyle() {
		return mUseOldParseJsonStyle > 0;
	}

	public String getWriteCommentHint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33727, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33727, new Class[0], String.class);
		}
		if (!StringUtils.isEmpty(mWriteCommentHint)) {
			return mWriteCommentHint;
		} else {
			return mContext.getResources().getString(R.string.detail_write_comment);

		}
	}

	public boolean isUseCategoryMenu() {
		// Bit 0 of the snapshot flag.
		return (mSettingFlagWhenStart & 1) > 0;
	}

	/**
	 * Copies the live settings into the WhenStart snapshots. The getters read only the snapshots,
	 * so later changes take effect after the next call here.
	 */
	public void syncSettingValues() {
		mSettingFlagWhenStart = mSettingFlag;
		mCategoryTabWhiteStyleEnableWhenStart = mCategoryTabWhiteStyleEnable;
		mSearchIconShowWhenStart = mSearchIconShow;
	}

	public boolean isSearchIconEnable() {
		// 1 means icon shown. 2 is the keep-gap style, and any other value is neither.
		return mSearchIconShowWhenStart == 1;
	}

	/**
	 * 是否显示搜索图标，并保持间距。
	 */
	public boolean isShowSearchAndKeepGap() {
		return mSearchIconShowWhenStart == 2;
	}

	public int getSearchStyle() {
		return mSearchIconShowWhenStart;
	}

	public int getTopSearchResultSource() {
		return mTopSearchResultSource;
	}

	public String getSearchBoxTextHint() {
		return mTopSearchBoxTextStyle;
	}

	public boolean isCategoryTabWhiteStyleEnable() {
		return mCategoryTabWhiteStyleEnableWhenStart > 0;
	}

	public boolean isRefreshButtonSettingEnable() {
		return mRefreshButtonSetting == 1;
	}

	/**
	 * Times out when the stored start time plus the interval in days has passed. E.g. 3 days adds
	 * 259200000 ms. A start time or interval of 0 never times out.
	 */
	public boolean isRefreshGuideBtnTimeOut() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33728, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33728, new Class[0], Boolean.TYPE)).booleanValue();
		}
		boolean isTimeOut = false;
		SharedPreferences preferences = getSharedPreferences(mContext);
		if (preferences != null) {
			long startTime = preferences.getLong("GUIDE_REFRESH_BEGIN_TIME", 0L);
			if (startTime > 0 && getAbSettings().getRefreshGuideInterval() > 0) {
				startTime += getAbSettings().getRefreshGuideInterval() * 60 * 60 * 1000 * 24;
				if (System.currentTimeMillis() > startTime) {
					isTimeOut = true;
				}
			}
		}

		return isTimeOut;
	}

	public int getRefreshButtonShowSetByUser() {
		return mRefreshButtonShowSetByUser;
	}

	public void setRefreshButtonShowSetByUser(int setByUser) {
		mRefreshButtonShowSetByUser = setByUser;
	}

	public boolean getCommentLoadMultiTab() {
		return mCommentLoadMultiTab > 0;
	}

	@Override
	public int getUseImage4QQShare() {
		return mUseImageQQShare;
	}

	@Override
	public SpipeItem fakeSpipeItem4Comment(ItemIdInfo idInfo, ItemType type) {
		if (PatchProxy.isSupport(new Object[]{idInfo, type}, this, changeQuickRedirect, false, 33729, new Class[]{ItemIdInfo.class, ItemType.class}, SpipeItem.class)) {
			return (SpipeItem) PatchProxy.accessDispatch(new Object[]{idInfo, type}, this, changeQuickRedirect, false, 33729, new Class[]{ItemIdInfo.class, ItemType.class}, SpipeItem.class);
		}
		if (idInfo == null) {
			return null;
		}
		if (type == ItemType.ARTICLE) {
			return new Article(idInfo.mGroupId, idInfo.mItemId, idInfo.mAggrType);
		} else {
			return new Article(idInfo.mGroupId, idInfo.mItemId, idInfo.mAggrType);
		}
	}

	public void getAdImagePolicy(NetworkStatusMonitor monitor, boolean[] result) {
		if (PatchProxy.isSupport(new Object[]{monitor, result}, this, changeQuickRedirect, false, 33730, new Class[]{NetworkStatusMonitor.class, boolean[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{monitor, result}, this, changeQuickRedirect, false, 33730, new Class[]{NetworkStatusMonitor.class, boolean[].class}, Void.TYPE);
			return;
		}
		// A null monitor or an array shorter than 2 leaves result untouched.
		if (monitor != null && result != null && result.length >= 2) {
			boolean isWifiOn = monitor.isWifiOn();
			boolean isNetworkOn = monitor.isNetworkOn();
			int loadImagePref = getLoadImagePref();
			boolean showImage = false;
			boolean showAnimatePic = false;
			// && binds tighter than ||. Images show on Wi-Fi, or on any network unless
			// loadImagePref is 2, and both flags are always equal.
			if (isWifiOn || isNetworkOn && loadImagePref != 2) {
				showImage = true;
				showAnimatePic = true;
			}
			result[0] = showImage;
			result[1] = showAnimatePic;
		}
	}

	@Override
	public Class<? extends AdsAppBaseActivity> getAdsAppActivity() {
		return AdsAppActivity.class;
	}

	public void onSubjectImpression(long subjectId, long topId, long itemId, int aggrType) {
		if (PatchProxy.isSupport(new Object[]{new Long(subjectId), new Long(topId), new Long(itemId), new Integer(aggrType)}, this, changeQuickRedirect, false, 33731, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(subjectId), new Long(topId), new Long(itemId), new Integer(aggrType)}, this, changeQuickRedirect, false, 33731, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Recorded only when both ids are positive. The key falls back to topId when itemId is not
		// positive, and e.g. subjectId 42 gives category "subject_42".
		if (subjectId > 0 && topId > 0) {
			String category = "subject_" + subjectId;
			IImpressionRecorder ir = ImpressionHelper.getInstance().getImpressionRecorder(1, category);
			if (ir != null) {
				ir.resumeImpression(1, String.valueOf(itemId > 0 ? itemId : topId), String.valueOf(topId),
						"item_id", itemId, "aggr_type", aggrType);
			}
		}
	}

	private JsConfigHelper mJsHelper;

	public String getLocalJsPath() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33732, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33732, new Class[0], String.class);
		}
		return mJsHelper.getLocalJsPath(0);
	}

	@Override
	public String getHijackJsString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33733, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33733, new Class[0], String.class);
		}
		return mJsHelper.getLocalJsString(1);
	}

	@Override
	public boolean filterAppNotify(String jsonStr) {
		if (PatchProxy.isSupport(new Object[]{jsonStr}, this, changeQuickRedirect, false, 33734, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonStr}, this, changeQuickRedirect, false, 33734, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}
		if (super.filterAppNotify(jsonStr)) {
			return true;
		}

		try {
			Uri uri = Uri.parse(jsonStr);
			String scheme = uri.getScheme();
			if (scheme == null) {
				return false;
			}
			if (scheme.equals("sslocal") || scheme.equals("localsdk") || scheme.equals(AdsAppBaseActivity.getCustomScheme())) {
				if ("detail".equals(uri.getHost())) {
					String temp = uri.getQueryParameter("groupid");
					// A missing groupid stays -1 and is rejected below. item_id and aggr_type
					// default to 0.
					long groupId = -1;
					if (!StringUtils.isEmpty(temp)) {
						groupId = Long.valueOf(temp);
					}

					temp = uri.getQueryParameter("item_id");
					long itemId = 0;
					if (!StringUtils.isEmpty(temp)) {
						itemId = Long.valueOf(temp);
					}

					temp = uri.getQueryParameter("aggr_type");
					int aggrType = 0;
					if (!StringUtils.isEmpty(temp)) {
						aggrType = Integer.valueOf(temp);
					}

					if (groupId <= 0) {
						return false;
					}

					DBHelper dbHelper = DBHelper.getInstance(mContext);
					if (dbHelper == null) {
						return false;
					}

					Article item = new Article(groupId, itemId, aggrType);

					return dbHelper.isRead(item);

				} else {
					return !AdsAppActivity.isSupportHost(uri.getHost());
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Logs the install event, then unregisters the receiver once. Nulling the field makes later
	 * calls skip it, and if unregistering throws, the field stays set.
	 */
	private void onBaofengInstalled() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33735, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33735, new Class[0], Void.TYPE);
			return;
		}
		try {
			Activity activity = null;
			if (mActivityRef != null) {
				activity = mActivityRef.get();
			}
			if (activity != null) {
				MobClickCombiner.onEvent(activity, "detail", "video_app_installed");
			} else {
				MobClickCombiner.onEvent(activity, "umeng", "detail", "video_app_installed", 0L, 0L);
			}
		} catch (Exception e) {
		}

		if (mBaofengReceiver != null) {
			try {
				mContext.unregisterReceiver(mBaofengReceiver);
				mBaofengReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BroadcastReceiver mBaofengReceiver = null;
}
