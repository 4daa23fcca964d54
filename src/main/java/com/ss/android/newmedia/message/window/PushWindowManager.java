package com.ss.android.newmedia.message.window;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.android.newmedia.R;
import com.ss.android.newmedia.message.MessageEntity;
import com.ss.android.newmedia.message.cache.AlarmManagerScheduleService;

import org.json.JSONObject;

/**
 * The pop windows of pushes: a small window at the top of the screen with the message's title and
 * text that opens the message when tapped and leaves by itself after SHOW_TIME_MS. What the
 * server allows (the window, the OPPO float window, caching pushes for it, how many and how often
 * the screen is checked) comes with the app data and is kept with it.
 */
public class PushWindowManager {
    static final long SHOW_TIME_MS = 5000;
    static final String KEY_ALERT_VIEW = "push_window_show_alert_view";
    static final String KEY_OPPO_FLOAT = "push_window_show_oppo_float";
    static final String KEY_CACHE = "push_window_cache_message";
    static final String KEY_CACHE_SIZE = "push_window_cache_size";
    static final String KEY_CHECK_INTERVAL = "push_window_check_screen_interval_second";

    private static PushWindowManager sInstance;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mShowAlertView = true;
    private boolean mShowOppoFloat;
    private boolean mCacheMessage;
    private int mCacheSize = 3;
    private int mCheckScreenIntervalSecond = 1200;

    private PushWindowManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushWindowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushWindowManager(context);
        }
        return sInstance;
    }

    /** Takes the server's settings; true when one changed (so the app data is saved). */
    public boolean onGetAppData(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        boolean showAlert = obj.optInt(KEY_ALERT_VIEW, mShowAlertView ? 1 : 0) > 0;
        boolean oppoFloat = obj.optInt(KEY_OPPO_FLOAT, mShowOppoFloat ? 1 : 0) > 0;
        boolean cache = obj.optInt(KEY_CACHE, mCacheMessage ? 1 : 0) > 0;
        int cacheSize = obj.optInt(KEY_CACHE_SIZE, mCacheSize);
        int interval = obj.optInt(KEY_CHECK_INTERVAL, mCheckScreenIntervalSecond);
        boolean changed = showAlert != mShowAlertView || oppoFloat != mShowOppoFloat || cache != mCacheMessage
                || cacheSize != mCacheSize || interval != mCheckScreenIntervalSecond;
        mShowAlertView = showAlert;
        mShowOppoFloat = oppoFloat;
        mCacheMessage = cache;
        mCacheSize = cacheSize;
        mCheckScreenIntervalSecond = interval;
        return changed;
    }

    public void onLoadData(SharedPreferences sp) {
        mShowAlertView = sp.getBoolean(KEY_ALERT_VIEW, mShowAlertView);
        mShowOppoFloat = sp.getBoolean(KEY_OPPO_FLOAT, mShowOppoFloat);
        mCacheMessage = sp.getBoolean(KEY_CACHE, mCacheMessage);
        mCacheSize = sp.getInt(KEY_CACHE_SIZE, mCacheSize);
        mCheckScreenIntervalSecond = sp.getInt(KEY_CHECK_INTERVAL, mCheckScreenIntervalSecond);
    }

    public void onSaveData(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ALERT_VIEW, mShowAlertView);
        editor.putBoolean(KEY_OPPO_FLOAT, mShowOppoFloat);
        editor.putBoolean(KEY_CACHE, mCacheMessage);
        editor.putInt(KEY_CACHE_SIZE, mCacheSize);
        editor.putInt(KEY_CHECK_INTERVAL, mCheckScreenIntervalSecond);
    }

    public boolean isCacheMessage() {
        return mCacheMessage;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    /** The window may show where the app may draw over others. */
    public boolean isCanShowAlertView() {
        return mShowAlertView && canDrawOverlays();
    }

    public boolean isCanShowOppoFloatWindow() {
        return mShowOppoFloat && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext);
    }

    @SuppressWarnings("deprecation")
    public int getShowWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return canDrawOverlays() ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
    }

    /**
     * customView: the window's content when the caller built one (else the message's title and
     * text); windowType: the window type asked for, where the system still allows it.
     */
    public void showWindowMessage(MessageEntity message, View.OnClickListener onClick, int windowType, View customView) {
        show(message, onClick, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getShowWindowType() : windowType,
                customView);
    }

    public void showOppeWindowMessage(MessageEntity message, View.OnClickListener onClick) {
        show(message, onClick, getShowWindowType(), null);
    }

    private void show(final MessageEntity message, final View.OnClickListener onClick, final int windowType,
                      final View customView) {
        if (message == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                if (wm == null) {
                    return;
                }
                final View view = customView != null ? customView
                        : View.inflate(mContext, R.layout.notification_image_window_layout, null);
                if (customView == null) {
                    ((TextView) view.findViewById(R.id.title)).setText(TextUtils.isEmpty(message.title) ? "" : message.title);
                    ((TextView) view.findViewById(R.id.desc)).setText(TextUtils.isEmpty(message.text) ? "" : message.text);
                    view.findViewById(R.id.img).setVisibility(View.GONE);
                }
                final Runnable remove = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            wm.removeView(view);
                        } catch (Exception ignored) {
                        }
                    }
                };
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMainHandler.removeCallbacks(remove);
                        remove.run();
                        if (onClick != null) {
                            onClick.onClick(v);
                        }
                    }
                });
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.TRANSLUCENT;
                params.type = windowType;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.TOP;
                try {
                    wm.addView(view, params);
                    mMainHandler.postDelayed(remove, SHOW_TIME_MS);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Checks the screen again after the interval, so cached pushes show once it is on. */
    public void scheduleCheckScreen() {
        if (!mCacheMessage || mCheckScreenIntervalSecond <= 60) {
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent intent = new Intent(mContext, AlarmManagerScheduleService.class);
        intent.setAction(AlarmManagerScheduleService.ACTION_CHECK_SCREEN);
        PendingIntent pi = PendingIntent.getService(mContext, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mCheckScreenIntervalSecond * 1000L, pi);
    }
}
