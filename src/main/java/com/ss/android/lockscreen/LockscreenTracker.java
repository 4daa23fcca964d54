package com.ss.android.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.ss.android.lockscreen.component.DaemonService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the lock screen SDK: the host app injects its providers here, then init() starts
 * the keyguard daemon while the lock screen is switched on.
 */
public class LockscreenTracker {
    private static final String PREFS = "lockscreen_sdk";
    private static final String KEY_ENABLED = "lock_screen_enabled";
    private static final LockscreenTracker INSTANCE = new LockscreenTracker();

    public interface ConfigProvider {
        String getAid();

        String getAppName();

        String getUserId();

        String getDeviceId();

        String getVersionName();

        String getChannel();

        void openLockScreenSetting(Activity activity);

        void openBrowser(Context context, String url);

        /** The lock screens' name for openLockScreenSetting. */
        default void openSetting(Activity activity) {
            openLockScreenSetting(activity);
        }

        /** The lock screens' name for openLockScreenSetting. */
        default void openSettings(Activity activity) {
            openLockScreenSetting(activity);
        }
    }

    public interface FlagProvider {
        boolean isEnabled();
    }

    public interface HttpClient {
        String get(String url);

        String post(String url, Map<String, String> headers, byte[] data, String type);
    }

    public interface ImageLoader {
        void load(Context context, ImageView imageView, String url);

        /** The lock screens' name for load. */
        default void loadImage(Context context, ImageView imageView, String url) {
            load(context, imageView, url);
        }
    }

    public interface EventReporter {
        void logEvent(String event, JSONObject params);
    }

    /** How the lock screens log; LockscreenSdk hands it on to the host's EventReporter. */
    public interface EventLogger {
        void onEvent(String event, JSONObject params);
    }

    public interface ActivityTracker {
        void onActivityResumed(Activity activity);
    }

    public interface OnLockScreenStateChangeListener {
        void onLockScreenStateChanged(boolean enabled);
    }

    private Context context;
    private ConfigProvider configProvider;
    private FlagProvider flagProvider;
    private HttpClient httpClient;
    private ImageLoader imageLoader;
    private EventReporter eventReporter;
    private int cardType;
    private boolean shortVideoSupported;
    private boolean lockScreenEnabled;
    private final List<OnLockScreenStateChangeListener> listeners = new ArrayList<>();

    public static LockscreenTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        reload();
        updateDaemon();
    }

    /** Re-reads the stored switch, e.g. in a daemon started after the process was restarted. */
    synchronized void reload() {
        if (context != null) {
            lockScreenEnabled = prefs().getBoolean(KEY_ENABLED, false);
        }
    }

    public LockscreenTracker setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
        return this;
    }

    public LockscreenTracker setFlagProvider(FlagProvider flagProvider) {
        this.flagProvider = flagProvider;
        return this;
    }

    public LockscreenTracker setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public LockscreenTracker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public LockscreenTracker setEventReporter(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
        return this;
    }

    /** The application context init() was given, or null before init. */
    public Context getContext() {
        return context;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** The lock screen's card style: 1 articles only, 2 articles and short videos (the taller layout). */
    public int getCardType() {
        return cardType;
    }

    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public EventReporter getEventReporter() {
        return eventReporter;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setShortVideoSupported(boolean shortVideoSupported) {
        this.shortVideoSupported = shortVideoSupported;
    }

    /** The host's own switch for the SDK (server / A-B flag); without a provider the SDK is off. */
    public boolean isServerEnabled() {
        return flagProvider != null && flagProvider.isEnabled();
    }

    public boolean isLockScreenEnabled() {
        return lockScreenEnabled && isServerEnabled();
    }

    /** Stores the switch, starts or stops the daemon and tells the listeners when it changed. */
    public void setLockScreenEnabled(boolean enabled) {
        List<OnLockScreenStateChangeListener> toNotify;
        synchronized (this) {
            boolean changed = lockScreenEnabled != enabled;
            lockScreenEnabled = enabled;
            if (context != null) {
                prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
            }
            updateDaemon();
            if (!changed) {
                return;
            }
            toNotify = new ArrayList<>(listeners);
        }
        for (OnLockScreenStateChangeListener listener : toNotify) {
            listener.onLockScreenStateChanged(enabled);
        }
    }

    public synchronized void addStateChangeListener(OnLockScreenStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeStateChangeListener(OnLockScreenStateChangeListener listener) {
        listeners.remove(listener);
    }

    private void updateDaemon() {
        if (context == null) {
            return;
        }
        Intent daemon = new Intent(context, DaemonService.class);
        try {
            if (isLockScreenEnabled()) {
                context.startService(daemon);
            } else {
                context.stopService(daemon);
            }
        } catch (RuntimeException e) {
            // Background start limits (Android 8+) refuse the start; the next foreground init retries.
            e.printStackTrace();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
