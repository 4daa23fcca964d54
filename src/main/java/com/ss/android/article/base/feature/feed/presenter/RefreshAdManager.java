/*
 * Serves image ads for a feed's pull-to-refresh. It keeps a set of ad creatives, refreshes it from
 * the server, caches the raw JSON in shared preferences, pre-downloads the images and picks an ad
 * per channel. The singleton restores cached ads when it is built. tryFetchAdData, also run on
 * category subscription changes, posts on a background thread, saves the array and hands the
 * parsed set to the main looper, where handleMsg swaps it in and starts image downloads.
 * getPullRefreshAd filters by time, day/night mode, channel and downloaded image,
 * tryShowPullRefreshAd shows the cached bitmap, and static methods report impressions.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the handler callback so fetch results reach the main thread, and the category-list
 * client so a changed subscription list can start a fetch.
 */
public class RefreshAdManager implements WeakHandler.IHandler, CategoryManager.CategoryListClient {

    private static final String TAG = "RefreshAdManager";
    /**
     * Fallback fetch interval of 12 hours in milliseconds (12 × 3600 × 1000 = 43,200,000), used
     * when the server-provided interval is 600 seconds or less.
     */
    private static final long REFRESH_INTERVAL_DEFAULT = 12 * 3600 * 1000L;

    /**
     * Preference file and keys holding the last fetched ad JSON array as a string and the time of
     * that fetch in milliseconds.
     */
    private static final String REFRESH_AD_PREF = "ss_refresh_ad";
    private static final String KEY_PULL_REFRESH_AD_STR = "pull_refresh_ad_str";
    private static final String KEY_LAST_FETCH_TIME = "last_fetch_time";

    /**
     * Every method below first asks PatchProxy whether this field supports its method id; if so,
     * the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static lock shared by the preference reads in loadData and the writes in saveData2File,
     * which can run on different threads.
     */
    private static final Object mLock = new Object();
    private static RefreshAdManager mInstance = null;
    /**
     * Bound to the main looper, so messages sent from the fetch thread are handled by handleMsg on
     * the main thread.
     */
    private final WeakHandler mHandler;

    private Context mContext;
    private AppData mAppData;

    /**
     * Wall-clock milliseconds of the last successful API response; 0 means no fetch recorded, so
     * the elapsed time compared in tryFetchAdData is the whole current clock value.
     */
    private long mLastFetchTime;
    /**
     * Set by loadData before it reads the cache, so a later call returns early.
     */
    private boolean mDataLoaded;

    /**
     * Current ad set read by getPullRefreshAd. It starts as an empty set so readers find a list
     * before any data arrives, and it is replaced whole rather than edited.
     */
    private RefreshAds mRefreshAd;
    private final SharedPreferences mPreferences;

    /**
     * Keeps the application context so the singleton does not hold an activity. The cached ads are
     * loaded synchronously, so the first getInstance call reads preferences and parses JSON on the
     * calling thread.
     */
    private RefreshAdManager(Context context) {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mLastFetchTime = 0;
        mDataLoaded = false;
        mRefreshAd = new RefreshAds();
        mContext = context.getApplicationContext();

        mPreferences = mContext.getSharedPreferences(REFRESH_AD_PREF, Context.MODE_PRIVATE);
        mAppData = AppData.inst();
        loadData();
    }

