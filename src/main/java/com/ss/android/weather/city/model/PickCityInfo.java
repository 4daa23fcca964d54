/*
 * A city entry for the city picker that adds a row id, a list index, a location flag and a weather
 * string to the fields of BaseCityInfo, and can be sent through an Android Parcel. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order: the base fields
 * first through the super calls, then _id, cityIndex, isLocation and cityWeather. CREATOR rebuilds
 * instances through that constructor.
 */
package com.ss.android.weather.city.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickCityInfo extends BaseCityInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int _id;
    public int cityIndex;
    public int isLocation;
    public String cityWeather;

    public PickCityInfo(){
    }

    /**
     * Copies only the name, parent, province and coordinates from the given city. The pinyin
     * fields and this class's own fields keep their values, and a null argument leaves the object
     * unchanged.
     */
    public void extractBaseData(BaseCityInfo baseCity) {
        if (baseCity != null) {
            this.cityName = baseCity.cityName;
            this.parentName = baseCity.parentName;
            this.provinceName = baseCity.provinceName;
            this.longitude = baseCity.longitude;
            this.latitude = baseCity.latitude;
        }
    }

    /**
     * Reads the base fields through the super constructor before this class's four fields,
     * matching the write order in writeToParcel. Reordering either side would put values into the
     * wrong fields.
     */
    public PickCityInfo(Parcel source){
        super(source);
        _id = source.readInt();
        cityIndex = source.readInt();
        isLocation = source.readInt();
        cityWeather = source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a replacement implementation is registered through changeQuickRedirect, the call is
        // forwarded to it and the body below is skipped. The same guard opens the other methods
        // here.
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57472, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57472, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.writeToParcel(dest,flags);
        dest.writeInt(_id);
        dest.writeInt(cityIndex);
        dest.writeInt(isLocation);
        dest.writeString(cityWeather);
    }

    public static final Parcelable.Creator<PickCityInfo> CREATOR = new Parcelable.Creator<PickCityInfo>(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PickCityInfo createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 57474, new Class[]{Parcel.class}, PickCityInfo.class)) {
                return (PickCityInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 57474, new Class[]{Parcel.class}, PickCityInfo.class);
            }
            return new PickCityInfo(source);
        }

        @Override
        public PickCityInfo[] newArray(int size) {
            return new PickCityInfo[size];
        }
    };
    @Override
    public String toString(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57473, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57473, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        // Lists the base fields, including the pinyin ones, and three of this class's fields; _id
        // is not included.
        sb.append("PickCityInfo ")
                .append("[")
                .append("city=").append(cityName)
                .append(", parentName= ").append(parentName)
                .append(", provinceName=").append(provinceName)
                .append(", longitude=").append(longitude)
                .append(", latitude=").append(latitude)
                .append(", cityNamePy=").append(cityNamePy)
                .append(", parentNamePy=").append(parentNamePy)
                .append(", provinceNamePy=").append(provinceNamePy)
                .append(", cityIndex=").append(cityIndex)
                .append(", isLocation=").append(isLocation)
                .append(", cityWeather=").append(cityWeather)
                .append("]");
        return sb.toString();
    }
}
