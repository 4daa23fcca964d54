package com.ss.android.detepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items that loops around. Dragging or flinging turns it; when it
 * comes to rest on an item, the listener hears of the selection.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final float FLING_FRICTION = 0.92f;

    public OnItemSelectedListener onItemSelectedListener;

    private final List<IndexString> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final GestureDetector mGestureDetector;
    private final float mItemHeight;
    /** Scroll in pixels from the top of item 0; item index = round(offset / item height). */
    private float mOffset;
    private float mLastY;
    private float mVelocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.parseColor("#FFAAAAAA"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize * 1.1f);
        mCenterPaint.setColor(Color.parseColor("#FF222222"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#FFE0E0E0"));
        mItemHeight = textSize * 2.4f;
        mGestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
    }

    /** Item wrapping one object of the list, shown by its toString(). */
    public static class IndexString {
        public final String mString;
        public final Object mObject;

        public IndexString(Object object) {
            mObject = object;
            mString = String.valueOf(object);
        }
    }

    public void setItems(List<?> items) {
        mItems.clear();
        if (items != null) {
            for (Object item : items) {
                mItems.add(new IndexString(item));
            }
        }
        mVelocity = 0;
        invalidate();
    }

    public List<IndexString> getItems() {
        return mItems;
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mVelocity = 0;
        mOffset = position * mItemHeight;
        invalidate();
    }

    /** Index of the item in the middle of the wheel, or -1 without items. */
    public int getSelectedItem() {
        if (mItems.isEmpty()) {
            return -1;
        }
        int index = Math.round(mOffset / mItemHeight) % mItems.size();
        return index < 0 ? index + mItems.size() : index;
    }

    public IndexString getSelectedItemObj() {
        int index = getSelectedItem();
        return index < 0 ? null : mItems.get(index);
    }

    /** Starts the wheel turning at the given speed in pixels per second (downward positive). */
    void scrollBy(float velocityY) {
        mVelocity = -velocityY / 60f;
        post(mFlingStep);
    }

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(mVelocity) < 1f) {
                mVelocity = 0;
                settle();
                return;
            }
            mOffset += mVelocity;
            mVelocity *= FLING_FRICTION;
            invalidate();
            postDelayed(this, 16);
        }
    };

    private void settle() {
        if (mItems.isEmpty()) {
            return;
        }
        mOffset = Math.round(mOffset / mItemHeight) * mItemHeight;
        if (mItems.size() < VISIBLE_ITEMS + 2) {
            mOffset = Math.max(0, Math.min(mOffset, (mItems.size() - 1) * mItemHeight));
        }
        invalidate();
        if (onItemSelectedListener != null) {
            post(new OnItemSelectedRunnable(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mFlingStep);
                mVelocity = 0;
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVelocity == 0) {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mItems.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(mOffset / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            // with fewer items than rows the wheel does not repeat them
            if (count < VISIBLE_ITEMS + 2 && (i < 0 || i >= count)) {
                continue;
            }
            int index = ((i % count) + count) % count;
            float y = centerY + i * mItemHeight - mOffset;
            Paint paint = Math.abs(y - centerY) < mItemHeight / 2 ? mCenterPaint : mTextPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mItems.get(index).mString, centerX, baseline, paint);
        }
    }
}
