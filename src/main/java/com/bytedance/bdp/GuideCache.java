package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tt.miniapp.AppbrandApplicationImpl;

/**
 * The running game's red-dot guide cache (GuideDataManager): the user it was fetched for, the
 * guide's data and whether a visitor already saw it. Setters chain; save() writes all three.
 */
public class GuideCache {
    private final SharedPreferences prefs;
    private boolean visitorVisited;
    private String openId;
    private String data;

    public GuideCache(Context context) {
        prefs = context.getSharedPreferences("_MG_guide_" + AppbrandApplicationImpl.getInst().getAppInfo().appId, Context.MODE_PRIVATE);
        visitorVisited = prefs.getBoolean("visitor_visited", false);
        openId = prefs.getString("open_id", null);
        data = prefs.getString("data", null);
    }

    public boolean isVisitorVisited() {
        return visitorVisited;
    }

    public GuideCache setVisitorVisited(boolean visited) {
        visitorVisited = visited;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public GuideCache setOpenId(String id) {
        openId = id;
        return this;
    }

    public String getData() {
        return data;
    }

    public GuideCache setData(String value) {
        data = value;
        return this;
    }

    public void save() {
        prefs.edit().putBoolean("visitor_visited", visitorVisited).putString("open_id", openId).putString("data", data).apply();
    }
}
