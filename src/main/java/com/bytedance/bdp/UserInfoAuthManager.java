package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * getUserInfo: asks the user, through the app's permission dialog (or the answer stored), to let
 * the app read their profile; UserInfoAuthCallback answers with the host user's profile under
 * "userInfo", or why not.
 */
public class UserInfoAuthManager extends BaseApi {
    public UserInfoAuthManager(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    /** The answer's data: the user's profile. */
    static HashMap<String, Object> fetchUserInfo(UserInfoAuthManager api, UserInfoManagerFlavor.UserInfo info) {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("nickName", info.nickName);
        userInfo.put("avatarUrl", info.avatarUrl);
        userInfo.put("gender", info.gender);
        userInfo.put("country", info.country);
        userInfo.put("language", info.language);
        HashMap<String, Object> data = new HashMap<>();
        data.put("userInfo", userInfo);
        return data;
    }

    @Override
    public String getActionName() {
        return "getUserInfo";
    }

    @Override
    public void act() {
        final AuthCallback callback = new UserInfoAuthCallback(this, false, UserInfoManager.getHostClientUserInfo());
        final int id = BdpPermission.USER_INFO.getId();
        AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).storePermissionState(getActionName(),
                Collections.singleton(BdpPermission.USER_INFO), new LinkedHashMap<Integer, String>(), new PermissionCallback() {
                    @Override
                    public void onResult(LinkedHashMap<Integer, String> results) {
                        if ("ok".equals(results.get(id))) {
                            callback.onAuthSuccess(results);
                        } else {
                            callback.onAuthDeny(results);
                        }
                    }
                }, null);
    }
}
