package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSetting: answers authSetting, each permission scope ("scope.camera") with whether the user
 * granted it, from the app's permission service; without that service the feature is not
 * supported.
 */
public class GetSettingApiHandler extends ApiHandlerBase {
    public GetSettingApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) throws JSONException {
        PermissionManager permissions = getAppApiRuntime().getService(PermissionManager.class);
        if (permissions == null) {
            fail();
            return;
        }
        JSONObject authSetting = new JSONObject();
        for (BdpPermission permission : BdpPermission.values()) {
            authSetting.put(permission.getName(), permissions.isGrantedByType(permission.getId()));
        }
        ParamMap2 data = new ParamMap2();
        data.put("authSetting", authSetting);
        callbackOk(data);
    }
}
