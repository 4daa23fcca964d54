/*
 * Holds a sunrise and sunset response read by Gson: a status header and a Data block with a
 * location and a list of SelfDaily entries, each with a date, a sunrise and a sunset. Times are
 * kept as the strings sent in the JSON. The date is private and read through getDate, which turns
 * a null or empty date into an empty string. Each method begins with a PatchProxy check through
 * which a Robust patch can replace its body.
 */
package com.ss.android.weather.api.model.weather;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.util.List;

public class SelfGeoSunDailyModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;

    @SerializedName("source")
    public String source;

    @SerializedName("error_msg")
    public String error_msg;

    /**
     * Left null by Gson when the response has no data key. This class has no isValid, so callers
     * check it themselves.
     */
    @SerializedName("data")
    public Data data;

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57373, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57373, new Class[0], String.class);
        } else {
            return "SelfGeoSunDailyModel{error_no='" + this.error_no + '\'' + ", source='" + this.source + '\'' + ", error_msg='" + this.error_msg + '\'' +
                    ", data='" + this.data + '\'' + '}';
        }
    }

    public static class SelfDaily {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so reads go through getDate; toString still prints the raw value, showing
         * 'null' when it is absent.
         */
        @SerializedName("date")
        private String date;

        @SerializedName("sunrise")
        public String sunrise;

        @SerializedName("sunset")
        public String sunset;

        /**
         * TextUtils.isEmpty covers both null and zero length, so callers always get a non-null
         * string and can display or compare it without a null check.
         */
        public String getDate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57375, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57375, new Class[0], String.class);
            } else {
                return !TextUtils.isEmpty(this.date) ? this.date : "";
            }
        }

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57376, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57376, new Class[0], String.class);
            } else {
                return "SelfDaily{date='" + this.date + '\'' + ", sunrise='" + this.sunrise + '\'' + ", sunset='" + this.sunset + '\'' + '}';
            }
        }
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;

        /**
         * Gson leaves this null when the key is absent, and nothing in this class replaces it with
         * an empty list.
         */
        @SerializedName("sun")
        public List<SelfGeoSunDailyModel.SelfDaily> sun;

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57374, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57374, new Class[0], String.class);
            } else {
                return "Data{location='" + this.location + '\'' + ", sun='" + this.sun + '\'' + '}';
            }
        }
    }
}
