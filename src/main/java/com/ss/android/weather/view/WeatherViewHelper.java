/*
 * Maps weather, air-quality and alert values from the weather data into drawable resources and
 * display text for the weather and calendar views. Weather codes, alert types and alert levels are
 * looked up in static string-keyed tables filled once by the static initializer, while air-quality
 * text is matched in switch statements. Each lookup has a fallback: the Drawable getters return a
 * default image, and the alert getters return 0 when nothing matches. parseDateStr turns a
 * "yyyy-MM-dd" date into a relative-day word or a weekday label, and isNight reads the current
 * hour.
 */
package com.ss.android.weather.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.ss.android.calendar.R;
import com.ss.android.weather.api.model.alarm.SelfWeatherAlarmModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class without an instance, and the tables are ready
 * once the class is loaded.
 */
public class WeatherViewHelper {
    private static final String TAG = "WeatherViewHelper";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    public static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Keys are weather codes as strings, and getWeatherDrawable trims the input before looking it
     * up, so " 7" finds the same entry as "7".
     */
    private static HashMap<String /*id*/, Integer> WeatherIcMap = new HashMap<>();
    /**
     * Keys must equal the alert type text exactly, with no trimming or partial match.
     */
    private static Map<String, Integer> caiyunAlertIconMap;
    /**
     * Keys are the alert level color words, matched exactly against the alert's level field.
     */
    private static Map<String, Integer> alarmBgMap;
    /**
     * Same code keys as WeatherIcMap, but many codes share one background image.
     */
    private static HashMap<String, Integer> mCalendarEntranceBg;

