/*
 * Holds a weather-alarm response read by Gson: a status header plus a private Data block with a
 * location and a list of alarm entries. isValid and hasAlarm both answer from data.weather, and
 * getAlarm is the method that hands that list out. getAlarm strips null entries from the stored
 * list in place before returning it, so hasAlarm, which calls getAlarm, changes the list too.
 * Every method starts with a PatchProxy check that lets a Robust patch supply the result instead
 * of the local body.
 */
package com.ss.android.weather.api.model.alarm;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfWeatherAlarmModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;

    @SerializedName("source")
    public String source;

    @SerializedName("error_msg")
    public String error_msg;

    /**
     * Private, so callers outside reach the alarms only through getAlarm, hasAlarm and isValid;
     * Gson still fills it by reflection.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Checks the list before any nulls are removed. A list holding only null entries passes here,
     * yet hasAlarm on the same model returns false once getAlarm has stripped them.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57363, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57363, new Class[0], Boolean.TYPE);
        } else {
            return this.data != null && !CollectionUtils.isEmpty(this.data.weather);
        }
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57364, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57364, new Class[0], String.class);
        } else {
            return "SelfWeatherAlarmModel{error_no='" + this.error_no + '\'' + ", source='" + this.source + '\'' + ", error_msg='" + this.error_msg + '\'' + ", data='" + this.data + '\'' + '}';
        }
    }

    /**
     * One alarm entry. Every field, level included, is kept as the raw string from the JSON.
     */
    public static class SelfWeatherAlarmContent {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("alarm_id")
        public String alarm_id;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;

        @SerializedName("description")
        public String description;

        @SerializedName("level")
        public String level;

        @SerializedName("detail_url")
        public String detail_url;

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57368, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57368, new Class[0], String.class);
            } else {
                return "SelfWeatherAlarmContent{alarm_id='" + this.alarm_id + '\'' + ", title='" + this.title + '\'' + ", type='" + this.type + '\'' + ", " +
                        "description='" + this.description + '\'' + ", level='" + this.level + '\'' + ", detail_url='" + this.detail_url + '\'' + '}';
            }
        }
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;

        @SerializedName("weather")
        public List<SelfWeatherAlarmModel.SelfWeatherAlarmContent> weather;

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57367, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57367, new Class[0], String.class);
            } else {
                return "Data{location='" + this.location + '\'' + ", weather='" + this.weather + '\'' + '}';
            }
        }
    }

    /**
     * Goes through getAlarm, so just asking also removes nulls from data.weather as a side effect.
     */
    public boolean hasAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57365, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57365, new Class[0], Boolean.TYPE);
        } else {
            return !CollectionUtils.isEmpty(this.getAlarm());
        }
    }

    public List<SelfWeatherAlarmContent> getAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57366, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57366, new Class[0], List.class);
        } else {
            // Returns the stored list itself, so a caller's later changes reach this model. The
            // empty fallback is a fresh ArrayList on each call and is never stored back into data.
            if (this.data != null && !CollectionUtils.isEmpty(this.data.weather)) {
                // Collections.singleton(null) makes removeAll drop every null element, e.g. [a,
                // null, b, null] becomes [a, b]. Later calls find nothing more to remove.
                this.data.weather.removeAll(Collections.singleton(null));
                return this.data.weather;
            } else {
                return new ArrayList<>();
            }
        }
    }
}
