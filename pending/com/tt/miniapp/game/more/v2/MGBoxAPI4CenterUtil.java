/*
 * Serves calls that the game center makes back into the more-games feature. callGetMoreGamesInfo
 * hands the center the data stored under a ticket and app id, and callMGNavTo asks
 * MGBoxHelper.jump2Game to launch a target game. Both report only through the given ApiCallback.
 * Each failure path returns right after its fail callback, so a call never sends ok as well. Both
 * run on worker threads because they read storage or start a jump.
 */
package com.tt.miniapp.game.more.v2;

import core.mini.bridge.ApiCallback;
import core.mini.host.Logger2;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.game.more.common.MGUtil;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

/**
 * 反向 API 工具
 */
public class MGBoxAPI4CenterUtil {

    public static final String TAG = "_MG_C.api";

    // 让登录游戏得到自己的数据
    @WorkerThread
    public static void callGetMoreGamesInfo(ApiCallback apiCallback, String key, String ticket, String appId) {
        Logger2.debug(TAG, "callGetMoreGamesInfo: " + ticket + ",『" + appId + '』');
        // The context is needed to build the storage delimiter, so without it nothing can be read.
        Context context = MoreGameManager.inst().getContext();
        if (context == null) {
            apiCallback.callbackFail("not application context");
            return;
        }
        // readData fills this with its reason when it returns null, and that text becomes the fail
        // message.
        StringBuilder info = new StringBuilder();
        JSONObject data = MGBoxStorageUtil.readData(ticket, appId, MGUtil.buildDelimiter(context, key), info);
        if (data == null) {
            apiCallback.callbackFail(info.toString());
            return;
        }
        JSONObject resp = new JsonBuilder(data.toString()).build();
        // originInfo and targetInfoMap are removed, so the center receives the stored data without
        // the two entries that jump2Game rebuilds launches from.
        if (resp.has("originInfo")) {
            resp.remove("originInfo");
        }
        if (resp.has("targetInfoMap")) {
            resp.remove("targetInfoMap");
        }
        apiCallback.callbackOk(resp);
        Logger2.debug(TAG, "callGetMoreGamesInfo: resp " + resp);
    }

    @WorkerThread
    public static void callMGNavTo(ApiCallback apiCallback, JSONObject param) {
        Logger2.debug(TAG, "callMGNavTo: " + param);
        // appId and location are required, and a missing or empty value gets an illegal-param
        // callback naming that field. query, extraData and versionType may be empty; jump2Game
        // fills an empty versionType from the stored launch option, or else uses "current".
        String targetId = param.optString("appId");
        if (TextUtils.isEmpty(targetId)) {
            apiCallback.callbackIllegalParam("appId");
            return;
        }
        String location = param.optString("location");
        if (TextUtils.isEmpty(location)) {
            apiCallback.callbackIllegalParam("location");
            return;
        }
        String query = param.optString("query");
        String extraData = param.optString("extraData");
        String versionType = param.optString("versionType");
        String resp = MoreGameManager.inst().getBoxHelper().jump2Game(location, targetId, versionType, query, extraData);
        Logger2.debug(TAG, "callMGNavTo: resp " + resp);
        // jump2Game always returns an MGUtil message string. getResFromMsg reads its success flag,
        // and the same string goes to callbackOk or callbackFail.
        boolean success = MGUtil.getResFromMsg(resp);
        if (success) {
            apiCallback.callbackOk(resp);
        } else {
            apiCallback.callbackFail(resp);
        }
    }

}
