/*
 * Draws a digg control made of an AnimationImageView child and a count string painted straight
 * onto the canvas, with the image placed left of, right of, above or below the text. init reads
 * styled attributes into sizes, gravity and colors, adds and pre-measures the image, and applies
 * theme colors. onMeasure and onLayout size everything from the image's measured size, the text's
 * measured length and height, padding and drawablePadding, and onLayout stores the text baseline
 * in textLeft and textTop for onDraw. Clicks go through onDiggClick, which may ask a feedback
 * service for a dialog, shows the DiggAnimationView animation when not yet selected and toggles
 * isSelected. Selection and night mode both feed tryRefreshTheme, which maps day resource ids to
 * theme ids for the text color, the background, the image and the animation view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

/**
 * Has one child, the image added in init; the count text is not a view and exists only as
 * diggCountText painted in onDraw.
 */
public class DiggLayout extends ViewGroup {

    /**
     * Static and shared by every instance; each PatchProxy guard in this class passes it along
     * with that method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values of drawableLocation, read from the drawableLocation attribute; the default 0 (LEFT)
     * puts the image before the text.
     */
    public static final int DRAWABLE_LOCATION_LEFT = 0;
    public static final int DRAWABLE_LOCATION_RIGHT = 1;
    public static final int DRAWABLE_LOCATION_TOP = 2;
    public static final int DRAWABLE_LOCATION_BOTTOM = 3;

    /**
     * Values for gravity and textGravity; for gravity, onLayout leaves the image top at 0 on any
     * other value.
     */
    protected static final int GRAVITY_TOP = 1;
    protected static final int GRAVITY_CENTER_VERTICAL = 2;
    protected static final int GRAVITY_BOTTOM = 3;
    protected static final int CENTER = 4;

    /**
     * diggType picks the default text size and image-to-text gap in init: COMMENT gives 10sp and
     * 1dp, LIST gives 12sp and 4dp.
     */
    protected static final int DIGG_TYPE_COMMENT = 1;
    protected static final int DIGG_TYPE_LIST = 2;

    protected ViewGroup.LayoutParams imageLayoutParams;
    protected AnimationImageView animationImageView;
    protected DiggAnimationView diggAnimationView;
    protected Resources res;
    /**
     * Filled in init from the default display; every sp and dp default below is converted with it.
     */
    protected DisplayMetrics metrics;
    protected int gravity = GRAVITY_CENTER_VERTICAL;
    protected int diggType = DIGG_TYPE_LIST;
    /**
     * Only consulted when drawableLocation is LEFT; values other than CENTER_VERTICAL and BOTTOM
     * fall back to centering.
     */
    protected int textGravity;
    /**
     * Day background drawable id from the bgResDay attribute; 0 makes tryRefreshTheme skip the
     * background, while bgRes holds the id mapped for the current theme.
     */
    protected int bgResDay;
    protected int bgRes;
    /**
     * These three are color resource ids, not color ints: the two day ids are mapped through
     * ThemeR, and textColor holds the mapped id.
     */
    protected int textColor;
    protected int textColorDaySelected;
    protected int textColorDayUnselected;
    protected Paint textPaint;
    protected Paint.FontMetrics fontMetrics;
    protected int drawableLocation;
    protected float textSize;
    /**
     * Pixel width of diggCountText and its line height (descent minus ascent); both stay 0 until
     * setText, so the layout then sizes to the image alone.
     */
    protected float textLength;
    protected float textHeight;
    protected float drawablePadding;
    /**
     * Baseline origin for drawText, set only in onLayout.
     */
    protected float textLeft;
    protected float textTop;
    protected int marginTop;
    /**
     * Pixel floors from the minimumWidth and minimumHeight attributes, applied by onMeasure in
     * every measure mode.
     */
    protected int minWidth;
    protected int minHeight;
    /**
     * Size given to the last onLayout call, from r - l and b - t.
     */
    protected int layoutWidth;
    protected int layoutHeight;
    protected boolean isNight;
    /**
     * Digg state; decides the text color and whether a click plays the animation or is dropped.
     */
    protected boolean isSelected;
    protected boolean isReclickEnabled = false;
    /**
     * Starts empty so onDraw paints nothing until setText receives a non-empty string.
     */
    protected String diggCountText = "";
    protected boolean mEnableFeedbackDialog = true;

