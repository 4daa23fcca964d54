package com.ss.android.article.browser.common.model;

/**
 * Plain holder for one weather report: current values, today's range, tomorrow's values and a
 * second forecast set under the dat_ prefix. Setters store values as given, with no range or null
 * checks, so callers own validation.
 */
public class Weather {

    /**
     * Int fields default to 0, so an unset aqi, temperature or wind level cannot be told apart
     * from a real reading of 0.
     */
    private int aqi;
    private String city_name;
    /**
     * The only field with a non-null default: current_condition reads as an empty string until
     * set, while every other String field starts as null. Code testing for "no condition" must
     * handle both.
     */
    private String current_condition = "";
    private int current_temperature;
    private String dat_condition;
    private int dat_high_temperature;
    private int dat_low_temperature;
    private String dat_weather_icon_id;
    private String day_condition;
    /**
     * Nothing here keeps low_temperature at or below high_temperature. The tomorrow_ and dat_
     * pairs are unchecked in the same way.
     */
    private int high_temperature;
    private int low_temperature;
    private int moji_city_id;
    private String night_condition;
    private String quality_level;
    private int tomorrow_aqi;
    private String tomorrow_condition;
    private int tomorrow_high_temperature;
    private int tomorrow_low_temperature;
    private String tomorrow_quality_level;
    private String tomorrow_weather_icon_id;
    /**
     * Kept as a raw String; no time format is parsed or checked here.
     */
    private String update_time;
    private String weather_icon_id;
    private String wind_direction;
    private int wind_level;

    /**
     * @return the aqi
     */
    public int getAqi() {
        return aqi;
    }

    /**
     * @return the cityName
     */
    public String getCity_name() {
        return city_name;
    }

    /**
     * @return the currentCondition
     */
    public String getCurrent_condition() {
        return current_condition;
    }

    /**
     * @return the currentTemperature
     */
    public int getCurrent_temperature() {
        return current_temperature;
    }

    /**
     * @return the datCondition
     */
    public String getDat_condition() {
        return dat_condition;
    }

    /**
     * @return the datHighTemperature
     */
    public int getDat_high_temperature() {
        return dat_high_temperature;
    }

    /**
     * @return the datLowTemperature
     */
    public int getDat_low_temperature() {
        return dat_low_temperature;
    }

    /**
     * @return the datWeatherIconId
     */
    public String getDat_weather_icon_id() {
        return dat_weather_icon_id;
    }

    /**
     * @return the dayCondition
     */
    public String getDay_condition() {
        return day_condition;
    }

    /**
     * @return the highTemperature
     */
    public int getHigh_temperature() {
        return high_temperature;
    }

    /**
     * @return the lowTemperature
     */
    public int getLow_temperature() {
        return low_temperature;
    }

    /**
     * @return the mojiCityId
     */
    public int getMoji_city_id() {
        return moji_city_id;
    }

    /**
     * @return the nightCondition
     */
    public String getNight_condition() {
        return night_condition;
    }

    /**
     * @return the qualityLevel
     */
    public String getQuality_level() {
        return quality_level;
    }

    /**
     * @return the tomorrowAqi
     */
    public int getTomorrow_aqi() {
        return tomorrow_aqi;
    }

    /**
     * @return the tomorrowCondition
     */
    public String getTomorrow_condition() {
        return tomorrow_condition;
    }

    /**
     * @return the tomorrowHighTemperature
     */
    public int getTomorrow_high_temperature() {
        return tomorrow_high_temperature;
    }

    /**
     * @return the tomorrowLowTemperature
     */
    public int getTomorrow_low_temperature() {
        return tomorrow_low_temperature;
    }

    /**
     * @return the tomorrowQualityLevel
     */
    public String getTomorrow_quality_level() {
        return tomorrow_quality_level;
    }

    /**
     * @return the tomorrowWeatherIconId
     */
    public String getTomorrow_weather_icon_id() {
        return tomorrow_weather_icon_id;
    }

    /**
     * @return the updateTime
     */
    public String getUpdate_time() {
        return update_time;
    }

    /**
     * @return the weatherIconId
     */
    public String getWeather_icon_id() {
        return weather_icon_id;
    }

    /**
     * @return the windDirection
     */
    public String getWind_direction() {
        return wind_direction;
    }

    /**
     * @return the windLevel
     */
    public int getWind_level() {
        return wind_level;
    }

    /**
     * @param aqi the aqi to set
     */
    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    /**
     * @param cityName the cityName to set
     */
    public void setCity_name(String cityName) {
        city_name = cityName;
    }

    /**
     * @param currentCondition the currentCondition to set
     */
    public void setCurrent_condition(String currentCondition) {
        // Passing null replaces the empty-string default, so getCurrent_condition can return null
        // after this call.
        current_condition = currentCondition;
    }

    /**
     * @param currentTemperature the currentTemperature to set
     */
    public void setCurrent_temperature(int currentTemperature) {
        current_temperature = currentTemperature;
    }

    /**
     * @param datCondition the datCondition to set
     */
    public void setDat_condition(String datCondition) {
        dat_condition = datCondition;
    }

