/*
 * Answers the cross-process data request of type "getNetCommonParams" by collecting the host's
 * device id and configured app values, plus Android build and locale details, into one JSON
 * object. The object is returned inside a CrossProcessDataEntity under the key "netCommonParams".
 */
package com.bytedance.bdp;

import android.os.Build;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.util.JsonBuilder;

import java.util.Locale;

public class NetCommonParamsProvider implements CrossProcessDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getType() {
        return "getNetCommonParams";
    }

    @Override
    public CrossProcessDataEntity buildCommonParams(CrossProcessDataEntity crossProcessDataEntity) {
        // When a patch is registered in changeQuickRedirect for this method, PatchProxy runs it in
        // place of the body and its result is returned; the same guard opens every method in these
        // classes.
        if (PatchProxy.isSupport(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 6543, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 6543, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        }
        BaseConfig config = AppbrandManager.getInstance().getConfig();
        JsonBuilder jsonBuilder = new JsonBuilder();
        // Any exception while filling the builder is only printed, so the entity is still built
        // from whatever keys were put before the failure.
        try {
            jsonBuilder.put("device_id", AppbrandManager.getInstance().getDeviceId());
            jsonBuilder.put("version_code", config.getVersionCode());
            jsonBuilder.put("channel", config.getChannel());
            jsonBuilder.put("aid", config.getAppId());
            jsonBuilder.put("app_name", config.getAppName());
            jsonBuilder.put("device_platform", "android");
            jsonBuilder.put("device_type", Build.MODEL);
            jsonBuilder.put("device_brand", Build.BRAND);
            jsonBuilder.put("language", Locale.getDefault().getLanguage());
            jsonBuilder.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            jsonBuilder.put("host_app_name", config.getHostAppName());
            String str = Build.VERSION.RELEASE;
            // os_version is capped at ten characters, and a null release passes through unchanged:
            // "13" stays "13", while a longer release string keeps only its first ten characters.
            if (str != null && str.length() > 10) {
                str = str.substring(0, 10);
            }
            jsonBuilder.put("os_version", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CrossProcessDataEntity.Builder().put("netCommonParams", jsonBuilder.build()).build();
    }
}
