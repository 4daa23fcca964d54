package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

/** checkSession: ok while the host's user is logged in with a session, else "session expired". */
public class CheckSessionApi extends BaseApi {
    public CheckSessionApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "checkSession";
    }

    @Override
    public void act() {
        UserInfoManagerFlavor.UserInfo userInfo = UserInfoManager.getHostClientUserInfo();
        if (userInfo.isLogin && !TextUtils.isEmpty(userInfo.sessionId)) {
            callbackOk();
        } else {
            failWithMessage("session expired");
        }
    }
}
