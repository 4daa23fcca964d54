/*
 * Normalizes location data from several weather sources into one Gson-mapped shape: province, city
 * and district names, coordinates kept as strings, a current-location flag and a source tag. One
 * converting constructor fills the names from a parsed location path, and another fills only the
 * coordinates from a two-number list. Both start every string at "" so unset parts read as empty
 * rather than null. convert2PickCityInfo then copies the result into a PickCityInfo, parsing the
 * coordinate strings back to numbers.
 */
package com.ss.android.weather.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.city.model.PickCityInfo;

import java.io.Serializable;
import java.util.List;

public class SelfLocation implements Serializable {
    /**
     * Static hook shared by all instances and passed to each PatchProxy check; when PatchProxy
     * reports a patch, the patched result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("admin_area")
    public String admin_area;//省
    @SerializedName("locality")
    public String locality;//市
    @SerializedName("district")
    public String district;//区
    @SerializedName("longitude")
    public String longitude;//经度
    @SerializedName("latitude")
    public String latitude;//纬度
    /**
     * Raw flag from JSON; isLocation() treats only the value 1 as true, so 0, 2 or a missing field
     * all read as false.
     */
    @SerializedName("is_location")
    private int isLocation;//是否是当前定位

    /**
     * Defaults to LOCATION_FROM_SELF, so instances built through the no-arg constructor report
     * "self"; only the two converting constructors change it.
     */
    @LOCATION_FROM
    private int locationFrom = LOCATION_FROM_SELF;

    public static final int LOCATION_FROM_SELF = 0;//自己
    public static final int LOCATION_FROM_CAIYUN = 1;//caiyun
    public static final int LOCATION_FROM_XINZHI = 2;//xinzhi

    @interface LOCATION_FROM {
    }

    public SelfLocation() {
    }

    /**
     * 心知天气
     */
    public SelfLocation(Location location) {
        admin_area = "";
        locality = "";
        district = "";
        longitude = "";
        latitude = "";
        isLocation = 0;
        locationFrom = LOCATION_FROM_XINZHI;
        if (location != null) {
            String[] paths = location.parsePath();
            // The location's own name wins for district; the first path segment is used only when
            // name is null or empty.
            district = !TextUtils.isEmpty(location.name) ? location.name : paths[0];
            // A four-segment path supplies the city from index 1 and the province from index 2,
            // and a three-segment path uses index 1 for both. Any other length leaves both as "".
            if (paths.length == 4) {
                locality = paths[1];
                admin_area = paths[2];
            } else if (paths.length == 3) {
                locality = paths[1];
                admin_area = paths[1];
            }
        }
    }

    /**
     * 彩云天气
     */
    public SelfLocation(List<Double> location) {
        admin_area = "";
        locality = "";
        district = "";
        longitude = "";
        latitude = "";
        isLocation = 0;
        locationFrom = LOCATION_FROM_CAIYUN;
        // Index 0 is read as latitude and index 1 as longitude; a null list or a list of any other
        // size leaves both coordinates "".
        if (location != null && location.size() == 2) {
            this.latitude = String.valueOf(location.get(0));
            this.longitude = String.valueOf(location.get(1));
        }
    }


    public boolean isLocation() {
        return this.isLocation == 1;
    }

    public boolean isFromSelfLocation() {
        return locationFrom == LOCATION_FROM_SELF;
    }

    public String getLocationFromStr() {
        // Any value other than the two provider constants, including LOCATION_FROM_SELF, maps to
        // "self".
        return locationFrom == LOCATION_FROM_CAIYUN ? "caiyun" : (
                locationFrom == LOCATION_FROM_XINZHI ? "xinzhi" : "self"
        );
    }

    public PickCityInfo convert2PickCityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57338, new Class[0], PickCityInfo.class)) {
            return (PickCityInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57338, new Class[0], PickCityInfo.class);
        }
        PickCityInfo cityInfo = new PickCityInfo();
        // Double.valueOf throws on "" or null, and the catch swallows it. If latitude parses but
        // longitude fails, latitude stays set while longitude keeps PickCityInfo's default.
        try {
            cityInfo.latitude = Double.valueOf(latitude);
            cityInfo.longitude = Double.valueOf(longitude);
        } catch (Throwable e) {
            //ignore
        }
        cityInfo.cityName = district;
        cityInfo.parentName = locality;
        cityInfo.provinceName = admin_area;
        cityInfo.cityIndex = 0;
        cityInfo.isLocation = isLocation;
        return cityInfo;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57339, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57339, new Class[0], String.class);
        }
        return "SelfLocation{" +
                "admin_area='" + admin_area + '\'' +
                ", locality='" + locality + '\'' +
                ", district='" + district + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", isLocation='" + isLocation + '\'' +
                '}';
    }
}
