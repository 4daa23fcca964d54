/*
 * Holds a minute-level precipitation forecast read by Gson: a result wrapper around a Minutely
 * block of series and text fields, plus a coordinate list. hasRain walks
 * result.minutely.precipitation_2h and answers true as soon as one value exceeds 0.03. A missing
 * result, a missing minutely or an empty series all give false. The other members only carry the
 * data and print it in toString, each behind a PatchProxy check that lets a Robust patch take over
 * the method.
 */
package com.ss.android.weather.api.model.caiyunweather;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CaiyunWeatherMinutelyModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("result")
    public Result result;

    @SerializedName("location")
    public List<Double> location;

    private static final double sRainThreshold = 0.03D;

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57369, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57369, new Class[0], String.class);
        } else {
            return "CaiyunWeatherModel{result='" + this.result + '\'' + ", location='" + this.location + '\'' + '}';
        }
    }

    /**
     * The test is strictly greater than 0.03. A series [0.0, 0.03, 0.02] returns false, while
     * [0.0, 0.031] returns true at index 1 without reading the rest.
     */
    public boolean hasRain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57370, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57370, new Class[0], Boolean.TYPE);
        } else if (this.result != null && this.result.minutely != null && !CollectionUtils.isEmpty(this.result.minutely.precipitation_2h)) {
            // Size is read once before the loop; the list is not changed while it is walked.
            int length = this.result.minutely.precipitation_2h.size();

            for(int i = 0; i < length; ++i) {
                // Each element is auto-unboxed for the comparison, so a null entry throws
                // NullPointerException rather than counting as dry.
                if (this.result.minutely.precipitation_2h.get(i) > 0.03D) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static class Result {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("minutely")
        public CaiyunWeatherMinutelyModel.Minutely minutely;

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57372, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57372, new Class[0], String.class);
            } else {
                return "CaiyunWeatherResult{minutely='" + this.minutely + '\'' + '}';
            }
        }
    }

    /**
     * Of these series, hasRain reads only precipitation_2h; probability and precipitation are
     * carried through without being read in this class.
     */
    public static class Minutely {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("status")
        public String status;

        @SerializedName("description")
        public String description;

        @SerializedName("probability")
        public List<Double> probability;

        @SerializedName("datasource")
        public String datasource;

        @SerializedName("precipitation_2h")
        public List<Double> precipitation_2h;

        @SerializedName("precipitation")
        public List<Double> precipitation;

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57371, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57371, new Class[0], String.class);
            } else {
                return "Minutely{status='" + this.status + '\'' + ", description='" + this.description + '\'' + ", probability='" + this.probability + '\'' + ", datasource='" + this.datasource + '\'' + ", precipitation_2h='" + this.precipitation_2h + '\'' + ", precipitation='" + this.precipitation + '\'' + '}';
            }
        }
    }
}
