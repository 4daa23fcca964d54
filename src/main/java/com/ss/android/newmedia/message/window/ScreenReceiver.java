/*
 * Handles only the user-present broadcast. On it, it logs an event and tells
 * ScreenOnShowPushCacheManager whether it can receive the screen broadcast, which is allowed only
 * when the app is not in the foreground. It then starts MessageHandler twice, first with the
 * cached pop-window action and then with the screen-on show action. Any other action is only
 * logged.
 */
package com.ss.android.newmedia.message.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.cache.ScreenOnShowPushCacheManager;

/**
 * 用户解锁屏幕广播接收器
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 50250, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 50250, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        String action = intent.getAction();
        if (Logger.debug()) {
            Logger.d(TAG, "action = " + action);
        }

        // Every other action ends after the debug log.
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            AppLogNewUtils.onEventV3("receiver_user_present", null);
            //解锁后弹窗缓存的消息
            ScreenOnShowPushCacheManager.inst(context).setCanReceiverScreenBoardcast(!BaseAppData.inst().isAppForeground());
            // startService can throw, for example when the platform refuses to start a service; if
            // the first start fails, the second is not attempted.
            try {
                Intent cacheService = new Intent(context, MessageHandler.class);
                cacheService.setAction("com.ss.android.newmedia.message.cache.popwindow.action");
                context.startService(cacheService);

                Intent screenOnService = new Intent(context, MessageHandler.class);
                screenOnService.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
                context.startService(screenOnService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
