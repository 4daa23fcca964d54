package com.ss.android.newmedia.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.CommonConstants;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import org.json.JSONObject;

/**
 * Fetches the app's settings from the server: the per-user settings ("default") and the app
 * settings ("app") of the response's data, sent to the handler as MSG_SETTING_OK with a
 * SettingData, or MSG_SETTING_ERROR. withDefault also asks for the defaults of a first start.
 */
public class GetSettingThread extends AbsApiThread {
    static final String TAG = "GetSettingThread";
    public static final int MSG_SETTING_OK = 10008;
    public static final int MSG_SETTING_ERROR = 10009;

    final Context mContext;
    final Handler mHandler;
    final boolean mWithDefault;

    public static class SettingData {
        public JSONObject mUserSetting;
        public JSONObject mAppSetting;
        public boolean mWithDefault;
    }

    public GetSettingThread(Context context, Handler handler, boolean withDefault) {
        mContext = context;
        mHandler = handler;
        mWithDefault = withDefault;
    }

    @Override
    public void run() {
        Message message = null;
        try {
            UrlBuilder builder = new UrlBuilder(CommonConstants.srv("/service/settings/v2/"));
            builder.addParam("app", 1);
            if (mWithDefault) {
                builder.addParam("default", 1);
            }
            String response = NetworkUtils.executeGet(-1, builder.build());
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                if (isApiSuccess(json) && data != null) {
                    SettingData settingData = new SettingData();
                    settingData.mUserSetting = data.optJSONObject("default");
                    settingData.mAppSetting = data.optJSONObject("app");
                    settingData.mWithDefault = mWithDefault;
                    message = mHandler.obtainMessage(MSG_SETTING_OK, settingData);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "get settings failed: " + e);
        }
        if (mHandler != null) {
            mHandler.sendMessage(message != null ? message : mHandler.obtainMessage(MSG_SETTING_ERROR));
        }
    }
}
