/*
 * Shows one day of a multi-day weather list. The row is inflated from a layout and filled from
 * daily weather and air-quality models. setWeatherDayModel fills the date, the conditions, the
 * wind, the icons and a provisional air-quality label, and setAirModel later overwrites that label
 * and its background with the real quality. Both setters dim days before today by switching to the
 * "before" text colour and drawing drawables at alpha 99. Temperature drawing is handed to the
 * embedded TemperatureView, whose position and min/max bounds callers read and set through this
 * row.
 */
package com.ss.android.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.calendar.R;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherItemView extends LinearLayout {

    private static final String TAG = "WeatherItemView";
    /**
     * The inflated child that holds every sub-view; it is added as a child rather than merged, so
     * all sub-views sit one level below this row.
     */
    private View rootView;
    private TextView tvWeek;
    private TextView tvDate;
    private TextView tvDayWeather;
    private TextView tvNightWeather;
    private TemperatureView ttvTemp;
    private TextView tvWindOri;
    private TextView tvAirQuality;
    private ImageView ivDayWeather;
    private ImageView ivNightWeather;
    /**
     * Cached once in init for the colour lookups in both setters.
     */
    private Resources mResources;

    public WeatherItemView(Context context) {
        this(context, null);
    }

    public WeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeatherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mResources = context.getResources();
        // Inflating with a null parent drops the layout root's own params, which is why
        // full-width, wrap-height params are set before addView.
        rootView = View.inflate(context, com.ss.android.calendar.R.layout.day_weather_item, null);
        tvWeek = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.tv_week);
        tvDate = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.tv_date);
        tvDayWeather = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.tv_day_weather);
        tvNightWeather = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.tv_night_weather);
        ttvTemp = (TemperatureView) rootView.findViewById(com.ss.android.calendar.R.id.ttv_day);
        tvWindOri = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.tv_wind_ori);
        tvAirQuality = (TextView) rootView.findViewById(com.ss.android.calendar.R.id.current_air_quality_txt);
        ivDayWeather = (ImageView) rootView.findViewById(com.ss.android.calendar.R.id.iv_day_weather);
        ivNightWeather = (ImageView) rootView.findViewById(com.ss.android.calendar.R.id.iv_night_weather);

        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);
    }

    /**
     * Returns the temperature view's X offset within the inflated root, truncated to an int, or 0
     * if that view was not found in the layout.
     */
    public int getTempX() {
        if (ttvTemp != null) {
            return (int) ttvTemp.getX();
        }
        return 0;
    }

    public int getTempY() {
        if (ttvTemp != null) {
            return (int) ttvTemp.getY();
        }
        return 0;
    }

    /**
     * A null model is ignored. getDate() must be in yyyy-MM-dd form; a parse failure or any other
     * exception is printed and ends the update, so views set before the failing step keep their
     * new values and later ones stay as they were.
     */
    public void setWeatherDayModel(SelfWeatherDailyModel.SelfDaily daily) {
        if (daily != null) {
            try {
                Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(daily.getDate());
                tvWeek.setText(WeatherViewHelper.parseDateStr(daily.getDate(), "yyyy-MM-dd"));
                // Date.getMonth is zero-based, so a month field of 03 gives 2 and is shown as 3.
                // The + operators run left to right, so the integer sum is computed before the
                // string is joined.
                tvDate.setText(dt.getMonth() + 1 + "/" + dt.getDate());
                tvDayWeather.setText(daily.text_day);
                tvNightWeather.setText(daily.text_night);
                ttvTemp.setWeatherDayModel(daily);
                tvWindOri.setText(daily.wind_direction + "风");
                // Placeholder text, shown until setAirModel supplies the real quality.
                tvAirQuality.setText("良");

                // mutate gives each drawable its own state, so the setAlpha calls below do not dim
                // other users of the same resource. This background is requested without a quality
                // value; setAirModel replaces it.
                Drawable drawable = WeatherViewHelper.getAirQualityTxtBgDrawable(getContext(), "").mutate();

                Drawable ndraw = WeatherViewHelper.getWeatherDrawable(getContext(), daily.code_night).mutate();
                Drawable ddraw = WeatherViewHelper.getWeatherDrawable(getContext(), daily.code_day).mutate();
                // Past days: every text uses the muted colour, and the icons and air-quality
                // background are drawn at alpha 99 on Drawable's 0–255 scale, about 39 percent
                // opacity.
                if (daily.isBeforeToday()) {
                    tvWeek.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    tvDate.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    tvDayWeather.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    tvNightWeather.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    tvWindOri.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    tvAirQuality.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));

                    drawable.setAlpha(99);
                    tvAirQuality.setBackgroundDrawable(drawable);
                    ndraw.setAlpha(99);
                    ivNightWeather.setImageDrawable(ndraw);
                    ddraw.setAlpha(99);
                    ivDayWeather.setImageDrawable(ddraw);
                } else {
                    tvWeek.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvDate.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvDayWeather.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvNightWeather.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvWindOri.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvAirQuality.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    tvAirQuality.setBackgroundDrawable(drawable);
                    ivNightWeather.setImageDrawable(ndraw);
                    ivDayWeather.setImageDrawable(ddraw);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null model is ignored. An empty or null quality falls back to the placeholder text, but
     * the background is still looked up with the raw quality value.
     */
    public void setAirModel(SelfAirDailyModel.SelfDaily daily) {
        if (daily != null) {
            Logger.d(TAG, "setAirModel() called with: daily = [" + daily + "]");
            if (tvAirQuality != null) {

                if (!TextUtils.isEmpty(daily.quality)) {
                    tvAirQuality.setText(daily.quality);
                } else {
                    tvAirQuality.setText("良");
                }
                if (daily.isBeforeToday()) {
                    tvAirQuality.setTextColor(mResources.getColor(R.color.weather_item_before_text_color));
                    Drawable drawable = WeatherViewHelper.getAirQualityTxtBgDrawable(getContext(), daily.quality).mutate();
                    drawable.setAlpha(99);
                    tvAirQuality.setBackgroundDrawable(drawable);
                } else {
                    tvAirQuality.setTextColor(mResources.getColor(R.color.weather_item_text_color));
                    Drawable drawable = WeatherViewHelper.getAirQualityTxtBgDrawable(getContext(), daily.quality).mutate();
                    tvAirQuality.setBackgroundDrawable(drawable);
                }
                // Redraws are queued on the UI thread through postInvalidate instead of running at
                // once.
                tvAirQuality.postInvalidate();
                this.postInvalidate();
            }
        }
    }

    /**
     * Passes the value unchecked to the temperature view; nothing here compares it with the
     * minimum, and it does nothing if that view is absent.
     */
    public void setMaxTemp(int temp) {
        if (ttvTemp != null) {
            ttvTemp.setMaxTemp(temp);
        }
    }

    /**
     * The lower-bound counterpart of setMaxTemp.
     */
    public void setMinTemp(int temp) {
        if (ttvTemp != null) {
            ttvTemp.setMinTemp(temp);
        }
    }
}
