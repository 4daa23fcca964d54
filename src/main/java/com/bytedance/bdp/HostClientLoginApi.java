package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.manager.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login: logs the user in through the host (at once when the host's user is logged in already) and
 * answers how it went. When the host opens its login screen instead, the call waits for that
 * screen's result, which this build hands to no bridge API.
 */
public class HostClientLoginApi extends BaseApi {
    public HostClientLoginApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "login";
    }

    @Override
    public void act() {
        UserInfoManager.requestLoginHostClient(new UserInfoManager.HostClientLoginListener() {
            @Override
            public void onLoginSuccess() {
                JSONObject data = new JSONObject();
                try {
                    data.put("isLogin", true);
                } catch (JSONException e) {
                    failWithError(e);
                    return;
                }
                callbackWithData(null, data);
            }

            @Override
            public void onLoginFail() {
                failWithMessage("login fail");
            }

            @Override
            public void onLoginCancel() {
                failWithMessage("login cancel");
            }

            @Override
            public void onLoginUnSupport() {
                failWithMessage("host does not support login");
            }

            @Override
            public void onLoginWhenBackground() {
                failWithMessage("app in background");
            }
        }, null, null);
    }
}