    /**
     * Lazily creates the single instance; the method is synchronized on the class so concurrent
     * first calls build only one. Only the first caller's context is ever used.
     */
    public static synchronized RefreshAdManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 38926, new Class[]{Context.class}, RefreshAdManager.class)) {
            return (RefreshAdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 38926, new Class[]{Context.class}, RefreshAdManager.class);
        }
        if (mInstance == null) {
            mInstance = new RefreshAdManager(context);
        }
        return mInstance;
    }

    /**
     * Restores ads from the preference cache. When refresh ads are disabled nothing is read and
     * mDataLoaded stays false. An empty stored string keeps the default empty set but still
     * restores the stored fetch time.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38927, new Class[0], Void.TYPE);
            return;
        }
        if (mAppData.isRefreshAdDisable()) {
            return;
        }
        if (mDataLoaded) {
            return;
        }
        mDataLoaded = true;

        String refreshAdStr;
        // Both values are read under mLock so they are not read halfway through an edit made by
        // saveData2File on the fetch thread.
        synchronized (mLock) {
            refreshAdStr = mPreferences.getString(KEY_PULL_REFRESH_AD_STR, "");
            mLastFetchTime = mPreferences.getLong(KEY_LAST_FETCH_TIME, 0);
        }
        if (StringUtils.isEmpty(refreshAdStr)) {
            return;
        }

        // parseStr2Ad returns null only for empty input, so even malformed stored JSON replaces
        // mRefreshAd, with an empty set. Preloading then starts image downloads for whatever was
        // restored.
        RefreshAds refreshAds = parseStr2Ad(refreshAdStr);
        if (refreshAds != null) {
            mRefreshAd = refreshAds;
            preloadAdFile(mRefreshAd);
        }
    }

    /**
     * Turns the stored JSON array string into a RefreshAds. Empty input gives null, while a parse
     * failure is swallowed and gives an empty or partly filled set.
     */
    private RefreshAds parseStr2Ad(String refreshAdStr) {
        if (PatchProxy.isSupport(new Object[]{refreshAdStr}, this, changeQuickRedirect, false, 38928, new Class[]{String.class}, RefreshAds.class)) {
            return (RefreshAds) PatchProxy.accessDispatch(new Object[]{refreshAdStr}, this, changeQuickRedirect, false, 38928, new Class[]{String.class}, RefreshAds.class);
        }
        final RefreshAds refreshAds = new RefreshAds();
        if (StringUtils.isEmpty(refreshAdStr)) {
            return null;
        }
        try {
            JSONArray dataArray = new JSONArray(refreshAdStr);
            refreshAds.parsePullRefreshAd(dataArray);
        } catch (Exception e) {
        }

        return refreshAds;
    }

    /**
     * Starts a background fetch when ads are enabled, the network is up and enough time has
     * passed. With subscribeChange the interval is 0, so the fetch goes ahead whenever any time
     * has elapsed since the last successful one.
     */
    public void tryFetchAdData(boolean subscribeChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(subscribeChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38929, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(subscribeChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38929, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mAppData.isRefreshAdDisable()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        long refreshInterval = 0;
        if (!subscribeChange) {
            long fetchIntervalSec = mAppData.getPullRefreshAdFetchSec();
            // The server interval is in seconds and is used only above 600. For example, 900
            // becomes 900,000 ms, while 600 or less, such as 0, falls back to the 12-hour default.
            refreshInterval = fetchIntervalSec > 600 ? fetchIntervalSec * 1000L : REFRESH_INTERVAL_DEFAULT;
        }
        // mLastFetchTime advances only after a successful response in loadFromNetwork, so a failed
        // fetch lets the next call try again at once.
        if (System.currentTimeMillis() - mLastFetchTime > refreshInterval) {
            Runnable brandRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38946, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38946, new Class[0], Void.TYPE);
                        return;
                    }
                    loadFromNetwork();
                }
            };
            // Runs loadFromNetwork off the calling thread, since it performs a blocking POST.
            ThreadPlus thread = new ThreadPlus(brandRunnable, "pull_refresh_ad_manager", true);
            thread.start();
        }
    }

    /**
     * Builds the POST parameters from the subscribed category list as available_category. With no
     * subscribed categories the list is empty and loadFromNetwork skips the request.
     */
    private ArrayList<BasicNameValuePair> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38930, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38930, new Class[0], ArrayList.class);
        }
        final ArrayList<BasicNameValuePair> adParams = new ArrayList<>();
        String subscribeIds = CategoryManager.getInstance(mContext).getSubscribeListString(true);
        if (!StringUtils.isEmpty(subscribeIds)) {
            BasicNameValuePair subscribeParam = new BasicNameValuePair("available_category", subscribeIds);
            adParams.add(subscribeParam);
        }
        return adParams;
    }

    /**
     * Runs on the fetch thread. It posts the category list, checks the API status, records the
     * fetch time, parses ad_item, persists the raw array and posts the parsed set to the main
     * thread. Any failure is caught and only printed, leaving the current ads in place.
     */
    void loadFromNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38931, new Class[0], Void.TYPE);
            return;
        }
        try {
            final ArrayList<BasicNameValuePair> adParams = getParams();
            if (adParams == null || adParams.isEmpty()) {
                return;
            }

            final String responseStr = NetworkUtils.executePost(-1, Constants.PULL_REFRESH_AD, adParams);
            if (StringUtils.isEmpty(responseStr)) {
                return;
            }
            JSONObject rootObj = new JSONObject(responseStr);
            if (!AbsApiThread.isApiSuccess(rootObj)) {
                return;
            }
            // The time is recorded as soon as the status is success, before data is read.
            // getJSONObject throws when data is absent; that lands in the catch below with this
            // time set in memory but not saved, which still defers the next timed fetch.
            mLastFetchTime = System.currentTimeMillis();

            JSONObject dataAll = rootObj.getJSONObject("data");
            if (dataAll == null) {
                return;
            }
            // A missing ad_item gives null. parsePullRefreshAd then adds nothing and saveJsonData
            // stores only the time, so memory gets an empty set while the preference string keeps
            // the earlier array for the next loadData.
            final JSONArray adsArray = dataAll.optJSONArray("ad_item");

            final RefreshAds refreshAds = new RefreshAds();
            refreshAds.parsePullRefreshAd(adsArray);
            saveJsonData(adsArray, mLastFetchTime);

            // Message 10 is the only what value handleMsg acts on. The parsed set travels in obj,
            // so the swap after a network fetch happens on the main looper.
            final Message msg = mHandler.obtainMessage(10);
            msg.obj = refreshAds;
            mHandler.sendMessage(msg);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 38932, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 38932, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (message.what == 10) {
            if (message.obj instanceof RefreshAds) {
                final RefreshAds refreshAds = (RefreshAds) message.obj;
                if (refreshAds != null) {
                    mRefreshAd = refreshAds;
                    preloadAdFile(mRefreshAd);
                }
            }
        }
    }

    /**
     * Picks the ad to show for a channel, or null. Ads are tried in server order. For each
     * top-level ad its valid interval ads are tried first, then the ad itself, and the first that
     * passes isCanShow wins. For example, with ad A holding interval ads A1 and A2 and A1 out of
     * its time window, the order is A1, A2, A, then the next top-level ad.
     */
    public PullRefreshAd getPullRefreshAd(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, 38933, new Class[]{String.class}, PullRefreshAd.class)) {
            return (PullRefreshAd) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, 38933, new Class[]{String.class}, PullRefreshAd.class);
        }
        if (mAppData.isRefreshAdDisable()) {
            return null;
        }
        if (StringUtils.isEmpty(channel)) {
            return null;
        }
        if (mRefreshAd == null || mRefreshAd.pullRefreshAds == null) {
            return null;
        }

        final long nowTimeMs = System.currentTimeMillis();
        final boolean nightMode = mAppData.isNightModeToggled();
        // Reads the field once into a local so a swap by handleMsg during the loop cannot change
        // which set is iterated.
        final RefreshAds refreshAds = mRefreshAd;
        try {
            for (PullRefreshAd ad : refreshAds.pullRefreshAds) {
                if (ad == null) {
                    continue;
                }
                if (ad.mTimeGapAd != null && !ad.mTimeGapAd.isEmpty()) {
                    for (PullRefreshAd timeGapAd : ad.mTimeGapAd) {
                        if (timeGapAd == null) {
                            continue;
                        }
                        if (!timeGapAd.isValid()) {
                            continue;
                        }
                        if (isCanShow(timeGapAd, nowTimeMs, nightMode, channel)) {
                            return timeGapAd;
                        }
                    }
                }
                if (isCanShow(ad, nowTimeMs, nightMode, channel)) {
                    return ad;
                }
            }
        } catch (Exception exception) {
            // An exception during selection yields no ad instead of propagating to the caller.
            return null;
        }
        return null;
    }

    /**
     * An ad passes only when its day/night flag equals the current mode, the current time in whole
     * seconds lies within mStartTimeSec to mEndTimeSec inclusive, its channel list is empty or
     * contains the channel, and its image is already on disk. For example, with start 100 and end
     * 200, 150,999 ms becomes 150 s and passes, 200,999 ms becomes 200 s and still passes, and
     * 201,000 ms fails.
     */
    private boolean isCanShow(PullRefreshAd ad, long nowTimeMs, boolean nightMode, String channel) {
        if (PatchProxy.isSupport(new Object[]{ad, new Long(nowTimeMs), new Byte(nightMode ? (byte) 1 : (byte) 0), channel}, this, changeQuickRedirect, false, 38934, new Class[]{PullRefreshAd.class, Long.TYPE, Boolean.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad, new Long(nowTimeMs), new Byte(nightMode ? (byte) 1 : (byte) 0), channel}, this, changeQuickRedirect, false, 38934, new Class[]{PullRefreshAd.class, Long.TYPE, Boolean.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (ad == null) {
            return false;
        }
        if (StringUtils.isEmpty(channel)) {
            return false;
        }
        if (ad.mNightMode != nightMode) {
            return false;
        }
        if (nowTimeMs / 1000L > ad.mEndTimeSec) {
            return false;
        }
        if (nowTimeMs / 1000L < ad.mStartTimeSec) {
            return false;
        }
        // An empty channel list allows the ad in every channel; otherwise the channel must equal
        // one of the listed strings.
        if (!ad.mChannel.isEmpty() && !ad.mChannel.contains(channel)) {
            return false;
        }
        // An ad whose image has not finished downloading is rejected, so getPullRefreshAd moves on
        // to the next candidate.
        return isImageAvailable(ad.mImage);
    }

    /**
     * Serialises the fetched array for the cache. A null array becomes the empty string, which
     * saveData2File treats as keeping the old string while still updating the time.
     */
    private void saveJsonData(JSONArray refreshAdArray, long lastFetchTime) {
        if (PatchProxy.isSupport(new Object[]{refreshAdArray, new Long(lastFetchTime)}, this, changeQuickRedirect, false, 38935, new Class[]{JSONArray.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshAdArray, new Long(lastFetchTime)}, this, changeQuickRedirect, false, 38935, new Class[]{JSONArray.class, Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            String refreshAdStr = "";
            if (refreshAdArray != null) {
                refreshAdStr = refreshAdArray.toString();
            }
            saveData2File(refreshAdStr, lastFetchTime);
        } catch (Exception exception) {
        }
    }

    /**
     * Writes under mLock. The ad string is overwritten only when it is non-empty, but the fetch
     * time is written in both cases. Any error while editing is dropped.
     */
    private void saveData2File(String refreshAdStr, long lastFetchTime) {
        if (PatchProxy.isSupport(new Object[]{refreshAdStr, new Long(lastFetchTime)}, this, changeQuickRedirect, false, 38936, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshAdStr, new Long(lastFetchTime)}, this, changeQuickRedirect, false, 38936, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        synchronized (mLock) {
            try {
                final SharedPreferences.Editor editor = mPreferences.edit();
                if (!TextUtils.isEmpty(refreshAdStr)) {
                    editor.putString(KEY_PULL_REFRESH_AD_STR, refreshAdStr);
                }
                editor.putLong(KEY_LAST_FETCH_TIME, lastFetchTime);
                SharedPrefsEditorCompat.apply(editor);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Downloads each ad image to storage so isCanShow can later accept the ad. The network and
     * storage checks run on the caller's thread. The downloads run on a new SafeThread, each
     * top-level image followed by the images of its valid interval ads.
     */
    private void preloadAdFile(RefreshAds refreshAds) {
        if (PatchProxy.isSupport(new Object[]{refreshAds}, this, changeQuickRedirect, false, 38937, new Class[]{RefreshAds.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshAds}, this, changeQuickRedirect, false, 38937, new Class[]{RefreshAds.class}, Void.TYPE);
            return;
        }
        if (refreshAds == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        try {
            // One image manager is created here and shared with the download thread below.
            final BaseImageManager imageManager = new BaseImageManager(mContext);
            if (!imageManager.isSdcardWritable()) {
                return;
            }
            // The thread iterates this list of the set passed in; handleMsg replaces the whole set
            // rather than editing this list.
            final List<PullRefreshAd> pullRefreshAdList = refreshAds.pullRefreshAds;
            if (pullRefreshAdList == null || pullRefreshAdList.isEmpty()) {
                return;
            }

            final SafeThread thread = new SafeThread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void safeRun() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38947, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38947, new Class[0], Void.TYPE);
                        return;
                    }
                    for (PullRefreshAd ad : pullRefreshAdList) {
                        if (ad == null) {
                            continue;
                        }
                        // tryDownloadImage catches its own failures, so one bad image does not
                        // stop the remaining downloads.
                        tryDownloadImage(imageManager, ad.mImage);

                        if (ad.mTimeGapAd != null && !ad.mTimeGapAd.isEmpty()) {
                            for (PullRefreshAd timeGapAd : ad.mTimeGapAd) {
                                if (timeGapAd == null) {
                                    continue;
                                }
                                if (timeGapAd.isValid()) {
                                    tryDownloadImage(imageManager, timeGapAd.mImage);
                                }
                            }
                        }
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * True only when the ad's image key is non-empty and that image is already downloaded; a null
     * ImageInfo or an empty key counts as unavailable.
     */
    private boolean isImageAvailable(ImageInfo mImage) {
        if (PatchProxy.isSupport(new Object[]{mImage}, this, changeQuickRedirect, false, 38938, new Class[]{ImageInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mImage}, this, changeQuickRedirect, false, 38938, new Class[]{ImageInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (mImage == null) {
            return false;
        }
        if (StringUtils.isEmpty(mImage.mKey)) {
            return false;
        }
        return isImageAvailableForKey(mImage.mKey);
    }

    /**
     * Creates a new BaseImageManager on each call with the stored application context and asks it
     * whether the keyed image is downloaded.
     */
    private boolean isImageAvailableForKey(String mKey) {
        if (PatchProxy.isSupport(new Object[]{mKey}, this, changeQuickRedirect, false, 38939, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mKey}, this, changeQuickRedirect, false, 38939, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (StringUtils.isEmpty(mKey)) {
            return false;
        }
        final BaseImageManager baseImageManager = new BaseImageManager(mContext);
        return baseImageManager.isImageDownloaded(mKey);
    }

    /**
     * Returns true when the image is already downloaded or a download succeeds. It makes at most
     * two attempts: the second runs when the first returned false, or when it threw something
     * AppUtil classifies as a network error. A non-network exception leaves errorOrException
     * false, so there is no retry. Any other throw, including one from the retry, is swallowed and
     * gives false.
     */
    boolean tryDownloadImage(BaseImageManager imageManager, ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageManager, imageInfo}, this, changeQuickRedirect, false, 38940, new Class[]{BaseImageManager.class, ImageInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imageManager, imageInfo}, this, changeQuickRedirect, false, 38940, new Class[]{BaseImageManager.class, ImageInfo.class}, Boolean.TYPE)).booleanValue();
        }
        boolean downImageSuccess = false;
        try {
            if (imageInfo == null) {
                return downImageSuccess;
            }
            String mKey = imageInfo.mKey;
            // Both directory paths and the file name are derived from the image key and passed
            // unchanged to each download attempt.
            String oldImageDir = imageManager.getImageDir(mKey);
            String internalImageDir = imageManager.getInternalImageDir(mKey);
            String imageName = imageManager.getImageName(mKey);
            if (imageManager.isImageDownloaded(mKey)) {
                downImageSuccess = true;
                return downImageSuccess;
            }
            // retry once unless the first attempt failed with a non-network error
            boolean errorOrException = true;
            try {
                downImageSuccess = AppUtil.downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList,
                        oldImageDir, internalImageDir, imageName, null, null);
            } catch (Throwable throwable) {
                errorOrException = AppUtil.isNetworkError(TTUtils.checkApiException(mContext, throwable));
            }

            if (!downImageSuccess && errorOrException) {
                downImageSuccess = AppUtil.downloadImage(null, -1, imageInfo.mUri, imageInfo.mUrlList,
                        oldImageDir, internalImageDir, imageName, null, null);
            }
        } catch (Throwable throwable) {
            // ignore
        }
        return downImageSuccess;
    }

    /**
     * Shows the ad's cached image in the view and returns true, or hides the view and returns
     * false. It never downloads: the bitmap must already be in storage and is requested at 750 by
     * 750.
     */
    public boolean tryShowPullRefreshAd(Context context, PullRefreshAd ad, ImageView refreshAdImageView) {
        if (PatchProxy.isSupport(new Object[]{context, ad, refreshAdImageView}, this, changeQuickRedirect, false, 38941, new Class[]{Context.class, PullRefreshAd.class, ImageView.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, ad, refreshAdImageView}, this, changeQuickRedirect, false, 38941, new Class[]{Context.class, PullRefreshAd.class, ImageView.class}, Boolean.TYPE)).booleanValue();
        }
        if (mAppData.isRefreshAdDisable() || context == null || ad == null || refreshAdImageView == null) {
            if (refreshAdImageView != null) {
                refreshAdImageView.setVisibility(View.GONE);
            }
            return false;
        }
        try {
            // Hidden first, so every early return below leaves the view gone instead of still
            // showing an earlier ad's image.
            refreshAdImageView.setVisibility(View.GONE);
            final String adImageKey = (ad.mImage != null) ? ad.mImage.mKey : null;
            if (StringUtils.isEmpty(adImageKey)) {
                return false;
            }
            final BaseImageManager imageManager = new BaseImageManager(context);
            if (!imageManager.isSdcardAvailable()) {
                return false;
            }
            Bitmap bitmap = imageManager.getImage(adImageKey, 750, 750);
            if (bitmap == null) {
                return false;
            }
            refreshAdImageView.setImageBitmap(bitmap);
            refreshAdImageView.setVisibility(View.VISIBLE);
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "show AD FAIL exception: " + e);
        }
        return false;
    }

    /**
     * Reports that the ad appeared. It logs a refresh_ad/show event with the creative id and an
     * extra JSON holding log_extra and chn_id, each only when non-empty, then fires the ad's shown
     * tracking URLs. If building the JSON throws, the event is sent with a null extra.
     */
    public static void onPullRefreshAdShow(Context context, PullRefreshAd ad, String categoryId) {
        if (PatchProxy.isSupport(new Object[]{context, ad, categoryId}, null, changeQuickRedirect, true, 38942, new Class[]{Context.class, PullRefreshAd.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ad, categoryId}, null, changeQuickRedirect, true, 38942, new Class[]{Context.class, PullRefreshAd.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || ad == null) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                extJson.put("log_extra", ad.mLogExtra);
            }
            if (!StringUtils.isEmpty(categoryId)) {
                extJson.put("chn_id", categoryId);
            }
        } catch (Exception e) {
            extJson = null;
        }
        MobClickCombiner.onEvent(context, "refresh_ad", "show", ad.mId, 0, extJson);
        AppUtil.sendAdsStats(ad.mShownTrackUrl, context);
    }

    /**
     * Follows the same steps for the fully revealed ad: the event label is show_full and the
     * fully-shown tracking URLs are fired.
     */
    public static void onPullRefreshAdShowFull(Context context, PullRefreshAd ad, String categoryId) {
        if (PatchProxy.isSupport(new Object[]{context, ad, categoryId}, null, changeQuickRedirect, true, 38943, new Class[]{Context.class, PullRefreshAd.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ad, categoryId}, null, changeQuickRedirect, true, 38943, new Class[]{Context.class, PullRefreshAd.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || ad == null) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                extJson.put("log_extra", ad.mLogExtra);
            }
            if (!StringUtils.isEmpty(categoryId)) {
                extJson.put("chn_id", categoryId);
            }
        } catch (Exception e) {
            extJson = null;
        }
        MobClickCombiner.onEvent(context, "refresh_ad", "show_full", ad.mId, 0, extJson);
        AppUtil.sendAdsStats(ad.mShownFullTrackUrl, context);
    }

    /**
     * Logs show_done with the percentage under pct, which is added only when positive. Unlike the
     * two methods above, it sends no tracking URLs.
     */
    public static void onPullRefreshAdShowPct(Context context, PullRefreshAd ad, String categoryId, int percent) {
        if (PatchProxy.isSupport(new Object[]{context, ad, categoryId, new Integer(percent)}, null, changeQuickRedirect, true, 38944, new Class[]{Context.class, PullRefreshAd.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ad, categoryId, new Integer(percent)}, null, changeQuickRedirect, true, 38944, new Class[]{Context.class, PullRefreshAd.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null || ad == null) {
            return;
        }
        JSONObject extJson = new JSONObject();
        try {
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                extJson.put("log_extra", ad.mLogExtra);
            }
            if (!StringUtils.isEmpty(categoryId)) {
                extJson.put("chn_id", categoryId);
            }
            if (percent > 0) {
                extJson.put("pct", percent);
            }
        } catch (Exception e) {
            extJson = null;
        }
        MobClickCombiner.onEvent(context, "refresh_ad", "show_done", ad.mId, 0, extJson);
    }

    /**
     * Single subscriptions are ignored; only a refresh of the whole list can start a fetch.
     */
    @Override
    public void onCategorySubscribed(CategoryItem categoryItem) {
    }

    @Override
    public void onCategoryListRefreshed(boolean subscribeListChange) {
        if (PatchProxy.isSupport(new Object[]{new Byte(subscribeListChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38945, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(subscribeListChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38945, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (subscribeListChange) {
            tryFetchAdData(subscribeListChange);
        }
    }

    @Override
    public void onCategoryBadgeChanged() {
    }

    /**
     * Holds the top-level ads in server order. The list reference is final and starts empty.
     * parsePullRefreshAd appends, so calling it twice on one instance keeps the ads of both
     * arrays.
     */
    public static class RefreshAds {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final List<PullRefreshAd> pullRefreshAds;

        public RefreshAds() {
            pullRefreshAds = new ArrayList<>();
        }

        /**
         * Adds each array element that is an object and parses into a valid ad. Other elements and
         * invalid ads are skipped, and an exception stops parsing but keeps what was already
         * added.
         */
        public void parsePullRefreshAd(JSONArray adsArray) {
            if (PatchProxy.isSupport(new Object[]{adsArray}, this, changeQuickRedirect, false, 38949, new Class[]{JSONArray.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adsArray}, this, changeQuickRedirect, false, 38949, new Class[]{JSONArray.class}, Void.TYPE);
                return;
            }
            if (adsArray == null) {
                return;
            }
            try {
                final int length = adsArray.length();
                for (int i = 0; i < length; i++) {
                    final JSONObject pullRefreshAdObj = adsArray.optJSONObject(i);
                    if (pullRefreshAdObj != null) {
                        PullRefreshAd pra = new PullRefreshAd();
                        pra.extractFields(pullRefreshAdObj);
                        if (pra.isValid()) {
                            pullRefreshAds.add(pra);
                        }
                    }
                }
            } catch (Exception exception) {
                // ignore
            }
        }
    }

    /**
     * One ad creative parsed from JSON. Start and end times are seconds, compared with the clock
     * divided by 1000 in isCanShow. An empty mChannel means all channels, and mTimeGapAd holds
     * nested interval ads tried before this one.
     */
    public static class PullRefreshAd {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> mShownTrackUrl;
        public List<String> mShownFullTrackUrl;
        public final ArrayList<String> mChannel;
        public final List<PullRefreshAd> mTimeGapAd;
        public ImageInfo mImage;
        public long mStartTimeSec;
        public long mEndTimeSec;
        public String mImageType;
        public boolean mNightMode;
        public String mLogExtra;
        public long mId;

        public PullRefreshAd() {
            mChannel = new ArrayList<>();
            mShownTrackUrl = new ArrayList<>();
            mShownFullTrackUrl = new ArrayList<>();
            mTimeGapAd = new ArrayList<>();
        }

        /**
         * Valid when the id is not negative and an image exists; a missing creative_id parses as 0
         * and still passes.
         */
        public boolean isValid() {
            return mId >= 0 && mImage != null;
        }

        /**
         * Fills this ad from one JSON object using opt getters, so a missing key gives 0, an empty
         * string or an empty list rather than an exception. interval_ads are parsed recursively
         * with this same method, keeping only valid ones.
         */
        public void extractFields(JSONObject pullRefreshAdObj) {
            if (PatchProxy.isSupport(new Object[]{pullRefreshAdObj}, this, changeQuickRedirect, false, 38948, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pullRefreshAdObj}, this, changeQuickRedirect, false, 38948, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            mId = pullRefreshAdObj.optLong("creative_id");

            final JSONObject imageObj = pullRefreshAdObj.optJSONObject("image_info");
            mImage = ImageInfo.fromJson(imageObj, false);

            mLogExtra = pullRefreshAdObj.optString("log_extra");
            // is_day_mode of 0, or a missing key, marks a night-mode ad; any non-zero value marks
            // a day-mode ad.
            mNightMode = pullRefreshAdObj.optInt("is_day_mode") == 0;

            final JSONArray channels = pullRefreshAdObj.optJSONArray("channel");
            if (channels != null && channels.length() > 0) {
                final int channelNum = channels.length();
                for (int i = 0; i < channelNum; i++) {
                    final String channel = channels.optString(i);
                    if (channel != null && !StringUtils.isEmpty(channel)) {
                        mChannel.add(channel);
                    }
                }
            }

            mImageType = pullRefreshAdObj.optString("image_type");
            // Both default to 0 when missing. With end_time 0, isCanShow rejects the ad, since any
            // current time in seconds is greater than 0.
            mStartTimeSec = pullRefreshAdObj.optLong("start_time");
            mEndTimeSec = pullRefreshAdObj.optLong("end_time");

            final JSONArray shownTrackUrls = pullRefreshAdObj.optJSONArray("shown_track_url");
            if (shownTrackUrls != null && shownTrackUrls.length() > 0) {
                final int shownTrackUrlNum = shownTrackUrls.length();
                for (int i = 0; i < shownTrackUrlNum; i++) {
                    final String shownTrackUrl = shownTrackUrls.optString(i);
                    if (shownTrackUrl != null && !StringUtils.isEmpty(shownTrackUrl)) {
                        mShownTrackUrl.add(shownTrackUrl);
                    }
                }
            }

            final JSONArray shownFullTrackUrls = pullRefreshAdObj.optJSONArray("fully_shown_track_url");
            if (shownFullTrackUrls != null && shownFullTrackUrls.length() > 0) {
                final int shownFullTrackUrlNum = shownFullTrackUrls.length();
                for (int i = 0; i < shownFullTrackUrlNum; i++) {
                    final String shownTrackUrl = shownFullTrackUrls.optString(i);
                    if (shownTrackUrl != null && !StringUtils.isEmpty(shownTrackUrl)) {
                        mShownFullTrackUrl.add(shownTrackUrl);
                    }
                }
            }

            final JSONArray timeGapAds = pullRefreshAdObj.optJSONArray("interval_ads");
            if (timeGapAds != null && timeGapAds.length() > 0) {
                final int timeTapAdNum = timeGapAds.length();
                for (int i = 0; i < timeTapAdNum; i++) {
                    final JSONObject timeGapAdObj = timeGapAds.optJSONObject(i);
                    if (timeGapAdObj != null) {
                        final PullRefreshAd pra = new PullRefreshAd();
                        pra.extractFields(timeGapAdObj);
                        if (pra.isValid()) {
                            mTimeGapAd.add(pra);
                        }
                    }
                }
            }
        }
    }

    /**
     * Thread whose run is final and calls safeRun, dropping anything it throws. An error in
     * safeRun therefore ends only this thread instead of reaching the default uncaught-exception
     * handler; subclasses override safeRun.
     */
    private static class SafeThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38950, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38950, new Class[0], Void.TYPE);
                return;
            }
            try {
                safeRun();
            } catch (Throwable t) {
            }
        }

        public void safeRun() {
        }
    }
}
