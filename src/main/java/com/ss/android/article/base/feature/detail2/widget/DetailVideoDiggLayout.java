/*
 * Sets up a DiggLayout as a video-page like control by overriding init. It builds an
 * AnimationImageView with the video like drawables, adds it as a child, and fills the inherited
 * sizing, gravity and text-paint fields. Text size and icon padding come from diggType, and
 * optional styled attributes can override them; textHeight is derived from the resulting font
 * metrics. The day text colours are set last, and the current night flag goes to tryRefreshTheme.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.AnimationImageView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeConfig;

public class DetailVideoDiggLayout extends DiggLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DetailVideoDiggLayout(Context context) {
        super(context);
    }

    public DetailVideoDiggLayout(Context context, AttributeSet abs) {
        this(context, abs, 0);
    }

    public DetailVideoDiggLayout(Context context, AttributeSet abs, int defStyle) {
        super(context, abs, defStyle);
    }

    /**
     * When attrs is null, diggType keeps whatever value the field already holds. Both switches
     * handle only 1 and 2, so any other type leaves textSize and drawablePadding unchanged.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, 37550, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, 37550, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
        res = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // metrics is filled from the default display and drives the sp and dp conversions below.
        wm.getDefaultDisplay().getMetrics(metrics);
        isNight = ThemeConfig.isNightModeToggled();
        animationImageView = new AnimationImageView(context);
        // Turning off child and padding clipping lets content draw outside those bounds, and
        // setWillNotDraw(false) lets this ViewGroup's own onDraw run.
        setClipToPadding(false);
        setClipChildren(false);
        setWillNotDraw(false);
        animationImageView.setResource(R.drawable.video_like_press, R.drawable.video_like, isNight);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiggLayout, defStyle, 0);
            // Type 1 uses 10sp text with 1dp padding, and type 2, the default, uses 12sp with 4dp.
            // At density and font scale 2, type 2 gives 24 px and 8 px.
            diggType = typedArray.getInt(R.styleable.DiggLayout_type, 2);
            switch (diggType) {
                case 1:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            metrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                    break;
                case 2:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            metrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
                    break;
            }
            gravity = typedArray.getInt(R.styleable.DiggLayout_childGravity, 2);
            textGravity = typedArray.getInt(R.styleable.DiggLayout_textGravity, 2);
            minWidth = (int) typedArray.getDimension(R.styleable.DiggLayout_minimumWidth, 0f);
            minHeight = (int) typedArray.getDimension(R.styleable.DiggLayout_minimumHeight, 0f);
            bgResDay = typedArray.getResourceId(R.styleable.DiggLayout_bgResDay, 0);
            drawableLocation = typedArray.getInt(R.styleable.DiggLayout_drawableLocation, 0);
            // dl_txtsize and dl_drawablePadding, when present, override the type defaults just
            // computed.
            textSize = typedArray.getDimension(R.styleable.DiggLayout_dl_txtsize, textSize);
            drawablePadding = typedArray.getDimension(R.styleable.DiggLayout_dl_drawablePadding, drawablePadding);
            // recycle returns the TypedArray to its pool, so it must not be read after this line.
            typedArray.recycle();

        } else {
            switch (diggType) {
                case 1:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            metrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                    break;
                case 2:
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            metrics);
                    drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
                    break;
            }
        }

        imageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(animationImageView, imageLayoutParams);
        // Measuring with UNSPECIFIED gives the icon its intrinsic size right away, before any
        // layout pass.
        animationImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so the difference is the full text height; e.g. an ascent of -22 and
        // a descent of 6 give 28.
        textHeight = (fontMetrics.descent - fontMetrics.ascent);

        // Colour resource ids for day mode, set before the closing tryRefreshTheme call.
        textColorDaySelected = R.color.ssxinzi4;
        textColorDayUnselected = R.color.ssxinzi1;
        tryRefreshTheme(isNight);
    }
}
