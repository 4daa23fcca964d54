package com.ss.android.article.msgreturn;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server once that this device became active (so it may send the returning-user
 * messages), signed with the request's time stamp; the active time is recorded when the server
 * accepts it, and then no more requests are made.
 */
public class MessageReturnApiThread extends AbsApiThread {
    private static final String TAG = "MessageReturnApiThread";
    static final String PATH = "/pangle_calendar/api/v1/msg_return/active?aid=1221&app_id=1221";

    /** Only a device with an id, online and not yet recorded as active, reports. */
    public static boolean needReturnMessage() {
        Context context = AbsApplication.getAppContext();
        return context != null && !TextUtils.isEmpty(AppLog.getServerDeviceId())
                && NetworkUtils.isNetworkAvailable(context)
                && LocalSettings.getInstance().getActiveTimeStamp() == -1;
    }

    @Override
    public void run() {
        super.run();
        String deviceId = AppLog.getServerDeviceId();
        String timestamp = SignatureGenUtil.getTimestamp();
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("device_id", deviceId));
        params.add(new BasicNameValuePair("timestamp", timestamp));
        params.add(new BasicNameValuePair("sign", SignatureGenUtil.genSign(deviceId, timestamp, TAG)));
        try {
            String response = NetworkUtils.executePost(-1, TaskCenterUtils.getUrl() + PATH, params);
            if (!TextUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"))) {
                LocalSettings.getInstance().setActiveTimeStamp();
            }
        } catch (Exception e) {
            Logger.w(TAG, "report active failed: " + e);
        }
    }
}
