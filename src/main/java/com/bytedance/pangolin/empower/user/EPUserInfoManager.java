/*
 * Holds the current user and, on each update, pushes the uid into the ad SDK config and app log
 * header before notifying every registered observer. getInstance lazily creates the singleton
 * through the holder class. The observer list is static, so it is shared by all callers and
 * created on the first add.
 */
package com.bytedance.pangolin.empower.user;

import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.applog.AppLog;
import com.bytedance.pangolin.empower.AdSdkHelper;
import com.bytedance.pangolin.empower.applog.AppLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPUserInfoManager {
    /**
     * Kept in insertion order; an observer added twice is notified twice.
     */
    private static List<UserInfoObserver> list;
    private UserInfo userInfo;

    private static class Holder {
        private static EPUserInfoManager infoCallback = new EPUserInfoManager();
    }

    private EPUserInfoManager() {}

    public static EPUserInfoManager getInstance() {
        return Holder.infoCallback;
    }

    public void addUserInfoObserver(UserInfoObserver observer) {
        if(list == null) {
            list = new ArrayList<>();
        }
        list.add(observer);
    }

    public static void removeUserInfoObserver(UserInfoObserver observer){
        if (list != null && observer != null) {
            list.remove(observer);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Runs before the loop: it may load AppLogManager, whose constructor adds an observer, so
        // the list is not changed mid-iteration.
        EPUserInfoManager.updateUidConfig(userInfo == null? null : userInfo.userId);

        if (list != null) {
            for (UserInfoObserver observer : list) {
                observer.onUserInfoUpdate(userInfo);
            }
        }
    }

    public static void updateUidConfig(String uid) {
        Log.e("adData4", "adData6");
        // The ad config is only updated when the TT ad SDK is absent and the TTVf SDK is present.
        if(!AdSdkHelper.isTtAdSdkAvailable() && AdSdkHelper.isTtVfSdkAvailable()){
            TTVfSdk.updateAdConfig(new TTVfConfig.Builder()
                    .data(EPUserInfoManager.getData(uid))
                    .build());
        }
        // Skipped as written, since isAppLogEnabled() returns false; an empty uid would send an
        // empty header map.
        if(AppLogManager.isAppLogEnabled()){
            HashMap<String, Object> headerInfo = new HashMap<>();
            if (!TextUtils.isEmpty(uid)) {
                headerInfo.put("external_uid", uid);
            }
            AppLog.setHeaderInfo(headerInfo);
        }
    }

    /**
     * Builds a one-element JSON array, so uid "42" gives [{"name":"external_uid","value":"42"}]; a
     * null or empty uid gives [{}], and a JSON failure gives an empty string.
     */
    private static String getData(String external_uid) {
        try {
            JSONArray data = new JSONArray();
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(external_uid)) {
                obj.put("name", "external_uid");
                obj.put("value", external_uid);
            }
            data.put(obj);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
