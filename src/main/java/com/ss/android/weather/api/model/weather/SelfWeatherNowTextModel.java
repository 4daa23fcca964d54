/*
 * Gson target for a reply carrying error_no, error_msg and a data object that holds a single text
 * string.
 */
package com.ss.android.weather.api.model.weather;

import com.google.gson.annotations.SerializedName;

public class SelfWeatherNowTextModel {
    @SerializedName("error_no")
    public int error_no;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public SelfText data;

    public class SelfText{
        @SerializedName("text")
        public String text;
    }
}
