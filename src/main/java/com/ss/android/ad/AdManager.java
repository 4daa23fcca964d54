/*
 * Keeps the app's splash, ad-area and bind-app ad configuration in memory and in the
 * "ss_splash_ad" SharedPreferences file. loadData restores the last stored server response once
 * per process, and onResume fetches a fresh one on an AbsApiThread at most once an hour. The
 * worker thread parses the response into an AppAd, persists the raw JSON through saveData, and
 * posts message 10 (or 11 on failure) to a main-looper WeakHandler. handleMsg then swaps in the
 * new AppAd, starts media preloading and notifies registered IAdManagerClient instances.
 * getPortraitSplash picks the first splash that passes isCanShow, tallying rejection reasons per
 * ad id; those tallies and the ids of preloaded ads are saved to preferences, sent with the next
 * fetch and then cleared. Most methods first ask PatchProxy whether a replacement is registered
 * and forward the call to it when one is.
 */
package com.ss.android.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.common.util.HoneyCombMR2V13Compat;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.ad.model.SplashVideoInfo;
import com.ss.android.ad.video.BaseVideoManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.IdCache;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Process-wide singleton obtained through getInstance. It implements WeakHandler.IHandler so that
 * results computed on worker threads reach handleMsg on the main looper.
 */
public class AdManager implements WeakHandler.IHandler {

	private static final String TAG = "AdManager";

	/**
	 * Never assigned in this class. It is the table that every PatchProxy.isSupport check in this
	 * file consults before the method body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Stores the epoch milliseconds of the last successful fetch. It anchors each AdSplash display
	 * window and is sent back to the server as fetch_time.
	 */
	private static final String KEY_FETCH_TIME = "fetch_time";
	/**
	 * Stores a JSON array of {"id", "history"} objects written by saveLogs. getParams reads it and
	 * then removes it.
	 */
	private static final String KEY_LAST_LOG = "last_logs";
	private static final String KEY_SPLASH_STR = "splash_str";
	private static final String KEY_AD_AREA_STR = "ad_area_str";
	private static final String KEY_BIND_APP_STR = "bind_app_str";
	private static final String KEY_LAUNCHER_ADS_STR = "launcher_ads_str";
	private static final String KEY_LAUNCHER_ADS_HANDLED_STR = "launcher_ads_handled";
	private static final String KEY_LAUNCHER_ADS_HANDLED_INTENT_STR = "launcher_ads_handled_intent";
	
	/**
	 * Stores a value in seconds; getAdsageCloseProtect multiplies it by 1000.
	 */
	private static final String KEY_ADSAGE_CLOSE_PROTECT_STR = "adsage_close_protect";
	/**
	 * Stores a JSON array of the ad ids whose media tryDownloadAppAd fetched. It is sent as
	 * preload_list and removed by getParams.
	 */
	private static final String KEY_PRELOAD = "preload_ids";

	public static final int MSG_DOWNLOAD_APP = 102;
	public static final int MSG_SAVE_LAUNCHER_ADS_HANDLED = 103;
	public static final int MSG_SAVE_LAUNCHER_ADS_HANDLED_INTENT = 104;

	/**
	 * One hour in milliseconds: the minimum gap onResume requires after a successful refresh.
	 */
	private static final long REFRESH_INTERVAL = 1000 * 60 * 60;
	/**
	 * Two minutes in milliseconds: the minimum gap onResume requires between fetch attempts,
	 * whether or not they succeeded.
	 */
	private static final long RETRY_INTERVAL = 1000 * 60 * 2;
	/**
	 * The floors and defaults below are in seconds, unlike the two values above. AdSplash clamps
	 * them and converts them to milliseconds only in getSplashInterval and getLeaveInterval.
	 */
	private static final long MIN_SPLASH_INTERVAL = 60;
	/**
	 * Default splash interval: 14400 s, or four hours.
	 */
	private static final long DEFAULT_SPLASH_INTERVAL = 60 * 240;
	private static final long MIN_LEAVE_INTERVAL = 30;
	/**
	 * Default leave interval: 600 s, or ten minutes.
	 */
	private static final long DEFAULT_LEAVE_INTERVAL = 60 * 10;

	private static final String SP_AD = "ss_splash_ad";

	/**
	 * Bound to the main looper, so handleMsg runs on the UI thread. That is where the mAppAd swap
	 * and the client callbacks happen.
	 */
	private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

	/**
	 * Listeners told about each successful refresh. onAppAdRefreshed skips null entries while
	 * iterating.
	 */
	private final WeakContainer<IAdManagerClient> mClients = new WeakContainer<IAdManagerClient>();

	/**
	 * Scratch Point reused by each computeBannerHeight call to receive the display size.
	 */
	private final Point sPoint = new Point();

    public static final String AREA_TYPE_SPLASH = "splash";
    public static final String AREA_TYPE_EWALL = "ewall";
	public static final String AREA_TYPE_WAP_APP = "wap_app";
	public static final String AREA_TYPE_OWN_APPLIST = "own_applist";
	public static final String AREA_TYPE_UMENGAPPLIST = "umengapplist";
	public static final String AREA_TYPE_360_UNION = "360_union";
	//存储广告记录
	private HashMap<Long, History> mLastLogs;
	//存储需要预下载资源的广告id
    Set<Long> mPreloadSet;

	/**
	 * Set only when a refresh succeeds. Zero forces the one-hour check in onResume to pass.
	 */
	private long mLastRefreshTime = 0;
	/**
	 * Set at the start of each fetch attempt, so a failed attempt still delays the next try by
	 * RETRY_INTERVAL.
	 */
	private long mLastRetryTime = 0;

	/**
	 * Stops overlapping fetches. onResume sets it, and handleMsg clears it on message 10 or 11, so
	 * a fetch whose thread never posts a message would block further refreshes.
	 */
	private boolean mRefreshing = false;

	/**
	 * One-shot flag: loadData reads preferences at most once per instance.
	 */
	private boolean mDataLoaded = false;

	Context mContext;

	/**
	 * Starts as an empty AppAd, so getters such as getBindAppItems work before loadData. Later it
	 * is replaced by reference, and most readers copy it into a local before walking its lists.
	 */
	private AppAd mAppAd = new AppAd();

	private final IdCache mLauncherAdHandledCache = new IdCache(50);
    private final Map<String, String> mLauncherAdHandledIntentMap = new HashMap<String, String>();

	private static final String APP_AD_URL = "https://ib.adservice.example/service/14/app_ad/";

	/**
	 * Keeps only the application context, so the singleton does not pin the Activity that first
	 * asked for it.
	 */
	private AdManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Serialises the preference reads in loadData with the writes in saveData, so the splash, area
	 * and bind-app strings are read as one set.
	 */
	private static final Object mLock = new Object();

	private static AdManager mInstance = null;

