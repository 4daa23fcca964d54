/*
 * Draws a horizontal seek bar on a Canvas and turns touches into a progress value on a 0 to 100
 * scale. onMeasure sets the track ends mLeft and mRight and the length between them, and onDraw,
 * drawCustomMarks and onTouchEvent all read these. Measurement must therefore run before drawing
 * or touch handling gives useful positions. Touches move the thumb, convert its x position into
 * mProgress and report start, change and stop to the registered listener, while setProgress
 * changes the value from code with fromUser false. Optional marks, built from commodities by
 * getNewMarkList, are drawn as short segments at their share of a total length. Every SSSeekBar
 * method except the constructors, the listener setter and getMarkList first asks PatchProxy
 * whether to route the call through changeQuickRedirect, and if so returns what accessDispatch
 * gives instead of running its own body.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.article.common.model.Commodity;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

import java.util.ArrayList;
import java.util.List;

public class SSSeekBar extends View {
    private static final String TAG = "SSSeekBar";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stroke width of the primary progress line; the background and secondary lines are drawn one
     * pixel thinner.
     */
    private float mProgressWidth;

    private float mThumbRadius;
    /**
     * Radius used while dragging. onMeasure also insets both track ends by it and reserves twice
     * it in height, so the enlarged thumb stays inside the view.
     */
    private float mThumbRadiusOnDragging;

    private int mProgressColor;
    private int mSecondaryProgressColor;
    private int mBackgroundProgressColor;

    private int mThumbColor;

    /**
     * Width of an extra ring drawn around the thumb in mThumbEdgeColor; 0 draws no ring.
     */
    private int mThumbEdgeWidth;
    private int mThumbEdgeColor;

    /**
     * Track length in pixels between mLeft and mRight, set in onMeasure. It is zero until
     * measured, and touch code checks for zero before dividing by it.
     */
    protected float mProgressLength;

    /**
     * Thumb x in view pixels. onDraw recomputes it from mProgress on every frame, so a touch
     * position only shows once it has been turned into a whole percentage.
     */
    private float mThumbPosition;
    /**
     * Progress on a 0 to 100 scale. Touch handling stores truncated whole numbers, and setProgress
     * stores the given int.
     */
    private float mProgress;
    /**
     * Secondary amount on the same 0 to 100 scale, drawn beneath the primary line.
     */
    private float mSecondaryProgress;

    private float mLeft;
    private float mRight;

    /**
     * Offset from the touch x to the thumb x, taken at ACTION_DOWN, so a drag keeps the thumb
     * where it was grabbed instead of jumping its center to the finger.
     */
    private float dx;

    private Paint mPaint;

    /**
     * True from a thumb or track hit on ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It switches
     * the thumb to the dragging radius and makes onTouchEvent consume the gesture.
     */
    private boolean isThumbOnDragging;

    private OnSSSeekBarChangeListener mOnSSSeekBarChangeListener;

    /**
     * Public flag read only by drawCustomMarks to choose the mark length: 4dp when set, 2dp
     * otherwise.
     */
    public boolean mIsFullScreen;

    /**
     * Marks drawn on the track. The list may be null or hold null entries; both are skipped when
     * drawing.
     */
    private List<Mark> mMarkList;

    public SSSeekBar(Context context) {
        this(context, null);
    }

    public SSSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads style attributes with fallbacks: sizes default to 2, 15, 20 and 0 pixels, and colors
     * default to app color resources. The TypedArray is recycled before the paint is created.
     */
    public SSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SSSeekBar, defStyleAttr, 0);
        mProgressWidth = typedArray.getDimensionPixelSize(R.styleable.SSSeekBar_progress_width, 2);
        mThumbRadius = typedArray.getDimensionPixelSize(R.styleable.SSSeekBar_thumb_radius, 15);
        mThumbRadiusOnDragging = typedArray.getDimensionPixelSize(R.styleable.SSSeekBar_thumb_radius_on_dragging, 20);
        mProgressColor = typedArray.getColor(R.styleable.SSSeekBar_track_color, ContextCompat.getColor(context, R.color.ssxinmian7));
        mSecondaryProgressColor = typedArray.getColor(R.styleable.SSSeekBar_secondary_progress_color, ContextCompat.getColor(context, R.color.ssxinmian1));
        mBackgroundProgressColor = typedArray.getColor(R.styleable.SSSeekBar_background_progress_color, ContextCompat.getColor(context, R.color.ssxinmian6));
        mThumbColor = typedArray.getColor(R.styleable.SSSeekBar_thumb_color, ContextCompat.getColor(context, R.color.ssxinmian4));
        mThumbEdgeWidth = typedArray.getDimensionPixelSize(R.styleable.SSSeekBar_thumb_edge_with, 0);
        mThumbEdgeColor = typedArray.getColor(R.styleable.SSSeekBar_thumb_edge_color, ContextCompat.getColor(context, R.color.ssxinmian6));
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, changeQuickRedirect, false, 1332, new Class[]{int.class,int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec,heightMeasureSpec}, this, changeQuickRedirect, false, 1332, new Class[]{int.class,int.class}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The cast applies to the radius before doubling, so a 20.5 radius with 4px top and bottom
        // padding gives 20*2+4+4 = 48.
        int minHeight = (int) mThumbRadiusOnDragging * 2 + getPaddingTop() + getPaddingBottom();
        if (height < minHeight) {
            height = minHeight;
        }
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);

        // The track ends are inset by the dragging radius rather than the normal one, so a thumb
        // at 0 or 100 stays inside the padding when enlarged. For example, width 500, padding 10
        // on each side and radius 20 give mLeft 30, mRight 470 and length 440.
        mLeft = getPaddingLeft() + mThumbRadiusOnDragging;
        mRight = getMeasuredWidth() - getPaddingRight() - mThumbRadiusOnDragging;
        mProgressLength = mRight - mLeft;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1333, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1333, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Despite its name, this is the y of the track line, and both terms use integer division
        // before adding. drawCustomMarks uses the same formula, so the marks sit on the line.
        float viewWidthCenter = getPaddingTop() / 2 + getMeasuredHeight() / 2;

        // Progress maps linearly onto the track: with mLeft 30, length 440 and progress 25, the
        // thumb sits at 440/100*25+30 = 140.
        if (this.mProgress != 0) {
            mThumbPosition = mProgressLength / 100 * mProgress + mLeft;
        } else {
            mThumbPosition = mLeft;
        }

        float secondaryProgressEnd = this.mLeft;
        if (this.mSecondaryProgress != 0) {
            secondaryProgressEnd = mProgressLength / 100 * mSecondaryProgress + mLeft;
        }
        // The background and secondary lines are one pixel thinner than the primary line drawn
        // over them, so the primary line covers their edges where they overlap.
        mPaint.setStrokeWidth(mProgressWidth - 1);
        mPaint.setColor(mBackgroundProgressColor);
        // Each layer is painted over the one before: the full background, then secondary up to its
        // end, then primary up to the thumb, then the marks, then the thumb ring and the thumb.
        canvas.drawLine(mLeft, viewWidthCenter, mRight, viewWidthCenter, mPaint);
        mPaint.setColor(mSecondaryProgressColor);
        canvas.drawLine(mLeft, viewWidthCenter, secondaryProgressEnd, viewWidthCenter, mPaint);
        mPaint.setStrokeWidth(mProgressWidth);
        mPaint.setColor(mProgressColor);
        canvas.drawLine(mLeft, viewWidthCenter, mThumbPosition, viewWidthCenter, mPaint);

        drawCustomMarks(canvas);

        // The ring is a filled circle larger by mThumbEdgeWidth; the thumb drawn next covers its
        // middle and leaves only the rim visible.
        if (mThumbEdgeWidth > 0) {
            mPaint.setColor(mThumbEdgeColor);
            canvas.drawCircle(mThumbPosition, viewWidthCenter, (isThumbOnDragging ? mThumbRadiusOnDragging : mThumbRadius) + mThumbEdgeWidth, mPaint);
        }
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(mThumbPosition, viewWidthCenter, isThumbOnDragging ? mThumbRadiusOnDragging : mThumbRadius, mPaint);
    }

    /**
     * Draws each mark as a short horizontal segment that starts at markStartPoint's share of
     * totalLength along the track.
     */
    private void drawCustomMarks(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1334, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1334, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mMarkList == null || mMarkList.isEmpty()) {
            return;
        }

        float top = getPaddingTop() / 2 + getMeasuredHeight() / 2;

        for (Mark mark : mMarkList) {
            if (mark == null) {
                continue;
            }
            // Both mark.color and the passed-mark color are color resource ids resolved here, not
            // packed color values.
            mPaint.setColor(ContextCompat.getColor(getContext(), mark.alreadyPass ? R.color.ssxinjiangexian2 : mark.color));

            // Skips marks with a zero total, which would otherwise be divided by zero. It also
            // skips every mark while the track is unmeasured.
            if (mark.totalLength == 0 || mProgressLength == 0) {
                continue;
            }

            // For example, start 30 of total 120 on a 400px track with mLeft at 10px gives
            // 110. The result is then clamped into mLeft..mRight.
            float start = (float) mark.markStartPoint / (float) mark.totalLength * mProgressLength + mLeft;
            if (start < mLeft) {
                start = mLeft;
            }
            // The mark length is converted from dp, and the end is clamped to mRight so a mark
            // near the end does not run past the track.
            float end = start + UIUtils.dip2Px(getContext(), mIsFullScreen ? 4 : 2);
            if (end > mRight) {
                end = mRight;
            }
            canvas.drawLine(start, top, end, top, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag begins either on the thumb or anywhere on the track. A track hit moves the thumb
        // there at once and then behaves like a thumb drag.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1335, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1335, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isThumbOnDragging = isThumbTouched(event);
                if (isThumbOnDragging) {
                    if (mOnSSSeekBarChangeListener != null) {
                        mOnSSSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                    invalidate();
                } else if (isTrackTouched(event)) {
                    if (null != mOnSSSeekBarChangeListener) {
                        mOnSSSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                    // The thumb jumps to the touch x, clamped to the track. With mLeft 30, length
                    // 440 and a touch at 250, progress becomes (int)(100*220/440) = 50.
                    mThumbPosition = event.getX();
                    if (mThumbPosition < mLeft) {
                        mThumbPosition = mLeft;
                    }
                    if (mThumbPosition > mRight) {
                        mThumbPosition = mRight;
                    }
                    if (mProgressLength != 0) {
                        mProgress = (int) (100 * (mThumbPosition - mLeft) / mProgressLength);
                    }
                    if (null != mOnSSSeekBarChangeListener) {
                        mOnSSSeekBarChangeListener.onProgressChanged(this, (int) mProgress, true);
                    }
                    invalidate();
                    isThumbOnDragging = true;
                }
                // Taken on every ACTION_DOWN. After a track jump it is 0 unless the touch lay
                // outside mLeft..mRight, in which case it is the distance the thumb was clamped
                // by.
                dx = mThumbPosition - event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbOnDragging) {
                    // Applies the grab offset, clamps, and truncates to a whole percentage. Each 1
                    // percent step is mProgressLength/100 pixels, or 4.4 in the 440 example.
                    mThumbPosition = event.getX() + dx;
                    if (mThumbPosition < mLeft) {
                        mThumbPosition = mLeft;
                    }
                    if (mThumbPosition > mRight) {
                        mThumbPosition = mRight;
                    }
                    if (mProgressLength != 0) {
                        mProgress = (int) (100 * (mThumbPosition - mLeft) / mProgressLength);
                    }
                    invalidate();
                    if (null != mOnSSSeekBarChangeListener) {
                        mOnSSSeekBarChangeListener.onProgressChanged(this, (int) mProgress, true);
                    }
                } else {
                    // When not dragging, the listener gets onStartTrackingTouch again on each move
                    // event, with no progress change.
                    if (mOnSSSeekBarChangeListener != null) {
                        mOnSSSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isThumbOnDragging = false;
                if (mOnSSSeekBarChangeListener != null) {
                    mOnSSSeekBarChangeListener.onStopTrackingTouch(this);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel, the last event's position still updates mProgress whether or not a
                // drag was under way. Listeners get only onStopTrackingTouch, and no
                // onProgressChanged.
                mThumbPosition = event.getX() + dx;
                if (mThumbPosition < mLeft) {
                    mThumbPosition = mLeft;
                }
                if (mThumbPosition > mRight) {
                    mThumbPosition = mRight;
                }
                if (mProgressLength != 0) {
                    mProgress = (int) (100 * (mThumbPosition - mLeft) / mProgressLength);
                }
                if (isThumbOnDragging) {
                    isThumbOnDragging = false;
                    if (null != mOnSSSeekBarChangeListener) {
                        mOnSSSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                }
                invalidate();
        }
        // While dragging, the event is consumed; otherwise View's default handling decides. After
        // UP or CANCEL, isThumbOnDragging is already false, so those events return the default
        // result.
        return isThumbOnDragging || super.onTouchEvent(event);
    }


    /**
     * Reports a hit when the touch lies within a circle of half the view height around the thumb
     * center, which is larger than the drawn thumb. At progress 0 it always reports no hit, so a
     * touch there goes through the track path instead.
     */
    private boolean isThumbTouched(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1336, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1336, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (isEnabled()) {
            float thumbCenterX = mLeft;
            if (this.mProgress != 0) {
                thumbCenterX += (mProgressLength / 100) * mProgress;
            } else {
                return false;
            }
            float thumbCenterY = getMeasuredHeight() / 2;
            return Math.pow(event.getX() - thumbCenterX, 2) + Math.pow(event.getY() - thumbCenterY, 2) <= Math.pow(getMeasuredHeight() / 2, 2);
        }
        return false;
    }

    private boolean isTrackTouched(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1337, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1337, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        float x = event.getX();
        float y = event.getY();
        // Accepts any point inside the view's height and between the horizontal paddings, which
        // reaches beyond mLeft..mRight. Touches outside the track ends are clamped afterwards.
        return isEnabled() && (x >= getPaddingLeft()) && (x <= getMeasuredWidth() - getPaddingRight()) && (y >= 0) && (y <= getMeasuredHeight());
    }

    public void setProgressWidth(int progressWidth) {
        if (PatchProxy.isSupport(new Object[]{progressWidth}, this, changeQuickRedirect, false, 1338, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressWidth}, this, changeQuickRedirect, false, 1338, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Only drawing depends on this width, so a redraw is enough.
        mProgressWidth = progressWidth;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        if (PatchProxy.isSupport(new Object[]{progressColor}, this, changeQuickRedirect, false, 1339, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressColor}, this, changeQuickRedirect, false, 1339, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mProgressColor = progressColor;
        invalidate();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        if (PatchProxy.isSupport(new Object[]{secondaryProgressColor}, this, changeQuickRedirect, false, 1340, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{secondaryProgressColor}, this, changeQuickRedirect, false, 1340, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mSecondaryProgressColor = secondaryProgressColor;
        invalidate();
    }

    public void setBackgroundProgressColor(int backgroundProgressColor) {
        if (PatchProxy.isSupport(new Object[]{backgroundProgressColor}, this, changeQuickRedirect, false, 1341, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{backgroundProgressColor}, this, changeQuickRedirect, false, 1341, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mBackgroundProgressColor = backgroundProgressColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        if (PatchProxy.isSupport(new Object[]{thumbColor}, this, changeQuickRedirect, false, 1342, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumbColor}, this, changeQuickRedirect, false, 1342, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mThumbColor = thumbColor;
        invalidate();
    }

    public void setThumbRadius(float thumbRadius) {
        if (PatchProxy.isSupport(new Object[]{thumbRadius}, this, changeQuickRedirect, false, 1343, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumbRadius}, this, changeQuickRedirect, false, 1343, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mThumbRadius = thumbRadius;
        invalidate();
    }

    public void setThumbRadiusOnDragging(float thumbRadiusOnDragging) {
        if (PatchProxy.isSupport(new Object[]{thumbRadiusOnDragging}, this, changeQuickRedirect, false, 1344, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumbRadiusOnDragging}, this, changeQuickRedirect, false, 1344, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // This radius feeds the measured height and the track ends, so a new layout pass is
        // requested rather than just a redraw.
        mThumbRadiusOnDragging = thumbRadiusOnDragging;
        requestLayout();
    }

    /**
     * Returns early when the value equals the current progress, so listeners only hear real
     * changes. Otherwise it notifies with fromUser false before redrawing.
     */
    public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 1345, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 1345, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (this.mProgress == progress) {
            return;
        }
        mProgress = progress;
        if (null != mOnSSSeekBarChangeListener) {
            mOnSSSeekBarChangeListener.onProgressChanged(this, progress, false);
        }
        invalidate();
    }

    public int getProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], Integer.TYPE)).intValue();
        }
        // Rounds to the nearest whole percent; values set by touch are already whole.
        return Math.round(mProgress);
    }

    public int getSecondaryProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Integer.TYPE)).intValue();
        }
        return Math.round(mSecondaryProgress);
    }

    /**
     * No listener is told about secondary progress; it affects drawing only.
     */
    public void setSecondaryProgress(float secondaryProgress) {
        if (PatchProxy.isSupport(new Object[]{secondaryProgress}, this, changeQuickRedirect, false, 1348, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{secondaryProgress}, this, changeQuickRedirect, false, 1348, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mSecondaryProgress = secondaryProgress;
        invalidate();
    }

    /**
     * The list is held by reference and read on every draw, so later changes to it show on the
     * next redraw.
     */
    public void setMarkList(List<Mark> markList) {
        if (PatchProxy.isSupport(new Object[]{markList}, this, changeQuickRedirect, false, 1349, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{markList}, this, changeQuickRedirect, false, 1349, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mMarkList = markList;
        invalidate();
    }

    /**
     * Replaces any earlier listener. Passing null stops all callbacks, since every call site
     * checks for null.
     */
    public void setOnSSSeekBarChangeListener(OnSSSeekBarChangeListener onSSSeekBarChangeListener) {
        mOnSSSeekBarChangeListener = onSSSeekBarChangeListener;
    }

    /**
     * onProgressChanged receives whole percentages, with fromUser true for touches and false from
     * setProgress.
     */
    public interface OnSSSeekBarChangeListener {
        void onProgressChanged(SSSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SSSeekBar seekBar);

        void onStopTrackingTouch(SSSeekBar seekBar);
    }

    /**
     * Builds marks in input order, one per non-null commodity whose mDisplayDuration is at most
     * totalLength. Each mark starts at the commodity's mInsertTime and uses the red color
     * resource. Null or empty input gives an empty list, never null.
     */
    public static List<Mark> getNewMarkList(List<Commodity> commodityList, long totalLength) {
        if (PatchProxy.isSupport(new Object[]{commodityList,totalLength}, null, changeQuickRedirect, true, 1350, new Class[]{List.class,long.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{commodityList,totalLength}, null, changeQuickRedirect, true, 1350, new Class[]{List.class,long.class}, List.class);
        }
        List<SSSeekBar.Mark> markList = new ArrayList<SSSeekBar.Mark>();
        if (null == commodityList || commodityList.size() == 0) {
            return markList;
        }

        for (Commodity commodity : commodityList) {
            if (commodity == null || commodity.mDisplayDuration > totalLength) {
                continue;
            }
            markList.add(new SSSeekBar.Mark(totalLength, commodity.mCommodityId, commodity.mInsertTime, R.color.red));
        }
        return markList;
    }

    public List<Mark> getMarkList() {
        return mMarkList;
    }

    /**
     * A mark's position is markStartPoint/totalLength of the track, and color holds a color
     * resource id. alreadyPass switches drawing to a fixed resource color.
     */
    public static class Mark {

        long totalLength;

        long markStartPoint;

        int color;

        public String commodityId;

        public boolean alreadyPass = false;

        /**
         * Leaves totalLength at 0, which drawCustomMarks skips, and color at 0.
         */
        public Mark() {

        }

        Mark(long totalLength, String commodityId, long markStartPoint, int color) {
            this.commodityId = commodityId;
            this.totalLength = totalLength;
            this.markStartPoint = markStartPoint;
            this.color = color;
        }
    }
}
