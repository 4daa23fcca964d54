/*
 * Defines weather card style constants and the SharedPreferences keys that go with them. It also
 * declares accessors an implementation provides to read and write those values.
 */
package com.ss.android.article.common.module;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

/**
 * 天气常量
 */
public interface IWeatherDepend {
    /**
     * Android lint uses these IntDef annotations to flag int values outside the listed constants.
     * Both groups reuse 0, 1 and 2, so only the annotation tells a card style from a left style.
     */
    @IntDef({STYLE_WEATHER_LEFT, STYLE_WEATHER_HALF, STYLE_WEATHER_FULL})
    public @interface WeatherStyleConstants {
    }

    @IntDef({LEFT_WEATHER_STYLE_ZERO, LEFT_WEATHER_STYLE_ONE, LEFT_WEATHER_STYLE_TWO})
    public @interface LeftWeatherStyleConstants {
    }

    /**
     * 天气卡样式
     */
    public static final int STYLE_WEATHER_LEFT = 0;
    public static final int STYLE_WEATHER_HALF = 1;
    public static final int STYLE_WEATHER_FULL = 2;

    /**
     * 无背景天气的样式
     */
    public static final int LEFT_WEATHER_STYLE_ZERO = 0;
    public static final int LEFT_WEATHER_STYLE_ONE = 1;
    public static final int LEFT_WEATHER_STYLE_TWO = 2;

    /**
     * 天气本地缓存的SharePreference key
     */
    String WEATHER_STYLE_KEY = "weather_style_key";
    String SP_API_ENABLE_SWITCH = "sp_api_enable_switch";
    String SP_WEATHER_STYLE_SWITCH = "sp_weather_style_switch";
    String SP_LEFT_WEATHER_STYLE = "sp_left_weather_style";
    String SP_FEED_FULL_TYPE = "sp_feed_full_type";

    /**
     * 获取天气样式值
     */
    @WeatherStyleConstants
    public int getWeatherStyle();

    /**
     * 设置天气样式值到SharePreference缓存中
     */
    public void setWeatherStyle(@WeatherStyleConstants int style);

    /**
     * 读取SharePreference缓存
     */
    public int getInt(@SpKey String preferenceKey, int defaultValue);

    public boolean getBoolean(@SpKey String preferenceKey, boolean defaultValue);

    /**
     * 设置SharePreference缓存
     */
    public void setInt(@SpKey String preferenceKey, int value);

    public void setBoolean(@SpKey String preferenceKey, boolean value);

    /**
     * 类型定义
     */
    @StringDef({WEATHER_STYLE_KEY, SP_API_ENABLE_SWITCH, SP_WEATHER_STYLE_SWITCH, SP_LEFT_WEATHER_STYLE, SP_FEED_FULL_TYPE})
    public @interface SpKey {
    }
}
