/*
 * Holds a minute-by-minute precipitation forecast in the app's envelope shape (error_no,
 * error_msg, source, data). Gson can fill it from that shape, or it can be built from a
 * CaiyunWeatherMinutelyModel. Conversion runs top-down: the outer constructor builds Data, which
 * builds a SelfLocation and a SelfWeatherMinutelyData. Each step skips a null input and leaves the
 * matching field null. The precipitation list built this way feeds hasRain, which compares it with
 * a fixed threshold, and getMinMaxRainData, which scans it for its extremes.
 */
package com.ss.android.weather.api.model.weather;

import android.util.Pair;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.caiyunweather.CaiyunWeatherMinutelyModel;

import java.util.ArrayList;
import java.util.List;

public class SelfWeatherMinutelyModel {
    /**
     * Patch hook that PatchProxy.isSupport reads at the top of each method in this class; nothing
     * in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;
    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("data")
    public Data data;

    @SerializedName("source")
    public String source;


    /**
     * Intensity a single reading must exceed to count as rain in hasRain. The comparison is
     * strict, so a reading of exactly 0.03 does not count.
     */
    private static final double sRainThreshold = 0.03;

    public SelfWeatherMinutelyModel() {

    }

    /**
     * Conversion always reports success (error_no 0, empty error_msg) with a fixed source tag. A
     * null input leaves data null, which hasRain treats as no rain.
     */
    public SelfWeatherMinutelyModel(CaiyunWeatherMinutelyModel model) {
        error_no = 0;
        error_msg = "";
        source = "growth.weather.data_provider.caiyun_provider";

        if(model != null) {
            data = new Data(model);
        }

    }


    /**
     * Returns true as soon as any precipitation reading exceeds sRainThreshold. Example: readings
     * [0.0, 0.03, 0.05] give true at the third entry, while [0.0, 0.03] give false. A null data, a
     * null weather, or a null or empty list all yield false.
     */
    public boolean hasRain() {
        // When a patch is active, PatchProxy runs it and its result replaces the body below; the
        // same guard heads every non-constructor method in these classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57402, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57402, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (data == null || data.weather == null || CollectionUtils.isEmpty(data.weather.precipitation)) {
            return false;
        }

        int size = data.weather.precipitation.size();
        for (int i = 0; i < size; i++) {
            if (data.weather.precipitation.get(i) > sRainThreshold) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57403, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57403, new Class[0], String.class);
        }
        return "SelfWeatherMinutelyModel{error_no='" + this.error_no + '\'' + ", source='" + this.source + '\'' + ", error_msg='" + this.error_msg + '\'' + ", data=" + this.data + '\'' + '}';
    }


    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;
        @SerializedName("weather")
        public SelfWeatherMinutelyData weather;


        public Data() {

        }

        /**
         * Each part is converted on its own: a missing location or result leaves only that field
         * null, so callers must null-check location and weather separately.
         */
        public Data(CaiyunWeatherMinutelyModel model){
            if(model == null){
                return;
            }

            if(model.location != null) {
                location = new SelfLocation(model.location);
            }

            if(model.result != null){
                weather = new SelfWeatherMinutelyData(model.result);
            }

        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57404, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57404, new Class[0], String.class);
            }
            return "Data{location='" + this.location + '\'' + ", weather='" + this.weather + '\'' + '}';
        }
    }

    public static class SelfWeatherMinutelyData {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("text")
        public String text;
        @SerializedName("precipitation")
        public List<Double> precipitation; //降水强度



        /**
         * Cached extremes written by getMinMaxRainData. They start at 0 and keep the last computed
         * values, so a later call on an empty or null list returns those earlier values, or 0 and
         * 0 if none were ever computed.
         */
        private double mMinRain = 0;
        private double mMaxRain = 0;

        public SelfWeatherMinutelyData() {

        }

        /**
         * Copies description into text, and copies precipitation_2h element by element into a
         * fresh ArrayList, so this list is separate from the source list. An empty or null source
         * list leaves precipitation null rather than empty.
         */
        public SelfWeatherMinutelyData(CaiyunWeatherMinutelyModel.Result result){
            if(result == null || result.minutely == null){
                return;
            }

            text = result.minutely.description;
            if (!CollectionUtils.isEmpty(result.minutely.precipitation_2h)) {
                int size = result.minutely.precipitation_2h.size();
                precipitation = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    double rain = result.minutely.precipitation_2h.get(i);
                    precipitation.add(rain);
                }
            }

        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57405, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57405, new Class[0], String.class);
            }
            return "SelfWeatherMinutelyData{text='" + this.text + '\'' + ", precipitation='" + this.precipitation + '\'' + '}';
        }

        /**
         * Scans precipitation once: it seeds both extremes with the first reading and widens them
         * from index 1 on. Example: [0.1, 0.0, 0.4] gives min 0.0 and max 0.4, and a
         * single-element list gives that value for both.
         */
        public Pair<Double, Double> getMinMaxRainData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57406, new Class[0], Pair.class)) {
                return (Pair)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57406, new Class[0], Pair.class);
            }
            if (!CollectionUtils.isEmpty(this.precipitation)) {
                this.mMinRain = this.precipitation.get(0);
                this.mMaxRain = this.precipitation.get(0);
                int size = this.precipitation.size();

                for (int i = 1; i < size; i++) {
                    if (this.mMaxRain < this.precipitation.get(i)) {
                        this.mMaxRain = this.precipitation.get(i);
                    }
                    if (this.mMinRain > this.precipitation.get(i)) {
                        this.mMinRain = this.precipitation.get(i);
                    }
                }
            }

            return Pair.create(Double.valueOf(this.mMinRain), Double.valueOf(this.mMaxRain));
        }
    }

}