    /**
     * @param datHighTemperature the datHighTemperature to set
     */
    public void setDat_high_temperature(int datHighTemperature) {
        dat_high_temperature = datHighTemperature;
    }

    /**
     * @param datLowTemperature the datLowTemperature to set
     */
    public void setDat_low_temperature(int datLowTemperature) {
        dat_low_temperature = datLowTemperature;
    }

    /**
     * @param datWeatherIconId the datWeatherIconId to set
     */
    public void setDat_weather_icon_id(String datWeatherIconId) {
        dat_weather_icon_id = datWeatherIconId;
    }

    /**
     * @param dayCondition the dayCondition to set
     */
    public void setDay_condition(String dayCondition) {
        day_condition = dayCondition;
    }

    /**
     * @param highTemperature the highTemperature to set
     */
    public void setHigh_temperature(int highTemperature) {
        high_temperature = highTemperature;
    }

    /**
     * @param lowTemperature the lowTemperature to set
     */
    public void setLow_temperature(int lowTemperature) {
        low_temperature = lowTemperature;
    }

    /**
     * @param mojiCityId the mojiCityId to set
     */
    public void setMoji_city_id(int mojiCityId) {
        moji_city_id = mojiCityId;
    }

    /**
     * @param nightCondition the nightCondition to set
     */
    public void setNight_condition(String nightCondition) {
        night_condition = nightCondition;
    }

    /**
     * @param qualityLevel the qualityLevel to set
     */
    public void setQuality_level(String qualityLevel) {
        quality_level = qualityLevel;
    }

    /**
     * @param tomorrowAqi the tomorrowAqi to set
     */
    public void setTomorrow_aqi(int tomorrowAqi) {
        tomorrow_aqi = tomorrowAqi;
    }

    /**
     * @param tomorrowCondition the tomorrowCondition to set
     */
    public void setTomorrow_condition(String tomorrowCondition) {
        tomorrow_condition = tomorrowCondition;
    }

    /**
     * @param tomorrowHighTemperature the tomorrowHighTemperature to set
     */
    public void setTomorrow_high_temperature(int tomorrowHighTemperature) {
        tomorrow_high_temperature = tomorrowHighTemperature;
    }

    /**
     * @param tomorrowLowTemperature the tomorrowLowTemperature to set
     */
    public void setTomorrow_low_temperature(int tomorrowLowTemperature) {
        tomorrow_low_temperature = tomorrowLowTemperature;
    }

    /**
     * @param tomorrowQualityLevel the tomorrowQualityLevel to set
     */
    public void setTomorrow_quality_level(String tomorrowQualityLevel) {
        tomorrow_quality_level = tomorrowQualityLevel;
    }

    /**
     * @param tomorrowWeatherIconId the tomorrowWeatherIconId to set
     */
    public void setTomorrow_weather_icon_id(String tomorrowWeatherIconId) {
        tomorrow_weather_icon_id = tomorrowWeatherIconId;
    }

    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdate_time(String updateTime) {
        update_time = updateTime;
    }

    /**
     * @param weatherIconId the weatherIconId to set
     */
    public void setWeather_icon_id(String weatherIconId) {
        weather_icon_id = weatherIconId;
    }

    /**
     * @param windDirection the windDirection to set
     */
    public void setWind_direction(String windDirection) {
        wind_direction = windDirection;
    }

    /**
     * @param windLevel the windLevel to set
     */
    public void setWind_level(int windLevel) {
        wind_level = windLevel;
    }

    @Override
    public String toString() {
        // Lists every field once, in declaration order. A field added above must be added here too
        // or it will be missing from this output. Null strings print inside quotes, e.g.
        // city_name='null', while an unset current_condition prints as ''.
        return "Weather{" +
                "aqi=" + aqi +
                ", city_name='" + city_name + '\'' +
                ", current_condition='" + current_condition + '\'' +
                ", current_temperature=" + current_temperature +
                ", dat_condition='" + dat_condition + '\'' +
                ", dat_high_temperature=" + dat_high_temperature +
                ", dat_low_temperature=" + dat_low_temperature +
                ", dat_weather_icon_id='" + dat_weather_icon_id + '\'' +
                ", day_condition='" + day_condition + '\'' +
                ", high_temperature=" + high_temperature +
                ", low_temperature=" + low_temperature +
                ", moji_city_id=" + moji_city_id +
                ", night_condition='" + night_condition + '\'' +
                ", quality_level='" + quality_level + '\'' +
                ", tomorrow_aqi=" + tomorrow_aqi +
                ", tomorrow_condition='" + tomorrow_condition + '\'' +
                ", tomorrow_high_temperature=" + tomorrow_high_temperature +
                ", tomorrow_low_temperature=" + tomorrow_low_temperature +
                ", tomorrow_quality_level='" + tomorrow_quality_level + '\'' +
                ", tomorrow_weather_icon_id='" + tomorrow_weather_icon_id + '\'' +
                ", update_time='" + update_time + '\'' +
                ", weather_icon_id='" + weather_icon_id + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", wind_level=" + wind_level +
                '}';
    }
}
