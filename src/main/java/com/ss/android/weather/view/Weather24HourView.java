/*
 * Draws a horizontally scrollable 24-hour weather chart: a smoothed temperature curve with filled
 * regions per run of equal weather codes, weather icons, wind-scale blocks, time labels and a
 * bubble showing the temperature at the current scroll position. setWeatherHourlyModel hands the
 * hourly list to calculateHeight, which fixes the view size, the bottoms of the stacked bands and
 * one PointValue per hour; onMeasure then reports that fixed size. In onDraw, drawSmoothPath
 * builds mCurvePath and drawTemp later measures that same path, so the draw order matters and the
 * path is reset after each frame. A listener on a separate ObservableScrollView turns its scroll
 * offset into scrollRate and logs the slide direction when scrolling stops.
 */
package com.ss.android.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.weather.api.model.weather.SelfWeatherHourlyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ObservableScrollView but paints the chart itself; the container passed to
 * setHorizontalScrollView drives the scroll-dependent parts.
 */
public class Weather24HourView extends ObservableScrollView {
    /**
     * Passed to each PatchProxy.isSupport check below; when the check reports support for a
     * method's id, PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fraction of the neighbour-to-neighbour difference used to place the Bezier control points in
     * drawSmoothPath; at 0 the control points would coincide with the segment ends and give
     * straight segments.
     */
    private static final float LINE_SMOOTHNESS = 0.16f;
    private static final String TAG = "Weather24HourView";

    /**
     * One entry per hourly forecast, rebuilt by calculateHeight; the draw methods read get(0), so
     * a model must be set before the first onDraw.
     */
    private List<PointValue> mPointValueList = new ArrayList<>();
    //画曲线的path
    private Path mCurvePath = new Path();
    /**
     * Outline of the fill for the current run of equal weather codes; restarted at each run
     * boundary in drawSmoothPath.
     */
    private Path mFillPath = new Path();
    private Paint mQuXianPaint;
    private Paint mFillPaint;
    private Paint mWindTxtPaint;
    private Paint mTempTxtPaint;
    private Paint mTimeTxtPaint;
    /**
     * Its green colour never shows because the paint uses CLEAR; it erases a vertical strip of
     * fill at each weather-code boundary.
     */
    private Paint mDividerLinePaint;
    private int mDividerLineWidth;
    private Paint mImgPaint;

    /**
     * Scroll progress, 0 at the left end and 1 at the right end of the scroll range; drawTemp
     * multiplies it by the curve length.
     */
    private float scrollRate = 0;
    private int mWidth, mHeight;
    private int mTempAreaHeight, mTempAreaPaddingTop, mTempAreaPaddingBottoms;
    private int mAirAreaHeight, mAirAreaMargitTop, mCurrentTempBgHeight,
            mCurrentTempBgPadding;
    private int mWindAreaHeight, mWindAreaMarginTop;
    private int mTimeAreHeight, mTimeAreMarginTop;
    private Drawable mAirBgDrawable;
    private Drawable mWindScaleBgDrawable;
    private Drawable mTempBgDrawable;

    /**
     * -1 means not yet computed; drawWind and drawTime compute each baseline once and reuse it,
     * which holds because those bands' vertical bounds come only from dimensions read in init.
     */
    private int mWindTxtBaseLineY = -1, mTimeTxtBaseLineY = -1;

    /**
     * Horizontal pixels between consecutive hours.
     */
    private int mOneGridWidth;
    /**
     * Vertical pixels per degree, set by calculateHeight with integer division.
     */
    private int mOneGridHeight;
    private int paddingL, paddingR, paddingT, paddingB;

    private SelfWeatherHourlyModel mWeatherHourlyModel;
    private int mWeatherIcheight, mWeatherIcWidth, mWeatherIcDrawMarginBottom;
    //天气图标显示的基线
    private int mWeatherIcDrawBottom;
    //空气质量显示的基线bottom
    private int mAirDrawBottom;
    //风力图标显示的基线bottom
    private int mWindDrawBottom;
    //时间显示的基线bottom
    private int mTimeDrawBottom;
    /**
     * Bottom of the temperature band (paddingT plus its height); fill regions drop to this line
     * and the other bands stack below it.
     */
    private int mCurrentTempDrawBottom;
    private int mAirBgHeight;
    private int mWindBgHeight;
    private PathMeasure mPathMeasure;
    /**
     * Receives the x and y that PathMeasure.getPosTan returns in drawTemp.
     */
    private float[] pos = new float[2];
    private float mScrollViewWidth;
    private int mScrollLineX;
    /**
     * Reused by the draw methods; their bounds are overwritten before each use.
     */
    private Rect mAirBgRect = new Rect();
    private Rect mWindBgRect = new Rect();
    private Rect mTextRect = new Rect();
    private Rect mTempRect = new Rect();
    private Rect mWeatherIcRect = new Rect();

