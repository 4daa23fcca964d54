/*
 * Loads a per-day lookup table from the bundled asset "huangli.json" and turns entries into
 * HuangliModel objects, and fills two lists of promotional entries from a JSON settings string.
 * One lazily created shared instance holds the parsed table and both lists. parseHuangliData must
 * succeed before getHuangliMode returns anything. parseHuangliAdData refills the same list objects
 * that the two getters hand out. Most methods first ask PatchProxy.isSupport and, when it answers
 * true, return whatever PatchProxy.accessDispatch yields instead of running their own body.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuangllManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HuangllManager";

    /**
     * Shared instance, created on first call to inst() and never reset here.
     */
    public static HuangllManager sInst;

    /**
     * Result of one table lookup: id is the lookup key that matched, and yi and ji hold the
     * entry's "Y" and "J" strings.
     */
    public static class HuangliModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
        public String yi;
        public String ji;

        @Override
        public String toString() {
            // When PatchProxy reports support for this method id, the dispatched result replaces
            // the body below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43787, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43787, new Class[0], String.class);
            }
            return "YijiModel{" +
                    "id=" + id +
                    ", yi='" + yi + '\'' +
                    ", ji='" + ji + '\'' +
                    '}';
        }
    }

    /**
     * Package-private holder filled only by parseHuangliAdData from one "cesuan_list" element; the
     * JSON key "ad_title" goes into title.
     */
    public static class HuangliCesuan {
        String adImgUrl;
        String title;
        String adUrl;
        String adEvent;
    }

    /**
     * Package-private holder filled only by parseHuangliAdData from one "ad_list" element; the
     * JSON key "ad_image" goes into adImageUrl.
     */
    public static class HuangliAd {
        String adImageUrl;
        String title;
        String content;
        String adUrl;
        String adEvent;
    }

    public static HuangllManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43783, new Class[0], HuangllManager.class)) {
            return (HuangllManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43783, new Class[0], HuangllManager.class);
        }
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (sInst == null) {
            synchronized (HuangllManager.class) {
                if (sInst == null)
                    sInst = new HuangllManager();
            }
        }
        return sInst;
    }

    /**
     * Parsed asset, cached after the first successful parse; it stays null until then, and
     * getHuangliMode depends on that.
     */
    private JSONObject mHuangliJsonObj;
    private ArrayList<HuangliCesuan> mHuangliCesuan = new ArrayList<>();
    private ArrayList<HuangliAd> mHuangliAd = new ArrayList<>();

    public JSONObject parseHuangliData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43784, new Class[]{Context.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43784, new Class[]{Context.class}, JSONObject.class);
        }
        try {
            // A cached table is returned without touching the Context, so later calls may pass any
            // context.
            if (mHuangliJsonObj != null)
                return mHuangliJsonObj;
            InputStreamReader inputStreamReader = new InputStreamReader(
                    context.getAssets().open("huangli.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            // Lines are joined without their line breaks, which JSON parsing tolerates because
            // newlines are only whitespace between tokens.
            String result = "";
            try {
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            } finally {
                // Closing the outer reader also closes the InputStreamReader and the asset stream
                // beneath it, even when readLine throws.
                reader.close();
            }
            // An empty or malformed file makes this constructor throw, so the cache stays null and
            // the next call reads the asset again.
            mHuangliJsonObj = new JSONObject(result);
            return mHuangliJsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HuangliModel getHuangliMode(Lunar lunar) {
        if (PatchProxy.isSupport(new Object[]{lunar}, this, changeQuickRedirect, false, 43785, new Class[]{Lunar.class}, HuangliModel.class)) {
            return (HuangliModel) PatchProxy.accessDispatch(new Object[]{lunar}, this, changeQuickRedirect, false, 43785, new Class[]{Lunar.class}, HuangliModel.class);
        }
        // Returns null until parseHuangliData has loaded the table, so that call must come first.
        if (mHuangliJsonObj == null)
            return null;
        // Lookup key: two-digit wielding index followed by two-digit heavenly/earthly index
        int month = lunar.getWielding();
        String monthStr = month < 10 ? ("0" + month) : ("" + month);
        int day = lunar.getHeavenlyAndEarthly();

        // Example: month 3 and day 15 give "03" and then "0315"; month 12 and day 7 give "1207".
        // Values of 100 or more are not trimmed and make a longer key.
        String dayStr = day < 10 ? (monthStr + "0" + day) : (monthStr + day);
        // optJSONObject gives null for a key that is absent or not an object, and the method then
        // returns null.
        JSONObject jsonObject = mHuangliJsonObj.optJSONObject(dayStr);
        HuangliModel model = null;
        if (jsonObject != null) {
            model = new HuangliModel();
            model.id = dayStr;
            // optString yields an empty string when "Y" or "J" is missing, so these fields are
            // never null.
            model.yi = jsonObject.optString("Y");
            model.ji = jsonObject.optString("J");
        }
        return model;
    }

    public ArrayList<HuangliCesuan> getHuangliCesuanData() {
        // Returns the live field and not a copy, so a later parseHuangliAdData call changes what
        // earlier callers hold.
        return mHuangliCesuan;
    }

    public ArrayList<HuangliAd> getHuangliAdData() {
        return mHuangliAd;
    }

    public void parseHuangliAdData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43786, new Class[0], Void.TYPE);
            return;
        }

        // A null or empty setting leaves both lists exactly as they were.
        String huangliAdConfig = AppData.inst().getAppSettings().getCalendarHuangLiAdConfig();
        if (!TextUtils.isEmpty(huangliAdConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(huangliAdConfig);
                // Any positive integer turns a section on; a missing flag defaults to 0 and leaves
                // that section off.
                boolean isShowCesuan = jsonObject.optInt("is_show_cesuan", 0) > 0;
                boolean isShowAd = jsonObject.optInt("is_show_ad", 0) > 0;

                if (isShowCesuan) {
                    // A list is cleared only when its flag is on; with the flag off it keeps the
                    // entries from the previous parse.
                    mHuangliCesuan.clear();
                    if (jsonObject.has("cesuan_list")) {
                        String cesuanList = jsonObject.optString("cesuan_list");
                        // optString returns the array's text form, which is parsed again here; a
                        // value that is not an array makes this throw.
                        JSONArray jsonArray = new JSONArray(cesuanList);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1 != null) {
                                HuangliCesuan huangliAd = new HuangliCesuan();
                                huangliAd.adImgUrl = jsonObject1.optString("ad_img_url");
                                huangliAd.adUrl = jsonObject1.optString("ad_url");
                                huangliAd.title = jsonObject1.optString("ad_title");
                                huangliAd.adEvent = jsonObject1.optString("ad_event");
                                mHuangliCesuan.add(huangliAd);
                            }
                        }
                    }
                }
                if (isShowAd) {
                    mHuangliAd.clear();
                    if (jsonObject.has("ad_list")) {
                        String cesuanList = jsonObject.optString("ad_list");
                        JSONArray jsonArray = new JSONArray(cesuanList);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1 != null) {
                                HuangliAd huangliAd = new HuangliAd();
                                huangliAd.content = jsonObject1.optString("ad_content");
                                huangliAd.adUrl = jsonObject1.optString("ad_url");
                                huangliAd.title = jsonObject1.optString("ad_title");
                                huangliAd.adEvent = jsonObject1.optString("ad_event");
                                huangliAd.adImageUrl = jsonObject1.optString("ad_image");
                                mHuangliAd.add(huangliAd);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
