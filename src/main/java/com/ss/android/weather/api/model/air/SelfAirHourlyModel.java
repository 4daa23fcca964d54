/*
 * Gson mapping for an hourly air-quality response in the app's own shape: an error code, source
 * and message around a Data object holding a location and a list of hourly entries. isValid
 * accepts the response only when data exists and that list is non-empty; everything else is plain
 * fields and toString output.
 */
package com.ss.android.weather.api.model.air;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.util.List;

public class SelfAirHourlyModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carried as received; isValid ignores it, so a nonzero error_no with a non-empty list still
     * counts as valid.
     */
    @SerializedName("error_no")
    public int error_no;
    @SerializedName("source")
    public String source;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public Data data;

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57356, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57356, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A missing location does not count against validity; only data and its list are checked.
        return data != null && !CollectionUtils.isEmpty(data.air);
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("location")
        public SelfLocation location;
        /**
         * Mapped from the key "air"; each element carries a datetime string and an integer aqi.
         */
        @SerializedName("air")
        public List<SelfAirHourly> air;

       @Override
        public String toString() {
           if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57358, new Class[0], String.class)) {
               return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57358, new Class[0], String.class);
           }
           return "Data{" +
                    "location='" + location + '\'' +
                    ", air='" + air + '\'' +
                    '}';
        }
    }

    /**
     * aqi is an int, unlike the string readings in the daily models, so a missing value
     * deserializes as 0; datetime stays an unparsed string.
     */
    public static class SelfAirHourly {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("datetime")
        public String datetime;
        @SerializedName("aqi")
        public int aqi;

       @Override
        public String toString() {
           if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57359, new Class[0], String.class)) {
               return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57359, new Class[0], String.class);
           }
           return "SelfAirHourly{" +
                    "aqi='" + aqi + '\'' +
                    ", datetime='" + datetime + '\'' +
                    '}';
        }
    }

   @Override
    public String toString() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57357, new Class[0], String.class)) {
           return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57357, new Class[0], String.class);
       }
       return "SelfAirHourlyModel{" +
                "error_no='" + error_no + '\'' +
                ", source='" + source + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
