package com.bytedance.bdp;

import android.app.Activity;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.favorite.FavoriteGuideWidget;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showFavoriteGuide: shows the guide to add the mini app to the favorites, with the text of
 * "content", at the top ("type" "tip") or the bottom ("bar") of the mini app's activity.
 */
public class ShowFavoriteGuideApi extends BaseApi {
    public ShowFavoriteGuideApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "showFavoriteGuide";
    }

    @Override
    public void act() {
        final String type;
        final String content;
        try {
            JSONObject args = new JSONObject(mArgs);
            type = args.optString("type", "tip");
            content = args.getString("content");
        } catch (JSONException e) {
            failWithError(e);
            return;
        }
        final Activity activity = AppbrandContext.getInst().getCurrentActivity();
        if (activity == null) {
            failWithMessage("activity is null");
            return;
        }
        ThreadUtils.postOnMain(() -> FavoriteGuideWidget.show(activity, type, content), true);
        callbackOk();
    }
}
