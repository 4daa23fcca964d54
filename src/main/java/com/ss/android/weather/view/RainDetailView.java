package com.ss.android.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.weather.api.model.weather.SelfWeatherMinutelyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制分钟级降水详情
 */
public class RainDetailView extends ObservableScrollView {

  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "RainDetailScrollView";

  private List<RainPoint> mRainValueList = new ArrayList<>();

  private Path mCurvePath = new Path();
  private Paint mCurvePaint;

  private Path mFillPath = new Path();
  private Paint mFillPaint;

  private Rect mRect = new Rect();

  private Paint mDashLine;
  private Paint mLevelLine;
  private Paint mLevelTextPaint;
  private Paint mRainTimePaint;

  private Resources mRes;

  private final int LEVEL_NUM = 3;

  private int mWidth;
  private int mHeight;
  private int mRainScrollHeight;
  private int mPaddingL;
  private int mPaddingR;
  private int mPaddingT;
  private int mPaddingB;
  private int mLineHeight;
  private int mRainLevelTextHeight;
  private int mRainLevelTextPadding;
  private int mRainTimeTextHeight;
  private int mRainTimeTextPadding;
  private int mRainTimeTextLeftPadding;

  private float mOneMinuteWidth;
  private int mOneLevelHeight;

  private PathMeasure mPathMeasure;

  private int[] mFillColors;

  private SelfWeatherMinutelyModel.SelfWeatherMinutelyData mData;
  private int maxY;

  private static final float LINE_SMOOTHNESS = 0.12f;//平滑参数

  private final int MINUTE_NUM = 120;

  private double smallRange = 0.25;
  private double middleRange = 0.35;
  private double bigRange = 0.8;
  private double minRange = 0.0;

  private LinearGradient mLinearGradient;

  public RainDetailView(Context context) {
    super(context);
    init(context);
  }

  public RainDetailView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public RainDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {

    // When PatchProxy reports support, the call is dispatched through it and the body below is
    // skipped. The same pattern guards every method here.
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 57714,
        new Class[]{Context.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 57714,
          new Class[]{Context.class}, void.class);
      return;
    }

    this.setLayerType(LAYER_TYPE_SOFTWARE, null);

    mRes = this.getResources();

    mRainScrollHeight = context.getResources()
        .getDimensionPixelSize(R.dimen.rain_scroll_view_height);
    mPaddingL = context.getResources().getDimensionPixelSize(R.dimen.rain_detail_padding_left);
    mPaddingR = context.getResources().getDimensionPixelSize(R.dimen.rain_detail_padding_right);
    mPaddingT = context.getResources().getDimensionPixelSize(R.dimen.rain_detail_padding_top);
    mPaddingB = context.getResources().getDimensionPixelSize(R.dimen.rain_detail_padding_bottom);
    mRainLevelTextHeight = context.getResources()
        .getDimensionPixelSize(R.dimen.rain_level_text_size);
    mRainLevelTextPadding = context.getResources()
        .getDimensionPixelSize(R.dimen.rain_level_text_padding);
    mRainTimeTextHeight = context.getResources().getDimensionPixelSize(R.dimen.rain_time_text_size);
    mRainTimeTextPadding = context.getResources()
        .getDimensionPixelSize(R.dimen.rain_time_text_padding);
    mRainTimeTextLeftPadding = context.getResources()
        .getDimensionPixelSize(R.dimen.rain_time_text_left_padding);

    mWidth = mRes.getDisplayMetrics().widthPixels;
    // The width is split into 120 one-minute slots after the padding and the left offset for the
    // time text are removed.
    mOneMinuteWidth = ((1.0f * (mWidth - mPaddingL - mPaddingR - mRainTimeTextLeftPadding)) / 120f);

    // This uses integer division, so any remainder pixels below the three levels go unused.
    mOneLevelHeight = mRainScrollHeight / LEVEL_NUM;

    mLineHeight = context.getResources().getDimensionPixelSize(R.dimen.rain_level_line_width);

    mFillColors = new int[]{getResources().getColor(R.color.rain_gradient_color_start),
        getResources().getColor(R.color.rain_gradient_color_end)};

    mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mCurvePaint.setColor(getResources().getColor(R.color.rain_curve_line_color));
    mCurvePaint.setStyle(Paint.Style.STROKE);
    mCurvePaint.setStrokeWidth(
        context.getResources().getDimensionPixelSize(R.dimen.rain_curve_width));

    mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mFillPaint.setColor(getResources().getColor(R.color.rain_fill_color_start));
    mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    mDashLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    mDashLine.setColor(getResources().getColor(R.color.rain_dash_line_color));
    mDashLine.setStyle(Paint.Style.STROKE);
    mDashLine.setStrokeWidth(mLineHeight);
    mDashLine.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

    mLevelLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    mLevelLine.setColor(getResources().getColor(R.color.rain_level_line_color));
    mLevelLine.setStyle(Paint.Style.STROKE);
    mLevelLine.setStrokeWidth(mLineHeight);

    mLevelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mLevelTextPaint.setColor(getResources().getColor(R.color.rain_level_text_color));
    mLevelTextPaint.setTextAlign(Paint.Align.CENTER);
    mLevelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mLevelTextPaint.setTextSize(
        context.getResources().getDimensionPixelSize(R.dimen.rain_level_text_size));

    mRainTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mRainTimePaint.setColor(getResources().getColor(R.color.rain_time_text_color));
    mRainTimePaint.setTextAlign(Paint.Align.CENTER);
    mRainTimePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mRainTimePaint.setTextSize(
        context.getResources().getDimensionPixelSize(R.dimen.rain_time_text_size));