    private ObservableScrollView mHorizontalScrollView;


    /**
     * Each constructor runs init after the superclass setup, so sizes and paints exist before any
     * model arrives.
     */
    public Weather24HourView(Context context) {
        super(context);
        init(context);
    }

    public Weather24HourView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Weather24HourView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Installs a listener on the given container that redraws this chart on each scroll and logs
     * the swipe direction once scrolling stops.
     */
    public void setHorizontalScrollView(ObservableScrollView scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, this, changeQuickRedirect, false, 57733, new Class[]{ObservableScrollView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, this, changeQuickRedirect, false, 57733, new Class[]{ObservableScrollView.class}, Void.TYPE);
            return;
        }
        this.mHorizontalScrollView = scrollView;
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            // True when the latest scroll event increased the offset; read when scrolling stops.
            private boolean isLeft = false;
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int l,
                                        int t,
                                        int oldl,
                                        int oldt) {
                if (PatchProxy.isSupport(new Object[]{scrollView, l, t, oldl, oldt}, this, changeQuickRedirect, false, 57745, new Class[]{ObservableScrollView.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scrollView, l, t, oldl, oldt}, this, changeQuickRedirect, false, 57745, new Class[]{ObservableScrollView.class, int.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // A growing offset counts as left; invalidate only schedules a redraw, so the
                // fields set below are already updated when onDraw runs.
                isLeft = l - oldl > 0;
                invalidate();

                mScrollViewWidth = scrollView.getMeasuredWidth();
                // Offset over the scroll range: with mWidth 1190 and a 400-pixel container, l =
                // 395 gives 0.5; mScrollViewWidth is a float, so the division is not truncated.
                scrollRate = l / (mWidth - mScrollViewWidth);
                //设置标尺对应的x值
                mScrollLineX = (int) (((float) (mWidth - paddingL - paddingR) / (mWidth - mScrollViewWidth)) * l);
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
                if (PatchProxy.isSupport(new Object[]{new Integer(scrollState)}, this, changeQuickRedirect, false, 57746, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(scrollState)}, this, changeQuickRedirect, false, 57746, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // 0: scrolling has stopped
                if (scrollState == 0) {
                    Bundle bundle = new Bundle();
                    // The direction reflects only the last scroll step before stopping, not the
                    // net travel of the gesture.
                    bundle.putString("slide_direction", isLeft ? "left" : "right");
                    AppLogNewUtils.onEventV3Bundle("slide_hour_weather", bundle);
                }
            }
        });
    }


    /**
     * Reads sizes, drawables and paints from resources; calculateHeight later combines these sizes
     * with the hourly data.
     */
    private void init(Context paramContext) {
        if (PatchProxy.isSupport(new Object[]{paramContext}, this, changeQuickRedirect, false, 57734, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext}, this, changeQuickRedirect, false, 57734, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mWeatherIcheight = DpUtil.dpToPx(16);
        this.mWeatherIcWidth = DpUtil.dpToPx(16);
        this.mWeatherIcDrawMarginBottom = DpUtil.dpToPx(6);
        this.mTempAreaHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_temp_area_height);
        this.mTempAreaPaddingTop = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_temp_area_padding_top);
        this.mTempAreaPaddingBottoms = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_temp_area_padding_bottom);
        // The air band takes no height or margin, so mAirDrawBottom equals mCurrentTempDrawBottom
        // and the wind band sits straight below the temperature band.
        this.mAirAreaHeight = 0;
        this.mAirAreaMargitTop = 0;
        this.mWindAreaHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_wind_area_height);
        this.mWindAreaMarginTop = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_wind_area_margin_top);
        this.mTimeAreHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_time_area_height);
        this.mTimeAreMarginTop = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_time_area_margin_top);
        this.mCurrentTempBgHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_current_temp_drawable_height);
        this.mCurrentTempBgPadding = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_current_temp_drawable_padding);
        this.mAirBgDrawable = paramContext.getResources().getDrawable(R.drawable.air_quality_24_hour_bg);
        this.mWindScaleBgDrawable = paramContext.getResources().getDrawable(R.drawable.wind_scale_24_hour_bg);
        this.mTempBgDrawable = paramContext.getResources().getDrawable(R.drawable.hour_24_temp_bg);
        this.mOneGridWidth = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_on_grid_width);
        this.paddingL = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_padding_L);
        this.paddingR = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_padding_R);
        this.paddingT = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_padding_T);
        this.paddingB = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_padding_B);
        this.mAirBgHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_air_drawable_height);
        this.mWindBgHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_wind_drawable_height);
        this.mDividerLineWidth = paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_divider_line_width);

        this.mQuXianPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mQuXianPaint.setColor(getResources().getColor(R.color.weather_cubi_line_color));
        mQuXianPaint.setStyle(Paint.Style.STROKE);
        mQuXianPaint.setStrokeWidth(paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_qu_xian_width));

        this.mDividerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerLinePaint.setColor(Color.GREEN);
        mDividerLinePaint.setStyle(Paint.Style.STROKE);
        mDividerLinePaint.setStrokeWidth(mDividerLineWidth);
        // CLEAR makes these strokes erase pixels instead of painting; the result is transparent
        // gaps in the fill because drawSmoothPath draws into its own saved layer.
        mDividerLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(getResources().getColor(R.color.weather_cubi_are_color));
        mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mWindTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWindTxtPaint.setColor(getResources().getColor(R.color.weather_24_hour_wind_txt_color));
        mWindTxtPaint.setTextAlign(Paint.Align.CENTER);
        mWindTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWindTxtPaint.setTextSize(paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_wind_txt_size));


        mTimeTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTxtPaint.setColor(getResources().getColor(R.color.weather_24_hour_time_color));
        mTimeTxtPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTimeTxtPaint.setTextSize(paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_time_txt_size));

        mTempTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempTxtPaint.setColor(getResources().getColor(R.color.weather_24_hour_temp_color));
        mTempTxtPaint.setTextAlign(Paint.Align.CENTER);
        mTempTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTempTxtPaint.setTextSize(paramContext.getResources().getDimensionPixelSize(R.dimen.hour_24_current_temp_txt_size));

        mImgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Bound to the still-empty curve; drawTemp binds the path again each frame before
        // measuring it.
        mPathMeasure = new PathMeasure(mCurvePath, false);
    }

    /**
     * Derives the view size, the band bottoms and the screen position of each hour from the model;
     * needs a non-empty hourly list, since the draw methods index point 0.
     */
    private void calculateHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57735, new Class[0], Void.TYPE);
            return;
        }
        // Points sit one grid apart with paddings at both ends, e.g. 24 hours, a 50-pixel grid and
        // 20-pixel paddings give 23 * 50 + 40 = 1190.
        mWidth = mOneGridWidth * (mWeatherHourlyModel.data.hourlyList.size() - 1) + paddingL + paddingR;

        mHeight = mTempAreaHeight + mAirAreaHeight + mAirAreaMargitTop + mWindAreaHeight +
                mWindAreaMarginTop + mTimeAreHeight + mTimeAreMarginTop + paddingT + paddingB;

        // Bands stack top to bottom as temperature, air, wind and time; each bottom is the
        // previous bottom plus the band's margin and height.
        this.mCurrentTempDrawBottom = paddingT + mTempAreaHeight;
        // Icons sit mWeatherIcDrawMarginBottom above the bottom of the temperature band.
        this.mWeatherIcDrawBottom = this.mCurrentTempDrawBottom - mWeatherIcDrawMarginBottom;
        this.mAirDrawBottom = this.mCurrentTempDrawBottom + mAirAreaMargitTop + mAirAreaHeight;
        this.mWindDrawBottom = this.mAirDrawBottom + mWindAreaMarginTop + mWindAreaHeight;
        this.mTimeDrawBottom = this.mWindDrawBottom + mTimeAreMarginTop + mTimeAreHeight;

        // Space the curve may use inside the temperature band.
        int mValidAreaHeight = mTempAreaHeight - mTempAreaPaddingBottoms - mTempAreaPaddingTop;
        // A flat range would divide by zero, so the whole valid height is used; a temperature
        // equal to the minimum then gets ic = 0.
        if ((mWeatherHourlyModel.getMaxTemp() - mWeatherHourlyModel.getMinTemp()) <= 0) {
            mOneGridHeight = mValidAreaHeight;
        } else {
            // Integer pixels per degree: valid height 100 and a range of 10 give 10, but a range
            // of 30 gives 3, leaving the highest point 10 pixels below the top of the valid area.
            mOneGridHeight = mValidAreaHeight / (mWeatherHourlyModel.getMaxTemp() - mWeatherHourlyModel.getMinTemp());
        }

        // Cleared first so a new model does not append to the previous points.
        mPointValueList.clear();
        for (int i = 0; i < mWeatherHourlyModel.data.hourlyList.size(); i++) {
            SelfWeatherHourlyModel.SelfWeatherHourly hourly = mWeatherHourlyModel.data.hourlyList.get(i);
            // Height above the bottom of the valid area: 25 degrees with minimum 20 at 10 pixels
            // per degree gives 50.
            int ic = (hourly.temperature - mWeatherHourlyModel.getMinTemp()) * mOneGridHeight;

            int weatherX = 0;
            // Both branches yield mOneGridWidth * i + paddingL, since i is 0 in the else branch.
            if (i > 0) {
                weatherX = mOneGridWidth * i + paddingL;
            } else {
                weatherX = paddingL;
            }
            PointValue pointValue = new PointValue();
            pointValue.x = weatherX;
            // Screen y grows downward, so ic is subtracted: the minimum lands on the bottom of the
            // valid area and higher temperatures rise from there, offset by the band's top padding
            // and paddingT.
            pointValue.y = mValidAreaHeight - ic + mTempAreaPaddingTop + paddingT;
            pointValue.mHourly = hourly;
            mPointValueList.add(pointValue);
        }
    }

    /**
     * Stores the model, recomputes all geometry and requests a new layout, which makes onMeasure
     * report the new mWidth and mHeight.
     */
    public void setWeatherHourlyModel(SelfWeatherHourlyModel weatherHourlyModel) {
        if (PatchProxy.isSupport(new Object[]{weatherHourlyModel}, this, changeQuickRedirect, false, 57736, new Class[]{SelfWeatherHourlyModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weatherHourlyModel}, this, changeQuickRedirect, false, 57736, new Class[]{SelfWeatherHourlyModel.class}, Void.TYPE);
            return;
        }
        this.mWeatherHourlyModel = weatherHourlyModel;
        calculateHeight();

        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 57737, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 57737, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Ignores the parent's constraints and reports the size from calculateHeight; both are 0
        // until a model is set.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57738, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57738, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Builds mCurvePath while drawing; drawTemp below measures that path, so this call must
        // come first.
        drawSmoothPath(canvas);
        drawWind(canvas);
        drawTime(canvas);
        drawTemp(canvas);
        // Drawn last, so icons sit above the curve, the fill and the temperature bubble.
        drawWeatherIcon(canvas);
        // Without this reset the next frame would extend the old curve and drawTemp would measure
        // an ever longer path.
        mCurvePath.reset();
    }

    /**
     * Draws one icon per run of equal weather codes, centred over the span the run covers.
     */
    private void drawWeatherIcon(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57739, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57739, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int size = mPointValueList.size();
        PointValue lastSamePoint = mPointValueList.get(0);
        for (int i = 0; i < size; i++) {
            PointValue currentPoint = mPointValueList.get(i);
            // A run ends at i when the next code differs or i is the last point; point 0 is never
            // tested, so it joins the first run. Codes A,A,B,B at x 20,70,120,170 draw A centred
            // at 45 when i = 1 and B centred at 120 when i = 3.
            if (i > 0 && ((i < size - 1 && mPointValueList.get(i + 1).mHourly.code != currentPoint.mHourly.code) || i == (size - 1))) {

                mWeatherIcRect.left = (int) (((lastSamePoint.x + currentPoint.x) / 2.0f) - mWeatherIcWidth / 2);
                mWeatherIcRect.top = mWeatherIcDrawBottom - mWeatherIcheight;
                mWeatherIcRect.right = mWeatherIcRect.left + mWeatherIcWidth;
                mWeatherIcRect.bottom = mWeatherIcDrawBottom;

                //画图标
                currentPoint.getDrawable().setBounds(mWeatherIcRect);
                currentPoint.getDrawable().draw(canvas);
                lastSamePoint = currentPoint;
            }
        }
    }

    /**
     * Places a bubble with the temperature and weather text at the point of the curve matching the
     * scroll progress.
     */
    private void drawTemp(Canvas canvas) {
        int i;
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57740, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57740, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Bound again each frame because drawSmoothPath rebuilds mCurvePath.
        this.mPathMeasure.setPath(this.mCurvePath, false);
        float f0 = this.mPathMeasure.getLength();
        // scrollRate picks a distance along the curve's arc length, not along x, so steep
        // stretches move the bubble less horizontally per scroll pixel than flat ones.
        int i2 = (int) (this.scrollRate * f0);
        this.mPathMeasure.getPosTan(i2, this.pos, null);
        int size = this.mPointValueList.size();
        PointValue localPointValue = this.mPointValueList.get(0);
        // Walks back from the last point to the first whose x is at or left of pos[0]; if pos[0]
        // is over half a grid past it and it is not the last point, the next point is used. Grid
        // 50, points at 70 and 120: pos 100 picks 120, pos 90 picks 70. If none qualifies, the
        // loop ends on point 0.
        int j = i = size - 1;
        while (j >= 0) {
            localPointValue = this.mPointValueList.get(j);
            if (this.pos[0] >= localPointValue.x) {
                if (!(this.pos[0] - localPointValue.x > this.mOneGridWidth / 2) || j >= i) break;
                localPointValue = this.mPointValueList.get(j + 1);
                break;
            }
            j -= 1;
        }
        // The bubble starts at the curve position and extends to the right, its bottom 5 dp above
        // the curve.
        this.mTempRect.left = ((int) this.pos[0]);
        this.mTempRect.bottom = (((int) this.pos[1]) - DpUtil.dpToPx(5));
        this.mTempRect.top = (this.mTempRect.bottom - this.mCurrentTempBgHeight);
        //绘制当前气温
        String result = localPointValue.mHourly.temperature + "°C" + localPointValue.mHourly.text;
        int textWidth = (int) this.mTempTxtPaint.measureText(result);
        // Width is the measured text plus the padding on both sides.
        this.mTempRect.right = (this.mTempRect.left + (textWidth + this.mCurrentTempBgPadding * 2));
        this.mTempBgDrawable.setBounds(this.mTempRect);
        this.mTempBgDrawable.draw(canvas);
        Paint.FontMetrics localFontMetrics = this.mTempTxtPaint.getFontMetrics();
        f0 = localFontMetrics.top;
        float f1 = localFontMetrics.bottom;
        // FontMetrics top is negative and bottom positive, so this baseline centres the text box
        // in the rect: top -30 and bottom 8 put it 11 pixels below centerY.
        int i1 = (int) (this.mTempRect.centerY() - f0 / 2.0f - f1 / 2.0f);
        canvas.drawText(result, this.mTempRect.centerX(), i1, this.mTempTxtPaint);
    }

    private void drawAir(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57741, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57741, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int size = mPointValueList.size();
        for (int i = 0; i < size; i++) {
            PointValue currentPoint = mPointValueList.get(i);
            if (i > 0) {
                mAirBgRect.left = (int) mPointValueList.get(i - 1).x + mDividerLineWidth / 2;
                mAirBgRect.top = mAirDrawBottom - mAirBgHeight;
                mAirBgRect.right = (int) currentPoint.x - mDividerLineWidth / 2;
                mAirBgRect.bottom = mAirDrawBottom;
                mAirBgDrawable.setBounds(mAirBgRect);
                mAirBgDrawable.draw(canvas);
                Paint.FontMetrics fontMetrics = mWindTxtPaint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                int baseLineY = (int) (mAirBgRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            }
        }

    }

    /**
     * Draws a background block with its wind-scale label for each run of equal wind scale, using
     * the same run test as drawWeatherIcon.
     */
    private void drawWind(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57742, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57742, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int size = mPointValueList.size();
        PointValue lastSamePoint = mPointValueList.get(0);
        for (int i = 0; i < size; i++) {
            PointValue currentPoint = mPointValueList.get(i);
            if (i > 0 && ((i < size - 1 && mPointValueList.get(i + 1).mHourly.getWindScale() != currentPoint.mHourly.getWindScale()) || i == (size - 1))) {
                // Blocks span from the previous run's end point to this run's end point, inset by
                // half the divider width at each end, so neighbouring blocks are separated by
                // mDividerLineWidth.
                mWindBgRect.left = (int) lastSamePoint.x + mDividerLineWidth / 2;
                mWindBgRect.top = mWindDrawBottom - mWindBgHeight;
                mWindBgRect.right = (int) currentPoint.x - mDividerLineWidth / 2;
                mWindBgRect.bottom = mWindDrawBottom;
                mWindScaleBgDrawable.setBounds(mWindBgRect);
                mWindScaleBgDrawable.draw(canvas);
                // Every block shares the same top and bottom, so the baseline from the first block
                // fits all of them.
                if (mWindTxtBaseLineY < 0) {
                    Paint.FontMetrics fontMetrics = mWindTxtPaint.getFontMetrics();
                    float top = fontMetrics.top;//为基线到字体上边框的距离
                    float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                    mWindTxtBaseLineY = (int) (mWindBgRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
                }

                // The label uses the wind scale of the run's last point followed by the 级 suffix.
                canvas.drawText(currentPoint.mHourly.getWindScale() + "级", mWindBgRect.centerX(), mWindTxtBaseLineY, mWindTxtPaint);
                lastSamePoint = currentPoint;
            }
        }
    }

    /**
     * Labels every second hour, centring each label between its point and the one two steps on,
     * which is the x of the point in between.
     */
    private void drawTime(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57743, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57743, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int size = mPointValueList.size();
        PointValue beginPoint = mPointValueList.get(0);
        for (int i = 0; i < size; i += 2) {
            PointValue currentPoint = mPointValueList.get(i);
            PointValue nextPoint;
            // Near the end the last point is the partner: with 24 points i = 22 centres between
            // x22 and x23, and with 25 points i = 24 centres on x24 itself.
            if (i < size - 2) {
                nextPoint = mPointValueList.get(i + 2);
            } else {
                nextPoint = mPointValueList.get(size - 1);
            }

            // The rect spans the time band, mTimeAreHeight tall and ending at mTimeDrawBottom.
            mTextRect.left = (int) currentPoint.x;
            mTextRect.right = (int) nextPoint.x;
            mTextRect.bottom = mTimeDrawBottom;
            mTextRect.top = mTimeDrawBottom - mTimeAreHeight;
            if (mTimeTxtBaseLineY < 0) {
                Paint.FontMetrics fontMetrics = mTimeTxtPaint.getFontMetrics();
                float top = fontMetrics.top;//为基线到字体上边框的距离
                float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                mTimeTxtBaseLineY = (int) (mTextRect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            }
            // The text comes from the even-indexed point, while its centre may fall between that
            // point and its partner.
            canvas.drawText(currentPoint.mHourly.getFormatSimpleTime(), mTextRect.centerX(), mTimeTxtBaseLineY, mTimeTxtPaint);
        }
    }

    /**
     * Builds the smoothed curve through the points, fills the area below it one weather-code run
     * at a time, cuts dividers between runs, then strokes the curve on top.
     */
    private void drawSmoothPath(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57744, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57744, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        int size = mPointValueList.size();
        // A separate layer keeps the CLEAR divider strokes from erasing anything outside this
        // method's fill; restoreToCount composites the layer back onto the canvas.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        PointValue lastSamePoint = mPointValueList.get(0);
        for (int i = 0; i < size; i++) {
            PointValue currentPoint = mPointValueList.get(i);
            PointValue lastPoint = (i > 0) ? mPointValueList.get(i - 1) : currentPoint;
            // Missing neighbours fall back at the ends: beginPoint becomes lastPoint at i = 1 and
            // nextPoint becomes currentPoint at the last index, which shortens the end tangents.
            PointValue beginPoint = (i > 1) ? mPointValueList.get(i - 2) : lastPoint;
            PointValue nextPoint = i < size - 1 ? mPointValueList.get(i + 1) : currentPoint;
            if (i == 0) {
                mCurvePath.moveTo(currentPoint.x, currentPoint.y);
                mFillPath.moveTo(currentPoint.x, currentPoint.y);
            } else {

                // Each control point offsets a segment end along the difference of that point's
                // two neighbours, scaled by LINE_SMOOTHNESS. Points (20,100), (70,50), (120,80) at
                // i = 1 give control points (28,92) and (54,53.2).
                final float x2 = currentPoint.x - beginPoint.x;
                final float y2 = currentPoint.y - beginPoint.y;

                final float x3 = nextPoint.x - lastPoint.x;
                final float y3 = nextPoint.y - lastPoint.y;

                float controlPointX = lastPoint.x + LINE_SMOOTHNESS * x2;
                float controlPointY = lastPoint.y + LINE_SMOOTHNESS * y2;
                float endPointX = currentPoint.x - LINE_SMOOTHNESS * x3;
                float endPointY = currentPoint.y - LINE_SMOOTHNESS * y3;
                mCurvePath.cubicTo(controlPointX, controlPointY, endPointX, endPointY, currentPoint.x, currentPoint.y);

                // The fill path takes the same segment, so the top edge of the fill matches the
                // stroked curve.
                mFillPath.cubicTo(controlPointX, controlPointY, endPointX, endPointY, currentPoint.x, currentPoint.y);
            }
            if (i > 0) {
                Log.e(TAG, "drawSmoothPath: currentPoint.mHourly.getWindScale() = " + currentPoint.mHourly.getWindScale() +
                        " i = " + i);
                // Same run test as drawWeatherIcon: a code change after i, or the last point,
                // closes the current fill region.
                if ((i < size - 1 && nextPoint.mHourly.code != currentPoint.mHourly.code) || i == (size - 1)) {
                    // Drops to the temperature band bottom, runs back under the run's start point
                    // and rises to it, so the filled region lies under the curve.
                    mFillPath.lineTo(currentPoint.x, mCurrentTempDrawBottom);
                    mFillPath.lineTo(lastSamePoint.x, mCurrentTempDrawBottom);
                    mFillPath.lineTo(lastSamePoint.x, lastSamePoint.y);
                    mFillPath.close(); // 可以不用再连接到初始点
                    Log.e(TAG, "drawSmoothPath: currentPoint = " + currentPoint +
                            " lastSameWindPoint = " + lastSamePoint +
                            " next = " + nextPoint);
                    canvas.drawPath(mFillPath, mFillPaint);

                    // The next region starts at this boundary point, so consecutive fills meet
                    // there.
                    mFillPath.reset();
                    mFillPath.moveTo(currentPoint.x, currentPoint.y);
                    // At each inner boundary a divider erases the fill from the point to the
                    // bottom of the view; the curve is stroked after the loop, so the dividers do
                    // not cut it.
                    if (i != size - 1) {
                        canvas.drawLine(currentPoint.x, currentPoint.y, currentPoint.x, getHeight(), mDividerLinePaint);
                    }
                    lastSamePoint = currentPoint;
                }
            }
        }
        canvas.drawPath(mCurvePath, mQuXianPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Screen position of one hour together with its forecast entry; created by calculateHeight.
     */
    class PointValue {
        public static ChangeQuickRedirect changeQuickRedirect;
        SelfWeatherHourlyModel.SelfWeatherHourly mHourly;
        float x;
        float y;
        Drawable mDrawable;

        /**
         * Looks up the icon for the entry's code on first use and keeps it on this point; a new
         * model creates new points, so icons are looked up again.
         */
        public Drawable getDrawable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57747, new Class[0], Drawable.class)) {
                return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57747, new Class[0], Drawable.class);
            }
            if (mDrawable == null) {
                mDrawable = WeatherViewHelper.getWeatherDrawable(Weather24HourView.this.getContext(),
                        mHourly.code + "");
            }
            return mDrawable;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57748, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57748, new Class[0], String.class);
            }
            // Used by the log lines in drawSmoothPath; includes only the coordinates.
            return "PointValue{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
