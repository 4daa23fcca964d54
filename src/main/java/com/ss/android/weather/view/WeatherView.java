package com.ss.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;

import java.util.List;

/**
 * The 15-day forecast: one WeatherItemView column per day in a horizontal scroll. All columns
 * share the list's highest and lowest temperature, so their temperature dots line up.
 */
public class WeatherView extends HorizontalScrollView {
    private static final int VISIBLE_DAYS = 6;
    private final LinearLayout mContainer;
    private OnWeatherItemClickListener mListener;

    public interface OnWeatherItemClickListener {
        void onItemClick(WeatherItemView view, int position, SelfWeatherDailyModel.SelfDaily daily);
    }

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener listener) {
        mListener = listener;
    }

    public void setList(final List<SelfWeatherDailyModel.SelfDaily> list) {
        mContainer.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (SelfWeatherDailyModel.SelfDaily daily : list) {
            max = Math.max(max, daily.getHighInt());
            min = Math.min(min, daily.getLowInt());
        }
        int width = getResources().getDisplayMetrics().widthPixels / VISIBLE_DAYS;
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final SelfWeatherDailyModel.SelfDaily daily = list.get(i);
            final WeatherItemView itemView = new WeatherItemView(getContext());
            itemView.setMaxTemp(max);
            itemView.setMinTemp(min);
            itemView.setWeatherDayModel(daily);
            // after the day, which resets the air to its fixed text
            itemView.setAirModel(daily.mAirDailyModel);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(itemView, position, daily);
                    }
                }
            });
            mContainer.addView(itemView, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
