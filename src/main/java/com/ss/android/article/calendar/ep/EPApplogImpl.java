/*
 * Receives analytics events from the mini-app platform and forwards each one to AppLogNewUtils,
 * either as JSON or as a Bundle. For the "mp_exit" JSON event it also reads how long the mini app
 * ran and posts that as a MiniAppExitEvent on the message bus before forwarding.
 */
package com.ss.android.article.calendar.ep;

import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.pangolin.empower.applog.IApplog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.messagebus.BusProvider;

import java.util.HashMap;

import org.json.JSONObject;

public class EPApplogImpl implements IApplog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "EMApplogImpl";

    @Override
    public void setUserUniqueId(String userUniqueId) {
    }

    @Override
    public void header(HashMap<String, Object> header) {
    }

    @Override
    public void onEventV3(String event, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{event, jsonObject}, this, changeQuickRedirect, false, 42274, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, jsonObject}, this, changeQuickRedirect, false, 42274, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // optLong returns 0 when "duration" is missing or not numeric, so bus listeners then
        // receive a zero duration.
        if("mp_exit".equals(event)){
            long duration = jsonObject.optLong("duration");
            Logger.d(TAG,"duration:"+duration);
            MiniAppExitEvent  exitEvent = new MiniAppExitEvent();
            exitEvent.setDuration(duration);
            BusProvider.post(exitEvent);
        }
        // Runs for every event, including "mp_exit" after the bus post, so the exit is still
        // logged.
        AppLogNewUtils.onEventV3(event, jsonObject);
    }

    @Override
    public void onEventV3(String event, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{event, extras}, this, changeQuickRedirect, false, 42275, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, extras}, this, changeQuickRedirect, false, 42275, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The Bundle form is forwarded without any check for "mp_exit", so an exit reported this
        // way posts no MiniAppExitEvent.
        AppLogNewUtils.onEventV3Bundle(event, extras);
    }
}