    public DiggLayout(Context context){
        this(context,null);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DiggLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // metrics must exist before init, which fills it from the display.
        metrics = new DisplayMetrics();
        init(context,attrs,defStyleAttr);
    }

    /**
     * Runs once from the three-argument constructor; each call adds another image child, because
     * addView below runs unconditionally.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr){
        // When PatchProxy reports a registered redirect for this method, the boxed arguments go to
        // it and the body is skipped; the same guard opens each method below that has one.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 41366, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 41366, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        res= context.getResources();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d= manager.getDefaultDisplay();
        d.getMetrics(metrics);
        // Night mode is sampled once here; later theme changes arrive only through tryRefreshTheme
        // or setDiggImageResource.
        isNight = ThemeConfig.isNightModeToggled();

        animationImageView = new AnimationImageView(context);

        boolean isNewStyle = false;
        setClipToPadding(false);
        setClipChildren(false);
        // ViewGroup skips onDraw by default, so this is needed for the count text to be painted;
        // the two clip calls let the image draw beyond this layout's padding and bounds.
        setWillNotDraw(false);

        // Default image pair, replaced below when new_style is set.
        animationImageView.setResource(R.drawable.digup_video_pressed, R.drawable.digup_video_normal, isNight);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiggLayout, defStyleAttr, 0);
            // type is read first because its defaults are then overridden in order by new_style
            // and by the explicit dl_txtsize and dl_drawablePadding attributes; for example
            // comment type plus new_style and no dl_txtsize ends at 13sp text and 1dp padding.
            diggType  = a.getInt(R.styleable.DiggLayout_type,DIGG_TYPE_LIST);
            if (diggType == DIGG_TYPE_COMMENT) {
                // Any other type value leaves textSize and drawablePadding at 0 unless a later
                // attribute sets them.
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
                drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
            } else if (diggType == DIGG_TYPE_LIST) {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
                drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
            }
            isNewStyle = a.getBoolean(R.styleable.DiggLayout_new_style, false);
            if (isNewStyle) {
                animationImageView.setResource(R.drawable.digup_tabbar_pressed, R.drawable.digup_tabbar_normal, isNight);
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
            }
            gravity = a.getInt(R.styleable.DiggLayout_childGravity, GRAVITY_CENTER_VERTICAL);
            textGravity = a.getInt(R.styleable.DiggLayout_textGravity, GRAVITY_CENTER_VERTICAL);
            // getDimension returns pixels; the int cast drops the fraction.
            minWidth = (int) a.getDimension(R.styleable.DiggLayout_minimumWidth,0);
            minHeight = (int) a.getDimension(R.styleable.DiggLayout_minimumHeight,0);
            bgResDay = a.getResourceId(R.styleable.DiggLayout_bgResDay,0);
            drawableLocation = a.getInt(R.styleable.DiggLayout_drawableLocation,0);
            // The value computed above is the fallback, so the attribute wins only when present.
            textSize = a.getDimension(R.styleable.DiggLayout_dl_txtsize, textSize);
            drawablePadding = a.getDimension(R.styleable.DiggLayout_dl_drawablePadding, drawablePadding);
            // TypedArray must be recycled once all attributes are read.
            a.recycle();
        } else {
            // Without attributes diggType is still the field default LIST, so this branch yields
            // 12sp and 4dp.
            if (diggType == DIGG_TYPE_COMMENT) {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
                drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
            } else if (diggType == DIGG_TYPE_LIST) {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
                drawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
            }
        }
        imageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(animationImageView, imageLayoutParams);
        // onMeasure and onLayout read the image's measured size but never measure it, so it is
        // measured here with UNSPECIFIED specs and again whenever its resources change.
        animationImageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        textPaint.setTextSize(textSize);
        // Cached metrics; setText computes textHeight from them, so they must be refreshed
        // whenever the text size changes, as setTextSize does.
        fontMetrics = textPaint.getFontMetrics();
        textColorDaySelected = R.color.ssxinzi4;
        // Day color ids; new_style swaps only the unselected color.
        textColorDayUnselected = R.color.ssxinzi3;
        if (isNewStyle) {
            textColorDayUnselected = R.color.ssxinzi1;
        }
        // Runs last because it needs res, textPaint and the image to exist.
        tryRefreshTheme(isNight);
    }

    public void setDiggImageResource(int pressRes, int normalRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pressRes), new Integer(normalRes)}, this, changeQuickRedirect, false, 41367, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pressRes), new Integer(normalRes)}, this, changeQuickRedirect, false, 41367, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Night mode is re-read so the new images load for the current theme.
        isNight = ThemeConfig.isNightModeToggled();
        // Callers pass the normal image first and the pressed one second, and setResource takes
        // the selected (pressed) image first, so the names swap here.
        animationImageView.setResource(normalRes, pressRes, isNight);
        // Re-measured because the new drawables may change the image size used by onMeasure.
        animationImageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int daySelected, int dayUnselected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(daySelected), new Integer(dayUnselected)}, this, changeQuickRedirect, false, 41368, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(daySelected), new Integer(dayUnselected)}, this, changeQuickRedirect, false, 41368, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Arguments are day-theme color resource ids; tryRefreshTheme maps them and applies
        // whichever matches isSelected.
        textColorDaySelected = daySelected;
        textColorDayUnselected = dayUnselected;
        tryRefreshTheme(isNight);
    }

    public void setDiggAnimationView(DiggAnimationView anim) {
        // If never set, onDiggClick looks one up from the host activity on the first click.
        this.diggAnimationView = anim;
    }

    public void setText(int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 41369, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 41369, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // res comes from init, so this is valid only after construction.
        setText(res.getString(resid));
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 41370, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 41370, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text is ignored, so an earlier count stays shown; this method cannot clear
        // the text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        diggCountText = text;
        textLength = textPaint.measureText(text);
        // Uses the current fontMetrics; for example ascent -28 and descent 8 give textHeight 36.
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        requestLayout();
    }

    public void setTextSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 41371, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 41371, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (textPaint != null) {
            // The paint and fontMetrics are updated here, and textLength and textHeight are
            // recomputed when text has already been set.
            textPaint.setTextSize(size);
            fontMetrics = textPaint.getFontMetrics();
            if (!TextUtils.isEmpty(diggCountText)) {
                textLength = textPaint.measureText(diggCountText);
                textHeight = fontMetrics.descent - fontMetrics.ascent;
            }
            requestLayout();
        }
    }

    public void setDrawablePadding(float padding) {
        if (PatchProxy.isSupport(new Object[]{new Float(padding)}, this, changeQuickRedirect, false, 41372, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(padding)}, this, changeQuickRedirect, false, 41372, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        drawablePadding = padding;
        // Value is in pixels and is used by onMeasure and onLayout on the next pass.
        requestLayout();
    }

    public void onDiggClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41373, new Class[0], Void.TYPE);
            return;
        }
        // Uses the image itself as anchor, with fixed x 4 and y 2 passed to the animation.
        onDiggClick(animationImageView, 4, 2);
    }

    /**
     * 数字角标赞支持重复点击
     */
    public void enableReclick(boolean reclick){
        isReclickEnabled = reclick;
    }

