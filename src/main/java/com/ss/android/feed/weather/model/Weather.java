package com.ss.android.feed.weather.model;

/**
 * The weather reply's "weather" object, filled by Gson from the fields of the same names.
 */
public class Weather {
    private int moji_city_id;
    private String city_name;
    private String current_condition;
    private int current_temperature;
    private int dat_high_temperature;
    private int dat_low_temperature;
    private int aqi;

    public int getMoji_city_id() {
        return moji_city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCurrent_condition() {
        return current_condition;
    }

    public int getCurrent_temperature() {
        return current_temperature;
    }

    public int getDat_high_temperature() {
        return dat_high_temperature;
    }

    public int getDat_low_temperature() {
        return dat_low_temperature;
    }

    public int getAqi() {
        return aqi;
    }
}
