/*
 * Runs as a background worker that, for each intent, re-arms the daily alarm and then, unless the
 * app is in the foreground outside debug mode or the network is unavailable, pulls the day's
 * remind payload, caches its image, and chains two asynchronous weather lookups for the default
 * city before launching DailyRemindActivity with all results. Control moves in a fixed order:
 * fetchDailyRemindData, downloadImage, fetchDayWeatherData, whose callback calls
 * fetchNowWeatherData, whose callback calls startDailyRemindActivity. The single DailyRemindInfo
 * instance is carried through every stage by closure capture. A null payload, a weather failure or
 * a missing weather field ends the chain without launching anything.
 */
package com.ss.android.daily_remind.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.polaris.depend.Polaris;
import com.ss.android.image.BaseImageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.daily_remind.DailyRemindManager;
import com.ss.android.daily_remind.activity.DailyRemindActivity;
import com.ss.android.daily_remind.model.DailyRemindInfo;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.WeatherProviderHelper;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on its own worker thread, one intent at a time, so the
 * blocking GET and file download below stay off the main thread.
 */
public class DailyRemindService extends IntentService {
    /**
     * When this boolean extra is true, the foreground check is bypassed so the whole flow can run
     * while the app is open.
     */
    public static final String KEY_DEBUG_MODE = "debug_mode";
    /**
     * Once a redirect object is assigned here, each method of this class hands its arguments to
     * PatchProxy and returns the dispatched result instead of running its own body; the anonymous
     * callbacks carry their own field for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DailyRemindService() {
        // The name labels the worker thread that IntentService creates.
        super("daily_remind_service");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 45672, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 45672, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // A null intent is treated as non-debug.
        boolean debug = intent != null ? intent.getBooleanExtra(KEY_DEBUG_MODE, false): false;
        // The alarm is re-armed before any early return, so the next reminder stays scheduled even
        // when this run is skipped because the app is in the foreground or offline.
        DailyRemindManager.inst().startAlarmManager(getApplicationContext());
        // 非debug模式下，当前app处于foreground，不拉接口；
        if (!debug && DailyRemindManager.isForeground(this, getPackageName(), AppData.inst())) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        DailyRemindInfo info = fetchDailyRemindData(); // 当天新闻数据
        // Without a payload there is nothing to show, so neither the image nor the weather is
        // requested.
        if (info == null) {
            return;
        }

        // The image is fetched synchronously before the weather chain starts, so by the time the
        // activity is launched, localkImagePath is already set on this same info object if the
        // download succeeded.
        downloadImage(info); // 图片下载
        fetchDayWeatherData(info); // 接口服务
    }

    /**
     * Does a blocking GET and returns the parsed data object only when the body is non-empty and
     * err_no is 0; a missing err_no also reads as 0 because optInt defaults to 0. Any parse or I/O
     * exception is printed and yields null.
     */
    private DailyRemindInfo fetchDailyRemindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45673, new Class[0], DailyRemindInfo.class)) {
            return (DailyRemindInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45673, new Class[0], DailyRemindInfo.class);
        }
        try {
            String response = NetworkUtils.executeGet(1024, URL_DAILY_REMIND);
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject jsonObj = new JSONObject(response);
            boolean isApiSuccess = jsonObj.optInt("err_no") == 0; // 接口请求成功
            if (!isApiSuccess) {
                return null;
            }
            // When data is absent, optJSONObject gives null, and the result then depends on
            // DailyRemindInfo.fromJson.
            return DailyRemindInfo.fromJson(jsonObj.optJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * First async stage: requests today's forecast for the default city, and only a successful
     * response moves on to the current-weather request, carrying the forecast and info along.
     */
    private void fetchDayWeatherData(final DailyRemindInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 45674, new Class[]{DailyRemindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 45674, new Class[]{DailyRemindInfo.class}, Void.TYPE);
            return;
        }
        final PickCityInfo pickCityInfo = Utils.getDefaultLocation();
        WeatherProviderHelper.getInstance().getWeatherDailyProvider().getWeatherDaily(pickCityInfo, new WeatherDataManager.ResultCallback<SelfWeatherDailyModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(SelfWeatherDailyModel selfWeatherDailyModel) {
                if (PatchProxy.isSupport(new Object[]{selfWeatherDailyModel}, this, changeQuickRedirect, false, 45678, new Class[]{SelfWeatherDailyModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{selfWeatherDailyModel}, this, changeQuickRedirect, false, 45678, new Class[]{SelfWeatherDailyModel.class}, Void.TYPE);
                    return;
                }
                fetchNowWeatherData(selfWeatherDailyModel, info);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        }, 0, 1);
    }

    /**
     * Second async stage: requests current conditions and, on response, passes the captured
     * forecast, the new model and info to startDailyRemindActivity.
     */
    private void fetchNowWeatherData(final SelfWeatherDailyModel selfWeatherDailyModel, final DailyRemindInfo info) {
        if (PatchProxy.isSupport(new Object[]{selfWeatherDailyModel, info}, this, changeQuickRedirect, false, 45675, new Class[]{SelfWeatherDailyModel.class, DailyRemindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfWeatherDailyModel, info}, this, changeQuickRedirect, false, 45675, new Class[]{SelfWeatherDailyModel.class, DailyRemindInfo.class}, Void.TYPE);
            return;
        }
        // The location is read again here rather than passed in, so each stage uses whatever
        // Utils.getDefaultLocation returns at the moment it is called.
        final PickCityInfo pickCityInfo = Utils.getDefaultLocation();
        WeatherProviderHelper.getInstance().getWeatherNowProvider().getWeatherNow(pickCityInfo, new WeatherDataManager.ResultCallback<SelfWeatherNowModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(SelfWeatherNowModel selfWeatherNowModel) {
                if (PatchProxy.isSupport(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 45679, new Class[]{SelfWeatherNowModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 45679, new Class[]{SelfWeatherNowModel.class}, Void.TYPE);
                    return;
                }
                startDailyRemindActivity(selfWeatherDailyModel, selfWeatherNowModel, info);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }


    /**
     * 下载图片并替换本地路径
     */
    private DailyRemindInfo downloadImage(DailyRemindInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 45676, new Class[]{DailyRemindInfo.class}, DailyRemindInfo.class)) {
            return (DailyRemindInfo) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 45676, new Class[]{DailyRemindInfo.class}, DailyRemindInfo.class);
        }
        try {
            String imageUrl = info.imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The extension is the text after the last dot, so a URL ending in b.jpg gives
                // jpg; a URL with no dot gives the whole URL, because lastIndexOf returns -1 and
                // substring then starts at 0.
                String postfix = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
                BaseImageManager mgr = new BaseImageManager(Polaris.getApplication());
                // The MD5 of the URL names the file, so the same URL always maps to the same path
                // and a later run finds the file already on disk.
                String hashedName = DigestUtils.md5Hex(imageUrl);
                String filePath = mgr.getImagePath(hashedName, postfix);
                String filename = mgr.getImageName(hashedName, postfix);
                String dir = mgr.getImageDir(filename);
                File temp;
                boolean downloaded = false;
                // When external storage is not writable, downloaded stays false and info gets no
                // local path.
                if (mgr.isSdcardWritable()) {
                    temp = new File(filePath);
                    // A file already present at filePath is reused without downloading it again.
                    downloaded = temp.isFile() && temp.exists();
                    if (!downloaded) {
                        // The target directory is created first because the download writes into
                        // dir under filename.
                        temp = new File(dir);
                        if (!temp.exists()) {
                            temp.mkdirs();
                        }
                        if (Polaris.getFoundationDepend() != null && Polaris.getFoundationDepend().downloadBigFile(imageUrl, 5120000, dir, filename)) {
                            downloaded = true;
                        }
                    }
                }

                if (downloaded) {// 下载成功
                    info.localkImagePath = filePath;
                }
            }
        } catch (Throwable e) {
            // Errors are only logged at debug level, and localkImagePath is not set.
            Logger.d(TAG, e.getMessage(), e);
            return null;
        }
        return info;
    }

    /**
     * Final stage: the intent is built only when the forecast, the remind info, today's daily
     * entry, the current conditions and the location are all non-null.
     */
    private void startDailyRemindActivity(SelfWeatherDailyModel todayDailyModel, SelfWeatherNowModel todayNowModel, DailyRemindInfo remindInfo) {
        if (PatchProxy.isSupport(new Object[]{todayDailyModel, todayNowModel, remindInfo}, this, changeQuickRedirect, false, 45677, new Class[]{SelfWeatherDailyModel.class, SelfWeatherNowModel.class, DailyRemindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{todayDailyModel, todayNowModel, remindInfo}, this, changeQuickRedirect, false, 45677, new Class[]{SelfWeatherDailyModel.class, SelfWeatherNowModel.class, DailyRemindInfo.class}, Void.TYPE);
            return;
        }
        if (todayDailyModel == null) return;
        if (remindInfo == null) return;
        try {
            // A null entry for today ends the flow without showing anything.
            SelfWeatherDailyModel.SelfDaily todayDaily = todayDailyModel.getTodayDaily();
            if (todayDaily == null) {
                return;
            }
            SelfWeatherNowModel.SelfNow todayNow = todayNowModel.data.now;
            if (todayNow == null) {

                return;
            }
            SelfLocation location = todayNowModel.data.location;
            if (location == null) {
                return;
            }
            Intent intent = new Intent(DailyRemindService.this, DailyRemindActivity.class);
            intent.putExtra("daily_remind_info", remindInfo); // 每日推送数据
            intent.putExtra("daily_weather", todayDaily); // 当天天气
            intent.putExtra("location", location);
            intent.putExtra("now_weather", todayNow); // 当前温度
            // A Service is not an Activity context, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK; without the flag the platform throws.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable t) {

        }
    }

    public static final String URL_DAILY_REMIND = "http://service.example/lock_screen/material/"; // 线上服务

    /**
     * Log tag used by downloadImage.
     */
    public static final String TAG = "DailyRemindService";
}
