/*
 * Carries one city's names, pinyin names and coordinates, and passes them between Android
 * components as a Parcelable. CREATOR rebuilds an instance through the Parcel constructor. That
 * constructor must read fields in the same order writeToParcel writes them: three names,
 * longitude, latitude, then the three pinyin names. Several methods first let PatchProxy run an
 * installed patch in place of their own body.
 */
package com.ss.android.weather.city.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseCityInfo implements Parcelable {

    /**
     * Read by every PatchProxy check in this class. When PatchProxy reports a patch for a method,
     * the patched result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<BaseCityInfo> CREATOR
            = new Parcelable.Creator<BaseCityInfo>() {

        @Override
        public BaseCityInfo createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 57457,
                    new Class[]{Parcel.class}, BaseCityInfo.class)) {
                return (BaseCityInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 57457,
                        new Class[]{Parcel.class}, BaseCityInfo.class);
            }
            // Delegates to the Parcel constructor, so the field order is set there and in
            // writeToParcel.
            return new BaseCityInfo(in);
        }

        @Override
        public BaseCityInfo[] newArray(int size) {
            return new BaseCityInfo[size];
        }
    };

    public String cityName;
    public String parentName;
    public String provinceName;

    public double longitude;
    public double latitude;

    public String cityNamePy;
    public String parentNamePy;
    public String provinceNamePy;

    public BaseCityInfo() {
    }

    /**
     * Copies the city, parent and province names plus the coordinates. The three pinyin fields
     * keep the values they already had, and a null argument leaves the object unchanged.
     */
    public void extractPickData(PickCityInfo pickCityInfo) {
        if (pickCityInfo != null) {
            cityName = pickCityInfo.cityName;
            parentName = pickCityInfo.parentName;
            provinceName = pickCityInfo.provinceName;
            longitude = pickCityInfo.longitude;
            latitude = pickCityInfo.latitude;
        }
    }

    /**
     * Reads in the same sequence writeToParcel writes. Swapping any two reads would put values
     * into the wrong fields.
     */
    public BaseCityInfo(Parcel in) {
        cityName = in.readString();
        parentName = in.readString();
        provinceName = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();

        cityNamePy = in.readString();
        parentNamePy = in.readString();
        provinceNamePy = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57455,
                new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57455,
                    new Class[]{Parcel.class, int.class}, void.class);
            return;
        }
        // Null strings may be written here; readString gives null back for them on the receiving
        // side.
        dest.writeString(cityName);
        dest.writeString(parentName);
        dest.writeString(provinceName);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);

        dest.writeString(cityNamePy);
        dest.writeString(parentNamePy);
        dest.writeString(provinceNamePy);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57456, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57456, new Class[0], String.class);
        }
        return "BaseCityInfo [city=" + cityName + ", parentName= " + parentName + ", provinceName=" + provinceName + ", longitude="
                + longitude + ", latitude=" + latitude + ", cityNamePy=" + cityNamePy + ", parentNamePy=" + parentNamePy
                + ", provinceNamePy=" + provinceNamePy + "]";
    }
}
