/*
 * Holds a current air-quality response in the shape Gson reads and writes through the
 * @SerializedName keys, and can also be built from an AirNowModel. The conversion constructor
 * fills a fixed success header, then hands the model to Data, which wraps the model's location in
 * SelfLocation and its air block in SelfAir. SelfAir copies the eight pollutant strings from
 * air.city. isValid reports whether that chain produced an air block. Each toString first asks
 * PatchProxy whether a Robust patch replaces it, and otherwise joins the fields by hand.
 */
package com.ss.android.weather.api.model.air;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

public class SelfAirNowModel {
    /**
     * Robust patch hook shared by the static toString checks; the local body runs whenever
     * PatchProxy.isSupport reports no patch for the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;

    @SerializedName("source")
    public String source;

    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("data")
    public Data data;

    /**
     * Gives Gson a no-argument constructor; Gson then sets the annotated fields straight from the
     * JSON.
     */
    public SelfAirNowModel() {}

    /**
     * Builds a successful response from an AirNowModel: error_no 0, the fixed source label and an
     * empty message. With a null model, data stays null, so isValid returns false.
     */
    public SelfAirNowModel(AirNowModel model) {
        this.error_no = 0;
        this.source = "growth.weather.data_provider.xinzhi_provider";
        this.error_msg = "";
        if (model == null) {
            return;
        }
        this.data = new SelfAirNowModel.Data(model);
    }

    /**
     * True only when both data and data.air exist. A model whose air block has no city still
     * passes, because SelfAir is then built with every pollutant field null.
     */
    public boolean isValid() {
        return this.data != null && this.data.air != null;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57360, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57360, new Class[0], String.class);
        } else {
            // Every value is wrapped in single quotes, the int error_no included; a null data
            // prints as 'null'.
            return "SelfAirNowModel{error_no='" + this.error_no + '\'' + ", source='" + this.source + '\'' + ", error_msg='" + this.error_msg + '\'' + ", data='" + this.data + '\'' + '}';
        }
    }

    public static class SelfAir {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("so2")
        public String so2;

        @SerializedName("co")
        public String co;

        @SerializedName("no2")
        public String no2;

        @SerializedName("pm10")
        public String pm10;

        @SerializedName("pm25")
        public String pm25;

        @SerializedName("aqi")
        public String aqi;

        @SerializedName("o3")
        public String o3;

        @SerializedName("quality")
        public String quality;

        public SelfAir() {}

        /**
         * Copies from air.city, not from air itself. A null air or a null city leaves all eight
         * fields null rather than throwing.
         */
        public SelfAir(AirNowModel.Air air) {
            if (air == null || air.city == null) {
                return;
            }

            this.so2 = air.city.so2;
            this.co = air.city.co;
            this.no2 = air.city.no2;
            this.pm10 = air.city.pm10;
            this.pm25 = air.city.pm25;
            this.aqi = air.city.aqi;
            this.o3 = air.city.o3;
            this.quality = air.city.quality;
        }

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57362, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57362, new Class[0], String.class);
            } else {
                return "SelfAir{so2='" + this.so2 + '\'' + ", co='" + this.co + '\'' + ", no2='" + this.no2 + '\'' + ", pm10='" + this.pm10 + '\'' + ", pm25='" + this.pm25 + '\'' + ", aqi='" + this.aqi + '\'' + ", o3='" + this.o3 + '\'' + ", quality='" + this.quality + '\'' + '}';
            }
        }
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;

        @SerializedName("air")
        public SelfAirNowModel.SelfAir air;

        public Data() {}

        /**
         * Each part is converted only when present. A model with a location but no air yields a
         * Data whose air is null, and the outer object then fails isValid.
         */
        public Data(AirNowModel model) {
            if (model == null) {
                return;
            }
            if (model.location != null) {
                this.location = new SelfLocation(model.location);
            }
            if (model.air != null) {
                this.air = new SelfAirNowModel.SelfAir(model.air);
            }
        }

        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57361, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57361, new Class[0], String.class);
            } else {
                return "Data{location='" + this.location + '\'' + ", air='" + this.air + '\'' + '}';
            }
        }
    }
}
