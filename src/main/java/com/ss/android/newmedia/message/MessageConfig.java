/*
 * Keeps the app's push-message settings in one process-wide instance, merging values from the
 * server's app-settings JSON, the app's SharedPreferences and the push SDK's own PushSetting
 * store. The instance registers itself as an IGlobalSettingObserver when it is built. onLoadData
 * restores its state, onGetAppData merges fresh server values and reports whether anything
 * changed, and onSaveData writes them back and hands them to the push SDK on a background thread.
 * Each of those three calls is also forwarded to PushMessageConfigManager, RedbadgeConfig,
 * PushWindowManager and PushDialogConfig, so their settings load and save in step with this one.
 * onLogConfigUpdate then configures push, either at once or after waiting on sDelayInitLock when
 * lazy push init is on.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.IGlobalSettingService;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.http.LocalHttpSetting;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.message.cache.MessageCacheManager;
import com.ss.android.newmedia.message.dialog.PushDialogConfig;
import com.ss.android.newmedia.message.window.PushWindowManager;
import com.ss.android.newmedia.redbadge.RedBadgeControlClient;
import com.ss.android.newmedia.redbadge.RedbadgeConfig;
import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.client.PushSettingManager;
import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.android.pushmanager.thirdparty.PushManager;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfig implements IGlobalSettingObserver {
    /**
     * Each method body that opens with PatchProxy.isSupport first checks whether a replacement is
     * registered on this field. If one is, it runs through accessDispatch and its result is
     * returned in place of the code that follows, so the body below runs only when no replacement
     * is present.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String ACCOUNT_SYN_INTERVAL_SECOND = "tt_account_syn_interval_second";
    public static final String ALLOW_OFF_ALIVE = "allow_off_alive";
    public static final String ALLOW_PUSH_DAEMON_MONITOR = "allow_push_daemon_monitor";
    /**
     * Used as the fallback for KEY_REQUEST_PUSH_SENDER_INTERVAL when the server JSON lacks that
     * key. The constructor sets the same value as a literal.
     */
    private static final int DEFAULT_REQUEST_PUSH_SENDER_INTERVAL = 10800;
    /**
     * Holds the same value as the literal 8000 ms timeout that tryConfigPushDelay passes to
     * sDelayInitLock.await.
     */
    private static final int DELAY_INIT_PUSH_IN_MS = 8000;
    protected static final String KEY_ALLOW_CUSTOM_MESSAGE_BIG_STYLE = "tt_allow_custom_message_big_style";
    protected static final String KEY_ALLOW_CUSTOM_MESSAGE_SMALL_STYLE = "tt_allow_custom_message_small_style";
    protected static final String KEY_ALLOW_MESSAGE_BIG_STYLE = "allow_message_big_style";
    protected static final String KEY_ALLOW_MESSAGE_CACHE = "allow_message_cache";
    protected static final String KEY_ALLOW_MESSAGE_SMALL_STYLE = "allow_message_small_style";
    protected static final String KEY_ALLOW_PUSH_JOB_SERVICE = "allow_push_job_service";
    protected static final String KEY_ALLOW_PUSH_STICK_TOP = "tt_allow_push_stick_top";
    protected static final String KEY_ALLOW_SETTINGS_NOTIFY_ENABLE = "allow_settings_notify_enable";
    protected static final String KEY_DELAY_INIT_PUSH_ENABLE = "tt_delay_init_push_enable";
    protected static final String KEY_IS_NOT_APPLOG_REQUEST_PUSH_SENDER = "tt_is_not_applog_request_push_sender";
    protected static final String KEY_IS_RECEIVER_MESSAGE_WAKEUP_SCREEN = "tt_is_receiver_message_wakeup_screen";
    protected static final String KEY_IS_SEND_MZ_ARRIVE_DATA = "tt_is_send_mz_arrive_data";
    protected static final String KEY_IS_UPLOAD_PUSH_REGISTER_RESULT = "tt_is_upload_push_register_result";
    protected static final String KEY_IS_USE_START_FOREGROUND_NOTIFICATION = "tt_is_use_start_foreground_notification";
    protected static final String KEY_KEEP_ALIVE_SETTING = "tt_keep_alive_setting";
    protected static final String KEY_MONITOR_ALIVE_CONFIG = "tt_monitor_alive_config";
    public static final String KEY_NOTIFY_ENABLED = "notify_enabled";
    protected static final String KEY_PUSH_CACHE_RULE = "tt_push_cache_rule";
    protected static final String KEY_PUSH_WAKEUP_BLACK_LIST = "tt_push_wakeup_black_list";
    protected static final String KEY_RECEIVER_MESSAGE_WAKEUP_SCREEN_TIME = "tt_receiver_message_wakeup_screen_time";
    protected static final String KEY_REQUEST_PUSH_SENDER_INTERVAL = "tt_request_push_sender_interval";
    protected static final String KEY_SHUT_PUSH_ON_STOP_SERVICE = "shut_push_on_stop_service";
    protected static final String KEY_UNINSTALL_QUESTION_URL = "uninstall_question_url";
    protected static final String ST_APN_NOTIFY = "apn_notify";
    protected static final String ST_NOTIFICATION_ENABLE = "notification_enable";
    private static final String TAG = "MessageConfig";
    private static MessageConfig ins;
    /**
     * Starts at -1, which no server or stored value can take. onGetAppData therefore treats the
     * first non-negative server value as a change and sets needSave. onLoadData replaces the -1
     * with 0 or 1 from PushSetting.
     */
    protected static int sAllowSettingsNotifyEnable = -1;
    /**
     * Serves as the default for the allow_settings_notify_enable and allow_push_job_service keys,
     * and decides whether getShutPushType honours sShutPushType. onLoadData sets it to true only
     * when the stored flag is exactly 1.
     */
    public static boolean sShowSettingsNotifyEnable = true;
    /**
     * Takes effect only while sShowSettingsNotifyEnable is true. Otherwise getShutPushType returns
     * CLOSE_SERVICE whatever this holds.
     */
    public static ShutPushType sShutPushType = ShutPushType.BACK_CONTROL;
    private static WeakHandler sHandler = new WeakHandler(Looper.getMainLooper(), new WeakHandler.IHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMsg(Message message) {
        }
    });
    /**
     * Latch with a count of one. The worker started by tryConfigPushDelay blocks on it for at most
     * 8000 ms, so a countDown on this latch releases the worker early. If no countDown arrives,
     * the timeout still lets it configure push.
     */
    public static CountDownLatch sDelayInitLock = new CountDownLatch(1);
    /**
     * Set by setNotifyEnabled and read and cleared by checkSettingChanges. It makes the next check
     * report the notify state even when apply is false.
     */
    private boolean isSt_apn_change;
    protected int mAccountSynIntervalSecond;
    protected int mAllowCustomMessageBigStyle;
    protected int mAllowCustomMessageSmallStyle;
    protected int mAllowMessageBigStyle;
    protected int mAllowMessageCache;
    protected int mAllowMessageSmallStyle;
    protected int mAllowOffAlive;
    protected int mAllowPushDaemonMonitor;
    protected int mAllowPushJobService;
    protected int mAllowPushStickTop;
    private Context mContext;
    private int mIsDelayInitPush;
    /**
     * -1 means the value has not been read yet. getIsNotApplogRequestPushSender then loads it from
     * BaseAppData's preferences on first use, while onLoadData and the saved value always replace
     * it with 0 or more.
     */
    private int mIsNotApplogRequestPushSender;
    private int mIsReceiverMessageWakeupScreen;
    protected int mIsSendMzArriveData;
    private int mIsUploadPushRegisterResult;
    protected int mIsUseStartForegroundNotification;
    /**
     * JSON text kept as received. parseKeepAliveSettings derives mAccountSynIntervalSecond,
     * mJobScheduleWakeupIntervalSecond, mIsUsrCNativeProcessKeepALive and mIsNotifyServiceStick
     * from it.
     */
    protected String mKeepAliveSettingStr;
    protected int mJobScheduleWakeupIntervalSecond;
    protected boolean mIsUsrCNativeProcessKeepALive;
    protected boolean mIsNotifyServiceStick;
    protected boolean mNotifyEnabled;
    protected String mPushCacheRule;
    private int mReceiverMessageWakeupScreenTime;
    private int mRequestPushSenderInterval;
    protected int mShutPushOnStopService;
    protected String mUninstallQuestionUrl;
    protected String mWakeupBlackList;

    /**
     * Creates the instance lazily under the class lock. The method-level synchronized and the
     * inner block use the same monitor, so nesting them is harmless. The first call runs the
     * constructor, which needs AbsApplication.getInst() to return a ready application.
     */
    public static synchronized MessageConfig getIns() {
        MessageConfig ins2;
        synchronized (MessageConfig.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49960, new Class[0], MessageConfig.class)) {
                ins2 = (MessageConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49960, new Class[0], MessageConfig.class);
            } else {
                if (ins == null) {
                    ins = new MessageConfig();
                }
                ins2 = ins;
            }
        }
        return ins2;
    }

    /**
     * Sets every field to its built-in default before any load or server data arrives. Two
     * defaults depend on static state read at that moment. If sShowSettingsNotifyEnable is false,
     * getShutPushType returns CLOSE_SERVICE, so mShutPushOnStopService becomes 1 and
     * mAllowPushJobService becomes 0. If it is true, job service is 1 and the shut value follows
     * sShutPushType.
     */
    private MessageConfig() {
        this.mUninstallQuestionUrl = "";
        this.mAllowPushStickTop = 1;
        this.mAllowOffAlive = 1;
        this.mIsNotApplogRequestPushSender = -1;
        this.mAllowMessageCache = 1;
        this.mIsDelayInitPush = 1;
        this.mIsReceiverMessageWakeupScreen = 0;
        this.mReceiverMessageWakeupScreenTime = 5000;
        this.mRequestPushSenderInterval = 10800;
        this.isSt_apn_change = false;
        this.mAccountSynIntervalSecond = 3600;
        this.mJobScheduleWakeupIntervalSecond = 3600;
        this.mIsUsrCNativeProcessKeepALive = true;
        this.mIsNotifyServiceStick = true;
        this.mKeepAliveSettingStr = "";
        this.mIsUploadPushRegisterResult = 1;
        this.mAllowPushJobService = sShowSettingsNotifyEnable ? 1 : 0;
        this.mShutPushOnStopService = getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0;
        this.mAllowPushDaemonMonitor = 1;
        this.mAllowMessageBigStyle = 1;
        this.mAllowMessageSmallStyle = 1;
        this.mAllowCustomMessageBigStyle = 1;
        this.mAllowCustomMessageSmallStyle = 1;
        this.mIsSendMzArriveData = 0;
        this.mIsUseStartForegroundNotification = 1;
        this.mWakeupBlackList = "";
        this.mPushCacheRule = "";
        this.mNotifyEnabled = true;
        // Registration makes this instance receive the global-setting observer callbacks such as
        // onLoadData, onGetAppData and onSaveData.
        ObserverManager.register(IGlobalSettingObserver.class, this);
        // mContext has to be set before tryHandleMessageCache, which builds its Intent and starts
        // the service with it.
        this.mContext = AbsApplication.getInst().getContext();
        tryHandleMessageCache();
    }

    /**
     * Starts MessageHandler with the message-cache action when caching is allowed. Called from the
     * constructor, it sees mAllowMessageCache at its default of 1, so the start is always
     * attempted on creation. Any Throwable from startService is swallowed, including the
     * IllegalStateException newer Android versions throw for background service starts, so
     * construction never fails here.
     */
    private void tryHandleMessageCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49961, new Class[0], Void.TYPE);
        } else if (getAllowMessageCache()) {
            try {
                Intent service = new Intent(this.mContext, MessageHandler.class);
                service.setAction("com.ss.android.newmedia.message.cache.action");
                this.mContext.startService(service);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * This and the style and stick-top getters below treat any positive stored value as allowed
     * and zero or less as not allowed. onGetAppData never stores a negative server value.
     */
    public boolean getAllowMessageCache() {
        return this.mAllowMessageCache > 0;
    }

    public boolean getAllowMessageBigStyle() {
        return this.mAllowMessageBigStyle > 0;
    }

    public boolean getAllowMessageSmallStyle() {
        return this.mAllowMessageSmallStyle > 0;
    }

    public boolean getAllowCustomMessageBigStyle() {
        return this.mAllowCustomMessageBigStyle > 0;
    }

    public boolean getAllowCustomMessageSmallStyle() {
        return this.mAllowCustomMessageSmallStyle > 0;
    }

    public boolean getAllowPushStickTop() {
        return this.mAllowPushStickTop > 0;
    }

    /**
     * The context argument is not used. The answer comes straight from the push SDK's PushSetting
     * store under the class lock.
     */
    public static synchronized boolean getAllowSettingsNotifyEnable(Context context) {
        boolean isAllowSettingsNotifyEnable;
        synchronized (MessageConfig.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49962, new Class[]{Context.class}, Boolean.TYPE)) {
                isAllowSettingsNotifyEnable = ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49962, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            } else {
                isAllowSettingsNotifyEnable = PushSetting.getInstance().isAllowSettingsNotifyEnable();
            }
        }
        return isAllowSettingsNotifyEnable;
    }

    /**
     * Returns false whenever the settings-notify switch is off, whatever the user chose. Only when
     * that switch is on does it ask PushSettingManager for the push-notify state, rather than
     * reading mNotifyEnabled.
     */
    public boolean getNotifyEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49963, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49963, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (getAllowSettingsNotifyEnable(this.mContext)) {
            return PushSettingManager.getInstance().isPushNotifyEnable(this.mContext);
        }
        return z;
    }

    /**
     * value must be non-null, because it is unboxed when cached. The change goes to the push SDK
     * first, then into mNotifyEnabled, then into the global app-setting preferences with an
     * asynchronous apply. If the service is absent, the value stays in memory until onSaveData
     * writes notify_enabled. Setting isSt_apn_change makes the next checkSettingChanges report the
     * new state.
     */
    public void setNotifyEnabled(Boolean value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 49964, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 49964, new Class[]{Boolean.class}, Void.TYPE);
            return;
        }
        this.isSt_apn_change = true;
        PushSettingManager.getInstance().notifyPushEnableChange(this.mContext, value);
        this.mNotifyEnabled = value.booleanValue();
        IGlobalSettingService globalService = ServiceManager.getService(IGlobalSettingService.class);
        if (globalService != null) {
            SharedPreferences.Editor edit = globalService.getAppSettingSp().edit();
            edit.putBoolean("notify_enabled", this.mNotifyEnabled);
            SharedPrefsEditorCompat.apply(edit);
        }
    }

    /**
     * Example: with sShowSettingsNotifyEnable false this returns CLOSE_SERVICE even if
     * sShutPushType is BACK_CONTROL. With it true, sShutPushType is returned unchanged.
     */
    public static ShutPushType getShutPushType() {
        return sShowSettingsNotifyEnable ? sShutPushType : ShutPushType.CLOSE_SERVICE;
    }

    /**
     * Copies the push SDK's allow-settings-notify flag into sShowSettingsNotifyEnable. Later
     * defaults in the constructor, onGetAppData and getShutPushType then follow it.
     */
    public static synchronized void handleAllowSettingsNotifyEnable(Context context) {
        synchronized (MessageConfig.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49965, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49965, new Class[]{Context.class}, Void.TYPE);
            } else if (getAllowSettingsNotifyEnable(context)) {
                sShowSettingsNotifyEnable = true;
            } else {
                sShowSettingsNotifyEnable = false;
            }
        }
    }

    /**
     * Each key is read with a default and accepted only when it differs from the current value and
     * is non-negative. A negative server value keeps the old one, while a missing key falls back
     * to the default and can reset the field. Example: with mAllowMessageCache at 0 and no
     * allow_message_cache key, optInt yields 1, which differs, so the field becomes 1 and needSave
     * turns true. The returned flag tells the caller whether onSaveData is needed.
     */
    @Override
    public boolean onGetAppData(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 49966, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 49966, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean needSave = false;
        // The fallback follows the current shut-push type, so a missing key keeps the value the
        // constructor would pick.
        int shutPushOnStopService = obj.optInt("shut_push_on_stop_service", getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0);
        if (shutPushOnStopService != this.mShutPushOnStopService && shutPushOnStopService >= 0) {
            this.mShutPushOnStopService = shutPushOnStopService;
            needSave = true;
        }
        // Compared against the static field, which starts at -1 until onLoadData runs. Any first
        // value of 0 or 1 therefore counts as a change.
        int allowSettingsNotifyEnable = obj.optInt("allow_settings_notify_enable", sShowSettingsNotifyEnable ? 1 : 0);
        if (allowSettingsNotifyEnable != sAllowSettingsNotifyEnable && allowSettingsNotifyEnable >= 0) {
            sAllowSettingsNotifyEnable = allowSettingsNotifyEnable;
            needSave = true;
        }
        String str = "uninstall_question_url";
        // optString with an empty fallback never returns null here. A response without the key
        // replaces a stored URL with the empty string.
        String uninstall_question_url = obj.optString(str, "");
        if (uninstall_question_url != null && !uninstall_question_url.equals(this.mUninstallQuestionUrl)) {
            this.mUninstallQuestionUrl = uninstall_question_url;
            needSave = true;
        }
        int allowPushJobService = obj.optInt(KEY_ALLOW_PUSH_JOB_SERVICE, sShowSettingsNotifyEnable ? 1 : 0);
        if (allowPushJobService != this.mAllowPushJobService && allowPushJobService >= 0) {
            this.mAllowPushJobService = allowPushJobService;
            needSave = true;
        }
        int allowMessageCache = obj.optInt(KEY_ALLOW_MESSAGE_CACHE, 1);
        if (allowMessageCache != this.mAllowMessageCache && allowMessageCache >= 0) {
            this.mAllowMessageCache = allowMessageCache;
            needSave = true;
        }
        int isUploadPushRegisterResult = obj.optInt(KEY_IS_UPLOAD_PUSH_REGISTER_RESULT, 1);
        if (isUploadPushRegisterResult != this.mIsUploadPushRegisterResult && isUploadPushRegisterResult >= 0) {
            this.mIsUploadPushRegisterResult = isUploadPushRegisterResult;
            needSave = true;
        }
        int isUseStartForegroundNotification = obj.optInt(KEY_IS_USE_START_FOREGROUND_NOTIFICATION, 1);
        if (isUseStartForegroundNotification != this.mIsUseStartForegroundNotification && isUseStartForegroundNotification >= 0) {
            this.mIsUseStartForegroundNotification = isUseStartForegroundNotification;
            needSave = true;
        }
        int isSendMzArriveData = obj.optInt(KEY_IS_SEND_MZ_ARRIVE_DATA, 0);
        if (isSendMzArriveData != this.mIsSendMzArriveData && isSendMzArriveData >= 0) {
            this.mIsSendMzArriveData = isSendMzArriveData;
            needSave = true;
        }
        int allowMessageBigStyle = obj.optInt(KEY_ALLOW_MESSAGE_BIG_STYLE, 1);
        if (allowMessageBigStyle != this.mAllowMessageBigStyle && allowMessageBigStyle >= 0) {
            this.mAllowMessageBigStyle = allowMessageBigStyle;
            needSave = true;
        }
        // A missing key yields 0 here, while the constructor starts this field at 1. A response
        // that lacks the key therefore turns stick-top off.
        int allowPushStickTop = obj.optInt(KEY_ALLOW_PUSH_STICK_TOP, 0);
        if (allowPushStickTop != this.mAllowPushStickTop && allowPushStickTop >= 0) {
            this.mAllowPushStickTop = allowPushStickTop;
            needSave = true;
        }
        int allowMessageSmallStyle = obj.optInt(KEY_ALLOW_MESSAGE_SMALL_STYLE, 1);
        if (allowMessageSmallStyle != this.mAllowMessageSmallStyle && allowMessageSmallStyle >= 0) {
            this.mAllowMessageSmallStyle = allowMessageSmallStyle;
            needSave = true;
        }
        int allowCustomMessageBigStyle = obj.optInt(KEY_ALLOW_CUSTOM_MESSAGE_BIG_STYLE, 1);
        if (allowCustomMessageBigStyle != this.mAllowCustomMessageBigStyle && allowCustomMessageBigStyle >= 0) {
            this.mAllowCustomMessageBigStyle = allowCustomMessageBigStyle;
            needSave = true;
        }
        int allowCustomMessageSmallStyle = obj.optInt(KEY_ALLOW_CUSTOM_MESSAGE_SMALL_STYLE, 1);
        if (allowCustomMessageSmallStyle != this.mAllowCustomMessageSmallStyle && allowCustomMessageSmallStyle >= 0) {
            this.mAllowCustomMessageSmallStyle = allowCustomMessageSmallStyle;
            needSave = true;
        }
        // An empty or missing rule is ignored, so the server can replace the cache rule but cannot
        // clear it through this path.
        String pushCacheRule = obj.optString(KEY_PUSH_CACHE_RULE);
        if (!TextUtils.isEmpty(pushCacheRule) && !this.mPushCacheRule.equals(pushCacheRule)) {
            this.mPushCacheRule = pushCacheRule;
            needSave = true;
        }
        int allowPushDaemon = obj.optInt(ALLOW_PUSH_DAEMON_MONITOR, 1);
        // On devices where ToolUtils.isMiui() reports true, the server value is overridden with 0,
        // so daemon monitoring is stored as off there.
        if (ToolUtils.isMiui()) {
            allowPushDaemon = 0;
        }
        if (allowPushDaemon != this.mAllowPushDaemonMonitor && allowPushDaemon >= 0) {
            this.mAllowPushDaemonMonitor = allowPushDaemon;
            needSave = true;
        }
        int offAlive = obj.optInt(ALLOW_OFF_ALIVE, 1);
        if (offAlive != this.mAllowOffAlive && offAlive >= 0) {
            this.mAllowOffAlive = offAlive;
            needSave = true;
        }
        int isReceiverScreen = obj.optInt(KEY_IS_RECEIVER_MESSAGE_WAKEUP_SCREEN, 0);
        if (isReceiverScreen != this.mIsReceiverMessageWakeupScreen && isReceiverScreen >= 0) {
            this.mIsReceiverMessageWakeupScreen = isReceiverScreen;
            needSave = true;
        }
        int isDelayInitPush = obj.optInt(KEY_DELAY_INIT_PUSH_ENABLE, 1);
        if (isDelayInitPush != this.mIsDelayInitPush && isDelayInitPush >= 0) {
            this.mIsDelayInitPush = isDelayInitPush;
            needSave = true;
        }
        // The fallback of 5000 matches the constructor default for the wake-up screen time.
        int screenTime = obj.optInt(KEY_RECEIVER_MESSAGE_WAKEUP_SCREEN_TIME, 5000);
        if (screenTime != this.mReceiverMessageWakeupScreenTime && screenTime >= 0) {
            this.mReceiverMessageWakeupScreenTime = screenTime;
            needSave = true;
        }
        int requestPushSenderInterval = obj.optInt(KEY_REQUEST_PUSH_SENDER_INTERVAL, DEFAULT_REQUEST_PUSH_SENDER_INTERVAL);
        if (requestPushSenderInterval != this.mRequestPushSenderInterval && requestPushSenderInterval >= 0) {
            this.mRequestPushSenderInterval = requestPushSenderInterval;
            needSave = true;
        }
        // Any difference counts, including a change to the empty string, so a missing key clears a
        // stored black list.
        String wakeupBlackList = obj.optString(KEY_PUSH_WAKEUP_BLACK_LIST, "");
        if (!this.mWakeupBlackList.equals(wakeupBlackList)) {
            this.mWakeupBlackList = wakeupBlackList;
            needSave = true;
        }
        obj.optString(KEY_MONITOR_ALIVE_CONFIG, "");
        // Compared as raw text; the string is parsed only later, in onSaveData and onLoadData.
        String keepAliveSettingStr = obj.optString(KEY_KEEP_ALIVE_SETTING, "");
        if (!this.mKeepAliveSettingStr.equals(keepAliveSettingStr)) {
            this.mKeepAliveSettingStr = keepAliveSettingStr;
            needSave = true;
        }
        // The non-short-circuit | makes all four sub-config onGetAppData calls run even when
        // needSave is already true. With || the later ones would be skipped and their settings
        // would not update. The result is true if this class or any sub-config changed.
        return PushMessageConfigManager.inst(this.mContext).onGetAppData(obj) | needSave | RedbadgeConfig.inst(this.mContext).onGetAppData(obj) | PushWindowManager.getInstance(this.mContext).onGetAppData(obj) | PushDialogConfig.inst(this.mContext).onGetAppData(obj);
    }

    @Override
    public void onGetUserData(JSONObject obj) {
    }

    /**
     * Writes the preference-backed fields and forwards the editor to the four sub-configs. Fields
     * owned by the push SDK, such as the shut-push, job-service and off-alive flags, are not
     * written here. savePushSdkSetting hands them to the SDK, and onLoadData reads them back from
     * PushSetting. The caller owns the editor and is responsible for committing it.
     */
    @Override
    public void onSaveData(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 49967, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 49967, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }
        editor.putBoolean("notify_enabled", this.mNotifyEnabled);
        editor.putInt(KEY_ALLOW_MESSAGE_CACHE, this.mAllowMessageCache);
        editor.putInt(KEY_ALLOW_MESSAGE_BIG_STYLE, this.mAllowMessageBigStyle);
        editor.putInt(KEY_ALLOW_PUSH_STICK_TOP, this.mAllowPushStickTop);
        editor.putInt(KEY_ALLOW_MESSAGE_SMALL_STYLE, this.mAllowMessageSmallStyle);
        editor.putInt(ALLOW_PUSH_DAEMON_MONITOR, this.mAllowPushDaemonMonitor);
        editor.putInt(KEY_ALLOW_CUSTOM_MESSAGE_BIG_STYLE, this.mAllowCustomMessageBigStyle);
        editor.putInt(KEY_ALLOW_CUSTOM_MESSAGE_SMALL_STYLE, this.mAllowCustomMessageSmallStyle);
        editor.putInt(KEY_IS_NOT_APPLOG_REQUEST_PUSH_SENDER, this.mIsNotApplogRequestPushSender);
        editor.putString(KEY_PUSH_CACHE_RULE, this.mPushCacheRule);
        editor.putInt(KEY_DELAY_INIT_PUSH_ENABLE, this.mIsDelayInitPush);
        // Parsing before the putInt of ACCOUNT_SYN_INTERVAL_SECOND ensures the saved interval
        // matches the keep-alive string being saved, not an older one.
        parseKeepAliveSettings(this.mKeepAliveSettingStr);
        editor.putString(KEY_KEEP_ALIVE_SETTING, this.mKeepAliveSettingStr);
        editor.putInt(ACCOUNT_SYN_INTERVAL_SECOND, this.mAccountSynIntervalSecond);
        PushMessageConfigManager.inst(this.mContext).onSaveData(editor);
        RedbadgeConfig.inst(this.mContext).onSaveData(editor);
        PushDialogConfig.inst(this.mContext).onSaveData(editor);
        PushWindowManager.getInstance(this.mContext).onSaveData(editor);
        // Re-applies the cache rule to MessageCacheManager so a rule merged by onGetAppData takes
        // effect without a reload. Malformed JSON is only printed and leaves the manager as it
        // was.
        try {
            if (!TextUtils.isEmpty(this.mPushCacheRule)) {
                MessageCacheManager.getInstance().parse(new JSONObject(this.mPushCacheRule));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, so the push SDK receives the same values that were just written.
        savePushSdkSetting();
    }

    /**
     * Leaves the four derived fields untouched when str is empty. A missing key inside valid JSON
     * falls back to 3600 or true. Example: {"is_notify_service_stick":0} gives stick false, both
     * intervals 3600 and native keep-alive true. Malformed JSON throws before any assignment, so
     * every field keeps its previous value.
     */
    public void parseKeepAliveSettings(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 49968, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 49968, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject settings = new JSONObject(str);
                this.mAccountSynIntervalSecond = settings.optInt("account_syn_interval_second", 3600);
                this.mJobScheduleWakeupIntervalSecond = settings.optInt("job_schedule_wake_up_interval_second", 3600);
                this.mIsUsrCNativeProcessKeepALive = settings.optInt("is_use_c_native_process_keep_alive", 1) > 0;
                this.mIsNotifyServiceStick = settings.optInt("is_notify_service_stick", 1) > 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the current settings to PushSettingManager and PushSetting on a new ThreadPlus so the
     * caller is not blocked. The worker reads the fields when it runs, not when this method is
     * called, so values changed in between are the ones delivered. Positive ints are passed on as
     * true.
     */
    private void savePushSdkSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49969, new Class[0], Void.TYPE);
        } else {
            new ThreadPlus() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49980, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49980, new Class[0], Void.TYPE);
                        return;
                    }
                    super.run();
                    PushSettingManager.getInstance().notifyShutPushOnStopService(MessageConfig.this.mContext, MessageConfig.this.mShutPushOnStopService > 0);
                    PushSettingManager.getInstance().notifyAllowSettingsNotifyEnable(MessageConfig.this.mContext, MessageConfig.sAllowSettingsNotifyEnable > 0);
                    PushSettingManager.getInstance().notifyUninstallQuestionUrl(MessageConfig.this.mContext, MessageConfig.this.mUninstallQuestionUrl);
                    PushSettingManager.getInstance().notifyAllowPushJobService(MessageConfig.this.mContext, MessageConfig.this.mAllowPushJobService > 0);
                    PushSettingManager.getInstance().notifyAllowOffAlive(MessageConfig.this.mContext, MessageConfig.this.mAllowOffAlive > 0);
                    PushSettingManager.getInstance().notifyAllowPushDaemonMonitor(MessageConfig.this.mContext, MessageConfig.this.mAllowPushDaemonMonitor > 0);
                    PushSettingManager.getInstance().notifyWakeupBlackListPackages(MessageConfig.this.mContext, MessageConfig.this.mWakeupBlackList);
                    PushSettingManager.getInstance().setRequestSenderInterval(MessageConfig.this.mContext, MessageConfig.this.mRequestPushSenderInterval);
                    PushSetting.getInstance().setIsSendMzMessageArriveData(MessageConfig.this.mIsSendMzArriveData > 0);
                    PushSetting.getInstance().setIsUseStartForegroundNotification(MessageConfig.this.mIsUseStartForegroundNotification > 0);
                    PushSetting.getInstance().setIsReceiverMessageWakeupScreen(MessageConfig.this.mIsReceiverMessageWakeupScreen > 0);
                    PushSetting.getInstance().setReceiverMessageWakeupScreenTime(MessageConfig.this.mReceiverMessageWakeupScreenTime);
                    PushSetting.getInstance().setJobScheduleWakeUpIntervalSecond(MessageConfig.this.mJobScheduleWakeupIntervalSecond);
                    PushSetting.getInstance().setIsUseCNativeProcessKeepAlive(MessageConfig.this.mIsUsrCNativeProcessKeepALive);
                    PushSetting.getInstance().setIsNotifyServiceStick(MessageConfig.this.mIsNotifyServiceStick);
                    PushSetting.getInstance().setIsUploadPush3rdResulet(MessageConfig.this.mIsUploadPushRegisterResult > 0);
                }
            }.start();
        }
    }

    /**
     * Values the push SDK persists itself are taken from PushSetting, and the rest come from sp
     * with the same defaults onGetAppData uses. The keep-alive string is parsed at once, and
     * notify_enabled is pushed into PushSetting so the SDK matches the app preference. The call is
     * then forwarded to the four sub-configs, and the cached push rule is applied to
     * MessageCacheManager.
     */
    @Override
    public void onLoadData(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 49970, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 49970, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        boolean z = true;
        this.mShutPushOnStopService = PushSetting.getInstance().isShutPushOnStopService() ? 1 : 0;
        // Must be assigned before the next lines, which derive sShowSettingsNotifyEnable from it.
        // The flag is true only when this value is exactly 1.
        sAllowSettingsNotifyEnable = PushSetting.getInstance().isAllowSettingsNotifyEnable() ? 1 : 0;
        if (sAllowSettingsNotifyEnable != 1) {
            z = false;
        }
        sShowSettingsNotifyEnable = z;
        this.mUninstallQuestionUrl = PushSetting.getInstance().getUninstallQuestionUrl();
        this.mAllowPushJobService = PushSetting.getInstance().isAllowPushJobService() ? 1 : 0;
        this.mAllowPushDaemonMonitor = PushSetting.getInstance().isAllowPushDaemonMonitor() ? 1 : 0;
        this.mAllowOffAlive = PushSetting.getInstance().isAllowOffAlive() ? 1 : 0;
        this.mWakeupBlackList = PushSetting.getInstance().getWakeupBlackListPackages();
        this.mAllowPushDaemonMonitor = PushSetting.getInstance().isAllowPushDaemonMonitor() ? 1 : 0;
        this.mRequestPushSenderInterval = PushSetting.getInstance().getUpdateSenderIntervalTime();
        this.mIsSendMzArriveData = PushSetting.getInstance().isSendMzMessageArriveData() ? 1 : 0;
        this.mIsUseStartForegroundNotification = PushSetting.getInstance().isUseStartForegroundNotification() ? 1 : 0;
        this.mIsReceiverMessageWakeupScreen = PushSetting.getInstance().isReceiverMessageWakeupScreen() ? 1 : 0;
        this.mReceiverMessageWakeupScreenTime = PushSetting.getInstance().getReceiverMessageWakeupScreenTime();
        this.mIsUploadPushRegisterResult = PushSetting.getInstance().isUploadPush3rdResulet() ? 1 : 0;
        this.mAllowMessageCache = sp.getInt(KEY_ALLOW_MESSAGE_CACHE, 1);
        this.mAllowMessageBigStyle = sp.getInt(KEY_ALLOW_MESSAGE_BIG_STYLE, 1);
        this.mAllowPushStickTop = sp.getInt(KEY_ALLOW_PUSH_STICK_TOP, 0);
        this.mAllowMessageSmallStyle = sp.getInt(KEY_ALLOW_MESSAGE_SMALL_STYLE, 1);
        this.mAllowCustomMessageBigStyle = sp.getInt(KEY_ALLOW_CUSTOM_MESSAGE_BIG_STYLE, 1);
        this.mAllowCustomMessageSmallStyle = sp.getInt(KEY_ALLOW_CUSTOM_MESSAGE_SMALL_STYLE, 1);
        // The stored fallback of 1 replaces the -1 sentinel, so after a load
        // getIsNotApplogRequestPushSender no longer reads preferences itself.
        this.mIsNotApplogRequestPushSender = sp.getInt(KEY_IS_NOT_APPLOG_REQUEST_PUSH_SENDER, 1);
        this.mIsDelayInitPush = sp.getInt(KEY_DELAY_INIT_PUSH_ENABLE, 1);
        String keepAliveSettingStr = sp.getString(KEY_KEEP_ALIVE_SETTING, "");
        this.mKeepAliveSettingStr = keepAliveSettingStr;
        parseKeepAliveSettings(keepAliveSettingStr);
        this.mPushCacheRule = sp.getString(KEY_PUSH_CACHE_RULE, "");
        this.mNotifyEnabled = sp.getBoolean("notify_enabled", true);
        // Copies the app-side preference into the SDK so both report the same notify state after
        // startup.
        PushSetting.getInstance().setPushNotifyEnable(this.mNotifyEnabled);
        PushMessageConfigManager.inst(this.mContext).onLoadData(sp);
        RedbadgeConfig.inst(this.mContext).onLoadData(sp);
        PushWindowManager.getInstance(this.mContext).onLoadData(sp);
        PushDialogConfig.inst(this.mContext).onLoadData(sp);
        // A malformed cached rule is only printed, so loading of the other settings is not
        // affected.
        try {
            if (!TextUtils.isEmpty(this.mPushCacheRule)) {
                MessageCacheManager.getInstance().parse(new JSONObject(this.mPushCacheRule));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs push configuration on a background ThreadPlus, then logs the current notify switch.
     * tryConfigPush is given an empty flag array.
     */
    @Override
    public void onLogConfigUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49971, new Class[0], Void.TYPE);
        } else {
            new ThreadPlus() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49981, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49981, new Class[0], Void.TYPE);
                        return;
                    }
                    MessageConfig.this.tryConfigPush(new boolean[0]);
                    MessageConfig.this.sendNotifyEnabledSwitch();
                }
            }.start();
        }
    }

    /**
     * NewMediaApplication.sPushLazyInit chooses the path. When it is true the work waits on
     * sDelayInitLock in a worker thread; otherwise it runs on the calling thread.
     */
    public void tryConfigPush(boolean... ignorePushChannel) {
        if (PatchProxy.isSupport(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49972, new Class[]{boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49972, new Class[]{boolean[].class}, Void.TYPE);
        } else if (NewMediaApplication.sPushLazyInit) {
            tryConfigPushDelay(ignorePushChannel);
        } else {
            tryConfigPushNow(ignorePushChannel);
        }
    }

    /**
     * The worker waits on sDelayInitLock for at most 8000 ms. A timeout and an interrupt both
     * still lead to tryConfigPushNow, because the await result is not checked and the interrupt is
     * only logged. Push is therefore always configured, at the latest about 8 seconds later.
     */
    private void tryConfigPushDelay(final boolean... ignorePushChannel) {
        if (PatchProxy.isSupport(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49973, new Class[]{boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49973, new Class[]{boolean[].class}, Void.TYPE);
        } else {
            new ThreadPlus(true) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49982, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49982, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        MessageConfig.sDelayInitLock.await(8000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Logger.e(MessageConfig.TAG, "Failed to delay config push.");
                    }
                    MessageConfig.this.tryConfigPushNow(ignorePushChannel);
                }
            }.start();
        }
    }

    /**
     * Collects the app-log ssid group into a new map and passes it to MessageAppManager. It then
     * sets the local HTTP monitor port from the app log, updates red-badge control and logs the
     * notify switch. Last, it registers push type 10 when Build.MANUFACTURER is non-empty,
     * contains the checked text once lowercased, and PushManager reports that type available.
     */
    private void tryConfigPushNow(boolean... ignorePushChannel) {
        if (PatchProxy.isSupport(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49974, new Class[]{boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ignorePushChannel}, this, changeQuickRedirect, false, 49974, new Class[]{boolean[].class}, Void.TYPE);
            return;
        }
        HashMap<String, String> ssidGroup = new HashMap<>();
        AppLogNewUtils.getSsidGroup(ssidGroup);
        MessageAppManager.inst().handleAppLogUpdate(this.mContext, ssidGroup, false);
        LocalHttpSetting.getInstance(this.mContext).setHttpMonitorPort(AppLogNewUtils.getHttpMonitorPort());
        RedBadgeControlClient.inst(this.mContext).onLogConfigUpdate();
        sendNotifyEnabledSwitch();
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo") && PushManager.inst().isPushAvailable(this.mContext, 10)) {
            PushManager.inst().registerPush(this.mContext, 10);
        }
    }

    /**
     * Sends a notify_enabled event whose value is 1 or 0 from mNotifyEnabled. The extra field
     * always says onLoadData, whichever method made the call. Any Throwable from building or
     * sending the event is printed, so callers never see a failure.
     */
    private void sendNotifyEnabledSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49975, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("from", "onLoadData");
            MobClickCombiner.onEvent(this.mContext, "notify_enabled", "value_load", this.mNotifyEnabled ? 1L : 0L, -1L, extra);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Pushes the current values to the SDK again once settings are reported ready, using the same
     * background thread as onSaveData.
     */
    @Override
    public void onSettingisOk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49976, new Class[0], Void.TYPE);
        } else {
            savePushSdkSetting();
        }
    }

    /**
     * Reports apn_notify and notification_enable to the global setting service when apply is true
     * or setNotifyEnabled ran since the last check. The change flag is cleared in every case, even
     * when the service is missing, so a report that could not be made is not retried on the next
     * call.
     */
    @Override
    public void checkSettingChanges(boolean apply) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(apply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49977, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(apply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49977, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (apply || this.isSt_apn_change) {
            IGlobalSettingService globalService = ServiceManager.getService(IGlobalSettingService.class);
            if (globalService != null) {
                globalService.addSettingItem(ST_APN_NOTIFY, this.mNotifyEnabled ? 1 : 0);
                globalService.addSettingItem(ST_NOTIFICATION_ENABLE, ToolUtils.areNotificationsEnabled(this.mContext));
            }
        }
        this.isSt_apn_change = false;
    }

    /**
     * Sets the red-badge session key to the current user ID only when both the client udid and the
     * did are non-empty. Any Throwable, including one from the app-log getters, is printed and
     * ignored.
     */
    @Override
    public void onAccountRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49978, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (!(StringUtils.isEmpty(AppLogNewUtils.getClientUdid()) || StringUtils.isEmpty(AppLogNewUtils.getDid()))) {
                RedbadgeSetting.getInstance(this.mContext).setRedBadgeSessionKey(AppLogNewUtils.getUserID());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * The -1 sentinel triggers a single read from BaseAppData's preferences with a fallback of 1.
     * Example: with no stored key the field becomes 1 and the method returns true. A stored 0
     * makes it return false.
     */
    public boolean getIsNotApplogRequestPushSender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49979, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49979, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (this.mIsNotApplogRequestPushSender == -1) {
            this.mIsNotApplogRequestPushSender = BaseAppData.inst().getSharedPreferences(this.mContext).getInt(KEY_IS_NOT_APPLOG_REQUEST_PUSH_SENDER, 1);
        }
        if (this.mIsNotApplogRequestPushSender > 0) {
            z = true;
        }
        return z;
    }

    /**
     * Returns true on every call; the result does not depend on any field or setting.
     */
    public boolean getAllowLockScreenNotification() {
        return true;
    }
}
