package com.ss.android.common.pendant.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;

/**
 * A tip's text in a rounded speech bubble whose arrow, under the bubble's right part, points down
 * at the view the tip is about.
 */
public class BubbleTextView extends TextView {
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBubblePath = new Path();
    private final RectF mBody = new RectF();
    private final float mRadius;
    private final float mArrowSize;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = UIUtils.dip2Px(context, 6);
        mArrowSize = UIUtils.dip2Px(context, 6);
        mBubblePaint.setColor(context.getResources().getColor(R.color.custom_toast_bubble));
        int pad = (int) UIUtils.dip2Px(context, 10);
        setPadding(pad, pad, pad, pad + (int) mArrowSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - mArrowSize;
        mBody.set(0, 0, getWidth(), bottom);
        float arrowX = getWidth() - mRadius - mArrowSize * 2;
        mBubblePath.reset();
        mBubblePath.addRoundRect(mBody, mRadius, mRadius, Path.Direction.CW);
        mBubblePath.moveTo(arrowX - mArrowSize, bottom);
        mBubblePath.lineTo(arrowX, getHeight());
        mBubblePath.lineTo(arrowX + mArrowSize, bottom);
        mBubblePath.close();
        canvas.drawPath(mBubblePath, mBubblePaint);
        super.onDraw(canvas);
    }
}