    mPathMeasure = new PathMeasure(mCurvePath, false);
  }

  @Override
  public void onDraw(Canvas canvas) {

    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57715,
        new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57715,
          new Class[]{Canvas.class}, void.class);
      return;
    }
    super.onDraw(canvas);
    drawLevelLine(canvas);
    drawLevelText(canvas);
    drawRainTime(canvas);
    drawSmoothPath(canvas);
    // Both paths are built by appending during each draw. Without this reset, the next draw would
    // append a second copy of the curve to the old one.
    this.resetPath();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
        changeQuickRedirect, false, 57716, new Class[]{int.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
          changeQuickRedirect, false, 57716, new Class[]{int.class, int.class}, void.class);
      return;
    }
    // The measure specs are ignored. Width is the display width, and height stays 0 until
    // calculateWidthAndHeight has run.
    setMeasuredDimension(mWidth, mHeight);
  }

  private void drawLevelLine(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57717,
        new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57717,
          new Class[]{Canvas.class}, void.class);
      return;
    }
    // Each draw step works in its own layer and restores to the returned count, so one step cannot
    // leave canvas state behind for the next.
    int count = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null,
        Canvas.ALL_SAVE_FLAG);

    int startX = mPaddingL;
    int endX = mWidth - mPaddingR;

    // This draws LEVEL_NUM + 1 lines: the upper ones are dashed and the last one, at the bottom of
    // the levels, is solid. The half-line offset keeps the stroke from straddling the level
    // boundary.
    for (int i = 0; i <= LEVEL_NUM; i++) {
      int levelStartY = mPaddingT + i * mOneLevelHeight + mLineHeight / 2;
      if (i == LEVEL_NUM) {
        canvas.drawLine(startX, levelStartY, endX, levelStartY, mLevelLine);
      } else {
        canvas.drawLine(startX, levelStartY, endX, levelStartY, mDashLine);
      }
    }

    canvas.restoreToCount(count);
  }

  private void drawLevelText(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57718,
        new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57718,
          new Class[]{Canvas.class}, void.class);
      return;
    }
    int count = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null,
        Canvas.ALL_SAVE_FLAG);

    String small = getResources().getString(R.string.rain_level_small);
    mRect.left = mPaddingL + mRainLevelTextPadding;
    // Level labels sit above the time text, stacked upward one mOneLevelHeight apart: small at the
    // bottom, then middle, then big.
    mRect.bottom =
        mHeight - mRainTimeTextHeight - mRainTimeTextPadding * 2 - mPaddingB;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainLevelTextPadding * 2);

    float textWidth = mLevelTextPaint.measureText(small);
    mRect.right = mRect.left + (int) (textWidth + mRainLevelTextPadding);

    Paint.FontMetrics fm = mLevelTextPaint.getFontMetrics();
    float top = fm.top;
    float bottom = fm.bottom;
    // Shifting the centre by half of (top + bottom) centres the glyphs vertically. For example,
    // with top -30 and bottom 8 the baseline is centerY + 11.
    int baseTextY = (int) (mRect.centerY() - (top / 2) - (bottom / 2));
    canvas.drawText(small, mRect.centerX(), baseTextY, mLevelTextPaint);

    String middle = getResources().getString(R.string.rain_level_middle);
    mRect.left = mPaddingL + mRainLevelTextPadding;
    mRect.bottom =
        mHeight - mRainTimeTextHeight - mRainTimeTextPadding * 2 - mPaddingB - mOneLevelHeight;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainLevelTextPadding * 2);

    float textWidthMiddle = mLevelTextPaint.measureText(middle);
    mRect.right = mRect.left + (int) (textWidthMiddle + mRainLevelTextPadding);

    Paint.FontMetrics fmMiddle = mLevelTextPaint.getFontMetrics();
    float topMiddle = fmMiddle.top;
    float bottomMiddle = fmMiddle.bottom;
    int baseTextYMiddle = (int) (mRect.centerY() - (topMiddle / 2) - (bottomMiddle / 2));
    canvas.drawText(middle, mRect.centerX(), baseTextYMiddle, mLevelTextPaint);

    String big = getResources().getString(R.string.rain_level_big);
    mRect.left = mPaddingL + mRainLevelTextPadding;
    mRect.bottom =
        mHeight - mRainTimeTextHeight - mRainTimeTextPadding * 2 - mPaddingB - mOneLevelHeight * 2;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainLevelTextPadding * 2);

    float textWidthBig = mLevelTextPaint.measureText(big);
    mRect.right = mRect.left + (int) (textWidthBig + mRainLevelTextPadding);

    Paint.FontMetrics fmBig = mLevelTextPaint.getFontMetrics();
    float topBig = fmBig.top;
    float bottomBig = fmBig.bottom;
    int baseTextYBig = (int) (mRect.centerY() - (topBig / 2) - (bottomBig / 2));
    canvas.drawText(big, mRect.centerX(), baseTextYBig, mLevelTextPaint);

    canvas.restoreToCount(count);
  }

  private void drawRainTime(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57719,
        new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57719,
          new Class[]{Canvas.class}, void.class);
      return;
    }
    int count = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null,
        Canvas.ALL_SAVE_FLAG);

    // Time labels are placed at three positions: the first starts at the left offset, the second
    // is centred on the padded width, and the third ends at the right padding.
    String orientServer = getResources().getString(R.string.rain_time_now);
    mRect.left = mPaddingL + mRainTimeTextLeftPadding;
    mRect.bottom = mHeight;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainTimeTextPadding * 2);
    float textWidthNow = mRainTimePaint.measureText(orientServer);
    mRect.right = mRect.left + (int) textWidthNow + mRainTimeTextPadding * 2;

    Paint.FontMetrics fm = mRainTimePaint.getFontMetrics();
    float top = fm.top;
    float bottom = fm.bottom;
    int baseTextY = (int) (mRect.centerY() - (top / 2) - (bottom / 2));
    canvas.drawText(orientServer, mRect.centerX(), baseTextY, mRainTimePaint);

    String mid60Server = getResources().getString(R.string.rain_time_60);
    mRect.bottom = mHeight;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainTimeTextPadding * 2);
    float middle60Width = mRainTimePaint.measureText(mid60Server);
    // This centres the label on the midpoint between the left and right padding, then widens it by
    // the text padding on both sides.
    mRect.left =
        mPaddingL + ((mWidth - mPaddingL - mPaddingR) / 2) - (int) (middle60Width / 2f) - mRainTimeTextPadding;
    mRect.right = mRect.left + (int) (middle60Width) + mRainTimeTextPadding * 2;

    Paint.FontMetrics fmMIDDLE = mRainTimePaint.getFontMetrics();
    float topMiddle = fmMIDDLE.top;
    float bottomMiddle = fmMIDDLE.bottom;
    int baseTextYMiddle = (int) (mRect.centerY() - (topMiddle / 2) - (bottomMiddle / 2));
    canvas.drawText(mid60Server, mRect.centerX(), baseTextYMiddle, mRainTimePaint);

    String orient120Server = getResources().getString(R.string.rain_time_120);
    mRect.bottom = mHeight;
    mRect.top = mRect.bottom - (mRainLevelTextHeight + mRainTimeTextPadding * 2);
    mRect.right = mWidth - mPaddingR;
    float textWidth120 = mRainTimePaint.measureText(orient120Server);
    mRect.left = mRect.right - (int) textWidth120 - mRainTimeTextPadding * 2;

    Paint.FontMetrics fm120 = mRainTimePaint.getFontMetrics();
    float top120 = fm120.top;
    float bottom120 = fm120.bottom;
    int baseTextY120 = (int) (mRect.centerY() - (top120 / 2) - (bottom120 / 2));
    canvas.drawText(orient120Server, mRect.centerX(), baseTextY120, mRainTimePaint);

    canvas.restoreToCount(count);
  }

  private void drawSmoothPath(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57720,
        new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57720,
          new Class[]{Canvas.class}, void.class);
      return;
    }
    int size = mRainValueList.size();

    // The fill is closed below the curve at this y, and the gradient spans from 0 down to it.
    int fillEndY = mRainScrollHeight + mLineHeight * 3;
    int count = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null,
        Canvas.ALL_SAVE_FLAG);

    RainPoint previous = null;
    RainPoint headPoint = null;
    for (int i = 0; i < size; i++) {

      RainPoint point = mRainValueList.get(i);

      // Names ending in underscores refer to earlier points: one underscore is i-1 and two is i-2.
      // rainPoint is i+1.
      RainPoint rainPoint_ = i > 0 ? mRainValueList.get(i - 1) : point;
      RainPoint rainPoint__ = i > 1 ? mRainValueList.get(i - 2) : rainPoint_;
      RainPoint rainPoint = i < size - 1 ? mRainValueList.get(i + 1) : point;

      if (i == 0) {
        previous = point;
        headPoint = point;
        mCurvePath.moveTo(previous.x, previous.y);
        this.mFillPath.moveTo(previous.x, previous.y);
      } else {
        // Control points follow a cardinal-spline rule. The first leans from point i-1 along the
        // direction from i-2 to i, and the second leans back from point i along the direction from
        // i-1 to i+1. At the ends the missing neighbours fall back to the nearest real point, so
        // the end tangents flatten.
        float xWeight = point.x - rainPoint__.x;
        float yWeight = point.y - rainPoint__.y;

        float xWeight_ = rainPoint.x - rainPoint_.x;
        float yWeight_ = rainPoint.y - rainPoint_.y;

        // For example, with points i-2, i-1, i at x = 0, 10, 20 and LINE_SMOOTHNESS 0.12, x1 = 10
        // + 0.12*20 = 12.4.
        float x1 = rainPoint_.x + LINE_SMOOTHNESS * xWeight;
        float y1 = rainPoint_.y + LINE_SMOOTHNESS * yWeight;

        float x2 = point.x - LINE_SMOOTHNESS * xWeight_;
        float y2 = point.y - LINE_SMOOTHNESS * yWeight_;

        mCurvePath.cubicTo(x1, y1, x2, y2, point.x, point.y);
        this.mFillPath.cubicTo(x1, y1, x2, y2, point.x, point.y);

        previous = point;
      }
    }

    // no data points, nothing to fill
    if (headPoint == null) {
      canvas.restoreToCount(count);
      return;
    }

    // The fill path follows the same curve as the stroke, then drops from the last point to
    // fillEndY and runs back under the first point to close the area.
    mFillPath.lineTo(previous.x, fillEndY);
    mFillPath.lineTo(headPoint.x, fillEndY);
    mFillPath.close();

    LinearGradient gradient = new LinearGradient(0, 0, 0, fillEndY, mFillColors, null,
        Shader.TileMode.CLAMP);
    mFillPaint.setShader(gradient);

    // The curve is stroked before the fill is painted, so the fill is drawn over the curve
    // wherever they overlap.
    canvas.drawPath(mCurvePath, mCurvePaint);
    canvas.drawPath(mFillPath, mFillPaint);

    canvas.restoreToCount(count);
  }

  private void resetPath() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 57721,
        new Class[]{}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 57721,
          new Class[]{}, void.class);
      return;
    }
    mFillPath.reset();
    mCurvePath.reset();
  }

  public void setPrecipitation(SelfWeatherMinutelyModel.SelfWeatherMinutelyData selfWeatherMinutelyData) {
    if (PatchProxy.isSupport(new Object[]{selfWeatherMinutelyData}, this, changeQuickRedirect,
        false, 57722, new Class[]{SelfWeatherMinutelyModel.SelfWeatherMinutelyData.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{selfWeatherMinutelyData}, this, changeQuickRedirect,
          false, 57722, new Class[]{SelfWeatherMinutelyModel.SelfWeatherMinutelyData.class},
          void.class);
      return;
    }
    mData = selfWeatherMinutelyData;
    calculateWidthAndHeight(mData);
    // A new layout is requested because mHeight may have changed.
    requestLayout();
  }

  public void calculateWidthAndHeight(SelfWeatherMinutelyModel.SelfWeatherMinutelyData data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 57723,
        new Class[]{SelfWeatherMinutelyModel.SelfWeatherMinutelyData.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 57723,
          new Class[]{SelfWeatherMinutelyModel.SelfWeatherMinutelyData.class}, void.class);
      return;
    }
    // Heights are recalculated before the points because every y below is measured against the
    // same chart height. Both data and data.precipitation must be non-null, and so must every
    // element, or this throws.
    mHeight =
        mPaddingT + mRainScrollHeight + mPaddingB + mRainTimeTextHeight
            + mRainTimeTextPadding * 2;
    mRainValueList.clear();
    int size = data.precipitation.size();
    for (int i = 0; i < size; i++) {
      float x = 0f, y = 0f;
      double precipitation = data.precipitation.get(i).doubleValue();
      // Each band maps linearly onto one level of mOneLevelHeight, with smaller y meaning heavier
      // rain. For example, with mOneLevelHeight 100 and mPaddingT 20, a value of 0.125 (half of
      // smallRange) gives 100*2 + 0.5*100 + 20 = 270, and 0.3 (halfway from 0.25 to 0.35) gives
      // 100 + 0.5*100 + 20 = 170.
      if (precipitation <= minRange) {
        // Zero or negative values are pinned one line width above the bottom of the three levels.
        y = mOneLevelHeight * LEVEL_NUM - mLineHeight + mPaddingT;
      } else if (precipitation <= smallRange) {
        y = (float) (mOneLevelHeight * (LEVEL_NUM - 1)
            + (1 - (precipitation / smallRange)) * mOneLevelHeight
            + mPaddingT);
      } else if (precipitation <= middleRange) {
        y = (float) (mOneLevelHeight * (LEVEL_NUM - 2) + (1 - (
            (precipitation - smallRange) / (middleRange - smallRange))) * mOneLevelHeight
            + mPaddingT);
      } else if (precipitation <= bigRange) {
        y = (float) ((1 - (precipitation - middleRange) / (bigRange - middleRange))
            * mOneLevelHeight + mPaddingT);
      } else {
        // Anything above bigRange is clamped to the top line instead of rising past the chart.
        y = mPaddingT + mLineHeight;
      }

      // There are 120 slots across the usable width, so index 120 lands exactly at mWidth -
      // mPaddingR. Points past index 120 fall beyond the right padding.
      x = mPaddingL + mOneMinuteWidth * i + mRainTimeTextLeftPadding;

      RainPoint point = new RainPoint(x, y, precipitation);
      mRainValueList.add(point);
    }
  }

  /**
   * A chart sample in view pixels that also keeps the raw precipitation value it was computed
   * from.
   */
  class RainPoint {

    float x;
    float y;

    double precipitation;

    public RainPoint(float x, float y, double precipitation) {
      this.x = x;
      this.y = y;
      this.precipitation = precipitation;
    }
  }
}
