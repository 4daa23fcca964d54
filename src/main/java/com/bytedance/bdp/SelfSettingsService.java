/*
 * Fetches mini-app settings by sending a GET request to the URL built from the request parameters,
 * then turns the JSON reply into a SettingsModel. requestSettings is the single entry point: it
 * logs the request, issues it through NetRequestManager, and fills the model's fields only when
 * the reply's message is "success". A null body or a JSON key error does not throw; it yields a
 * model whose valid flag is false.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfSettingsService implements SettingsService {
    // 此变量为热更新采用
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SettingsModel requestSettings(Context context, RequestParams requestParams) {
        // When a patch is installed in changeQuickRedirect, PatchProxy runs it in place of the
        // body below, and its return value is returned directly.
        if (PatchProxy.isSupport(new Object[]{context, requestParams}, this, changeQuickRedirect, false,
                7436, new Class[]{Context.class, RequestParams.class}, SettingsModel.class)) {
            return (SettingsModel) PatchProxy.accessDispatch(new Object[]{context, requestParams}, this,
                    changeQuickRedirect, false, 7436, new Class[]{Context.class, RequestParams.class}, SettingsModel.class);

        }
        BdpLogger.i("`BdpSelfSettingsServiceI`", "Start request settings: " + requestParams.toString());
        HttpRequestConfig config = new HttpRequestConfig();
        config.setMethod("GET");
        // The whole address, host and query alike, comes from requestParams.toString(), so that
        // method decides what is fetched.
        config.setUrl(requestParams.toString());
        BdpResponse result = NetRequestManager.INSTANCE.request(context, config);
        String response = result.getBodyString();
        BdpLogger.i("`BdpSelfSettingsServiceI`", "Settings are: " + response);
        SettingsModel settings = new SettingsModel();
        // Starts false so that the early return on a null body reports an unusable result.
        settings.valid = false;
        if (response == null) {
            return settings;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only an exact "success" message marks the settings valid; a missing message key
            // throws and lands in the catch block.
            settings.valid = TextUtils.equals("success", jsonObject.getString("message"));
            if (settings.valid) {
                // If "data" or one of its keys is missing, the exception is caught below and valid
                // is set back to false.
                settings.ctxInfos = jsonObject.getJSONObject("data").getString("ctx_infos");
                settings.vidInfo = jsonObject.getJSONObject("data").getJSONObject("vid_info");
                settings.settings = jsonObject.getJSONObject("data").getJSONObject("settings");
            }
        } catch (JSONException e) {
            settings.valid = false;
            BdpLogger.e("`BdpSelfSettingsServiceI`", "Some keys may not found in settings response JSON.");
        }
        return settings;
    }
}
