package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.article.base.feature.category.model.CategoryLock;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.model.CategoryTipObj;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.common.helper.SaveuHelper;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook
{
	public interface PanelClient
	{
		void onPanelRefresh(long catId);

		void onPanelDislike(long groupId, boolean open);
	}

	public interface AbFlag
	{
		String INFO_STRUCTURE_OLD = "a2"; /* 老结构 */
		String INFO_STRUCTURE_NEW = "a1"; /* 新结构 */
		int NEW_INFO_STRUCTURE = 1;
		int CONCERN_STRUCTURE = 2;
		String SHOW_TOPIC_STRUCTURE = "f1"; /*话题关注结构*/
		String SHOW_CONCERN_STRUCTURE = "f2"; /*关注结构*/
		String SEARCH_ICON_SHOW = "c1"; /* 搜索按钮显示 */
		String SEARCH_ICON_HIDE = "c2"; /* 搜索按钮隐藏  */
		String SEARCH_ICON_KEEP_GAP = "c3"; /* 搜索按钮占位，但是不显示 */
		String SEARCH_AT_FEED_TOP = "c4"; /* 搜索位于feed顶部 */
		String VIDEO_TAB = "e1"; /* 视频tab显示 */
		String DISCOVER_TAB = "e2"; /* 发现tab显示 */
		String CONCERN_TEST_CONCERN_STRUCTURE = "f6"; //关注结构
		String CONCERN_TEST_TOPIC_STRUCTURE = "f5"; //话题结构
		String CONCERN_TEST_FOLLOW_STRUCTURE = "f7";  //follow结构
		String CONCERN_TEST_NEW_USER = "b7"; //新用户
		String CONCERN_TEST_UPGRADE_USER = "b8";  //老用户升级

		String STRU_STYLE_NORMAL = "g2";  // 常规结构
		String STRU_STYLE_WHITE = "g1";
	}

	/**
	 * Per-category view and tip state; clear resets everything except the name.
	 */
	private static class CategoryViewInfo
	{
		public int clean_count;
		public long view_time;
		public long top_time;
		public long tip_refreshed_time;
		public long tip_try_time;
		public long tip_time;
		public String tip;
		public String count;

		public final String name;

		public CategoryViewInfo(String category)
		{
			name = category;
		}

		public void clear()
		{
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

	private class InstallReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null)
				return;
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			{
				String data = null;
				// A null or too-short data string throws here; the catch ignores that broadcast.
				try
				{
					data = intent.getDataString();
					Logger.i("AppData", "package added: " + data);
					String baofengPkg = "com.storm.smart";
					// the data string starts with "package:"
					if (baofengPkg.equals(data.substring(8)))
					{
						onBaofengInstalled();
					}
				} catch (Exception e)
				{
					return;
				}
			}
		}
	}

	class CategoryTipTask extends AsyncTask<CategoryTipObj, Void, CategoryTipObj> {
		@Override
		public CategoryTipObj doInBackground(CategoryTipObj... params) {
			CategoryTipObj cto = null;
			if (params != null && params.length > 0) {
				cto = params[0];
			}
			// With no argument or a null one, the task returns null without querying.
			if (cto == null) {
				return null;
			}

			// Any failure of the query is swallowed and the same object is still returned, so the
			// post-execute step runs and clears the loading flag.
			try {
				ArticleQueryThread.queryCategoryTip(mContext, cto);
			} catch (Throwable e) {
			}

			return cto;
		}

		@Override
		public void onPostExecute(CategoryTipObj result) {
			handleCategoryTipResult(result);
			mIsLoadingTipMap.put(result.category, false);
		}
	}

	/**
	 * 视频tab引导提示显示标识
	 */
	private int mVideoTipGuideShow = 0;
	protected String mUserCity = "";
	/**
	 * Insertion-ordered pending tip requests, at most one per category key.
	 */
	LinkedHashMap<String, CategoryTipObj> mTipQueue = new LinkedHashMap<String, CategoryTipObj>();
	protected final HashMap<String, CategoryViewInfo> mCategoryViewMap = new HashMap<String, CategoryViewInfo>();

	private HashMap<String, Boolean> mIsLoadingTipMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> mPendingRefreshMap = new HashMap<String, Boolean>();

	private float videoAdRequestPercent = 0.f;

	public long getLastUpdateGameEventsTime() {
		return getSharedPreferences(mContext).getLong("last_get_game_events_time", 0);
	}

	public long getAppFirstStartTime() {
		return getSharedPreferences(mContext).getLong("app_first_start_time", 0);
	}

	/**
	 * 获取setting信息
	 */
	@Override
	public void setSaveuSetting()
	{
		SaveuHelper.getSetting();
	}

	/**
	 * 是否开启含反作弊处理的相关逻辑
	 */
	@Override
	public boolean isAntiSpamOpen()
	{
		return getAppSettings().isAntiSpamOpen();
	}

	/**
	 * Returns the flag as it was before any clearing. A missing entry reads as false, and clear
	 * writes false even when no entry existed.
	 */
	public boolean isCategoryPendingRefresh(String category, boolean clear) {
		if (StringUtils.isEmpty(category)) {
			return false;
		}
		Boolean b = mPendingRefreshMap.get(category);
		if (clear) {
			mPendingRefreshMap.put(category, false);
		}
		return (b != null && b.booleanValue());
	}

	/**
	 * Null or empty categories are ignored, matching the read side, which reports false for them.
	 */
	public void setCategoryPendingRefresh(String category, boolean pending) {
		if (!TextUtils.isEmpty(category)) {
			mPendingRefreshMap.put(category, pending);
		}
	}

	/**
	 * Returns a cached count for "__all__" when one is held. Otherwise it returns null and, only
	 * if a positive top time is stored and the network is up, queues a tip request for "__all__".
	 */
	public String getCategoryAllTipCount() {
		CategoryViewInfo info = mCategoryViewMap.get("__all__");
		if (info != null && info.count != null) {
			return info.count;
		}

		long top_time = getSharedPreference(mContext, 1).getLong("sp_top_time___all__", 0);
		if (top_time > 0 && NetworkUtils.isNetworkAvailable(mContext)) {
			if (info == null) {
				info = new CategoryViewInfo("__all__");
				mCategoryViewMap.put("__all__", info);
			}
			// The top time is reloaded from preferences on every call, so the cached entry follows
			// the stored value.
			info.top_time = top_time;

			CategoryTipObj cto = mTipQueue.get("__all__");
			if (cto == null) {
				// The queue is keyed by category, so repeated calls reuse one pending request per
				// category instead of adding new ones.
				cto = new CategoryTipObj("__all__", top_time, mUserCity);
				mTipQueue.put("__all__", cto);
			}
			tryProcessTipQueue(cto.category);
		}

		return null;
	}



	public void saveVideoTipGuideShow(int show) {
		SharedPreferences.Editor edit = getSharedPreferences(mContext).edit();
		edit.putInt("show_guide_tip", show);
		// The in-memory value changes at once, while the write to preferences is applied
		// asynchronously.
		mVideoTipGuideShow = show;
		SharedPrefsEditorCompat.apply(edit);
	}

	public float getVideoAdRequestPercent() {
		// Clamps the stored value to the range 0 to 1. For example, 1.5 gives 1 and -0.2 gives 0.
		return Math.min(Math.max(0, videoAdRequestPercent), 1);
	}

	@Override
	public void onIdLoaded(String deviceId, String installId, String ssid) {
		Logger.d("setting_flow", "abTest  AppData onConfigUpdate");
		// Notifies only once a device id is present; the remote-config callback notifies
		// unconditionally. Both notify before calling the base class.
		if(!TextUtils.isEmpty(AppLog.getDid())){
			CategoryLock.notifyDeviceIdCondition();
		}
		super.onIdLoaded(deviceId,installId,ssid);
	}

	@Override
	public void onRemoteConfigGet(boolean success, JSONObject localSettings) {
		CategoryLock.notifyDeviceIdCondition();
		super.onRemoteConfigGet(success, localSettings);
	}

	@Override
	public void startProfileActivity(Context context, long userId, String name,
									 String avatarUrl, String tabName, boolean isAd) {
		// Nothing is started for a null context or a user id of zero or below.
		if (context != null && userId > 0) {
			Intent intent = getUserProfileIntent(context, userId, name, avatarUrl, tabName);
			if (intent == null) {
				return;
			}
			// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
			// throws on Android.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public void startProfileActivity(Context context, long userId, String name,
									 String avatarUrl, String tabName, boolean isAd, String fromPage) {
		if (context != null && userId > 0) {
			Intent intent = ProfileManager.getInstance().getProfileIntentWithCategory(context, userId, tabName, fromPage);
			if (intent == null) {
				return;
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public Intent getMyProfileIntentWithCategory(Context context, boolean needLogin, String tabName, String fromPage) {
		long userId = 0;
		SpipeData spipeData = SpipeData.instance();
		// When logged out, user id 0 is passed to the profile manager.
		if (spipeData.isLogin()) {
			userId = spipeData.getUserId();
		}
		return ProfileManager.getInstance().getProfileIntentWithCategory(context, userId, tabName, fromPage);
	}

	private void initAnrTraceAndHijack() {

	}

	public boolean getAllowCommodityJD() {
		return false;
	}

	public boolean getAllowCommodityBC() {
		return false;
	}

	@Override
	public void initCommoditySdk() {
	}

	public boolean getAllowCommodityKepler() {
		return false;
	}

	public boolean isFollowCategoryTab() {
		return true;
	}

	public long getLastApnGoDetailTime() {
		return 0;
	}

	public void setLastApnGoDetailTime(long time) {

	}

	/**
	 * 停止发送统计事件
	 */
	public void stopEventSender() {

	}

	/**
	 * 开启发送事件统计
	 */
	public void startEventSender() {

	}

	@Override
	public String getDefaultShareTemplates() {
		// JSON object keyed by share platform; each template uses a {title:50} placeholder.
		return "{"
				+ "\"qzone_sns\": \"【{title:50}】（分享自＃好运到万年历＃）\","
				+ "\"sina_weibo\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"qq_weibo\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"renren_sns\": \"【{title:50}】（分享自@好运到万年历）\","
				+ "\"kaixin_sns\": \"【{title:50}】（分享自@好运到万年历）\""
				+ "}";
	}

	@Override
	public int getNotLoginSharePlatformDrawableId(PlatformItem item) {
		return -1;
	}

	public void updateCountHelperRefreshInterval() {

	}

	@Override
	public Class<? extends Activity> getUploadContactsPromptActivityClass() {
		return null;
	}

	@Override
	public Class<? extends Activity> getEditProfileActivityClass() {
		return null;
	}

	/**
	 * 是否在resume时显示启动广告
	 */
	@Override
	public boolean shouldShowSplashAdWhenResume() {
		return true;
	}

	@Override
	public void onUserLoaded(int type, BaseUser baseUser) {
	}

	@Override
	public void onFollowUserHook() {
	}

	/**
	 * 是否显示摘要
	 * @return true,显示; false, 不显示
	 */
	public boolean getShowAbstract() {
		return false;
	}

	public long getSubscribeBadgeInterval() {
		return -1;
	}
}
