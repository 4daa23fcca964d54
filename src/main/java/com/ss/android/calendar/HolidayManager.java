/*
 * Builds year-keyed holiday tables from two JSON sources, the holiday.json asset and a string from
 * app settings, and looks up the entry for a given date. Each parse method caches its own map and
 * returns it on later calls. getHoliday searches the asset map first and falls back to the
 * settings map. Both sources share one format: an array of objects, each with a year and a data
 * array of month, date and status values. parseHolidayData must run before getHoliday, because
 * lookups return null while the asset map is unset.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayManager {
    private static final String TAG = "Holiday";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Table from the asset, keyed by year. Each list holds that year's entries in file order.
     */
    private HashMap<Integer, List<Holiday>> sholidayMap;
    /**
     * Table from the settings string, searched only when the asset table has no match.
     */
    private HashMap<Integer, List<Holiday>> sOnlineholidayMap;
    public static HolidayManager sInst;

    public static HolidayManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43739, new Class[0], HolidayManager.class)) {
            return (HolidayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43739, new Class[0], HolidayManager.class);
        }
        if (sInst == null) {
            synchronized (HolidayManager.class) {
                if (sInst == null) {
                    sInst = new HolidayManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Private, so instances come only from inst.
     */
    private HolidayManager() {
    }

    /**
     * Returns the cached table when it is non-empty; otherwise reads and parses the asset. Any
     * failure, including an element without a data array (getJSONArray throws), prints the stack
     * trace and returns null with the cache unchanged.
     */
    public HashMap<Integer, List<Holiday>> parseHolidayData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43740, new Class[]{Context.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43740, new Class[]{Context.class}, HashMap.class);
        }
        try {
            if (sholidayMap != null && !sholidayMap.isEmpty()) {
                return sholidayMap;
            }
            InputStream is = context.getAssets().open("holiday.json");
            String line;
            String json = "";
            try {
                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(streamReader);
                while ((line = br.readLine()) != null) {
                    json += line;
                }
            } finally {
                is.close();
            }
            HashMap<Integer, List<Holiday>> map = new HashMap<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject holidayData = (JSONObject) jsonArray.get(i);
                List<Holiday> items = new ArrayList<>();
                Holiday item;
                // A missing year becomes 0 through optInt, which files that block under key 0.
                int year = holidayData.optInt("year");
                JSONArray jsonDataArray = holidayData.getJSONArray("data");
                for (int j = 0; j < jsonDataArray.length(); j++) {
                    item = new Holiday();
                    JSONObject obj = (JSONObject) jsonDataArray.get(j);
                    item.year = year;
                    item.month = obj.optInt("month");
                    item.day = obj.optInt("date");
                    item.status = obj.optInt("status");
                    items.add(item);
                }
                // A year that appears twice is overwritten by its later block rather than merged.
                map.put(year, items);
            }
            // Stored only after the whole array has parsed, so a partly bad file caches nothing.
            sholidayMap = map;
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public HashMap<Integer, List<Holiday>> parseOnlineHolidayData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43741, new Class[]{Context.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43741, new Class[]{Context.class}, HashMap.class);
        }
        try {
            if (sOnlineholidayMap != null && !sOnlineholidayMap.isEmpty()) {
                return sOnlineholidayMap;
            }
            // An empty or null settings string returns null without touching the cache, so the
            // next call reads settings again.
            String json = AppData.inst().getAppSettings().getCalendarHolidayConfig();
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            HashMap<Integer, List<Holiday>> map = new HashMap<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject holidayData = (JSONObject) jsonArray.get(i);
                List<Holiday> items = new ArrayList<>();
                Holiday item;
                int year = holidayData.optInt("year");
                JSONArray jsonDataArray = holidayData.getJSONArray("data");
                for (int j = 0; j < jsonDataArray.length(); j++) {
                    item = new Holiday();
                    JSONObject obj = (JSONObject) jsonDataArray.get(j);
                    item.year = year;
                    item.month = obj.optInt("month");
                    item.day = obj.optInt("date");
                    item.status = obj.optInt("status");
                    items.add(item);
                }
                map.put(year, items);
            }
            sOnlineholidayMap = map;
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * True for any entry on that date, whatever its status value.
     */
    public boolean isHoliday(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 43742, new Class[]{Calendar.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 43742, new Class[]{Calendar.class}, Boolean.TYPE)).booleanValue();
        } else {
            return getHoliday(calendar) == null ? false : true;
        }
    }

    public Holiday getHoliday(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 43743, new Class[]{Calendar.class}, Holiday.class)) {
            return (Holiday) PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 43743, new Class[]{Calendar.class}, Holiday.class);
        }
        // Returns null while the asset table is unset, even when the settings table has been
        // loaded.
        if (sholidayMap == null) {
            return null;
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 matches the 1-based month stored from the JSON.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        // Asset data wins: for a date present in both sources, the asset's entry is returned.
        // Within one list, the first match is returned.
        List<Holiday> holidays = sholidayMap.get(year);
        if (holidays != null) {
            for (int i = 0; i < holidays.size(); i++) {
                Holiday h = holidays.get(i);
                if (h.month == month && date == h.day) {
                    return h;
                }
            }
        }

        if (sOnlineholidayMap != null) {
            //在线放假接口下发的假期数据
            holidays = sOnlineholidayMap.get(year);
            if (holidays != null) {
                for (int i = 0; i < holidays.size(); i++) {
                    Holiday h = holidays.get(i);
                    if (h.month == month && date == h.day) {
                        return h;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One dated entry. day comes from the JSON key date, and status is kept as the raw integer.
     */
    public static class Holiday {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int year;
        public int month;
        public int day;
        public int status;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43744, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43744, new Class[0], String.class);
            } else {
                return "Holiday{" + "year=" + year + ", month=" + month + ", day=" + day + ", status=" + status + '}';
            }
        }
    }
}