    public void onDiggClick(View view, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 41374, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 41374, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Clicks while the image animates, or without an anchor view, are dropped entirely and the
        // state does not toggle.
        if (isInAnimation() || view == null) {
            return;
        }
        //如果不支持重复点击则已赞的时候直接返回
        if(!isReclickEnabled && isSelected){
            return;
        }
        // The image's own click handling runs before the state flips.
        animationImageView.innerOnClick();
        // The feedback dialog is offered only on the unselected-to-selected click, with a live
        // host activity and the dialog enabled; the service may be absent, hence the null check.
        if (ViewUtils.getActivity(this) != null && !ViewUtils.getActivity(this).isFinishing() && !isSelected && mEnableFeedbackDialog) {
            IMarketFeedbackDialogDepend feedbackDependancy = ServiceManager.getService(IMarketFeedbackDialogDepend.class);
            if (feedbackDependancy != null) {
                feedbackDependancy.tryShowMarketFeedbackDialog(ViewUtils.getActivity(this), 1);
            }
        }

        // Resolved lazily on the first click with a live activity and kept for later clicks.
        if(diggAnimationView == null && ViewUtils.getActivity(this) != null && !ViewUtils.getActivity(this).isFinishing()) {
            diggAnimationView = DiggAnimationView.ensureDiggAnimationView(ViewUtils.getActivity(this));
        }
        if (diggAnimationView != null && !this.isSelected) {// 未选中时显示动画
            diggAnimationView.showAnimation(view, x, y);
        } else {
            Logger.d("DiggLayout", "onDiggClick, diggAnimationView is null");
        }
        // The toggle comes after the animation check, so only a click from unselected plays it;
        // with reclick enabled, a click on a selected control deselects it without animation.
        isSelected = !isSelected;
        // Reapplies the text color for the new state.
        tryRefreshTheme(isNight);
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41375, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41375, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike onDiggClick this plays no animation, shows no dialog and ignores isInAnimation;
        // super.setSelected is not called, so the View's own selected flag stays as it was.
        isSelected = selected;
        animationImageView.setSelected(selected);
        tryRefreshTheme(isNight);
    }