	/**
	 * Synchronized lazy creation. Only the context passed on the first call is used; later
	 * arguments are ignored.
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32951, new Class[]{Context.class}, AdManager.class)){
			return (AdManager)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32951, new Class[]{Context.class}, AdManager.class);
		}
		if (mInstance == null) {
			mInstance = new AdManager(context);
		}
		return mInstance;
	}

	//首次读取数据
	public void loadData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32952, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32952, new Class[0], void.class);
			return;
		}
		// The flag is set before anything is read, so a load that throws part way is not retried
		// in this process.
		if (mDataLoaded) {
			return;
		}
		mDataLoaded = true;
		long fetchTime;
		long adsageProtect;
		String splashStr;
		String areaStr;
		String appStr;
		synchronized (mLock) {
			SharedPreferences sp = mContext.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
			splashStr = sp.getString(KEY_SPLASH_STR, "");
			areaStr = sp.getString(KEY_AD_AREA_STR, "");
			appStr = sp.getString(KEY_BIND_APP_STR, "");
			fetchTime = sp.getLong(KEY_FETCH_TIME, 0);
			adsageProtect = sp.getLong(KEY_ADSAGE_CLOSE_PROTECT_STR, 0);
			// Both collections are recreated here. Anything recorded in them before loadData runs
			// is dropped.
			mPreloadSet = new HashSet<Long>();
			mLastLogs = new HashMap<Long, History>();
			// A malformed stored string aborts the rest of this block silently. Entries parsed
			// before the error stay in mLastLogs or mPreloadSet.
			try {
				String lastLog = sp.getString(KEY_LAST_LOG, "");
				if (!StringUtils.isEmpty(lastLog)) {
					JSONArray logs = new JSONArray(lastLog);
					for (int i = 0; i < logs.length(); i++) {
						JSONObject obj = logs.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						// Entries lacking either "id" or "history" are skipped rather than treated
						// as errors.
						if (obj.has("id") && obj.has("history")) {
							long splashId = obj.optLong("id");
							JSONArray his = obj.optJSONArray("history");
							History history = new History();
							history.parseJSON(his);
							mLastLogs.put(splashId, history);
						}
					}
				}
				String preIds = sp.getString(KEY_PRELOAD, "");
				if (!StringUtils.isEmpty(preIds)) {
					JSONArray preIdsJson = new JSONArray(preIds);
					for (int j = 0; j < preIdsJson.length(); j++) {
						mPreloadSet.add(preIdsJson.optLong(j));
					}
				}
			} catch (Exception e) {}
		}
		// Parsing happens outside the lock, because the strings were already copied into locals
		// while the lock was held.
		try {
			AppAd appAd = parseAppAd(splashStr, areaStr, appStr, fetchTime, adsageProtect);
			if (appAd != null) {
				mAppAd = appAd;
			}
			// Starts preloading media for the restored configuration. tryDownloadAppAd returns at
			// once when there is no network or no writable storage.
			tryDownloadAppAd(appAd);
		} catch (Exception e) {}
	}
	
	/**
	 * Parses each section independently, so a malformed splash string leaves only the splash list
	 * empty while areas and bind apps still load. Splashes are parsed with the stored fetchTime,
	 * so their display windows are measured from the original fetch and not from this load. For
	 * example, fetchTime T with display_after 3600 starts at T + 3,600,000 ms.
	 */
	private AppAd parseAppAd(String splashStr,  String areaStr , String appStr , long fetchTime ,long adsageProtect){
		if (PatchProxy.isSupport(new Object[]{splashStr,areaStr,appStr,new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32953, new Class[]{String.class , String.class,String.class, long.class ,long.class}, AppAd.class)){
			return (AppAd)PatchProxy.accessDispatch(new Object[]{splashStr,areaStr,appStr,new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32953, new Class[]{String.class , String.class,String.class, long.class ,long.class}, AppAd.class);
		}
		AppAd appAd = new AppAd();
		if (!StringUtils.isEmpty(splashStr)) {
			try {
				JSONArray array = new JSONArray(splashStr);
				appAd.parseSplash(array, fetchTime);
			} catch (Exception e) {}
		}
		if (!StringUtils.isEmpty(areaStr)) {
			try {
				JSONArray array = new JSONArray(areaStr);
				appAd.parseAdArea(array);
			} catch (Exception e) {}
		}
		if (!StringUtils.isEmpty(appStr)) {
			try {
				JSONObject obj = new JSONObject(appStr);
				appAd.parseBindApp(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		appAd.adsageProtectDelay = adsageProtect;
		return appAd;
	}

	/**
	 * Zeroes the success timestamp so the next onResume refreshes, as long as RETRY_INTERVAL has
	 * passed since the last attempt.
	 */
	public void resetRefreshTime(){
		mLastRefreshTime = 0;
	}

	/**
	 * Starts a fetch only when more than an hour has passed since the last success and more than
	 * two minutes since the last attempt. Example: success at 10:00, failed attempt at 11:05; an
	 * onResume at 11:06 is blocked by the retry gap, and one at 11:08 fetches again.
	 */
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32954, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32954, new Class[0], void.class);
			return;
		}
		if (mRefreshing) {
			return;
		}
		long current = System.currentTimeMillis();
		if (current - mLastRefreshTime > REFRESH_INTERVAL && current - mLastRetryTime > RETRY_INTERVAL) {
			// Returns before recording the attempt time, so going offline does not start the
			// two-minute retry wait.
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				return;
			}
			mRefreshing = true;
			// Recorded before the thread starts, so a second onResume during the fetch is stopped
			// both by mRefreshing and by the retry gap.
			mLastRetryTime = current;

			// Banner height and the full-screen flag are read from resources on the calling
			// thread, before the worker starts. They end up as the bh parameter and in
			// loadAppAdFromNetwork's signature.
			final int banner_height = getBannerIntrinsicHeight();
			final boolean full_screen = mContext.getResources().getBoolean(R.bool.splash_full_screen);

			(new AbsApiThread("AppAd-Thread", IRequest.Priority.LOW) {

				// Runs on the worker thread. All network and parsing work happens in
				// loadAppAdFromNetwork, which reports back only through mHandler.
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32987, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32987, new Class[0], void.class);
						return;
					}
					loadAppAdFromNetwork(banner_height, full_screen);
				}

			}).start();
		}
	}

	/**
	 * Message 10 carries a freshly parsed AppAd; message 11 signals a failed fetch, and its arg1
	 * error type is not read here. Both clear mRefreshing, so the next onResume can start another
	 * fetch once the time gaps allow.
	 */
	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 32955, new Class[]{Message.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 32955, new Class[]{Message.class}, void.class);
			return;
		}
		switch (msg.what) {
		case 10:
			mRefreshing = false;
			if (msg.obj instanceof AppAd) {
				onAppAdRefreshed((AppAd) msg.obj);
			}
			break;
		case 11:
			mRefreshing = false;
			break;
		}
	}

	/**
	 * Returns the first area whose area field equals type. The area's own type field is compared
	 * only when subArea is non-empty. For example, getAdArea("splash", null) returns the first
	 * "splash" entry whatever its type, while getAdArea("splash", "x") also needs type "x".
	 * Returns null when nothing matches or type is empty.
	 */
	public AdArea getAdArea(String type, String subArea) {
		if (PatchProxy.isSupport(new Object[]{type,subArea}, this, changeQuickRedirect, false, 32956, new Class[]{String.class, String.class}, AdArea.class)) {
			return (AdArea)PatchProxy.accessDispatch(new Object[]{type,subArea}, this, changeQuickRedirect, false, 32956, new Class[]{String.class, String.class}, AdArea.class);
		}
		AppAd ad = mAppAd;
		if (ad == null || StringUtils.isEmpty(type)) {
			return null;
		}
		boolean hasSubtype = !StringUtils.isEmpty(subArea);
		try {
			for (AdArea area : ad.adArea) {
				if (type.equals(area.area) && (!hasSubtype || subArea.equals(area.type))) {
					return area;
				}
			}
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * Walks the splash list in order, testing each ad's interval-creative children before the ad
	 * itself; the first candidate that passes isCanShow wins. Each test adds one count to that
	 * ad's tally, so ads checked before the winner log a rejection reason, and ads after it log
	 * nothing. The tallies are saved before returning.
	 */
	public AdSplash getPortraitSplash(boolean checkTime, long pauseTime) {
		if (PatchProxy.isSupport(new Object[]{new Byte((byte)(checkTime?1:0)), new Long(pauseTime)}, this, changeQuickRedirect, false, 32957, new Class[]{boolean.class, long.class}, AdSplash.class)) {
			return (AdSplash)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(checkTime?1:0)), new Long(pauseTime)}, this, changeQuickRedirect, false, 32957, new Class[]{boolean.class, long.class}, AdSplash.class);
		}
		long pt = System.currentTimeMillis();
		long lastShowSplashTime = AdDependManager.inst().getLastShowSplashTime();
		AppAd ad = mAppAd;
		if (ad == null || ad.splash == null) {
			return null;
		}
		AdSplash shownSplash = null;
		AdSplash gapSplashToShow = null;
		try {
			// The labeled break leaves both loops as soon as a child creative passes, so its
			// parent and any later ads are not tested.
			search:
			for (AdSplash s : ad.splash) {
				if (s.mTimeGapSplash != null && !s.mTimeGapSplash.isEmpty()) {
					for (AdSplash gapSplash : s.mTimeGapSplash) {
						if (gapSplash != null && gapSplash.isValid()) {
							if (isCanShow(gapSplash, pt, lastShowSplashTime, checkTime, pauseTime)) {
								gapSplashToShow = gapSplash;
								break search;
							}
						}
					}
				}
				if (isCanShow(s, pt, lastShowSplashTime, checkTime, pauseTime)) {
					shownSplash = s;
					break;
				}
			}
		} catch (Exception e) {}
		// A passing child creative takes priority over shownSplash, which stays null in that case
		// because the outer loop exited first.
		if (gapSplashToShow != null) {
			try {
				saveLogs();
				return gapSplashToShow;
			} catch (Exception e) {
				shownSplash = gapSplashToShow;
			}
		}
		saveLogs();
		return shownSplash;
	}

	/**
	 * 
	 * @param s 广告
	 * @param pt 当前时间戳
	 * @param lastShowSplashTime  上次乘机式广告时间戳
	 * @param checkTime 为false时检查离开时间间隔
	 * @param pauseTime 切换后台停留时间：pt-pauseTime 为停留时间
	 * @return 是否可以展示，并记录不能展示的原因
	 */
	private boolean isCanShow(AdSplash s, long pt, long lastShowSplashTime, boolean checkTime, long pauseTime) {
		if (PatchProxy.isSupport(new Object[]{s, new Long(pt), new Long(lastShowSplashTime), new Byte((byte)(checkTime?1:0)), new Long(pauseTime)}, this, changeQuickRedirect, false, 32958, new Class[]{AdSplash.class, long.class, long.class, boolean.class, long.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{s, new Long(pt), new Long(lastShowSplashTime), new Byte((byte)(checkTime?1:0)), new Long(pauseTime)}, this, changeQuickRedirect, false, 32958, new Class[]{AdSplash.class, long.class, long.class, boolean.class, long.class}, boolean.class);
		}
		// Reason codes: 1 not yet started, 2 expired, 3 leave interval not met, 4 splash interval
		// not met, 5 checkHide, 6 picture not cached, 7 not portrait, 8 video missing, 9 to 11
		// mixed ad with video or image missing, 0 showable. Example: pt 1,000,000, pauseTime
		// 700,000 and a 600,000 ms leave interval give 300,000 < 600,000, so a call with checkTime
		// false yields 3. With checkTime true, the leave test is skipped.
		int reason = 0;
		if (s.getDisplayStart() > pt) {
			reason = 1;
		} else if (s.getDisplayEnd() < pt) {
			reason = 2;
		} else if ((checkTime || pt - pauseTime >= s.getLeaveInterval())) {
			// Compares the time since any splash was last shown with this ad's splash interval.
			// Example: last shown 3,000,000 ms ago with the 14,400,000 ms default gives reason 4.
			if (pt - lastShowSplashTime < s.getSplashInterval()) {
				reason = 4;
			} else if (s.checkHide(mContext)) {
				reason = 5;
			} else if (s.mSplashType == AdSplash.SPLASH_TYPE_PIC && !isImageAvailable(s.mImageInfo)) {
				reason = 6;
			} else if (s.mHeight <= s.mWidth) {
				reason = 7;
			} else if (s.mSplashType == AdSplash.VIDEO_FULL_SCREEN && !isVideoAvailable(s.mVideoInfo)) {
				reason = 8;
			} else if (s.mSplashType == AdSplash.VIDEO_AND_PICTURE && isVideoAvailable(s.mVideoInfo) && !isImageAvailable(s.mImageInfo)) {
				reason = 9;
			} else if (s.mSplashType == AdSplash.VIDEO_AND_PICTURE && !isVideoAvailable(s.mVideoInfo) && isImageAvailable(s.mImageInfo)) {
				reason = 10;
			} else if (s.mSplashType == AdSplash.VIDEO_AND_PICTURE && !isVideoAvailable(s.mVideoInfo) && !isImageAvailable(s.mImageInfo)){
				reason = 11;
			} else{
				reason = 0;
			}				
		} else {
			reason = 3;
		}
		// Every evaluated ad gets a History entry, including ads that pass; those count under
		// status 0.
		if (mLastLogs != null) {
			if (!mLastLogs.containsKey(s.mId)) {
				History h = new History();
				mLastLogs.put(s.mId, h);
			}
			History h = mLastLogs.get(s.mId);
			if (h != null) {
				h.increaseStatus(reason);
			}
		}
		return reason == 0;
	}

	/**
	 * Rebuilds both preference keys from the in-memory collections and commits them with apply,
	 * which writes asynchronously. It is called from getPortraitSplash on the caller's thread and
	 * from the preload thread.
	 */
	void saveLogs() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32959, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32959, new Class[0], void.class);
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			if (mLastLogs != null) {
				JSONArray logsArray = new JSONArray();
				Set<Long> keys = mLastLogs.keySet();
				for (long i : keys) {
					History h = mLastLogs.get(i);
					if (h == null) {
						continue;
					}
					JSONObject obj = new JSONObject();
					obj.put("id", i);
					obj.put("history", h.toArray());
					logsArray.put(obj);
				}
				editor.putString(KEY_LAST_LOG, logsArray.toString());
			}
			if (mPreloadSet != null) {
				JSONArray preIds = new JSONArray();
				for (long k : mPreloadSet) {
					preIds.put(k);
				}
				editor.putString(KEY_PRELOAD, preIds.toString());
			}
			SharedPrefsEditorCompat.apply(editor);
		} catch (Exception e) {}
	}

	/**
	 * 显示开屏广告
	 */
	public AdSplash getPortraitSplash() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32960, new Class[0], AdSplash.class)) {
			return (AdSplash)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32960, new Class[0], AdSplash.class);
		}
		// Passes checkTime true, so the leave-interval test in isCanShow is skipped. Only the
		// display window, splash interval and media checks apply.
		return getPortraitSplash(true, AdDependManager.inst().getActivityPauseTime());
	}

	/**
	 * Returns the live list of the current AppAd, not a copy. A later refresh replaces mAppAd, but
	 * this list keeps its old contents.
	 */
	public ArrayList<BindAppItem> getBindAppItems(){
		return mAppAd.bindApp.app_list;
	}
	
	public void addClient(IAdManagerClient client) {
		if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 32961, new Class[]{IAdManagerClient.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 32961, new Class[]{IAdManagerClient.class}, void.class);
			return;
		}
		// Registration has no effect on an in-flight fetch; the client is called on the next
		// successful refresh.
		mClients.add(client);
	}

	public void removeClient(IAdManagerClient client) {
		if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 32962, new Class[]{IAdManagerClient.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 32962, new Class[]{IAdManagerClient.class}, void.class);
			return;
		}
		mClients.remove(client);
	}

	public long getAdsageCloseProtect() {
		// Converts the stored seconds to milliseconds. For example, a delay of 3 becomes 3000.
		return 1000L * mAppAd.adsageProtectDelay;
	}

	/**
	 * Runs only for message 10. The success timestamp is set first, preloading for the new
	 * configuration is started, and only then is mAppAd swapped and each client told.
	 */
	private void onAppAdRefreshed(AppAd appAd) {
		if (PatchProxy.isSupport(new Object[]{appAd}, this, changeQuickRedirect, false, 32963, new Class[]{AppAd.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{appAd}, this, changeQuickRedirect, false, 32963, new Class[]{AppAd.class}, void.class);
			return;
		}
		mLastRefreshTime = System.currentTimeMillis();
		tryDownloadAppAd(appAd);
		if (appAd != null) {
			mAppAd = appAd;
		}
		for (IAdManagerClient client : mClients) {
			if (client != null) {
				client.onAppAdRefreshed();
			}
		}
	}

	/**
	 * Serialises each section and turns null sections into empty strings. The string overload
	 * reads those as "keep the stored value", except for launcher ads.
	 */
	private void saveData(JSONArray jArray, JSONArray areaArray, JSONObject appObj, JSONArray launcherAdsArray, long fetchTime, long adsageProtect) {
		if (PatchProxy.isSupport(new Object[]{jArray, areaArray, appObj, launcherAdsArray, new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32964, new Class[]{JSONArray.class, JSONArray.class, JSONObject.class, JSONArray.class, long.class, long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{jArray, areaArray, appObj, launcherAdsArray, new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32964, new Class[]{JSONArray.class, JSONArray.class, JSONObject.class, JSONArray.class, long.class, long.class}, void.class);
			return;
		}
		try {
			String jData = "";
			String areaData = "";
			String appData = "";
			String launcherAdsData = "";
			if (jArray != null) {
				jData = jArray.toString();
			}
			if (areaArray != null) {
				areaData = areaArray.toString();
			}
			if (appObj != null) {
				appData = appObj.toString();
			}
			if (launcherAdsArray != null) {
				launcherAdsData = launcherAdsArray.toString();
			}
			saveData(jData, areaData, appData, launcherAdsData, fetchTime, adsageProtect);
		} catch (Exception e) {}
	}

	/**
	 * Writes under mLock. An empty section leaves the previously stored string in place, while
	 * launcher ads are always overwritten and the fetch time and delay are always replaced. So a
	 * response without ad_area keeps the old area JSON on disk, and the next process start loads
	 * it, though the in-memory AppAd from this fetch has no areas.
	 */
	private void saveData(String jData, String areaData, String appData, String launcherAdsData, long fetchTime, long adsageProtect) {
		if (PatchProxy.isSupport(new Object[]{jData, areaData, appData, launcherAdsData, new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32965, new Class[]{String.class, String.class, String.class, String.class, long.class, long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{jData, areaData, appData, launcherAdsData, new Long(fetchTime), new Long(adsageProtect)}, this, changeQuickRedirect, false, 32965, new Class[]{String.class, String.class, String.class, String.class, long.class, long.class}, void.class);
			return;
		}
		synchronized (mLock) {
			try {
				SharedPreferences sp = mContext.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if (!TextUtils.isEmpty(jData)) {
					editor.putString(KEY_SPLASH_STR, jData);
				}
				if (!TextUtils.isEmpty(areaData)) {
					editor.putString(KEY_AD_AREA_STR, areaData);
				}
				if (!TextUtils.isEmpty(appData)) {
					editor.putString(KEY_BIND_APP_STR, appData);
				}
				if (!TextUtils.isEmpty(launcherAdsData)) {
					editor.putString(KEY_LAUNCHER_ADS_STR, launcherAdsData);
				} else {
					editor.putString(KEY_LAUNCHER_ADS_STR, "");
				}
				editor.putLong(KEY_FETCH_TIME, fetchTime);
				editor.putLong(KEY_ADSAGE_CLOSE_PROTECT_STR, adsageProtect);
				SharedPrefsEditorCompat.apply(editor);
			} catch (Exception e) {}
		}
	}

	/**
	 * Runs on the worker thread. It builds the query, POSTs the stored logs, parses and persists
	 * the answer, and always ends by posting message 10 or 11 to mHandler.
	 */
	void loadAppAdFromNetwork(int banner_height, boolean fullscreen) {
		if (PatchProxy.isSupport(new Object[]{new Integer(banner_height), new Byte((byte)(fullscreen?1:0))}, this, changeQuickRedirect, false, 32966, new Class[]{int.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(banner_height), new Byte((byte)(fullscreen?1:0))}, this, changeQuickRedirect, false, 32966, new Class[]{int.class, boolean.class}, void.class);
			return;
		}
		// Error type reported in message 11 when no exception occurs, for example an empty body or
		// a response that fails isApiSuccess. A thrown exception replaces it with the type from
		// checkApiException.
		int errorType = 18;
		try {
			StringBuilder sb = new StringBuilder(APP_AD_URL);
			// A fixed first parameter, so each later optional parameter can start with "&".
			sb.append("?_unused=0");

			// Carrier name and operator code are optional. A missing telephony service or an
			// exception only omits them.
			TelephonyManager tm = null;
			try {
				tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String carrier = tm.getNetworkOperatorName();
				if (!StringUtils.isEmpty(carrier)) {
					sb.append("&carrier=");
					sb.append(Uri.encode(carrier));
				}
				String mcc_mnc = tm.getNetworkOperator();
				if (!StringUtils.isEmpty(mcc_mnc)) {
					sb.append("&mcc_mnc=");
					sb.append(Uri.encode(mcc_mnc));
				}
			} catch (Exception e) {}
			try {
				DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
				sb.append("&ad_area=");
				sb.append(metrics.widthPixels);
				// ad_area is width by height minus the status bar. For example, 1080x1920 with a
				// 72 px bar sends 1080x1848, while display_density below sends the full 1080x1920.
				int height = metrics.heightPixels - UIUtils.getStatusBarHeight(mContext);
				sb.append("x");
				sb.append(height);
				if (banner_height > 0) {
					sb.append("&bh=");
					sb.append(banner_height);
				}

				sb.append("&display_density=");
				sb.append(metrics.widthPixels);
				sb.append("x");
				sb.append(metrics.heightPixels);
				sb.append("&display_dpi=");
				sb.append(metrics.densityDpi);
				sb.append("&density=");
				sb.append(metrics.density);
			} catch (Exception e) {
				Logger.w(TAG, "can not get display metrics: " + e);
			}
			String access = NetworkUtils.getNetworkAccessType(mContext);
			if (!StringUtils.isEmpty(access)) {
				sb.append("&access=");
				sb.append(access);
			}
			final String url = sb.toString();
			// getParams removes the stored logs and preload ids before the POST runs, whether or
			// not it succeeds, so a failed request does not resend them.
			String result = NetworkUtils.executePost(-1, url, getParams());
			if (!StringUtils.isEmpty(result)) {
				// The fetch time is taken after the response arrives. Every splash display window
				// in this response is measured from this moment.
				long fetchTime = System.currentTimeMillis();
				JSONObject json = new JSONObject(result);
				if (AbsApiThread.isApiSuccess(json)) {
					JSONObject data = json.getJSONObject("data");
					JSONArray jArray = data.optJSONArray("splash");
					JSONArray areaArray = data.optJSONArray("ad_area");
					JSONObject appObj = data.optJSONObject("app_bind");
					JSONArray launcherAdsArray = data.optJSONArray("launcher_ads");

					AppAd appAd = new AppAd();
					appAd.adsageProtectDelay = data.optLong("show_adsage_close_button_delay");
					appAd.parseSplash(jArray, fetchTime);
					appAd.parseAdArea(areaArray);
					appAd.parseBindApp(appObj);
					// The raw JSON is persisted before the main thread is told, so a restart after
					// this point restores the same configuration through loadData.
					saveData(jArray, areaArray, appObj, launcherAdsArray, fetchTime, appAd.adsageProtectDelay);

					// The parsed AppAd travels in msg.obj. handleMsg swaps it in only if it is
					// still an AppAd instance.
					Message msg = mHandler.obtainMessage(10);
					msg.obj = appAd;

					mHandler.sendMessage(msg);

					mHandler.sendEmptyMessage(AdManager.MSG_SAVE_LAUNCHER_ADS_HANDLED);
					mHandler.sendEmptyMessage(AdManager.MSG_SAVE_LAUNCHER_ADS_HANDLED_INTENT);
					return;
				}
			}
		} catch (Throwable e) {
			errorType = AdDependManager.inst().checkApiException(mContext, e);
			Logger.d(TAG, "get ad error:" + e);
		}
		// Reached for empty results, API failures and any Throwable, so mRefreshing is always
		// cleared on the main thread.
		Message msg = mHandler.obtainMessage(11);
		msg.arg1 = errorType;
		mHandler.sendMessage(msg);
	}

	/**
	 * Reads logs from preferences rather than from memory, so only tallies already written by
	 * saveLogs are sent. Afterwards both keys and both in-memory collections are cleared, and
	 * tallies recorded but not yet saved are dropped.
	 */
	private ArrayList<BasicNameValuePair> getParams() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32967, new Class[0], ArrayList.class)) {
			return (ArrayList)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32967, new Class[0], ArrayList.class);
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		SharedPreferences sp = mContext.getSharedPreferences(SP_AD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String lastLog = sp.getString(KEY_LAST_LOG, "");
		String preIds = sp.getString(KEY_PRELOAD, "");
		long fetchTime = sp.getLong(KEY_FETCH_TIME, 0);
		if (!StringUtils.isEmpty(lastLog)) {
			params.add(new BasicNameValuePair("last_log_list", lastLog));
		}
		if (!StringUtils.isEmpty(preIds)) {
			params.add(new BasicNameValuePair("preload_list", preIds));
		}
		// Zero means no fetch has been stored yet, and then the parameter is left out.
		if (fetchTime > 0) {
			params.add(new BasicNameValuePair("fetch_time", String.valueOf(fetchTime)));
		}
		editor.remove(KEY_LAST_LOG);
		editor.remove(KEY_PRELOAD);
		SharedPrefsEditorCompat.apply(editor);
		if (mLastLogs != null) {
			mLastLogs.clear();
		}
		if (mPreloadSet != null) {
			mPreloadSet.clear();
		}
		return params;
	}

	/**
	 * Preloads media for appAd only when there is a network and storage is writable. The lists are
	 * captured before the thread starts, so a later swap of mAppAd does not affect this run.
	 */
	private void tryDownloadAppAd(AppAd appAd) {
		if (PatchProxy.isSupport(new Object[]{appAd}, this, changeQuickRedirect, false, 32968, new Class[]{AppAd.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{appAd}, this, changeQuickRedirect, false, 32968, new Class[]{AppAd.class}, void.class);
			return;
		}
		if (appAd == null || !NetworkUtils.isNetworkAvailable(mContext)) {
			return;
		}
		try {
			final BaseImageManager imgManager = new BaseImageManager(mContext);
			final BaseVideoManager videoManager = new BaseVideoManager(mContext);
			if (!imgManager.isSdcardWritable()) {
				return;
			}
			final List<AdSplash> splashList = appAd.splash;
			final List<BindAppItem> appList = appAd.bindApp.app_list;

			new SafeThread() {
				@Override
				public void safeRun() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32988, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32988, new Class[0], void.class);
						return;
					}
					// Covers a preload that starts before loadData has created the set.
					if (mPreloadSet == null) {
						mPreloadSet = new HashSet<Long>();
					}				
					int splashCount = 0;
					// The network type is read again for each ad, so a change from Wi-Fi to mobile
					// during the run switches the rules mid-loop.
					for (AdSplash splash : splashList) {
						com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
						boolean isWifi = networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI;
						//网络不允许预加载该广告(图片或者视频)
						if(!splash.canPreload(networkType)){
							// When this ad's predownload mask excludes the current network,
							// nothing is fetched. A video that is already cached still gets its
							// local path bound.
							tryToBindLocalUrl(splash.mSplashType, splash.mVideoInfo, videoManager);
							continue;
						}
						//加载图片
						if(splash.mSplashType == AdSplash.SPLASH_TYPE_PIC){
							// Picture ads always download. On mobile networks the loop stops after
							// the first success. Example on mobile: [picture A fails, picture B
							// succeeds, picture C] tries A, downloads B and stops before C.
							boolean downloadImageSplash = tryDownloadImage(imgManager, splash.mImageInfo);
							if (downloadImageSplash) {
								mPreloadSet.add(splash.mId);
							}
							//wifi网络，加载间隔广告
							if(isWifi && splash.mTimeGapSplash != null && !splash.mTimeGapSplash.isEmpty()){
								for(AdSplash timegapSplash : splash.mTimeGapSplash){
									if (timegapSplash != null && timegapSplash.isValid()) {
										boolean downloadTimegapSplash = tryDownloadImage(imgManager, timegapSplash.mImageInfo);
										if (downloadTimegapSplash) {
											// A successful child creative records the parent's id,
											// not its own.
											mPreloadSet.add(splash.mId);
										}				
									}
								}
							}
							if(downloadImageSplash){
								splashCount += 1;
							}
							if(!isWifi && splashCount > 0){
								break;
							}
						// 加载视频
						}else if(isWifi){
							boolean downloadVideoSplash = tryDownloadVideo(videoManager, imgManager, splash);
							if(downloadVideoSplash){
								mPreloadSet.add(splash.mId);
								splashCount += 1;
							}
						}else{
							break;
						}
					}
					int bindAppCount = 0;
					// Bind-app banners follow the same rule: all of them on Wi-Fi, stopping after
					// the first success otherwise. An item without banner_url passes null, which
					// tryDownloadImage reports as a failure.
					for (BindAppItem item : appList) {
						boolean isWifi = NetworkUtils.isWifi(mContext);
						ImageInfo imgInfo = null;
						if (!StringUtils.isEmpty(item.banner_url)) {
							imgInfo = new ImageInfo(item.banner_url, null);
						}
						boolean downloadBindApp = tryDownloadImage(imgManager, imgInfo);
						if (downloadBindApp) {
							// Records the item's rule id in the same set as splash ids, so both
							// kinds go out together in preload_list.
							mPreloadSet.add((long) item.id);
							bindAppCount += 1;
						}
						if(!isWifi && bindAppCount > 0){
							break;
						}
					}
					// Persists the preload ids gathered above, together with the current tallies.
					saveLogs();
				}

			}.start();
		} catch (Throwable t) {}
	}
	
	/**
	 * @param type 类型：0图片，2视频去广告，3 视频和图片混合广告
	 * @param video 视频信息
	 */
	void tryToBindLocalUrl(int type, SplashVideoInfo video, BaseVideoManager videoManager){
		if (PatchProxy.isSupport(new Object[]{new Integer(type), video, videoManager}, this, changeQuickRedirect, false, 32969, new Class[]{int.class, SplashVideoInfo.class, BaseVideoManager.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), video, videoManager}, this, changeQuickRedirect, false, 32969, new Class[]{int.class, SplashVideoInfo.class, BaseVideoManager.class}, void.class);
			return;
		}
		// Binds only when the type is a video type and the file is already on disk. In every other
		// case mVideoLocalUrl keeps its previous value.
		if (video != null && videoManager != null && (type == AdSplash.VIDEO_FULL_SCREEN || type == AdSplash.VIDEO_AND_PICTURE) && videoManager.isVideoDownloaded(video.mVideoId)) {
			String videoPath = videoManager.getVideoPath(video.mVideoId);
			video.mVideoLocalUrl = videoPath;
		}
	}
	
	/**
	 * Rotates through bind apps that are not installed, returning the one after the last shown
	 * package. Example: candidates [A, B, C]; last shown B returns C, last shown C wraps to A, and
	 * an unknown or empty last package returns A.
	 */
	public BindAppItem getBindAppItem4Show(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32970, new Class[0], BindAppItem.class)) {
			return (BindAppItem)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32970, new Class[0], BindAppItem.class);
		}
		String lastPkg = AdDependManager.inst().getLastShowGuideApp();
		ArrayList<BindAppItem> appList =  mAppAd.bindApp.app_list;
		ArrayList<BindAppItem> installList = new ArrayList<BindAppItem>();
		for(BindAppItem item : appList){
			if(!ToolUtils.isInstalledApp(mContext, item.package_name)){
				installList.add(item);
			}
		}
		if(installList.size() <= 0){
			return null;
		}
		// 找到上次展示的app，取其下一个
		int index = -1;
		for(int i=0; i<installList.size(); i++){
			BindAppItem item = installList.get(i);
			if(!StringUtils.isEmpty(lastPkg) && !StringUtils.isEmpty(item.package_name) && lastPkg.equals(item.package_name)){
				index = i;
				break;
			}			
		}
		// A miss leaves index at -1, so the increment turns it into 0, the first candidate.
		index++;
		
		if(index < 0 || index >= installList.size()){
			index = 0;
		}

		return installList.get(index);
	}

	/**
	 * Requires Wi-Fi and that all three gaps (since the last guide-app show, since the last
	 * splash, since the activity paused) exceed their millisecond intervals. Mode 0 allows both
	 * entry points, mode 1 only the splash one and mode 2 only the other. Example: interval
	 * 3,600,000 and a guide shown 1,800,000 ms ago makes timeAvailable false.
	 */
	public boolean shouldShowBindApp(boolean atSplash) {
		if (PatchProxy.isSupport(new Object[]{new Byte((byte)(atSplash?1:0))}, this, changeQuickRedirect, false, 32971, new Class[]{boolean.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(atSplash?1:0))}, this, changeQuickRedirect, false, 32971, new Class[]{boolean.class}, boolean.class);
		}
		long curTime = System.currentTimeMillis();
		long lastPauseTime = AdDependManager.inst().getActivityPauseTime();
		long lastShowSplashTime = AdDependManager.inst().getLastShowSplashTime();
		long lastShowGuideAppTime = AdDependManager.inst().getLastSHowGuideAppTime();
		AppAd appAd = AdManager.getInstance(mContext).mAppAd;
		long leaveInterval = mAppAd.bindApp.interval_leave;
		long interval = appAd.bindApp.interval;
		long splashInterval = appAd.bindApp.interval_with_splash;
		int showMode = appAd.bindApp.show_mode;
		boolean isWifi = NetworkUtils.isWifi(mContext);
		boolean timeAvailable = curTime - lastShowGuideAppTime > interval;
		boolean timeForSplash = curTime - lastShowSplashTime > splashInterval;
		boolean timeForLeave = curTime - lastPauseTime > leaveInterval;
		if (atSplash) {
			return (showMode == BindApp.SHOW_MODE_NORMAL || showMode == BindApp.SHOW_MODE_IN_SPLASH) && isWifi && timeAvailable && timeForSplash && timeForLeave;
		} else {
			return (showMode == BindApp.SHOW_MODE_NORMAL || showMode == BindApp.SHOW_MODE_BACK_TO_FRONT) && isWifi && timeAvailable && timeForSplash && timeForLeave;
		}
	}
	
	/**
	 * 
	 * @return 判断是要安装的app的banner是否预加载到本地
	 */
	public boolean canShowBindApp(BindAppItem app){
		if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, false, 32972, new Class[]{BindAppItem.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, false, 32972, new Class[]{BindAppItem.class}, boolean.class);
		}
		if(app ==null){
			return false;
		}
		// Looks the banner up in the image cache under the MD5 hex of its URL.
		return isImageAvailable(app.banner_url);		
	}
	
	public boolean canShowBindApp(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32973, new Class[0], boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32973, new Class[0], boolean.class);
		}
		// Checks the same candidate that getBindAppItem4Show would return now, so the answer can
		// change once an app is installed or the last-shown package changes.
		BindAppItem app = getBindAppItem4Show();
		return app != null && this.isImageAvailable(app.banner_url);
	}
	
	/**
	 * 
	 * @param needCheckInterval 为true时不检查离开时间间隔
	 */
	public boolean canShowSplash(boolean needCheckInterval) {
		if (PatchProxy.isSupport(new Object[]{new Byte((byte)(needCheckInterval?1:0))}, this, changeQuickRedirect, false, 32974, new Class[]{boolean.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(needCheckInterval?1:0))}, this, changeQuickRedirect, false, 32974, new Class[]{boolean.class}, boolean.class);
		}
		
		// This still runs isCanShow, so calling canShowSplash also adds counts to the tallies and
		// saves them.
		AdSplash splash = getPortraitSplash(needCheckInterval, AdDependManager.inst().getActivityPauseTime());
		
		if(splash ==null){
			return false;
		}
		// Re-checks cached media by type. Mixed ads need both files, and an unknown type is never
		// showable.
		if(splash.mSplashType ==  AdSplash.SPLASH_TYPE_PIC){
			return isImageAvailable(splash.mImageInfo);
		}else if(splash.mSplashType == AdSplash.VIDEO_AND_PICTURE){
			return isImageAvailable(splash.mImageInfo) && isVideoAvailable(splash.mVideoInfo);
		}else if(splash.mSplashType == AdSplash.VIDEO_FULL_SCREEN){
			return isVideoAvailable(splash.mVideoInfo);
		}else{
			return false;
		}
		
	}
	
	/**
	 * 
	 * @return 图片的url下载成功
	 */
	private boolean isImageAvailable(String url){
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 32975, new Class[]{String.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 32975, new Class[]{String.class}, boolean.class);
		}
		// Hashes the URL to form the cache key.
		String key = DigestUtils.md5Hex(url);
		return isImageAvailableForKey(key);
	}

	private boolean isImageAvailable(ImageInfo imageInfo) {
		if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 32976, new Class[]{ImageInfo.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 32976, new Class[]{ImageInfo.class}, boolean.class);
		}
		// Uses the ImageInfo key as is; a missing info or empty key counts as not cached.
		if (imageInfo == null || StringUtils.isEmpty(imageInfo.mKey)) {
			return false;
		}
		return isImageAvailableForKey(imageInfo.mKey);
	}

	/**
	 * 判断视频是否下载成功
	 */
	private boolean isVideoAvailable(SplashVideoInfo videoInfo){
		if (PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, 32977, new Class[]{SplashVideoInfo.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, 32977, new Class[]{SplashVideoInfo.class}, boolean.class);
		}
		if(videoInfo == null || StringUtils.isEmpty(videoInfo.mVideoId)){
			return false;
		}
		// Builds a new BaseVideoManager on each call, so no manager state is shared with the
		// preload thread.
		BaseVideoManager videoManager = new BaseVideoManager(mContext);
		return videoManager.isVideoDownloaded(videoInfo.mVideoId);
	}
	
	private boolean isImageAvailableForKey(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 32978, new Class[]{String.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 32978, new Class[]{String.class}, boolean.class);
		}
		// An empty key is treated as not cached without asking the manager.
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		BaseImageManager mgr = new BaseImageManager(mContext);
		return mgr.isImageDownloaded(key);
	}

	/**
	 * An image already cached counts as success. Otherwise it tries once, then once more unless
	 * the first attempt threw an error that isNetworkError does not classify as a network error.
	 * Example: a first attempt that returns false without throwing leaves retry true, so a second
	 * attempt runs. An exception from the second attempt is caught outside and yields false.
	 */
	boolean tryDownloadImage(BaseImageManager imgManager, ImageInfo imageInfo) {
		if (PatchProxy.isSupport(new Object[]{imgManager, imageInfo}, this, changeQuickRedirect, false, 32979, new Class[]{BaseImageManager.class, ImageInfo.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{imgManager, imageInfo}, this, changeQuickRedirect, false, 32979, new Class[]{BaseImageManager.class, ImageInfo.class}, boolean.class);
		}
		try {
			if (imageInfo != null) {
				String key = imageInfo.mKey;
				String dirPath = imgManager.getImageDir(key);
				String iDirPath = imgManager.getInternalImageDir(key);
				String name = imgManager.getImageName(key);
				boolean imgExist = imgManager.isImageDownloaded(key);
				boolean succeed = imgExist;
				if (!imgExist) {
					boolean retry = true;
					try {
						succeed = AdDependManager.inst().downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList, dirPath, iDirPath, name, null, null);
					} catch (Throwable e) {
						int errorCode = AdDependManager.inst().checkApiException(mContext, e);
						if (!AdDependManager.inst().isNetworkError(errorCode)) {
							retry = false;
						}
					}
					if (!succeed && retry) {
						succeed = AdDependManager.inst().downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList, dirPath, iDirPath, name, null, null);
					}
				}
				return succeed;
			}
		} catch (Throwable t) {}
		return false;
	}
	
	/**
	 * 下载视频
	 */
	boolean tryDownloadVideo(BaseVideoManager videoManager , BaseImageManager imgManager , AdSplash splash){
		if (PatchProxy.isSupport(new Object[]{videoManager,imgManager,splash}, this, changeQuickRedirect, false, 32980, new Class[]{BaseVideoManager.class, BaseImageManager.class, AdSplash.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{videoManager,imgManager,splash}, this, changeQuickRedirect, false, 32980, new Class[]{BaseVideoManager.class, BaseImageManager.class, AdSplash.class}, boolean.class);
		}
		// Returns false without touching the splash when the splash or the video manager is
		// missing.
		if(splash == null || videoManager == null){
			return false;
		}
		boolean ret = false;
		try {
			SplashVideoInfo videoInfo = splash.mVideoInfo;
			// Requires a non-empty video URL list. The primary URL is Base64-decoded from the
			// splash's url field by getVideoSource.
			if(videoInfo != null && videoInfo.mVideoUrlList != null && videoInfo.mVideoUrlList.size() > 0){
				String videoUrl = getVideoSource(splash.mVideoUrl);
				String videoId = videoInfo.mVideoId;
				String videoDirPath = videoManager.getVideoDir(videoId);
				String videoIDirPath = videoManager.getInternalVideoDir(videoId);
				String videoName = videoManager.getVideoName(videoId);			
				// 视频广告去广告
				if(splash.mSplashType == AdSplash.VIDEO_FULL_SCREEN){
					boolean isVideoExist = videoManager.isVideoDownloaded(videoId);
					if(isVideoExist){
						String localPath = videoManager.getVideoPath(videoId);
						videoInfo.mVideoLocalUrl = localPath;
						return true;
					}
					boolean retry = true;
					try {
						ret = AdDependManager.inst().downloadVideo(null, -1, videoUrl, videoInfo.mVideoUrlList, videoDirPath, videoIDirPath, videoName, null, null);
					} catch (Throwable e) {
						int errorCode = AdDependManager.inst().checkApiException(mContext, e);
						if (!AdDependManager.inst().isNetworkError(errorCode)) {
							retry = false;
						}
					}	
					if (!ret && retry) {
						ret = AdDependManager.inst().downloadVideo(null, -1, videoUrl, videoInfo.mVideoUrlList, videoDirPath, videoIDirPath, videoName, null, null);
					}
					if (ret) {
						String localPath = videoManager.getVideoPath(videoId);
						videoInfo.mVideoLocalUrl = localPath;
					}
				// 视频 图片混合广告
				}else if(splash.mSplashType == AdSplash.VIDEO_AND_PICTURE && imgManager != null){
					boolean isVideoExist = videoManager.isVideoDownloaded(videoId);
					if(isVideoExist){
						String localPath = videoManager.getVideoPath(videoId);
						videoInfo.mVideoLocalUrl = localPath;
						return tryDownloadImage(imgManager, splash.mImageInfo);
					}
					boolean retry1 = true;
					boolean downloadVideo = false;
					try {
						downloadVideo = AdDependManager.inst().downloadVideo(null, -1, videoUrl, videoInfo.mVideoUrlList, videoDirPath, videoIDirPath, videoName, null, null);
					} catch (Throwable e) {
						int errorCode = AdDependManager.inst().checkApiException(mContext, e);
						if (!AdDependManager.inst().isNetworkError(errorCode)) {
							retry1 = false;
						}
					}	
					if (!downloadVideo && retry1) {
						downloadVideo = AdDependManager.inst().downloadVideo(null, -1, videoUrl, videoInfo.mVideoUrlList, videoDirPath, videoIDirPath, videoName, null, null);
					}
					ret = downloadVideo;
					if (downloadVideo) {
						String localPath = videoManager.getVideoPath(videoId);
						videoInfo.mVideoLocalUrl = localPath;
					}
					boolean downloadImage = tryDownloadImage(imgManager, splash.mImageInfo);
					ret = downloadVideo && downloadImage;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Returns "" for an empty input or any decoding failure, so the caller passes an empty primary
	 * URL and the download relies on the URL list.
	 */
	private String getVideoSource(String videoUrl) {
		if (PatchProxy.isSupport(new Object[]{videoUrl}, this, changeQuickRedirect, false, 32981, new Class[]{String.class}, String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[]{videoUrl}, this, changeQuickRedirect, false, 32981, new Class[]{String.class}, String.class);
		}
		String videoSource = "";
		if (!StringUtils.isEmpty(videoUrl)) {
			try {
				byte[] b = Base64.decode(videoUrl, 0);
				videoSource = new String(b, "utf-8");
			} catch (Throwable e) {
			}
		}
		return videoSource;
	}

	/**
	 * 显示开屏广告
	 */
	public boolean tryShowImageSplash(Context context, AdSplash splash, ImageView bannerView, ImageView splashView, AnimationListener listener, Boolean[] isGif) {
		if (PatchProxy.isSupport(new Object[]{context, splash, bannerView, splashView, listener, isGif}, this, changeQuickRedirect, false, 32982, new Class[]{Context.class, AdSplash.class, ImageView.class, ImageView.class, AnimationListener.class, Boolean[].class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{context, splash, bannerView, splashView, listener, isGif}, this, changeQuickRedirect, false, 32982, new Class[]{Context.class, AdSplash.class, ImageView.class, ImageView.class, AnimationListener.class, Boolean[].class}, boolean.class);
		}
		// Returns false before touching any view when the context, the splash or the target view
		// is missing.
		if (context == null || splash == null || splashView == null) {
			return false;
		}
		try {
			//读取配置参数
			Resources res = context.getResources();
			boolean fitxy = res.getBoolean(R.bool.splash_fit_xy);
			boolean fullscreen = res.getBoolean(R.bool.splash_full_screen);
			// The banner is used only when a banner view is supplied and the splash's banner_mode
			// is 1.
			boolean showBanner = bannerView != null && splash.showBanner();//显示内置的广告
			
			//设置图片适应宽度
			if(showBanner && fitxy){
				ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
				
				int height = computeBannerHeight(fullscreen);
				lp.height = height;
				bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
				bannerView.setLayoutParams(lp);
			}
			
			String key = splash.mImageInfo != null ? splash.mImageInfo.mKey : null;
			if (StringUtils.isEmpty(key)) {
				return false;
			}
			//检测图片状态
			BaseImageManager mgr = new BaseImageManager(context);
			// If storage is unavailable, the method returns false without trying the internal
			// cache path.
			if (!mgr.isSdcardAvailable()) {
				return false;
			}
			// Prefers the external cache file and falls back to the internal path when no file
			// exists there.
			String path = mgr.getImagePath(key);
			if (!(new File(path)).isFile()) {
				path = mgr.getInternalImagePath(key);
			}			
			boolean gif = FileUtils.getImageType(path) == FileUtils.ImageType.GIF;
			// Reports the detected type through the first element of the caller's array, even when
			// decoding fails later.
			if (isGif != null) {
				isGif[0] = gif;
			}

			boolean setGif = false;

			if (gif) {
				try {
					GifDrawable gifDrawable = new GifDrawable(path);
					gifDrawable.addAnimationListener(listener);
					splashView.setImageDrawable(gifDrawable);
					if (splash.mRepeat == 0) {
						gifDrawable.setLoopCount(0);
					}
					//因为返回值代表着是否成功展示，如果已经设置drawable就认为已经展示成功
					setGif = true;
				} catch (Throwable t) {}				
			}

			boolean setBit = false;
			// Used when the file is not a GIF or GifDrawable creation threw. A null bitmap leaves
			// the view unchanged and the method returns false.
			if(!setGif){
				// 先判断尺寸
				Bitmap bitmap = null;
				try {
					bitmap = mgr.getImage(key, 640, 960);
					if(bitmap == null){
						Logger.d("SplashActivity", "splash ad not ready");
					}
				} catch (Throwable t) {
					Logger.d("SplashActivity", "load splash bitmap exception: " + t);
				}
				setBit = bitmap != null;
				if(setBit){								
					// 显示图片
					splashView.setImageBitmap(bitmap);
				}
			}
						
			//图片设置成功记录展示信息
			if (setGif || setBit) {
				// Stores the show time through AdDependManager; isCanShow and shouldShowBindApp
				// read a last-show time from the same manager for their interval checks.
				AdDependManager.inst().setLastShowSplashTime(System.currentTimeMillis());
				// The show event is sent here only for picture splashes; video types are not
				// reported by this method.
				if (splash.mSplashType == AdSplash.SPLASH_TYPE_PIC) {
					//log为前端展示上报事件
					BaseAd.sendShowAdEvent(context, "splash_ad", splash, 3);
				}
				
				//如果加载成功，切无需适应宽度. banner 也显示
				if(bannerView!=null){
					// With fit-xy the banner is INVISIBLE, which keeps its layout space without
					// drawing it; otherwise it is VISIBLE. When no banner applies it is GONE, so
					// it takes no space.
					bannerView.setVisibility(showBanner? (fitxy? View.INVISIBLE : View.VISIBLE): View.GONE);			
				}
				
				splashView.setVisibility(View.VISIBLE);
				
				return true;
			}
		} catch (Exception e) {
			Logger.w(TAG, "tryShowImageSplash exception: " + e);
		}
		return false;
	}

	/**
	 * 获取开屏广告内置广告位高度
	 */
	public int getBannerIntrinsicHeight() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32983, new Class[0], int.class)) {
			return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32983, new Class[0], int.class);
		}
		Resources res = mContext.getResources();
		boolean fitxy = res.getBoolean(R.bool.splash_fit_xy);
		boolean fullscreen = res.getBoolean(R.bool.splash_full_screen);
		// With fit-xy the height is scaled from the screen size; otherwise the banner drawable's
		// intrinsic height is used.
		if(fitxy){
			return computeBannerHeight(fullscreen);
		}
		
		Drawable drawable = res.getDrawable(R.drawable.splash_banner);
		int height = drawable != null ? drawable.getIntrinsicHeight() : -1;
		// Fallback by density when the drawable has no height: up to 1.1 gives 100, up to 1.6
		// gives 160, up to 2.1 or 5.0 and above gives 200, anything else 100 times density.
		// Example: density 3.0 gives 300.
		if (height <= 0) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			float density = dm.density;
			if (density <= 1.1) {
				height = 100;
			} else if (density <= 1.6) {
				height = 160;
			} else if (density <= 2.1 || density >= 5.0) {
				height = 200;
			} else {
				height = (int) (100 * density);
			}
		}
		return height;
	}
	
	/**
	 * Scales a 200-unit banner by the screen height over a reference height chosen by density
	 * (640, 960 or 1260). Example: density 3.0, display height 1920, not full screen, 72 px status
	 * bar: 1848, so 200 * 1848 / 1260 = 293 after integer division.
	 */
	public int computeBannerHeight(boolean fullscreen){
		 if (PatchProxy.isSupport(new Object[]{new Byte((byte)(fullscreen?1:0))}, this, changeQuickRedirect, false, 32984, new Class[]{boolean.class}, int.class)) {
          return (Integer)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(fullscreen?1:0))}, this, changeQuickRedirect, false, 32984, new Class[]{boolean.class}, int.class);
      }
		// honeycomb:
		HoneyCombMR2V13Compat.getDisplaySize(((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), sPoint);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float density = dm.density;
		int stand_height = 0;
		if(density<=1.1){
			stand_height = 640;
		}else if(density <= 1.6){
			stand_height = 960;
		}else{
			stand_height = 1260;
		}
		int curHeight = sPoint.y;
		// Without full screen, the status bar is subtracted, so the ratio reflects the area the
		// splash can actually use.
		if (!fullscreen) {
			curHeight -= UIUtils.getStatusBarHeight(mContext);
		}
		return 200 * curHeight / stand_height;
	}

	/**
	 * Builds an AdArea from one JSON object. It returns null when area or type is empty or any
	 * read throws, and parseAdArea drops those entries.
	 */
	static AdArea j2AdArea(JSONObject obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 32985, new Class[]{JSONObject.class}, AdArea.class)) {
			return (AdArea)PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 32985, new Class[]{JSONObject.class}, AdArea.class);
		}
		try {
			AdArea area = new AdArea();
			area.area = obj.optString("area");
			area.type = obj.optString("type");
			area.interval = obj.optLong("interval");
			area.title = obj.optString("title");
			area.wapAppUrl = obj.optString("wap_app_url");
			if (TextUtils.isEmpty(area.area) || TextUtils.isEmpty(area.type)) {
				return null;
			}
			return area;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 开屏广告在明天零点前开始展示且当前时间尚未过期时才可预览
	 */
	private boolean isCanPreview(AdSplash s, long current) {
		if(PatchProxy.isSupport(new Object[]{s, new Long(current)}, this, changeQuickRedirect, false, 32986, new Class[]{AdSplash.class, long.class}, boolean.class)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{s, new Long(current)}, this, changeQuickRedirect, false, 32986, new Class[]{AdSplash.class, long.class}, boolean.class);
		}
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		long time1 = cal.getTimeInMillis();
		return (s != null && s.mImageInfo != null && current > 0 && s.getDisplayStart() <= time1 && s.getDisplayEnd() >= current);
	}

	/**
	 * Callback run on the main looper after each successful refresh, once mAppAd already holds the
	 * new data.
	 */
	public interface IAdManagerClient {
		public void onAppAdRefreshed();
	}

	/**
	 * Bind-app settings. parseBindApp converts all three intervals from seconds to milliseconds,
	 * and shouldShowBindApp compares them against elapsed wall-clock time.
	 */
	public static class BindApp {
		public static ChangeQuickRedirect changeQuickRedirect;
		public ArrayList<BindAppItem> app_list = new ArrayList<BindAppItem>();
		public long interval;
		public long interval_leave;
		public long interval_with_splash;
		/**
		 * 0 allows both entry points, 1 only the splash, 2 only the return to foreground, as
		 * shouldShowBindApp tests.
		 */
		public int show_mode = SHOW_MODE_NORMAL;
		public static final int SHOW_MODE_NORMAL = 0;
		public static final int SHOW_MODE_IN_SPLASH = 1;
		public static final int SHOW_MODE_BACK_TO_FRONT = 2;

		public void clear() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32996, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32996, new Class[0], void.class);
				return;
			}
			interval = 0;
			interval_with_splash = 0;
			interval_leave = 0;
			app_list.clear();
		}
	}

	/**
	 * One app to promote. id comes from rule_id and goes into the preload set once its banner has
	 * been fetched.
	 */
	public static class BindAppItem {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String name;
		public String banner_url;
		public String package_name;
		public String download_url;
		public int id;
		public int height;
		public int width;
		public int button_top;
		public String button_text;
		public String hint_text;

		public boolean isValid() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32997, new Class[0], boolean.class)) {
				return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32997, new Class[0], boolean.class);
			}
			// Matches the three fields parseBindApp already requires, so parsed items always pass.
			return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(package_name) && !StringUtils.isEmpty(download_url);
		}
	}

	/**
	 * One splash creative with its timing, display size, media and optional interval creatives.
	 * Times are stored in seconds and converted to milliseconds by the getters.
	 */
	public static class AdSplash extends BaseAd {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final int SPLASH_TYPE_PIC = 0;// 图片开屏
    public static final int VIDEO_FULL_SCREEN = 2;// 视频开屏
    public static final int VIDEO_AND_PICTURE = 3;// 视频 图片开屏广告
	//网络
      public static final int P_MASK_WIFI = 0x0001;
      /**
       * Bits of the predownload mask tested by canPreload.
       */
      public static final int P_MASK_4G   = 0x0002;
      public static final int P_MASK_3G   = 0x0004;
      public static final int P_MASK_2G   = 0x0008;
      public static final int P_MASK_MOBILE  = 0x0010;

		public ImageInfo mImageInfo;

		public int mBannerMode = 0;
		public int mWidth = -1;
		public int mHeight = -1;
		/**
		 * Network bitmask for preloading. extractFields defaults it to 1, Wi-Fi only. For example,
		 * 0x0005 allows Wi-Fi and 3G.
		 */
		public int mPredownload = 0;

		public int mRepeat = 0;
		public int mClickBtnShow = 0;

    public int mSkipBtnShow = 1;
    /**
     * Child creatives from interval_creative. Only valid ones are added, and getPortraitSplash
     * tries them before their parent.
     */
    public final List<AdSplash> mTimeGapSplash = new ArrayList<AdSplash>();

    public int mSplashId = 0;

    public int mSplashType = SPLASH_TYPE_PIC;
    public String mVideoUrl;
    public SplashVideoInfo mVideoInfo;

		@Override
		public boolean isValid() {
			// Beyond the base checks, an ad needs image info and a positive size. The size stays
			// -1 unless display_density parsed.
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32989, new Class[0], boolean.class)) {
				return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32989, new Class[0], boolean.class);
			}
			if (!super.isValid()) {
				return false;
			}
			//没有image_info
			if (mImageInfo == null) {
				return false;
			}
			return mWidth > 0 && mHeight > 0;
		}

		/**
		 * Fetch moment in epoch milliseconds; the display window is measured from it.
		 */
		long mFetchTime;

		/**
		 * Lifetime in seconds, counted from the display start.
		 */
		long mExpireSeconds;

		/**
		 * Delay in seconds between fetch and display start.
		 */
		long mDisplayAfter;
		
		public long mDisplayTime;
		public long mDisplayTimeMs;
		public long mMaxDisplayTime;
		
		public long getDisplayTime() {
			// Prefers the millisecond field, falls back to seconds times 1000, and clamps to
			// 1000..40000. Example: display_time 60 gives 60000, clamped to 40000; display_time_ms
			// 500 becomes 1000.
			long time = mDisplayTimeMs <= 0 ? mDisplayTime * 1000 : mDisplayTimeMs;
			return time < 1000 ? 1000 : (time > 40000 ? 40000 : time);
		}

		public long getVideoDisplayTime(){
			// Unlike getDisplayTime, this is not clamped; max_display_time_ms wins whenever it is
			// positive.
			return mMaxDisplayTime <= 0 ? mDisplayTime * 1000 : mMaxDisplayTime;
		}

		/**
		 *
		 * @return 该类型广告在这个网络下是否可预加载
		 */
    public boolean canPreload(com.bytedance.common.utility.NetworkUtils.NetworkType networkType){
    		if (PatchProxy.isSupport(new Object[]{networkType}, this, changeQuickRedirect, false, 32990, new Class[]{com.bytedance.common.utility.NetworkUtils.NetworkType.class}, boolean.class)) {
    			return (Boolean)PatchProxy.accessDispatch(new Object[]{networkType}, this, changeQuickRedirect, false, 32990, new Class[]{com.bytedance.common.utility.NetworkUtils.NetworkType.class}, boolean.class);
    		}
    		// WIFI, MOBILE_3G, MOBILE_2G and MOBILE map to their masks. Any other type maps to 0
    		// and so never allows preloading.
    		int networkTag = 0;
    		switch (networkType){
				case WIFI:
					networkTag = P_MASK_WIFI;
					break;
				case MOBILE_3G:
					networkTag = P_MASK_3G;
					break;
				case MOBILE_2G:
					networkTag = P_MASK_2G;
					break;
				case MOBILE:
					networkTag = P_MASK_MOBILE;
					break;
				default:
					networkTag = 0;
					break;
			}
    		return !((networkTag & mPredownload) <= 0);
	}
		
		/**
		 * Fills the fields from one splash JSON object and recursively from its interval_creative
		 * children, using the same fetchTime. A non-numeric part of display_density throws
		 * NumberFormatException out of this method. parseSplash then stops the whole list,
		 * including the parent of a bad child.
		 */
		public void extractFields(JSONObject obj, long fetchTime) {
			if (PatchProxy.isSupport(new Object[]{obj, new Long(fetchTime)}, this, changeQuickRedirect, false, 32991, new Class[]{JSONObject.class, long.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{obj, new Long(fetchTime)}, this, changeQuickRedirect, false, 32991, new Class[]{JSONObject.class, long.class}, void.class);
				return;
			}
			super.extractFields(obj);
			mFetchTime = fetchTime;
			mImageInfo = ImageInfo.fromJson(obj.optJSONObject("image_info"), false);
			mDisplayTime = obj.optLong("display_time");
			mDisplayTimeMs = obj.optLong("display_time_ms");
			mMaxDisplayTime = obj.optLong("max_display_time_ms");
			mPredownload = obj.optInt("predownload", 1);
			mRepeat = obj.optInt("repeat");
			mBannerMode = obj.optInt("banner_mode");
			// The action and title keys are used only when the base class left the web URL or
			// title empty.
			if (StringUtils.isEmpty(mWebUrl)) {
				mWebUrl = obj.optString("action");
			}
			if (StringUtils.isEmpty(mWebTitle)) {
				mWebTitle = obj.optString("title");
			}
			// A missing key takes the default. Values under the floor are raised, so
			// leave_interval 10 becomes 30 and splash_interval 5 becomes 60.
			mLeaveInterval = validLeaveInterval(obj.optLong("leave_interval", DEFAULT_LEAVE_INTERVAL));
			mSplashInterval = validSplashInterval(obj.optLong("splash_interval", DEFAULT_SPLASH_INTERVAL));
			mDisplayAfter = obj.optLong("display_after", 0);
			mExpireSeconds = obj.optLong("expire_seconds");
			String sizeStr = obj.optString("display_density");
			mClickBtnShow = obj.optInt("click_btn", 0);
      mSkipBtnShow = obj.optInt("skip_btn", 1);
      mSplashId = obj.optInt("splash_id");

      JSONArray splashArray = obj.optJSONArray("interval_creative");
      if(splashArray != null && splashArray.length() > 0) {
      	int l = splashArray.length();
				for(int i=0; i < l; i++) {
					JSONObject object = splashArray.optJSONObject(i);
					if(object != null){
						AdSplash splash = new AdSplash();
						splash.extractFields(object, fetchTime);
						if(splash.isValid()){
							mTimeGapSplash.add(splash);
						}
					}
				}
			}
			
			// display_density 形如 "640x960"
			int index = sizeStr.indexOf("x");
			if (index >= 0 && index + 1 < sizeStr.length()) {
				mWidth = Integer.parseInt(sizeStr.substring(0, index));
				mHeight = Integer.parseInt(sizeStr.substring(index + 1));
				//解析组合广告
				mVideoUrl = obj.optString("url");
				mSplashType = obj.optInt("splash_type");
				if(mSplashType != SPLASH_TYPE_PIC){
					mVideoInfo = new SplashVideoInfo();
					try {
						// A missing video_info leaves mVideoInfo freshly created but unfilled, so
						// isVideoAvailable finds no id and reports false.
						mVideoInfo.extractField(obj.getJSONObject("video_info"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		long mSplashInterval;

		long mLeaveInterval;

		public long validSplashInterval(long splashInterval) {
			// Raises anything below 60 s to 60; larger values pass unchanged.
			return splashInterval < MIN_SPLASH_INTERVAL ? MIN_SPLASH_INTERVAL : splashInterval;
		}

		public long validLeaveInterval(long leaveInterval) {
			return leaveInterval < MIN_LEAVE_INTERVAL ? MIN_LEAVE_INTERVAL : leaveInterval;
		}

		public long getDisplayStart() {
			// Example: fetch at 1,000,000 ms with display_after 60 starts at 1,060,000. With
			// expire_seconds 3600, getDisplayEnd is 4,660,000.
			return mFetchTime + mDisplayAfter * 1000;
		}

		public long getDisplayEnd() {
			return mFetchTime + mDisplayAfter * 1000 + mExpireSeconds * 1000;
		}

		public long getLeaveInterval() {
			// Seconds to milliseconds, compared by isCanShow with the time since the activity
			// paused.
			return mLeaveInterval * 1000;
		}

		public long getSplashInterval() {
			// Seconds to milliseconds, compared by isCanShow with the time since any splash was
			// last shown.
			return mSplashInterval * 1000;

		}

		public boolean showBanner() {
			// banner_mode 1 enables the built-in banner; any other value hides it.
			return mBannerMode == 1;
		}
	}

	/**
	 * 开屏广告或其余在app运行中的广告
	 *
	 */
	private static class AppAd {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Only valid splashes appear here. The list is final, and a refresh replaces the whole
		 * AppAd instead of refilling it.
		 */
		public final List<AdSplash> splash;
		public final List<AdArea> adArea;
		public long adsageProtectDelay;
		public final BindApp bindApp = new BindApp();

		public void clear() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32992, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32992, new Class[0], void.class);
				return;
			}
			splash.clear();
			adArea.clear();
			bindApp.clear();
		}

		public AppAd() {
			splash = new ArrayList<AdSplash>();
			adArea = new ArrayList<AdArea>();
			// Zero means no close-button delay until a stored value or a response sets one.
			adsageProtectDelay = 0;
		}

		/**
		 * Adds each valid splash in response order; that order decides priority in
		 * getPortraitSplash. An exception stops the remaining entries but keeps those already
		 * added.
		 */
		public void parseSplash(JSONArray array, long fetchTime) {
			if (PatchProxy.isSupport(new Object[]{array, new Long(fetchTime)}, this, changeQuickRedirect, false, 32993, new Class[]{JSONArray.class, long.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{array, new Long(fetchTime)}, this, changeQuickRedirect, false, 32993, new Class[]{JSONArray.class, long.class}, void.class);
				return;
			}
			if (array == null) {
				return;
			}
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						AdSplash s = new AdSplash();
						s.extractFields(obj, fetchTime);
						if (s.isValid()) {
							splash.add(s);
						}
					}
				}
			} catch (Exception e) {}
		}

		/**
		 * Adds each entry that j2AdArea accepts, keeping response order, which getAdArea relies on
		 * to pick the first match.
		 */
		public void parseAdArea(JSONArray array) {
			if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 32994, new Class[]{JSONArray.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 32994, new Class[]{JSONArray.class}, void.class);
				return;
			}
			if (array == null) {
				return;
			}
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						AdArea area = null;
						if ((area = j2AdArea(obj)) != null) {
							adArea.add(area);
						}
					}
				}
			} catch (Exception e) {

			}
		}

		/**
		 * Converts the three intervals from seconds to milliseconds, for example 3600 to
		 * 3,600,000. Items missing a name, package or download URL are dropped.
		 */
		public void parseBindApp(JSONObject appObj) {
			if (PatchProxy.isSupport(new Object[]{appObj}, this, changeQuickRedirect, false, 32995, new Class[]{JSONObject.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{appObj}, this, changeQuickRedirect, false, 32995, new Class[]{JSONObject.class}, void.class);
				return;
			}
			if (appObj == null) {
				return;
			}
			try {
				int interval = appObj.optInt("interval");
				bindApp.interval = interval * 1000L;
				int splashInterval = appObj.optInt("splash_interval");
				bindApp.interval_with_splash = splashInterval * 1000L;
				int leaveInterval = appObj.optInt("leave_interval");
				bindApp.interval_leave = leaveInterval * 1000L;
				bindApp.show_mode = appObj.optInt("show_mode");
				JSONArray app_list = appObj.optJSONArray("app_list");
				if (app_list != null && app_list.length() > 0) {
					for (int i = 0; i < app_list.length(); i++) {
						JSONObject itemObj = app_list.optJSONObject(i);
						String name = itemObj.optString("name");
						String pkg = itemObj.optString("package");
						String url = itemObj.optString("download_url");
						if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(pkg) && !StringUtils.isEmpty(url)) {
							BindAppItem item = new BindAppItem();
							item.name = name;
							item.package_name = pkg;
							item.download_url = url;
							item.id = itemObj.optInt("rule_id");
							item.banner_url = itemObj.optString("url");
							item.width = itemObj.optInt("width");
							item.height = itemObj.optInt("height");
							item.button_top = itemObj.optInt("button_top");
							item.button_text = itemObj.optString("button_text");
							item.hint_text = itemObj.optString("hint_text");
							bindApp.app_list.add(item);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Per-ad tally mapping isCanShow reason codes to how often each occurred.
	 */
	private static class History {
		public static ChangeQuickRedirect changeQuickRedirect;
		final HashMap<Integer, Integer> statusMap = new HashMap<Integer, Integer>();

		/**
		 * Restores the map written by toArray. Entries without a non-negative status are skipped,
		 * and a repeated status keeps the last count.
		 */
		public void parseJSON(JSONArray array) {
			if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 32998, new Class[]{JSONArray.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 32998, new Class[]{JSONArray.class}, void.class);
				return;
			}
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				int status = obj.optInt("status", -1);
				if (status >= 0) {
					int count = obj.optInt("count");
					statusMap.put(status, count);
				}
			}
		}

		/**
		 * Adds one to the count for the status, starting from 0 when the status is new. Negative
		 * codes are ignored.
		 */
		public void increaseStatus(int status) {
			if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 32999, new Class[]{int.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 32999, new Class[]{int.class}, void.class);
				return;
			}
			if (status < 0) {
				return;
			}
			int i = 0;
			if (statusMap.containsKey(status)) {
				i = statusMap.get(status);
			}
			i++;
			statusMap.put(status, i);
		}

		/**
		 * Produces [{"status", "count"}] objects in HashMap order, the shape parseJSON reads back.
		 * Example: {0: 2, 3: 1} becomes two objects.
		 */
		public JSONArray toArray() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33000, new Class[0], JSONArray.class)) {
				return (JSONArray)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33000, new Class[0], JSONArray.class);
			}
			JSONArray array = new JSONArray();
			Set<Integer> ss = statusMap.keySet();
			try {
				for (int i : ss) {
					JSONObject obj = new JSONObject();
					obj.put("status", i);
					obj.put("count", statusMap.get(i));
					array.put(obj);
				}
			} catch (Exception e) {}
			return array;
		}

	}
	/**
	 * Thread whose run is final and swallows every Throwable from safeRun, so a failing preload
	 * ends the thread quietly. Subclasses override safeRun.
	 */
	private static class SafeThread extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public final void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33001, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33001, new Class[0], void.class);
				return;
			}
			try {
				safeRun();
			} catch (Throwable t) {
			}
		}
		public void safeRun(){}
	}
	/**
	 * One ad slot built by j2AdArea. Both area and type are always non-empty, and getAdArea
	 * matches on them.
	 */
	public static class AdArea {
		public String area;
		public String type;
		public long interval;
		public String title;
		public String wapAppUrl;
	}
}
