/*
 * Connects the lock-screen tracker singleton to the host app. On the first successful init it
 * installs the tracker's providers for app identity, navigation, HTTP, image loading and event
 * reporting, then calls the tracker's own init, registers a global-settings observer and pushes
 * the current settings. The public methods check isInit, so before init they do nothing or return
 * false. When global settings report ready, the observer copies the app and AB settings into the
 * tracker again.
 */
package com.ss.android.lockscreen.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.calendar.R;
import com.ss.android.article.common.module.ILockScreenDepend;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.log.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.ImageSdkInitializer;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.utils.StringUtils;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.util.Map;

import org.json.JSONObject;

public class LockScreenSDKWrapper implements ILockScreenDepend {

    /**
     * Log tag used by the image loader when it binds a URL.
     */
    static String TAG = "LockScreenSDKWrapper";
    /**
     * Set to true only at the end of the synchronized block in init; every public entry point and
     * the settings observer check it before touching the tracker.
     */
    boolean isInit = false;
    @Override
    public void init(Context context) {
        // Fast path. A null context returns without setting the flag, so a later call with a valid
        // context can still initialize.
        if (isInit || context == null) {
            return;
        }

        // The flag is checked again under the lock so that two racing callers run the setup only
        // once.
        synchronized (this) {
            if (isInit) {
                return;
            }

            //接口注入
            interfaceImplements();
            //初始化锁屏SDK
            LockscreenTracker.getInstance().init(context);
            // Provisional card type; refreshAppSettings below replaces it with the configured card
            // type.
            LockscreenTracker.getInstance().setCardType(1);

            //注册settings监听
            ObserverManager.register(IGlobalSettingObserver.class, iGlobalSettingObserver);

            //设置设置项
            refreshAppSettings();

            // Set last, so guarded callers see the wrapper as initialized only after providers,
            // observer and settings are all in place.
            isInit = true;
        }

    }

    /**
     * 设置锁屏应用内开关
     *
     * @param enabled true:打开, false: 关闭
     */
    public void setAppSetting(boolean enabled) {
        // Before init the value is dropped rather than stored, so it has no effect later either.
        if (isInit) {
            LockscreenTracker.getInstance().setLockScreenEnabled(enabled);
        }
    }

    @Override
    public boolean getLockScreenServerEnable() {
        // Reports false until init has run, whatever the server state is.
        boolean ret = false;

        if (isInit) {
            ret = LockscreenTracker.getInstance().isServerEnabled();
        }

        return ret;
    }

    @Override
    public void startLockScreenSettingActivity(Activity activity) {
        // Builds the same intent as openLockScreenSetting in the config provider; NEW_TASK lets it
        // start outside an existing task.
        if (isInit) {
            Intent intent = new Intent(activity, LockScreenSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    /**
     * Installs every callback the tracker needs, chaining each setter on the value the previous
     * one returns; init calls this before the tracker's own init.
     */
    private void interfaceImplements() {
        LockscreenTracker.getInstance().setConfigProvider(new LockscreenTracker.ConfigProvider() {
            @Override
            public String getAid() {
                // Concatenating with an empty string turns the application's aid into the String
                // this interface returns.
                return "" + AbsApplication.getInst().getAid();
            }

            @Override
            public String getAppName() {
                return AbsApplication.getInst().getAppName();
            }

            @Override
            public String getUserId() {
                return AppLog.getUserId();
            }

            @Override
            public String getDeviceId() {
                return AppLog.getServerDeviceId();
            }

            @Override
            public String getVersionName() {
                return AbsApplication.getInst().getVersion();
            }

            @Override
            public String getChannel() {
                return AppData.inst().getAppContext().getChannel();
            }

            @Override
            public void openLockScreenSetting(Activity activity) {
                Intent mIntent = new Intent(activity, LockScreenSettingActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(mIntent);
            }

            @Override
            public void openBrowser(Context context, String url) {
                Intent mIntent = new Intent(context, BrowserActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("swipe_mode", 2);
                mIntent.setData(Uri.parse(url));
                context.startActivity(mIntent);
            }
        }).setFlagProvider(new LockscreenTracker.FlagProvider() {
            @Override
            public boolean isEnabled() {
                // Always reports enabled, so on/off control rests on the tracker's server and app
                // switches.
                return true;
            }
        }).setHttpClient(new LockscreenTracker.HttpClient() {
            @Override
            public String get(String url) {
                // A null or empty URL returns null without any network call.
                if (StringUtils.isEmpty(url)) {
                    return null;
                }
                String result = null;
                try {
                    // Any exception is printed and swallowed, so callers see a failed request as a
                    // null result.
                    result = NetworkUtils.executeGet(-1, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public String post(String url, Map<String, String> headers, byte[] data, String type) {
                if (StringUtils.isEmpty(url)) {
                    return null;
                }
                String result = null;
                try {
                    // As with get, any failure yields null instead of an exception.
                    result = NetworkUtils.executePost(8192, url, data, null, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).setImageLoader(new LockscreenTracker.ImageLoader() {
            @Override
            public void load(Context context, ImageView imageView, String url) {
                Log.e(TAG, "bindUrl url:" + url);
                // Shows lockscreen_cell_bg as the placeholder; both callbacks are empty, so the
                // result of the load is not observed here.
                ImageSdkInitializer.loadImage(imageView, Uri.parse(url), R.drawable.lockscreen_cell_bg, false, new ImageSdkInitializer.ImageLoadCallback() {
                    @Override
                    public void onLoaded(@Nullable Drawable drawable) {
                    }

                    @Override
                    public void onProgress(float v) {

                    }
                });
            }
        }).setEventReporter(new LockscreenTracker.EventReporter() {
            @Override
            public void logEvent(String event, JSONObject jSONObject) {
                // Forwards tracker events unchanged to the app's event logger.
                EventLogger.onEvent(event, jSONObject);
            }
        });

    }

    /**
     * Copies short-video support, card type and the AB enable flag into the tracker; called at
     * init and whenever settings report ready.
     */
    private void refreshAppSettings() {
        LockscreenTracker.getInstance().setShortVideoSupported(AppData.inst().getAppSettings().isLockScreenSupportShortVideo());
        LockscreenTracker.getInstance().setCardType(AppData.inst().getAppSettings().getLockScreenCardType());
        LockscreenTracker.getInstance().setLockScreenEnabled(AppData.inst().getAbSettings().isLockScreenEnable());
    }

    /**
     * 监听配置项发生变化
     */
    IGlobalSettingObserver iGlobalSettingObserver = new IGlobalSettingObserver() {

        @Override
        public boolean onGetAppData(JSONObject jSONObject) {
            return false;
        }

        @Override
        public void onGetUserData(JSONObject jSONObject) {

        }

        @Override
        public void onLogConfigUpdate() {

        }

        @Override
        public void checkSettingChanges(boolean z) {

        }

        @Override
        public void onSettingisOk() {
            // Ignores settings callbacks that arrive before init, since the tracker is not set up
            // yet.
            if (isInit) {
                refreshAppSettings();
            }
        }

        @Override
        public void onLoadData(SharedPreferences sharedPreferences) {

        }

        @Override
        public void onSaveData(SharedPreferences.Editor editor) {

        }

        @Override
        public void onAccountRefresh() {


        }
    };

}
