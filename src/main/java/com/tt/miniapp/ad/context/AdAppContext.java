package com.tt.miniapp.ad.context;

import android.text.TextUtils;

import com.tt.miniapp.ad.model.AdModel;
import com.tt.miniapp.ad.model.AdResultModel;
import com.tt.miniapp.ad.model.AdType;

import org.json.JSONObject;

import java.util.List;

/**
 * What the ad code reads of the mini app it serves (ids, launch origin, kind and orientation), and
 * where it sends its events.
 */
public abstract class AdAppContext {
    /** Code of a request whose parameters are wrong. */
    public static final int CODE_PARAM_ERROR = 1001;

    public abstract String getAid();

    public abstract String getTtId();

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getScene();

    public abstract String getLaunchFrom();

    public abstract String getLocation();

    public abstract boolean isLocalTest();

    public abstract boolean isGame();

    public abstract boolean isLandscape();

    public abstract String getGroupId();

    /** The ads the app's info lists (none unless a subclass reads them). */
    public List<AdModel> getAdList() {
        return null;
    }

    public abstract void sendEvent(String event, JSONObject params);

    /** An ad unit can be created or operated only with an ad unit id. */
    public AdResultModel checkAdUnitId(String adUnitId, AdType adType) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdResultModel(false, CODE_PARAM_ERROR, "adUnitId is empty");
        }
        return new AdResultModel(true, 0, null);
    }
}
