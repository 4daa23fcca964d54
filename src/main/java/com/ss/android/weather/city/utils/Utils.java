/*
 * Static helpers for city and location data used by the weather city screens. Three of them build
 * display strings or lookup keys from a city's district, parent and province names. The location
 * methods fill a PickCityInfo flagged with isLocation = 1, first from getGDLocationData's JSON and
 * then, if that result fails isValidDefaultLoc, from the Android Address. The rest highlight
 * keyword matches and decide whether a weather timestamp is stale against the app's refresh
 * interval. Every method except retryLocation first checks PatchProxy and, when it reports
 * support, returns the dispatched result instead of running its own body.
 */
package com.ss.android.weather.city.utils;

import android.app.Activity;
import android.location.Address;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.location.LocationEvent;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.PickCityInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 定义一些通用的静态方法
 */
public class Utils {
    /**
     * Shared by every method in the class. Each method passes it to PatchProxy.isSupport, and when
     * that check succeeds the method returns accessDispatch's result and skips its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 改变文本中关键字的颜色
     * @param color 目标颜色
     * @param text  文本内容
     * @param keyword 需要替换颜色的关键字
     * @return 用来显示的文本
     */
    public static SpannableString setHighLightKeyWord(int color, String text, String keyword) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color), text, keyword}, null, changeQuickRedirect, true, 57484, new Class[]{Integer.TYPE, String.class, String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{new Integer(color), text, keyword}, null, changeQuickRedirect, true, 57484, new Class[]{Integer.TYPE, String.class, String.class}, SpannableString.class);
        }
        SpannableString ss = new SpannableString(text);
        try {
            // The keyword is compiled as a regular expression, not matched literally. Any
            // exception, such as from a malformed pattern or a null keyword, is swallowed. The
            // text is then returned with only the spans set before the failure.
            Pattern p = Pattern.compile(keyword);
            Matcher matcher = p.matcher(ss);

            // Each match gets its own span: text "abcab" with keyword "ab" gets spans over [0,2)
            // and [3,5).
            while (matcher.find()) {
                int startPos = matcher.start();
                int endPos = matcher.end();
                ss.setSpan(new ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return ss;
    }

    public static boolean isUpdateExpiry(String dateTime) {
        if (PatchProxy.isSupport(new Object[]{dateTime}, null, changeQuickRedirect, true, 57485, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dateTime}, null, changeQuickRedirect, true, 57485, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Stays false if dateTime is null or can't be parsed, so bad input never asks for a
        // refresh.
        boolean needRefresh = false;
        try {
            long now = System.currentTimeMillis();

            Calendar calendar = Calendar.getInstance();
            // The pattern has no zone field, so the timestamp is read in the device's default time
            // zone. Text after the seconds is ignored by parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = format.parse(dateTime);
            calendar.setTime(date);
            long refreshedAt = calendar.getTimeInMillis();

            // The difference is in milliseconds, so the setting is compared as milliseconds.
            // Example: refreshed at 10:00:00, now 10:30:00 gives 1,800,000 ms, which is stale only
            // if the interval is below that.
            needRefresh = now - refreshedAt > AppData.inst().getAppSettings().getWeatherRefreshInterval();
        } catch (Exception e) {
        }

        return needRefresh;
    }

    public static String getCityNameKey(PickCityInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 57486, new Class[]{PickCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 57486, new Class[]{PickCityInfo.class}, String.class);
        }
        // Null entries and entries whose isLocation is not 0 get an empty key.
        if (data == null || data.isLocation != 0) {
            return "";
        }
        StringBuilder tag = new StringBuilder();
        // Province and city are joined with no separator, and the province is left out when it
        // equals the city. Example: "Guangdong" and "Shenzhen" give "GuangdongShenzhen", while
        // "Beijing" and "Beijing" give "Beijing".
        if (!TextUtils.isEmpty(data.provinceName) && !data.provinceName.equals(data.cityName)) {
            tag.append(data.provinceName);
        }
        if (!TextUtils.isEmpty(data.cityName)) {
            tag.append(data.cityName);
        }
        return tag.toString();
    }

    public static String getCalendarCityName(PickCityInfo info) {
        String cityName;
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 57487, new Class[]{PickCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 57487, new Class[]{PickCityInfo.class}, String.class);
        } else if (info == null) {
            PickCityInfo def = getDefaultLocation();
            cityName = def.cityName;
            if (TextUtils.isEmpty(cityName)) {
                cityName = def.parentName;
            }
            if (TextUtils.isEmpty(cityName)) {
                return "定位城市";
            }
            return cityName;
        } else {
            // With info given there is no fixed-label fallback, so an entry with both names empty
            // yields that empty or null value.
            cityName = info.cityName;
            if (TextUtils.isEmpty(cityName)) {
                cityName = info.parentName;
            }
            return cityName;
        }
    }


    /**
     * 获取高德地图当前的位置
     */
    public static PickCityInfo getGaodeDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57488, new Class[0], PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57488, new Class[0], PickCityInfo.class);
        }
        PickCityInfo pickCityInfo = new PickCityInfo();
        // The flag is set before any lookup, so even an empty or failed read returns a non-null
        // object marked as a location.
        pickCityInfo.isLocation = 1;
        try {
            JSONObject building = LocationHelper.getInstance(AbsApplication.getAppContext()).getGDLocationData();
            if (building != null) {
                // Coordinates are copied only when both keys exist. Otherwise they keep whatever
                // values the new PickCityInfo starts with.
                if (building.has("latitude") && building.has("longitude")) {
                    pickCityInfo.longitude = building.optDouble("longitude");
                    pickCityInfo.latitude = building.optDouble("latitude");
                }

                String district = building.optString("district", "");
                String city = building.optString("city", "");
                String province = building.optString("province", "");

                // Names shift down one level: district becomes cityName, city becomes parentName,
                // and province becomes provinceName.
                pickCityInfo.cityName = district;
                pickCityInfo.parentName = city;
                pickCityInfo.provinceName = province;
            }
        } catch (Throwable e) {
        }
        return pickCityInfo;
    }

    public static PickCityInfo getSysDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57489, new Class[0], PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57489, new Class[0], PickCityInfo.class);
        }
        PickCityInfo pickCityInfo = new PickCityInfo();
        pickCityInfo.isLocation = 1;
        Address address = LocationHelper.getInstance(AbsApplication.getAppContext()).getAddress();
        if (address != null) {
            // The same mapping from the Android Address: sub-locality, locality and admin area
            // become cityName, parentName and provinceName.
            pickCityInfo.cityName = address.getSubLocality();
            pickCityInfo.parentName = address.getLocality();
            pickCityInfo.provinceName = address.getAdminArea();
            // Android's Address throws IllegalStateException from getLatitude or getLongitude when
            // no coordinate was set. The names above are kept and the error is only logged.
            try {
                pickCityInfo.longitude = address.getLongitude();
                pickCityInfo.latitude = address.getLatitude();
            } catch (Throwable th) {
                Logger.e("Utils", "getSysDefaultLocation", th);
            }
        }
        return pickCityInfo;
    }

    public static PickCityInfo getDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57490, new Class[0], PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57490, new Class[0], PickCityInfo.class);
        }
        // The JSON-based result wins only if isValidDefaultLoc accepts it. The Address-based
        // fallback is returned without any validation.
        PickCityInfo pickLocation = getGaodeDefaultLocation();
        if (isValidDefaultLoc(pickLocation)) {
            return pickLocation;
        }
        return getSysDefaultLocation();
    }

    /**
     * 获取默认的地理位置的显示文本
     */
    public static String getDefaultLocationString() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57491, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57491, new Class[0], String.class);
        }
        BaseCityInfo pickCityInfo = getDefaultLocation();
        if (pickCityInfo == null) {
            return "";
        }
        StringBuilder locationText = new StringBuilder();
        // Produces "cityName parentName" with one space, and either part may be missing. The
        // province is not included, and equal names are not deduplicated.
        if (!TextUtils.isEmpty(pickCityInfo.cityName)) {
            locationText.append(pickCityInfo.cityName);
        }
        if (!TextUtils.isEmpty(pickCityInfo.parentName)) {
            if (locationText.length() > 0) {
                locationText.append(" ");
            }
            locationText.append(pickCityInfo.parentName);
        }
        return locationText.toString();
    }

    public static String generateLocationString(BaseCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, null, changeQuickRedirect, true, 57492, new Class[]{BaseCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, null, changeQuickRedirect, true, 57492, new Class[]{BaseCityInfo.class}, String.class);
        }
        if (pickCityInfo == null) {
            return "";
        }
        StringBuilder locationText = new StringBuilder();
        if (!TextUtils.isEmpty(pickCityInfo.cityName)) {
            locationText.append(pickCityInfo.cityName);
        }
        // Unlike getDefaultLocationString, a parentName equal to cityName is skipped. Example:
        // "Chaoyang" and "Beijing" give "Chaoyang Beijing", while "Beijing" and "Beijing" give
        // "Beijing".
        if (!(TextUtils.isEmpty(pickCityInfo.parentName) || TextUtils.equals(pickCityInfo.cityName, pickCityInfo.parentName))) {
            if (locationText.length() > 0) {
                locationText.append(" ");
            }
            locationText.append(pickCityInfo.parentName);
        }
        return locationText.toString();
    }

    public static boolean isValidDefaultLoc(BaseCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, null, changeQuickRedirect, true, 57493, new Class[]{BaseCityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, null, changeQuickRedirect, true, 57493, new Class[]{BaseCityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (pickCityInfo == null) {
            return false;
        }
        // A coordinate of exactly 0.0 on either axis counts as no fix.
        if (0.0d == pickCityInfo.latitude || 0.0d == pickCityInfo.longitude) {
            return false;
        }
        // One non-empty name is enough, so cityName may be empty if parentName is set.
        if (TextUtils.isEmpty(pickCityInfo.cityName) && TextUtils.isEmpty(pickCityInfo.parentName)) {
            return false;
        }
        return true;
    }

    public static String getCityString(BaseCityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, null, changeQuickRedirect, true, 57494, new Class[]{BaseCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{city}, null, changeQuickRedirect, true, 57494, new Class[]{BaseCityInfo.class}, String.class);
        }
        if (city == null) {
            return "";
        }
        // Joins cityName, parentName and provinceName with single spaces in that order, skipping
        // empty ones without deduplicating. Example: "Chaoyang", "Beijing" and "Beijing" give
        // "Chaoyang Beijing Beijing".
        StringBuilder locationText = new StringBuilder();
        if (!TextUtils.isEmpty(city.cityName)) {
            locationText.append(city.cityName);
        }
        if (!TextUtils.isEmpty(city.parentName)) {
            if (locationText.length() > 0) {
                locationText.append(" ");
            }
            locationText.append(city.parentName);
        }
        if (!TextUtils.isEmpty(city.provinceName)) {
            if (locationText.length() > 0) {
                locationText.append(" ");
            }
            locationText.append(city.provinceName);
        }
        return locationText.toString();
    }

    public static void retryLocation(Activity activity) {
        // This method has no patch check. It requests a forced refresh from LocationHelper before
        // posting.
        LocationHelper.getInstance(activity).tryRefreshLocationFroce();
        // The event's flag is computed from the JSON location data as read right after the refresh
        // request. The Address fallback is not considered, and the second argument is always
        // false.
        BusProvider.post(new LocationEvent(isValidDefaultLoc(getGaodeDefaultLocation()), false));
    }
}
