package com.ss.android.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.calendar.R;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forecast day binds into its column; days already past are drawn dimmed. */
@RunWith(RobolectricTestRunner.class)
public class WeatherItemViewTest {
    private static SelfWeatherDailyModel.SelfDaily day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        SelfWeatherDailyModel.SelfDaily daily = new SelfWeatherDailyModel.SelfDaily();
        daily.setDate(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        daily.text_day = "晴";
        daily.text_night = "多云";
        daily.code_day = "0";
        daily.code_night = "4";
        daily.high = "12";
        daily.low = "3";
        daily.wind_direction = "北";
        return daily;
    }

    @Test
    public void bindsDayAndDimsPastDays() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherItemView tomorrow = new WeatherItemView(context);
        SelfWeatherDailyModel.SelfDaily daily = day(1);
        tomorrow.setWeatherDayModel(daily);
        TextView date = tomorrow.findViewById(R.id.tv_date);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals((cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH), date.getText().toString());
        assertEquals("北风", ((TextView) tomorrow.findViewById(R.id.tv_wind_ori)).getText().toString());
        assertNotNull(((ImageView) tomorrow.findViewById(R.id.iv_day_weather)).getDrawable());
        int normal = context.getResources().getColor(R.color.weather_item_text_color);
        assertEquals(normal, date.getCurrentTextColor());

        WeatherItemView yesterday = new WeatherItemView(context);
        yesterday.setWeatherDayModel(day(-1));
        int dimmed = context.getResources().getColor(R.color.weather_item_before_text_color);
        assertEquals(dimmed, ((TextView) yesterday.findViewById(R.id.tv_date)).getCurrentTextColor());
    }
}
