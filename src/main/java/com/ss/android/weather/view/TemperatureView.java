package com.ss.android.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;

/**
 * One day's column of the 15-day forecast: the day's high and low temperatures as two dots with
 * their values, placed by where they fall between the whole range's maximum and minimum (set by
 * the list through setMaxTemp / setMinTemp).
 */
public class TemperatureView extends View {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SelfWeatherDailyModel.SelfDaily mDaily;
    private int mMaxTemp;
    private int mMinTemp;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        mDotPaint.setColor(Color.rgb(0xE8, 0x48, 0x3D));
    }

    public void setWeatherDayModel(SelfWeatherDailyModel.SelfDaily daily) {
        mDaily = daily;
        invalidate();
    }

    public void setMaxTemp(int temp) {
        mMaxTemp = temp;
        invalidate();
    }

    public void setMinTemp(int temp) {
        mMinTemp = temp;
        invalidate();
    }

    /** Vertical position of a temperature: the range maximum at the top edge, the minimum at the bottom. */
    float tempToY(int temp) {
        float top = mTextPaint.getTextSize() * 2;
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        if (mMaxTemp <= mMinTemp) {
            return (top + bottom) / 2;
        }
        return top + (bottom - top) * (mMaxTemp - temp) / (mMaxTemp - mMinTemp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDaily == null) {
            return;
        }
        float x = getWidth() / 2f;
        float radius = mTextPaint.getTextSize() / 4;
        float highY = tempToY(mDaily.getHighInt());
        float lowY = tempToY(mDaily.getLowInt());
        canvas.drawCircle(x, highY, radius, mDotPaint);
        canvas.drawText(mDaily.getHighInt() + "°", x, highY - radius * 2, mTextPaint);
        canvas.drawCircle(x, lowY, radius, mDotPaint);
        canvas.drawText(mDaily.getLowInt() + "°", x, lowY + radius * 2 + mTextPaint.getTextSize(), mTextPaint);
    }
}
