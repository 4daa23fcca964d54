/*
 * Turns QQ and QZone share results into analytics events. onQQResponeLog takes the pending entry
 * from CommonQQShareHelper and wraps it in a ShareBaseResp with the error code, the error-code key
 * and a success or failure label. onResponse then merges the entry's fields into JSON and calls
 * entry.onEvent. The pending entry is reset afterwards.
 */
package com.ss.android.article.common.share.log;

import android.content.Context;

import com.ss.android.article.common.share.helper.CommonQQShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRespLogInteractor {

    public static final String QQ_FAIL_LABEL = "share_qq_fail";
    public static final String QQ_SUC_LABEL = "share_qq_done";
    public static final String QZONE_FAIL_LABEL = "share_qzone_fail";
    public static final String QZONE_SUC_LABEL = "share_qzone_done";

    public static final String QQ_VOLCANO_FAIL_LABEL = "hotsoon_list_share_qq_fail";
    public static final String QQ_VOLCANO_SUC_LABEL = "hotsoon_list_share_qq_done";
    public static final String QZONE_VOLCANO_FAIL_LABEL = "hotsoon_list_share_qzone_fail";
    public static final String QZONE_VOLCANO_SUC_LABEL = "hotsoon_list_share_qzone_done";

    public static final int ERR_OK = 0;
    /**用户取消**/
    public static final int ERR_USER_CANCEL = -2;
    public static void onResponse(Context context, ShareBaseResp resp){
        if(resp == null || resp.getEntry() == null)
            return;
        JSONObject json = null;
        ShareRespEntry entry = resp.getEntry();

        try {
            // extJsonObj is created on first use and changed in place, so these four keys stay on
            // the entry after the call.
            if(entry.extJsonObj == null) {
                entry.extJsonObj = new JSONObject();
            }

            entry.extJsonObj.put("group_id", entry.groupId);
            entry.extJsonObj.put("title", entry.title);
            entry.extJsonObj.put("gtype", entry.gtype);
            entry.extJsonObj.put("item_id", entry.itemId);
            // Working on a copy keeps the error-code key out of the entry's own object.
            json = new JSONObject(entry.extJsonObj.toString());
            json.put(resp.getErrCodeLabel(), resp.getErrCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entry.onEvent(context, resp.getLabel(), json);
    }

    public static void onQQResponeLog(Context context, int errorCode, boolean isQZone){
        ShareRespEntry entry = CommonQQShareHelper.getShareRespEntry();
        // With no pending entry, nothing is logged and nothing is reset.
        if(entry == null){
            return;
        }
        ShareBaseResp resp = new ShareBaseResp(entry);
        resp.setErrCode(errorCode);
        resp.setErrCodeLabel(isQZone ? "qzone_share_error_code" : "qq_share_error_code");
        // gtype 45 marks volcano (hotsoon) entries, which are logged under their own labels
        if(isQZone) {
            if(entry.gtype == 45) {
                resp.setLabel(errorCode == 0 ? QZONE_VOLCANO_SUC_LABEL : QZONE_VOLCANO_FAIL_LABEL);
            } else {
                resp.setLabel(errorCode == 0 ? QZONE_SUC_LABEL : QZONE_FAIL_LABEL);
            }
        }else {
            if(entry.gtype == 45) {
                resp.setLabel(errorCode == 0 ? QQ_VOLCANO_SUC_LABEL : QQ_VOLCANO_FAIL_LABEL);
            } else {
                resp.setLabel(errorCode == 0 ? QQ_SUC_LABEL : QQ_FAIL_LABEL);
            }

        }
        onResponse(context, resp);
        // Resetting after logging means a later callback with no newly stored entry returns early
        // and logs nothing.
        CommonQQShareHelper.resetShareRespEntry();
    }
}
