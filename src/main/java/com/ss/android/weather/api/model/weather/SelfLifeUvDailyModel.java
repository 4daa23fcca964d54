/*
 * Holds a daily ultraviolet response read by Gson: a status header plus a Data block with a
 * location and an ultraviolet list of SelfDaily entries, each a date and a description. The date
 * is private and exposed through getDate, which returns an empty string in place of null or empty.
 * desc is public and returned raw. Every method first asks PatchProxy whether a Robust patch
 * supplies the result.
 */
package com.ss.android.weather.api.model.weather;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.util.List;

public class SelfLifeUvDailyModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The header fields are declared in a different order from the sibling models, so toString
     * prints error_msg before source. Gson matches by key, so the order in the JSON does not
     * matter.
     */
    @SerializedName("error_no")
    public int error_no;

    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("source")
    public String source;

    @SerializedName("data")
    public Data data;

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57377, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57377, new Class[0], String.class);
        } else {
            return "SelfLifeUvDailyModel{error_no='" + this.error_no + '\'' + ", error_msg='" + this.error_msg + '\'' + ", source='" + this.source + '\'' +
                    ", data='" + this.data + '\'' + '}';
        }
    }

    public static class SelfDaily {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("date")
        private String date;

        @SerializedName("desc")
        public String desc;

        /**
         * Null and "" both come back as "", so a missing date cannot be told apart from an empty
         * one.
         */
        public String getDate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57379, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57379, new Class[0], String.class);
            } else {
                return !TextUtils.isEmpty(this.date) ? this.date : "";
            }
        }

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57380, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57380, new Class[0], String.class);
            } else {
                return "SelfDaily{date='" + this.date + '\'' + ", desc='" + this.desc + '\'' + '}';
            }
        }
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;

        /**
         * Filled from the JSON key ultraviolet. Gson leaves the list null when the key is absent,
         * and a null element inside it stays null.
         */
        @SerializedName("ultraviolet")
        public List<SelfLifeUvDailyModel.SelfDaily> ultraviolet;

        /**
         * The list prints through List.toString, which calls each SelfDaily's own toString in
         * turn.
         */
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57378, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57378, new Class[0], String.class);
            } else {
                return "Data{location='" + this.location + '\'' + ", ultraviolet='" + this.ultraviolet + '\'' + '}';
            }
        }
    }
}