    static {
        // Codes "0" through "38" have no gaps, and "99" is also the image getWeatherDrawable and
        // getNAdrawable fall back to.
        WeatherIcMap.put("0", R.drawable.weather_id_0);
        WeatherIcMap.put("1", R.drawable.weather_id_1);
        WeatherIcMap.put("2", R.drawable.weather_id_2);
        WeatherIcMap.put("3", R.drawable.weather_id_3);
        WeatherIcMap.put("4", R.drawable.weather_id_4);
        WeatherIcMap.put("5", R.drawable.weather_id_5);
        WeatherIcMap.put("6", R.drawable.weather_id_6);
        WeatherIcMap.put("7", R.drawable.weather_id_7);
        WeatherIcMap.put("8", R.drawable.weather_id_8);
        WeatherIcMap.put("9", R.drawable.weather_id_9);
        WeatherIcMap.put("10", R.drawable.weather_id_10);
        WeatherIcMap.put("11", R.drawable.weather_id_11);
        WeatherIcMap.put("12", R.drawable.weather_id_12);
        WeatherIcMap.put("13", R.drawable.weather_id_13);
        WeatherIcMap.put("14", R.drawable.weather_id_14);
        WeatherIcMap.put("15", R.drawable.weather_id_15);
        WeatherIcMap.put("16", R.drawable.weather_id_16);
        WeatherIcMap.put("17", R.drawable.weather_id_17);
        WeatherIcMap.put("18", R.drawable.weather_id_18);
        WeatherIcMap.put("19", R.drawable.weather_id_19);
        WeatherIcMap.put("20", R.drawable.weather_id_20);
        WeatherIcMap.put("21", R.drawable.weather_id_21);
        WeatherIcMap.put("22", R.drawable.weather_id_22);
        WeatherIcMap.put("23", R.drawable.weather_id_23);
        WeatherIcMap.put("24", R.drawable.weather_id_24);
        WeatherIcMap.put("25", R.drawable.weather_id_25);
        WeatherIcMap.put("26", R.drawable.weather_id_26);
        WeatherIcMap.put("27", R.drawable.weather_id_27);
        WeatherIcMap.put("28", R.drawable.weather_id_28);
        WeatherIcMap.put("29", R.drawable.weather_id_29);
        WeatherIcMap.put("30", R.drawable.weather_id_30);
        WeatherIcMap.put("31", R.drawable.weather_id_31);
        WeatherIcMap.put("32", R.drawable.weather_id_32);
        WeatherIcMap.put("33", R.drawable.weather_id_33);
        WeatherIcMap.put("34", R.drawable.weather_id_34);
        WeatherIcMap.put("35", R.drawable.weather_id_35);
        WeatherIcMap.put("36", R.drawable.weather_id_36);
        WeatherIcMap.put("37", R.drawable.weather_id_37);
        WeatherIcMap.put("38", R.drawable.weather_id_38);
        WeatherIcMap.put("99", R.drawable.weather_id_99);

        // Built here rather than at the field declaration; the shown code only reads it afterward.
        caiyunAlertIconMap = new HashMap<>();
        caiyunAlertIconMap.put("台风预警", R.drawable.typhoon_icon);
        caiyunAlertIconMap.put("暴雨预警", R.drawable.rainstorm_icon);
        caiyunAlertIconMap.put("暴雪预警", R.drawable.blizzard_icon);
        caiyunAlertIconMap.put("寒潮预警", R.drawable.cold_wave_icon);
        caiyunAlertIconMap.put("大风预警", R.drawable.strong_wind_icon);
        caiyunAlertIconMap.put("沙尘暴预警", R.drawable.sandstorm_icon);
        caiyunAlertIconMap.put("高温预警", R.drawable.high_temperature_icon);
        caiyunAlertIconMap.put("干旱预警", R.drawable.drought_icon);
        caiyunAlertIconMap.put("雷电预警", R.drawable.lightning_icon);
        caiyunAlertIconMap.put("冰雹预警", R.drawable.hail_icon);
        caiyunAlertIconMap.put("霜冻预警", R.drawable.frost_icon);
        caiyunAlertIconMap.put("大雾预警", R.drawable.heavy_fog_icon);
        caiyunAlertIconMap.put("雾霾预警", R.drawable.smog_icon);
        caiyunAlertIconMap.put("道路结冰", R.drawable.road_freezing_icon);
        caiyunAlertIconMap.put("森林火灾", R.drawable.forest_fire_icon);
        caiyunAlertIconMap.put("雷雨大风", R.drawable.thunderstorm_icon);

        alarmBgMap = new HashMap<>();
        alarmBgMap.put("蓝色", R.drawable.bg_round_alert_blue);
        alarmBgMap.put("黄色", R.drawable.bg_round_alert_yellow);
        alarmBgMap.put("橙色", R.drawable.bg_round_alert_orange);
        alarmBgMap.put("红色", R.drawable.bg_round_alert_red);

        // Has no "99" entry, so getCalendarWeatherBgDrawable returns the sunny default for that
        // code.
        mCalendarEntranceBg = new HashMap<>();
        mCalendarEntranceBg.put("0", R.drawable.calendar_pic_sunny_bg);
        mCalendarEntranceBg.put("1", R.drawable.calendar_pic_sunny_bg_night);
        mCalendarEntranceBg.put("2", R.drawable.calendar_pic_sunny_bg);
        mCalendarEntranceBg.put("3", R.drawable.calendar_pic_sunny_bg_night);
        mCalendarEntranceBg.put("4", R.drawable.calendar_pic_cloudy_bg);
        mCalendarEntranceBg.put("5", R.drawable.calendar_pic_sunny_bg);
        mCalendarEntranceBg.put("6", R.drawable.calendar_pic_sunny_bg_night);
        mCalendarEntranceBg.put("7", R.drawable.calendar_pic_cloudy_bg);
        mCalendarEntranceBg.put("8", R.drawable.calendar_pic_cloudy_bg_night);
        mCalendarEntranceBg.put("9", R.drawable.calendar_pic_cloudy_bg);
        mCalendarEntranceBg.put("10", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("11", R.drawable.calendar_pic_thunder_shower_bg);
        mCalendarEntranceBg.put("12", R.drawable.calendar_pic_thunder_shower_bg);
        mCalendarEntranceBg.put("13", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("14", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("15", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("16", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("17", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("18", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("19", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("20", R.drawable.calendar_pic_rain_bg);
        mCalendarEntranceBg.put("21", R.drawable.calendar_pic_snow_bg);
        mCalendarEntranceBg.put("22", R.drawable.calendar_pic_snow_bg);
        mCalendarEntranceBg.put("23", R.drawable.calendar_pic_snow_bg);
        mCalendarEntranceBg.put("24", R.drawable.calendar_pic_snow_bg);
        mCalendarEntranceBg.put("25", R.drawable.calendar_pic_snow_bg);
        mCalendarEntranceBg.put("26", R.drawable.calendar_pic_sand_storm_bg);
        mCalendarEntranceBg.put("27", R.drawable.calendar_pic_sand_storm_bg);
        mCalendarEntranceBg.put("28", R.drawable.calendar_pic_sand_storm_bg);
        mCalendarEntranceBg.put("29", R.drawable.calendar_pic_sand_storm_bg);
        mCalendarEntranceBg.put("30", R.drawable.calendar_pic_smog_bg);
        mCalendarEntranceBg.put("31", R.drawable.calendar_pic_smog_bg);
        mCalendarEntranceBg.put("32", R.drawable.calendar_pic_wind_bg);
        mCalendarEntranceBg.put("33", R.drawable.calendar_pic_wind_bg);
        mCalendarEntranceBg.put("34", R.drawable.calendar_pic_tornado_bg);
        mCalendarEntranceBg.put("35", R.drawable.calendar_pic_tornado_bg);
        mCalendarEntranceBg.put("36", R.drawable.calendar_pic_tornado_bg);
        mCalendarEntranceBg.put("37", R.drawable.calendar_pic_cloudy_bg);
        mCalendarEntranceBg.put("38", R.drawable.calendar_pic_sunny_bg);
    }

    /**
     * Returns the rounded text background for an air-quality word; null, empty or unmatched text
     * all end in the fallback below.
     */
    public static Drawable getAirQualityTxtBgDrawable(Context context, String result) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(result)) {
            switch (result) {
                case "优":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_you_round_txt_bg);
                    break;
                case "良":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_liang_round_txt_bg);
                    break;
                // Both the full word with its suffix and the short form are accepted, so either
                // spelling from the data picks the same image; the same pairs repeat in the next
                // two methods.
                case "轻度污染":
                case "轻度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_qingdu_round_txt_bg);
                    break;
                case "中度污染":
                case "中度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_zhongdu_round_txt_bg);
                    break;
                case "重度污染":
                case "重度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_zhongdu_2_round_txt_bg);
                    break;
                case "严重污染":
                case "严重":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_yanzhong_round_txt_bg);
                    break;
            }
        }
        // The drawable is still null here for empty input or any word outside the cases, so the
        // "良" background is used instead.
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.air_quality_liang_round_txt_bg);
        }
        return drawable;
    }

    /**
     * Same matching as getAirQualityTxtBgDrawable, but with the calendar set of backgrounds, and
     * it also falls back to the "良" image.
     */
    public static Drawable getCalendarAqiBgDrawable(Context context, String result) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(result)) {
            switch (result) {
                case "优":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_you_round_txt_bg);
                    break;
                case "良":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_liang_round_txt_bg);
                    break;
                case "轻度污染":
                case "轻度":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_qingdu_round_txt_bg);
                    break;
                case "中度污染":
                case "中度":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_zhongdu_round_txt_bg);
                    break;
                case "重度污染":
                case "重度":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_zhongdu_2_round_txt_bg);
                    break;
                case "严重污染":
                case "严重":
                    drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_yanzhong_round_txt_bg);
                    break;
            }
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.calendar_air_quality_liang_round_txt_bg);
        }
        return drawable;
    }

    /**
     * Same cases again, but unlike the two methods above, unmatched or empty text falls back to
     * the "优" image.
     */
    public static Drawable getNewAirQualityTxtBgDrawable(Context context, String result) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(result)) {
            switch (result) {
                case "优":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_you);
                    break;
                case "良":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_liang);
                    break;
                case "轻度污染":
                case "轻度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_qingdu);
                    break;
                case "中度污染":
                case "中度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_zhongdu);
                    break;
                case "重度污染":
                case "重度":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_zhongdu_2);
                    break;
                case "严重污染":
                case "严重":
                    drawable = context.getResources().getDrawable(R.drawable.air_quality_yanzhong);
                    break;
            }
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.air_quality_you);
        }
        return drawable;
    }

    // 根据给定日期处理显示文案
    public static String parseDateStr(String dateStr, String timeStr) {
        // Stays empty if parsing throws, so callers get "" for a null or badly formatted date.
        String retStr = "";
        try {
            // Parses in the default time zone with default leniency, so the parsed date starts at
            // local midnight of that day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Log.e(TAG, "parseDateStr: cal = " + cal.getTimeInMillis());
            Calendar calNow = Calendar.getInstance();
            Calendar calNowDayZero = Calendar.getInstance();
            // Sets the hour and minute to zero but leaves seconds and milliseconds from now; those
            // are dropped when the value is floored to whole minutes below.
            calNowDayZero.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DAY_OF_MONTH), 0, 0);
            Log.e(TAG, "parseDateStr: todayCal = " + calNowDayZero.getTimeInMillis());
            long now = calNowDayZero.getTimeInMillis() / 60 / 1000;
            long mills = cal.getTimeInMillis() / 60 / 1000;
            // Both times are in minutes, and dividing by 1440 gives whole days. For example,
            // yesterday gives 1440 / 1440 = 1, tomorrow gives -1, and two days ahead gives -2,
            // which falls through to the weekday branch.
            long betweenDays = (now - mills) / (24 * 60);
            Log.e(TAG, "parseDateStr: betweenDays = " + betweenDays);
            if (betweenDays == 0) {
                retStr = "今天";
            } else if (betweenDays == -1) {
                retStr = "明天";
            } else if (betweenDays == 1) {
                retStr = "昨天";
            } else {
                Log.e(TAG, "parseDateStr: DAY_OF_WEEK = " + cal.get(Calendar.DAY_OF_WEEK));
                // Any day other than yesterday, today or tomorrow shows its weekday, for example a
                // Monday (DAY_OF_WEEK 2) shows WEEKS[1].
                retStr = WEEKS[(cal.get(Calendar.DAY_OF_WEEK)) - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * A null weather value throws on trim() and is caught, so null, unknown codes and failed
     * resource loads all return the "99" image.
     */
    public static Drawable getWeatherDrawable(Context context, String weather) {
        try {
            Integer id = WeatherIcMap.get(weather.trim());
            Logger.d(TAG, "getWeatherDrawable: weatherCode = " + weather + " id = " + id);
            // Resource ids are nonzero, so the check rejects a missing key; a null id also never
            // reaches getDrawable.
            if (id != null && id > 0) {
                return context.getResources().getDrawable(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getDrawable(R.drawable.weather_id_99);
    }

    /**
     * Reads the device's local clock on every call, so the result changes with the time of day.
     */
    public static boolean isNight() {
        Calendar calendar = Calendar.getInstance();
        // 当前时间小时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Night covers hours 19 to 23 and 0 to 5; 18:xx and 06:xx both count as day.
        return hour > 18 || hour < 6;
    }

    /**
     * Returns the same "99" image that getWeatherDrawable uses when it finds no match.
     */
    public static Drawable getNAdrawable(Context context) {
        int resDrawable = R.drawable.weather_id_99;

        return context.getResources().getDrawable(resDrawable);
    }

    /**
     * Follows the same lookup and fallback steps as getWeatherDrawable, but the default is the
     * sunny calendar background.
     */
    public static Drawable getCalendarWeatherBgDrawable(Context context, String weather) {
        try {
            Integer id = mCalendarEntranceBg.get(weather.trim());
            Logger.d(TAG, "getCalendarWeatherBgDrawable: weatherCode = " + weather + " id = " + id);
            if (id != null && id > 0) {
                return context.getResources().getDrawable(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getDrawable(R.drawable.calendar_pic_sunny_bg);
    }


    /**
     * 获取预警的背景
     */
    public static int getAlarmBgDrawable(SelfWeatherAlarmModel.SelfWeatherAlarmContent alertBean) {
        Integer resId = null;
        if (alertBean != null && !TextUtils.isEmpty(alertBean.level)) {
            // Matches on the level field only; a null alert or empty level skips the lookup.
            resId = alarmBgMap.get(alertBean.level);
        }
        // Returns 0 when nothing matches, so callers must treat 0 as no background rather than
        // pass it on as a resource id.
        return resId == null ? 0 : resId;
    }

    /**
     * 获取预警不同类型的图标
     */
    public static int getAlarmIconDrawable(SelfWeatherAlarmModel.SelfWeatherAlarmContent alertBean) {
        Integer resId = null;
        if (alertBean != null && !TextUtils.isEmpty(alertBean.type)) {
            // Matches on the type field only, against the keys of caiyunAlertIconMap; a type with
            // no entry gives 0, as in getAlarmBgDrawable.
            resId = caiyunAlertIconMap.get(alertBean.type);
        }
        return resId == null ? 0 : resId;
    }
}
