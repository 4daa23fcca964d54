package com.bytedance.bdp.appbase.service.protocol.ad.model;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.OnAdStateChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad unit of a mini game as the host works on it: its id, the operation asked (load, show,
 * destroy) and the host's extra settings; the host reports the unit's states back through it.
 */
public class GameAdModel {
    public String adUnitId;
    public String type;
    public JSONObject pangolinExtra;
    private OnAdStateChangeListener listener;

    /** From the call's JSON parameters; a malformed text leaves every field empty. */
    public GameAdModel(String paramsJson) {
        try {
            JSONObject params = new JSONObject(paramsJson);
            adUnitId = params.optString("adUnitId", null);
            type = params.optString("type", null);
            pangolinExtra = params.optJSONObject("pangolinExtra");
        } catch (JSONException ignored) {
            // no parameters to read
        }
    }

    public void setOnAdStateChangeListener(OnAdStateChangeListener listener) {
        this.listener = listener;
    }

    public void onAdStateChanged(String state, JSONObject data) {
        if (listener != null) {
            listener.onAdStateChange(adUnitId, state, data);
        }
    }

    /** An error is the unit's "error" state, carrying its code and message. */
    public void onAdError(int errCode, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("errCode", errCode).put("errMsg", errMsg);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        onAdStateChanged("error", data);
    }

    @Override
    public String toString() {
        return "GameAdModel{adUnitId='" + adUnitId + "', type='" + type + "', pangolinExtra=" + pangolinExtra + "}";
    }
}
