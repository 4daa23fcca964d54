/*
 * Loads and caches the hot-city list in one shared instance obtained from inst(). parseHotCityData
 * parses a JSON array taken from app settings, or from the bundled hot_cites.json asset when that
 * setting is empty, and keeps the result. Later calls return the cached list while it is
 * non-empty. addLocationInfo and removeLocationInfo insert and drop the location entry at index 0,
 * the slot the grid adapter renders as its location cell.
 */
package com.ss.android.weather.city.model;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCityManager {

    private static final String TAG = "HotCityManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static HotCityManager sInst;

    private List<BaseCityInfo> mHotCityList = new ArrayList<>();
    private int locateState = LocateState.FAILURE;

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static HotCityManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57467, new Class[0], HotCityManager.class)) {
            return (HotCityManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57467, new Class[0], HotCityManager.class);
        }
        if (sInst == null) {
            synchronized (HotCityManager.class) {
                if (sInst == null) {
                    sInst = new HotCityManager();
                }
            }
        }
        return sInst;
    }

    public HotCityManager() {

    }

    public List<BaseCityInfo> parseHotCityData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 57468, new Class[]{Context.class}, List.class)) {
            return (List<BaseCityInfo>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 57468, new Class[]{Context.class}, List.class);
        }
        // Parse Json
        BufferedReader bf = null;
        String content = "";
        try {
            // On a cache hit the same list object is returned. It is the list addLocationInfo
            // changes, so an added location entry is part of what callers get back.
            if (mHotCityList != null && !mHotCityList.isEmpty()) {
                return mHotCityList;
            }

            // A non-empty settings string takes precedence over the bundled asset.
            String hotCityJsonContent = AppData.inst().getAppSettings().getHotCityInfo();
            if (TextUtils.isEmpty(hotCityJsonContent)) {
                InputStreamReader inputReader = new InputStreamReader(
                        context.getAssets().open("hot_cites.json"));
                bf = new BufferedReader(inputReader);
                String line = "";
                // Lines are joined without newline characters between them.
                while ((line = bf.readLine()) != null) {
                    content += line;
                }
            } else {
                content = hotCityJsonContent;
            }


            List<BaseCityInfo> data = new ArrayList<>();
            // A malformed string, or an element that is not an object (the cast fails), ends in
            // the catch. In that case null is returned and the cached list is left unchanged.
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                data.add(parseJson2HotCityInfo((JSONObject) array.get(i)));
            }
            mHotCityList = data;
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }

    public List<BaseCityInfo> getHotCityData() {
        return mHotCityList;
    }

    public void addLocationInfo(BaseCityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 57469, new Class[]{BaseCityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 57469, new Class[]{BaseCityInfo.class}, void.class);
            return;
        }
        if (mHotCityList != null) {
            // Inserting at index 0 shifts every hot city one place later, matching the adapter's
            // rule that position 0 is the location cell.
            mHotCityList.add(0, city);
        }
    }

    public void removeLocationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57470, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57470, new Class[0], void.class);
            return;
        }
        if (mHotCityList != null && mHotCityList.size() > 0) {
            // Removes index 0 without checking what it holds, so it pairs with an earlier
            // addLocationInfo.
            mHotCityList.remove(0);
        }
    }

    private BaseCityInfo parseJson2HotCityInfo(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 57471, new Class[]{JSONObject.class}, BaseCityInfo.class)) {
            return (BaseCityInfo) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 57471, new Class[]{JSONObject.class}, BaseCityInfo.class);
        }
        BaseCityInfo info = new BaseCityInfo();
        // optString gives an empty string for a missing key, and optDouble gives NaN for a missing
        // or non-numeric value. The pinyin fields stay null.
        info.cityName = json.optString("cityName");
        info.parentName = json.optString("parentName");
        info.provinceName = json.optString("provinceName");
        info.longitude = json.optDouble("longitude");
        info.latitude = json.optDouble("latitude");

        return info;
    }
}
