/*
 * Supplies the push module's IMessageDepend callbacks for this app: channel credentials, URL
 * filtering, analytics events, the session key, notification-click handling and the lifecycle
 * listener, mostly by delegating to app-wide helpers. Monitor logs pass through sendMonitor, which
 * sends them at once while sIsMonitorInited is true and queues them otherwise. The private
 * constructor registers the singleton on the message bus so that onMonitorInited can drain that
 * queue once a MonitorConfigEvent with a positive log-sender switch arrives. The server URLs are
 * computed once in the static initializer.
 */
package com.ss.android.newmedia.message;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.article.common.monitor.MonitorConfigEvent;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.monitor.NetUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.util.CommonConstants;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.push.Triple;
import com.ss.android.pushmanager.IMessageDepend;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class MessageDepend implements IMessageDepend {
    public static final String KEY_IS_STRONG_MESSAGE = "is_strong_message";
    /**
     * Assigned in the static block, together with PUSH_SERVER_URL, CHECK_PARTNERS_URL,
     * SEND_PUSH_TOKEN_URL and RED_BADGE_CONTROL_URL.
     */
    public static final String NOTIFY_URL;
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
    public static final String MZ_PUSH_APP_ID = "YOUR_MZ_PUSH_APP_ID";
    public static final String MZ_PUSH_APP_KEY = "YOUR_MZ_PUSH_APP_KEY";
    public static final int TYPE_IMAGE_NONE = 0;
    public static final int TYPE_IMAGE_BIG = 1;
    public static final int TYPE_IMAGE_SMALL = 2;
    public static final int TYPE_LOCK_SCREEN_NONE = 0;
    public static final int TYPE_LOCK_SCREEN_IMAGE_BIG = 1;
    public static final int TYPE_LOCK_SCREEN_IMAGE_SMALL = 2;
    public static final int TYPE_LOCK_SCREEN_IMAGE_TEXT = 3;
    public static final String BUNDLE_IMAGE_TYPE = "notification_image_type";
    public static final String PUSH_REGISTER_RESULT_URL = "/cloudpush/callback/register_device/";
    public static final String SEND_MEIZU_CALLBACK_URL = "/cloudpush/callback/meizu/";
    public static final String PUSH_SERVER_URL;
    public static final String CHECK_PARTNERS_URL;
    public static final String SEND_PUSH_TOKEN_URL;
    public static final String RED_BADGE_CONTROL_URL;
    private static volatile MessageDepend sInstance;
    private static final String TAG = "MessageDepend";
    /**
     * Holds (logType, json) pairs while sIsMonitorInited is false. LinkedBlockingQueue
     * synchronises offer and poll internally, so sendMonitor and the bus callback can touch it
     * concurrently.
     */
    private static final Queue<Pair<String, JSONObject>> sPendingMonitorJsonQueue = new LinkedBlockingQueue();
    /**
     * Starts true. While it is true sendMonitor sends directly, and while it is false it enqueues.
     */
    private static boolean sIsMonitorInited = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Double-checked locking on the class, with the volatile sInstance, so exactly one instance
     * registers on the bus.
     */
    public static MessageDepend inst() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 49983, new Class[0], MessageDepend.class)) {
            return (MessageDepend) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 49983, new Class[0], MessageDepend.class);
        } else {
            if (sInstance == null) {
                synchronized (MessageDepend.class) {
                    if (sInstance == null) {
                        sInstance = new MessageDepend();
                    }
                }
            }

            return sInstance;
        }
    }

    private MessageDepend() {
        // Registration lets the bus deliver MonitorConfigEvent to the @Subscriber method
        // onMonitorInited.
        BusProvider.register(this);
    }

    /**
     * Runs the app's InitHook if one is registered. Any exception it throws is caught here and
     * never reaches the push module.
     */
    public void tryHookInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49984, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49984, new Class[]{Context.class}, Void.TYPE);
        } else {
            try {
                AppHooks.InitHook hook = AppHooks.getInitHook();
                if (hook != null) {
                    hook.tryInit(context);
                }
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Delegates entirely to AppConfig's filter for the given context.
     */
    public String filterUrl(Context context, String url) {
        return PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 49985, new Class[]{Context.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 49985, new Class[]{Context.class, String.class}, String.class) : AppConfig.getInstance(context).filterUrl(url);
    }

    /**
     * Logs the call and then forwards all seven arguments unchanged to MobClickCombiner.
     */
    public void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{context, category, tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 49986, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, category, tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 49986, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            Logger.d("MessageDepend", "onEvent() called with: context = [" + context + "], category = [" + category + "], tag = [" + tag + "], label = [" + label + "], value = [" + value + "], ext_value = [" + extValue + "], ext_json = [" + extJson + "]");
            MobClickCombiner.onEvent(context, category, tag, label, value, extValue, extJson);
        }
    }

    /**
     * Returned as (app id, app key), built from the MI_PUSH constants. getMzPushConfig follows the
     * same pattern with the MZ_PUSH constants.
     */
    public Pair<String, String> getMiPushConfig() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49987, new Class[0], Pair.class) ? (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49987, new Class[0], Pair.class) : new Pair("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
    }

    public Pair<String, String> getMzPushConfig() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49988, new Class[0], Pair.class) ? (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49988, new Class[0], Pair.class) : new Pair("YOUR_MZ_PUSH_APP_ID", "YOUR_MZ_PUSH_APP_KEY");
    }

    /**
     * No credentials for this channel; callers always receive null, as with getAliyunPushConfig.
     */
    @Override
    public Pair<String, String> getOppoPushConfig() {
        return null;
    }

    @Override
    public Pair<String, String> getAliyunPushConfig() {
        return null;
    }

    /**
     * Delegates to NetUtil with the same arguments.
     */
    public int checkHttpRequestException(Throwable throwable, String[] monitorLogServices) {
        if (PatchProxy.isSupport(new Object[]{throwable, monitorLogServices}, this, changeQuickRedirect, false, 49989, new Class[]{Throwable.class, String[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{throwable, monitorLogServices}, this, changeQuickRedirect, false, 49989, new Class[]{Throwable.class, String[].class}, Integer.TYPE);
        } else {
            return NetUtil.checkHttpRequestException(throwable, monitorLogServices);
        }
    }

    /**
     * Silently ignores the call when context is null, logType is empty or json is null. Errors
     * from the monitor are caught and printed rather than thrown.
     */
    public void sendMonitor(Context context, String logType, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{context, logType, json}, this, changeQuickRedirect, false, 49990, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, logType, json}, this, changeQuickRedirect, false, 49990, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE);
        } else {
            if (context != null && !StringUtils.isEmpty(logType) && json != null) {
                try {
                    if (sIsMonitorInited) {
                        if (Logger.debug()) {
                            Logger.d("MessageDepend", " logType = " + logType + " json = " + json);
                        }

                        MonitorToutiao.monitorLogSend(logType, json);
                    } else {
                        if (Logger.debug()) {
                            Logger.d("MessageDepend", "addToMonitor enqueue");
                        }

                        // Enqueued in arrival order, to be sent by onMonitorInited.
                        sPendingMonitorJsonQueue.offer(new Pair(logType, json));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bus callback. Only an event with mLogSenderSwitch > 0 sets the flag and drains the queue; a
     * null event or a switch of 0 leaves queued logs in place. The drain is FIFO: logs a then b
     * queued are sent a then b.
     */
    @Subscriber
    public void onMonitorInited(MonitorConfigEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 49991, new Class[]{MonitorConfigEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 49991, new Class[]{MonitorConfigEvent.class}, Void.TYPE);
        } else {
            try {
                if (Logger.debug()) {
                    Logger.d("MessageDepend", "onMonitorInited");
                }

                if (event != null && event.mLogSenderSwitch > 0) {
                    // Set before draining, so a sendMonitor call made during the drain sends
                    // directly instead of joining the queue.
                    sIsMonitorInited = true;

                    while (!sPendingMonitorJsonQueue.isEmpty()) {
                        Pair<String, JSONObject> entry = (Pair) sPendingMonitorJsonQueue.poll();
                        if (entry != null) {
                            if (Logger.debug()) {
                                Logger.d("MessageDepend", "json = " + entry.second);
                            }

                            MonitorToutiao.monitorLogSend(entry.first, entry.second);
                        }
                    }

                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The session key is the analytics user id from AppLogNewUtils.
     */
    public String getSessionKey() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49992, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49992, new Class[0], String.class) : AppLogNewUtils.getUserID();
    }

    /**
     * Taps on non-pass-through notifications go straight to MessageShowHandler with the shared
     * BaseAppData instance and false as the last argument; nothing is read from the message cache.
     */
    public void onClickNotPassThroughNotification(Context context, int type, String obj, int from, String extra) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), obj, new Integer(from), extra}, this, changeQuickRedirect, false, 49993, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), obj, new Integer(from), extra}, this, changeQuickRedirect, false, 49993, new Class[]{Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            Logger.d("Push", "onClickNotPassThroughNotification() called with: context = [" + context + "], type = [" + type + "], obj = [" + obj + "], from = [" + from + "], extra = [" + extra + "]");
            MessageShowHandler.handleMessage(context, obj, BaseAppData.inst(), from, extra, false);
        }
    }

    /**
     * Forwards the event name and parameters unchanged to AppLogNewUtils.
     */
    public void onEventV3(String event, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, 49994, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, 49994, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            AppLogNewUtils.onEventV3(event, params);
        }
    }

    /**
     * Returns (app key, message secret, channel). The channel is the app context's tweaked
     * channel, and falls back to "local" if that lookup throws.
     */
    public Triple<String, String, String> getUmengPushConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49995, new Class[0], Triple.class)) {
            return (Triple) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49995, new Class[0], Triple.class);
        } else {
            String channel = "local";

            try {
                channel = MediaAppData.inst().getAppContext().getTweakedChannel();
            } catch (Throwable e) {
            }

            return Triple.of("YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET", channel);
        }
    }

    /**
     * Always allows the dialog without consulting the activity. This method has no patch redirect.
     */
    public boolean canShowHWResolveErrorDialog(Activity activity) {
        return true;
    }

    public IPushLifeCycleListener getIPushLifeCycleListener() {
        // Every call returns PushLifeCycleListener.getInstance().
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49996, new Class[0], IPushLifeCycleListener.class) ? (IPushLifeCycleListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49996, new Class[0], IPushLifeCycleListener.class) : PushLifeCycleListener.getInstance();
    }

    static {
        // Runs once at class load, so these URLs are fixed from whatever the CommonConstants
        // helpers return at that moment.
        NOTIFY_URL = CommonConstants.srv("/service/2/app_notify/");
        PUSH_SERVER_URL = CommonConstants.prependIbHost("/push/get_service_addrs/");
        CHECK_PARTNERS_URL = CommonConstants.prependIbHost("/promotion/app/lt/");
        SEND_PUSH_TOKEN_URL = CommonConstants.prependIbHost("/service/1/update_token/");
        RED_BADGE_CONTROL_URL = CommonConstants.prependIbHost("/cloudpush/callback/android_red_badge/");
    }
}
