package com.ss.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;

/** The weather card's frame; its background follows the current weather (code as in WeatherViewHelper). */
public class WeatherBgGroup extends FrameLayout {

    public WeatherBgGroup(Context context) {
        super(context);
    }

    public WeatherBgGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeatherNow(SelfWeatherNowModel.SelfNow weatherNow) {
        if (weatherNow != null) {
            setBackgroundDrawable(WeatherViewHelper.getCalendarWeatherBgDrawable(getContext(), String.valueOf(weatherNow.code)));
        }
    }
}
