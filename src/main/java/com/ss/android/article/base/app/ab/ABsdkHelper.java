/*
 * Connects the experiment SDK to the app. init gives ExperimentManager a settings reader backed by
 * SettingUtil, JSON conversion, exposure reporting through AppLog and a network fetcher, then sets
 * libraFirst. The fetcher adds common parameters to the SDK's URL, performs a GET and posts an
 * ABTestEvent on the message bus after each completed request. getExperimentValue and refresh pass
 * straight through to ExperimentManager.
 */
package com.ss.android.article.base.app.ab;

import android.app.Application;

import com.bytedance.common.utility.Logger;
import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.dataplatform.IExposureService;
import com.bytedance.dataplatform.INetService;
import com.bytedance.dataplatform.ISerializationService;
import com.bytedance.dataplatform.ISettings;
import com.bytedance.embedapplog.AppLog;
import com.google.gson.Gson;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.messagebus.BusProvider;

import java.lang.reflect.Type;

public class ABsdkHelper {

    /**
     * Empty marker posted to BusProvider so subscribers learn that a request has returned; it
     * carries no payload.
     */
    public static class ABTestEvent {
    }

    private static final String AB_HOST = "https://abtest.example/common";

    public static void init(Application app) {
        // One Gson instance is shared by every parseObject call of the serialization service;
        // conversion the other way goes through JsonUtil.
        final Gson gson = new Gson();
        ExperimentManager.init(app, AB_HOST, true, new ISettings() {
            @Override
            public <T> T getValue(String key, Type type, T defaultV) {
                return SettingUtil.getValue(key, type, defaultV);
            }
        }, new ISerializationService() {
            @Override
            public String object2Json(Object o) {
                return JsonUtil.toJsonString(o);
            }

            @Override
            public <T> T parseObject(String jsonStr, Type type) {
                return gson.fromJson(jsonStr, type);
            }
        }, new IExposureService() {
            @Override
            public void expose(String key) {
                // Each exposed experiment key is handed to AppLog as its AB SDK version.
                AppLog.setAbSDKVersion(key);
            }
        }, new INetService() {
            @Override
            public String request(String s) {
                Logger.d("abTest", "before url:" + s);
                try {
                    String url = AppLogNewUtils.addCommonParams(s, true);
                    Logger.d("abTest", "url:" + url);
                    String response = NetworkUtils.executeGet(-1, url);
                    Logger.d("setting_flow", "url:" + url);
                    Logger.d("setting_flow", "response:" + response);
                    // Reached only when the GET did not throw, so a failed request posts no event.
                    BusProvider.post(new ABTestEvent());
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
             // Any exception from building the URL or fetching ends here, so the SDK gets a null
             // response.
             return null;
            }
        });
        ExperimentManager.libraFirst(true);
    }

    public static <T> T getExperimentValue(String key, Type type, T defaultVal, boolean refresh, boolean isSub) {
        return ExperimentManager.getExperimentValue(key, type, defaultVal, refresh, isSub);
    }

    public static void refresh() {
        ExperimentManager.refresh();
    }

}