    public boolean isDiggSelect() {
        return isSelected;
    }

    boolean isInAnimation() {
        // Delegates to the image's animation state; onDiggClick uses it to drop clicks.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41376, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41376, new Class[0], Boolean.TYPE)).booleanValue() : animationImageView.isInAnimation();
    }

    public void setResource(int pressedResId, int normalResId, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pressedResId), new Integer(normalResId), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41377, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pressedResId), new Integer(normalResId), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41377, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The isNight argument reaches only the image and does not update this.isNight.
        if (animationImageView == null) {
            return;
        }
        animationImageView.setResource(pressedResId, normalResId, isNight);
        // Re-measured for the same reason as in init.
        animationImageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        requestLayout();
    }

    public void tryRefreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41378, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41378, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored so setTextColor and onDiggClick reapply the same theme later.
        this.isNight = isNight;
        // Picks the day id by selection, maps it for the theme, then turns the id into a color
        // int.
        textColor = ThemeR.getId(isSelected ? textColorDaySelected : textColorDayUnselected, isNight);
        textPaint.setColor(res.getColor(textColor));
        if (bgResDay > 0) {
            bgRes = ThemeR.getId(bgResDay, isNight);
            // View.setBackgroundResource returns early when given the id it already holds, so when
            // the theme mapping yields the day id the drawable is loaded and set directly.
            if(bgRes==bgResDay) {
                setBackgroundDrawable(getResources().getDrawable(bgRes));
            }else {
                setBackgroundResource(bgRes);
            }
        }
        // The image and the animation view follow the same theme.
        animationImageView.tryRefreshTheme(isNight);
        if (diggAnimationView != null) {
            diggAnimationView.tryRefreshTheme(isNight);
        }
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any other drawableLocation leaves the content size 0, so only the minimums and the spec
        // apply.
        int width=0,height=0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (drawableLocation) {
            case DRAWABLE_LOCATION_LEFT:
            case DRAWABLE_LOCATION_RIGHT:
                // Example: padding 8 on each side, image 40x40, drawablePadding 4, textLength 36
                // give width 8+40+4+36+8 = 96 and height max(56, textHeight); text height is not
                // padded.
                width= (int) (getPaddingLeft() + animationImageView.getMeasuredWidth() + drawablePadding + textLength + getPaddingRight());
                height= (int) Math.max(animationImageView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),textHeight);
                break;
            case DRAWABLE_LOCATION_TOP:
            case DRAWABLE_LOCATION_BOTTOM:
                // Stacked: width is the wider of image and text, height sums image, gap and text.
                width= (int) (getPaddingLeft() + getPaddingRight() + Math.max(animationImageView.getMeasuredWidth(),textLength));
                height= (int) (getPaddingBottom() + getPaddingTop() + drawablePadding + textHeight + animationImageView.getMeasuredHeight());
                break;
        }

        // In EXACTLY mode the result is the largest of content, minimum and spec size; AT_MOST is
        // handled like UNSPECIFIED, so only the minimum applies.
        if(widthMode == MeasureSpec.EXACTLY){
            width=Math.max(width,minWidth);
            width=Math.max(width,widthSize);
        } else {
            width=Math.max(width,minWidth);
        }
        if(heightMode == MeasureSpec.EXACTLY){
            height=Math.max(height,minHeight);
            height=Math.max(height,heightSize);
        } else {
            height=Math.max(height,minHeight);
        }

        setMeasuredDimension(width,height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 41380, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 41380, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        int top = 0;
        int left = 0;
        layoutHeight = b - t;
        layoutWidth = r - l;
        // Each branch lays out the image and sets the text baseline; any other drawableLocation
        // leaves the image unplaced and the baseline unchanged.
        switch (drawableLocation) {
            case DRAWABLE_LOCATION_LEFT:
                left = getPaddingLeft();
                switch (gravity){
                    case GRAVITY_TOP:
                        top = getPaddingTop();
                        break;
                    case GRAVITY_CENTER_VERTICAL:
                        // Centers the image in the padded height; example layoutHeight 60, padding
                        // 4 each, image 40 gives top 4 + (60-4-4-40)/2 = 10.
                        top = getPaddingTop() + (layoutHeight - getPaddingBottom() - getPaddingTop() - animationImageView.getMeasuredHeight()) / 2;
                        break;
                    case GRAVITY_BOTTOM:
                        top = layoutHeight - getPaddingBottom() - animationImageView.getMeasuredHeight();
                        break;
                    case CENTER:
                        top = getPaddingTop() + (layoutHeight - getPaddingBottom() - getPaddingTop() - animationImageView.getMeasuredHeight()) / 2;
                        // Centers image, gap and text together; example width 200, padding 10
                        // each, image 40, gap 4, text 36 gives left 10 + (180-80)/2 = 60.
                        left = getPaddingLeft() + (layoutWidth - getPaddingLeft() - getPaddingRight()
                                - (int)(animationImageView.getMeasuredWidth() + drawablePadding + textLength)) / 2;
                        break;

                }

                animationImageView.layout(left, top, left + animationImageView.getMeasuredWidth(), top + animationImageView.getMeasuredHeight());
                switch (textGravity) {
                    case GRAVITY_CENTER_VERTICAL:
                        // Centers the text's glyph box on the image's middle and adds 2 pixels;
                        // example image 40, ascent -28, descent 8 gives textTop = top + 20 + 10 +
                        // 2 = top + 32.
                        textTop = top + animationImageView.getMeasuredHeight() / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2 + 2;
                        break;
                    case GRAVITY_BOTTOM:
                        int extrnalPadding = 0;
                        // Puts the baseline 6 pixels above the image bottom at 480 dpi or more, 4
                        // below that.
                        if(UIUtils.getDpi(getContext())>=480) {
                            extrnalPadding = 6;
                        } else {
                            extrnalPadding = 4;
                        }
                        textTop = (top + animationImageView.getMeasuredHeight() - extrnalPadding);
                        break;
                    default:
                        textTop = top + animationImageView.getMeasuredHeight() / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2 + 2;

                }
                // Text starts right after the image plus the gap.
                textLeft = left + animationImageView.getMeasuredWidth() + drawablePadding;
                break;
            case DRAWABLE_LOCATION_TOP:
            case DRAWABLE_LOCATION_BOTTOM:
                switch (gravity) {
                    case GRAVITY_TOP:
                        top = getPaddingTop();
                        break;
                    case GRAVITY_CENTER_VERTICAL:
                        // CENTER_VERTICAL and CENTER both center the stacked image, gap and text
                        // vertically without padding, while TOP and BOTTOM use padding.
                        top = ((layoutHeight - (int)textHeight - (int)drawablePadding - animationImageView.getMeasuredHeight()) / 2);
                        break;
                    case GRAVITY_BOTTOM:
                        top = (layoutHeight - getPaddingBottom() - (int)textHeight - (int)drawablePadding - animationImageView.getMeasuredHeight());
                        break;
                    case CENTER:
                        top = (layoutHeight - (int)textHeight - (int)drawablePadding - animationImageView.getMeasuredHeight()) / 2;
                        break;
                }

                // Image and text are each centered horizontally in the full width, ignoring
                // padding.
                left = (layoutWidth - animationImageView.getMeasuredWidth()) / 2;
                textLeft = (layoutWidth - textLength) / 2;

                if (drawableLocation == DRAWABLE_LOCATION_TOP) {
                    animationImageView.layout(left, top, left + animationImageView.getMeasuredWidth(), top + animationImageView.getMeasuredHeight());
                    // Text sits below the image; the ascent is negative, so subtracting it moves
                    // the baseline down; example top 10, gap 4, image 40, ascent -28 gives 82.
                    textTop = top + drawablePadding + animationImageView.getMeasuredHeight() - fontMetrics.ascent;
                } else {
                    // Text comes first, and the image follows below it after the gap.
                    textTop =  (top - fontMetrics.ascent);
                    int newTop = top + (int) textHeight + (int)drawablePadding;
                    animationImageView.layout(left, newTop, left + animationImageView.getMeasuredWidth(), newTop + animationImageView.getMeasuredHeight());
                }
                break;
            case DRAWABLE_LOCATION_RIGHT:
                // Centers text, gap and image as one row in the full width; example width 100,
                // text 36, gap 4, image 40 gives textLeft 10 and image left 50.
                textLeft = (layoutWidth - textLength - drawablePadding - animationImageView.getMeasuredWidth())/2;
                // The row's height band is the taller of text and image.
                int heigthSize = Math.max((int)textHeight,animationImageView.getMeasuredHeight());
                switch (gravity){
                    case GRAVITY_TOP:
                        top = getPaddingTop();
                        break;
                    case GRAVITY_CENTER_VERTICAL:
                        top = (layoutHeight - heigthSize) / 2;
                        break;
                    case GRAVITY_BOTTOM:
                        top = layoutHeight - getPaddingBottom() - heigthSize;
                        break;
                    case CENTER:
                        top = (layoutHeight - heigthSize) / 2;
                        break;
                }
                left = (int)(textLeft + textLength + drawablePadding);

                // Image is centered vertically inside the band.
                int newtop = top + (heigthSize - animationImageView.getMeasuredHeight()) / 2;
                animationImageView.layout(left, newtop, left + animationImageView.getMeasuredWidth(), newtop + animationImageView.getMeasuredHeight());
                // The text's line box is centered in the same band, then shifted down by the
                // ascent to reach the baseline.
                textTop = (top + (heigthSize - textHeight) / 2 - fontMetrics.ascent);
                break;
        }


    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41381, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41381, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Nothing is painted until setText has stored a non-empty string.
        if (TextUtils.isEmpty(diggCountText)) {
            return;
        }
        // Draws at the baseline onLayout computed, in the paint color set by tryRefreshTheme.
        canvas.drawText(diggCountText, textLeft, textTop, textPaint);
    }

    public void setEnableFeedbackDialog(boolean enable){
        // Only onDiggClick reads this, on the click that selects.
        mEnableFeedbackDialog = enable;
    }

    public void clearAnimationView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41382, new Class[0], Void.TYPE);
            return;
        }
        if (animationImageView != null) {
            // Clears only the image's animation; the DiggAnimationView is left alone.
            animationImageView.clearAnimation();
        }
    }
}
