/*
 * Sends more-games events from native code to the JS core as JSON strings through the app's
 * JsBridge: list-item results, modal close and floating-button clicks. The static sFrom is set
 * through initFrom when the list dialog is shown. It is attached to the first two events so the JS
 * side knows which API opened the dialog. When no bridge is available the event is silently
 * dropped.
 */
package com.tt.miniapp.game.more.v1;

import lib.core.bridge.JsBridge;
import lib.core.host.AppbrandHolder;
import lib.core.host.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MGDialogJsUtil {
    /**
     * Sent as errCode in onClickMoreGamesListItem: 0 for a launched game, 1 for a failed launch or
     * meta request, and 2 when the user declined the confirm modal.
     */
    public static final int ACTION_SUCCEED = 0;
    public static final int ACTION_FAILED = 1;
    public static final int ACTION_CANCEL = 2;

    public static final String TAG = "_MG_D_Js";

    public static final String FROM_CREATE_MORE_GAMES_BUTTON = "createMoreGamesButton";
    public static final String FROM_SHOW_MORE_GAMES_MODAL = "showMoreGamesModal";

    public static String sFrom = FROM_CREATE_MORE_GAMES_BUTTON;
    public static Map<String, JSONObject> sLaunchOptions;

    public static void initFrom(String from) {
        sFrom = from;
    }

    public static void notifyUserAction(int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only logged, so a partly filled object is still sent.
            jsonObject.put("errCode", errCode);
            jsonObject.put("errMsg", errMsg);
            jsonObject.put("from", sFrom);
        } catch (JSONException e) {
            Logger2.e(TAG, e.getMessage(), e);
        }
        JsBridge bridge = AppbrandHolder.getInst().getJsBridge();
        if (bridge != null) {
            bridge.sendMsgToJsCore("onClickMoreGamesListItem", jsonObject.toString());
        }
    }

    public static void notifyDialogClosed() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", sFrom);
        } catch (JSONException e) {
            Logger2.e(TAG, e.getMessage(), e);
        }
        JsBridge bridge = AppbrandHolder.getInst().getJsBridge();
        if (bridge != null) {
            bridge.sendMsgToJsCore("onMoreGamesModalClose", jsonObject.toString());
        }
    }

    public static void notifyFloatBtnClick(String extraData) {
        JSONObject json = new JSONObject();
        try {
            json.put("buttonId", extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsBridge jsBridge = AppbrandHolder.getInst().getJsBridge();
        if (jsBridge != null) {
            jsBridge.sendMsgToJsCore("onClickMoreGamesButton", json.toString());
        }
    }
}
