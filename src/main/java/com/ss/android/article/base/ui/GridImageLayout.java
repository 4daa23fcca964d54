/*
 * Shows feed images in a custom ViewGroup, either as one large image or as one large image beside
 * two stacked small ones, with an image-count label in the bottom-right corner. Callers pass
 * images to update, which binds them to the three inflated image views and settles the
 * arrangement. loadImage later starts loading what was bound, and onMovedToRecycle resets the
 * views. onMeasure sizes the children from the parent width and the gallery style, onLayout places
 * them and records the two gap rectangles, and onDraw fills those gaps with the divider paint. The
 * cached night-mode flag is shared state that the divider color, the label look and the image
 * views all follow through onDayNightThemeChanged.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

/**
 * 将多张图按一定的布局显示的控件，如一大两小（左大右小或左小右大），或者单张大图。
 */
public class GridImageLayout extends ViewGroup {
	
    /**
     * Every method below begins the same way: when PatchProxy.isSupport reports a handler for the
     * method, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;  
	//默认的大图的高宽比例
    private static float DEFAULT_LARGE_HW_RATIO = 0.5625f;
    //默认的小图的宽高比例
    private static float DEFAULT_SMALL_WH_RATIO = 1.5280899f;
    //大图的高宽比例
    private float mLargeHWRatio = DEFAULT_LARGE_HW_RATIO;
    //小图的宽高比例
    private float mSmallWHRatio = DEFAULT_SMALL_WH_RATIO;
    //自定义的小图的尺寸
    private int mSmallImageWidth;
    /**
     * Only onMeasure reads these, and only under gallery style 1, where the height also fixes the
     * overall height as the gap plus twice this value. Both stay 0 until setSmallImageSize is
     * called.
     */
    private int mSmallImageHeight;
    //图片之间的分界线的颜色
    private Paint mDividerPaint;
    /**
     * Kept so that onDayNightThemeChanged can resolve the same color resource again for the new
     * mode.
     */
    private int mDividerColorResId;
    //当前是否夜间模式 
    private boolean mIsNightMode;
    //用来获取夜间模式状态
    private AppData mAppData;
    //布局尺寸的时候的间隙
    private int mGapSize;
    //图片数量文字的右下边距
    private int mImageCountMargin;
    //上下两张小图之间的分界线的区域
    private Rect mGapRectHorizon = new Rect();
    //左右的分界线的区域
    private Rect mGapRectVertical = new Rect();
    //标记是否已经初始化
    private boolean mHasInit;
    //大图
    private NightModeAsyncImageView mImageView0;
    //上方小图
    private NightModeAsyncImageView mImageView1;
    //下方小图
    private NightModeAsyncImageView mImageView2;
    //图片的数量 
    private TextView mTvPicCount;
    //是否画分界线.
    private boolean mDrawPicDivider = true;
    //图片信息列表
    private ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
    //显示的类型
    public static final int DISPLAY_TYPE_SINGLE_LARGE = 1;
    /**
     * Values 1 to 3 are the only accepted range; update maps anything outside it to
     * DISPLAY_TYPE_SINGLE_LARGE.
     */
    public static final int DISPLAY_TYPE_MULTI_RIGHT = 2;
    /**
     * In MULTI_RIGHT the large mImageView0 sits on the left. In MULTI_LEFT it sits on the right,
     * with the two small views stacked on the left.
     */
    public static final int DISPLAY_TYPE_MULTI_LEFT = 3;
    /**
     * Drives measure, layout and draw. It can differ from the type the caller asked for, because
     * update falls back to the single layout.
     */
    private int mDisplayType = DISPLAY_TYPE_SINGLE_LARGE;
    //画廊样式分类
    private int mGallaryStyle;
    //显示的提示字符串格式
    private String mImageCountFormat;
    /**
     * Once hidePicCountIcon sets this, nothing here clears it, so later theme changes keep passing
     * icon 0.
     */
    private boolean mHidePicCountIcon = false;

    /**
     * Every constructor calls init, which inflates the children. The three image views and the
     * count label must exist before any other method runs.
     */
    public GridImageLayout(Context context) {
        super(context);
        init();
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GridImageLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }
    
    /**
     * Affects only measurement under gallery style 1. It does not request a new layout, so the
     * sizes apply on the next measure pass.
     */
    public void setSmallImageSize(int width, int height) {
        mSmallImageWidth = width;
        mSmallImageHeight = height;
    }

    /**
     * Inflates R.layout.grid_image_layout into this view and looks up the children by id. The
     * mHasInit guard turns any second call into a no-op.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41439, new Class[0], Void.TYPE);
            return;
        }
        if (mHasInit) {
            return;
        }
        mHasInit = true;
        // ViewGroup skips onDraw by default, so without this the divider rectangles would never be
        // painted.
        setWillNotDraw(false);//需要绘制分隔
        mAppData = AppData.inst();
        LayoutInflater.from(getContext()).inflate(R.layout.grid_image_layout, this, true);
        mImageView0 = (NightModeAsyncImageView)findViewById(R.id.item_image_0);
        mImageView1 = (NightModeAsyncImageView)findViewById(R.id.item_image_1);
        mImageView2 = (NightModeAsyncImageView)findViewById(R.id.item_image_2);
        mTvPicCount = (TextView)findViewById(R.id.image_count);
        mDividerPaint = new Paint();
        mDividerPaint.setStyle(Paint.Style.FILL);
        // Passes false because nothing is laid out yet. The color uses mIsNightMode, still false
        // here, and is corrected on the next line if the app is in night mode.
        setDividerColorResId(R.color.ssxinmian4, false);
        // In day mode this returns at once because mIsNightMode already matches, so the label
        // keeps the color, background and icon given by the inflated layout.
        onDayNightThemeChanged();

        mImageCountFormat = getResources().getString(R.string.image_count);
        // The gap and the label margin are 3dp and 4dp converted to pixels and truncated; at a
        // density of 3 the gap is 9px.
        mGapSize = (int)UIUtils.dip2Px(getContext(), 3);
        mImageCountMargin = (int)UIUtils.dip2Px(getContext(), 4);
    }
    
    /**
     * Stores the resource id so a later theme change can recolor from it, and resolves the color
     * for the current mode right away.
     */
    public void setDividerColorResId(int resId, boolean needInvalidate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Byte(needInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41440, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Byte(needInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41440, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDividerColorResId = resId;
        mDividerPaint.setColor(ThemeR.getColor(getContext(), mDividerColorResId, mIsNightMode));
        if (needInvalidate) {
            invalidate();
        }
    }
    
    /**
     * Turns off both dividers from the next draw on. With needInvalidate false, the change shows
     * only when something else triggers a redraw.
     */
    public void setDrawPicDivider(boolean drawPicDivider, boolean needInvalidate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(drawPicDivider ? (byte) 1 : (byte) 0), new Byte(needInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41441, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(drawPicDivider ? (byte) 1 : (byte) 0), new Byte(needInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41441, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDrawPicDivider = drawPicDivider;
        if (needInvalidate) {
            invalidate();
        }
    }
    
    /**该接口主要是供外部进行列表更新调用的接口
     * @param imageList
     * @param displayType
     */
    public void update(List<ImageInfo> imageList, int imageCount, int displayType, int galleryStyle) {
        // The list is copied into mImageList, so later changes to the caller's list do not reach
        // this view until update is called again.
        if (PatchProxy.isSupport(new Object[]{imageList, new Integer(imageCount), new Integer(displayType), new Integer(galleryStyle)}, this, changeQuickRedirect, false, 41442, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageList, new Integer(imageCount), new Integer(displayType), new Integer(galleryStyle)}, this, changeQuickRedirect, false, 41442, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        //先处理显示内容
        mImageList.clear();
        if (imageList != null && imageList.size() > 0) {
            mImageList.addAll(imageList);
        }
        mDisplayType = displayType;
        mGallaryStyle = galleryStyle;
        //如果数量不够采用单图的显示
        if (mImageList.size() < 3 && mDisplayType != DISPLAY_TYPE_SINGLE_LARGE) {
            // With fewer than three images a multi layout cannot be filled, so it falls back; for
            // example, type 2 with two images becomes type 1.
            mDisplayType = DISPLAY_TYPE_SINGLE_LARGE;
        }
        // Out-of-range types, such as 0 or 7 with three images, are then mapped to the single
        // layout. Either check alone gives the same result for the cases it catches, so their
        // order does not change the outcome.
        if (mDisplayType < DISPLAY_TYPE_SINGLE_LARGE
                || mDisplayType > DISPLAY_TYPE_MULTI_LEFT) {
            mDisplayType = DISPLAY_TYPE_SINGLE_LARGE;
        }
        
        //填充数据
        String text = String.format(mImageCountFormat, imageCount);
        // The label shows imageCount, which the caller passes separately from the list and which
        // may differ from its size. The format string comes from R.string.image_count.
        mTvPicCount.setText(text);
        switch (mDisplayType) {
            // Only mImageView0 is bound here. With an empty list nothing is bound, and onMeasure
            // later collapses the view to 0 by 0.
            case DISPLAY_TYPE_SINGLE_LARGE:
                mImageView1.setVisibility(View.GONE);
                mImageView2.setVisibility(View.GONE);
                if (!mImageList.isEmpty()) {
                    FeedHelper.bindItemImage(mImageView0, mImageList.get(0));
                }
                break;
            case DISPLAY_TYPE_MULTI_RIGHT:
                //左大右小
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                
                // Indexes 0 to 2 are present because the fallback above leaves a multi type only
                // when there are at least three images.
                FeedHelper.bindItemImage(mImageView0, mImageList.get(0));
                FeedHelper.bindItemImage(mImageView1, mImageList.get(1));
                FeedHelper.bindItemImage(mImageView2, mImageList.get(2));
                break;
            case DISPLAY_TYPE_MULTI_LEFT:
                //左小右大
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                
                // The first image goes to the upper small view and the second to the large view,
                // which onLayout places on the right.
                FeedHelper.bindItemImage(mImageView1, mImageList.get(0));
                FeedHelper.bindItemImage(mImageView0, mImageList.get(1));
                FeedHelper.bindItemImage(mImageView2, mImageList.get(2));
                break;
        }
    }

    /**
     * 触发图片加载和图片属性更新，该接口主要是供外部在显示的时候触发的
     */
    public void loadImage() {
        // Loads whatever update bound: all three views for the multi layouts, and only mImageView0
        // for the single one, since the other two are hidden then.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41443, new Class[0], Void.TYPE);
            return;
        }
        boolean isNightMode = mIsNightMode;
        if (mDisplayType != DISPLAY_TYPE_SINGLE_LARGE) {
            loadBindedImage(mImageView0, isNightMode);
            loadBindedImage(mImageView1, isNightMode);
            loadBindedImage(mImageView2, isNightMode);            
        } else {
            loadBindedImage(mImageView0, isNightMode);
        }
    }
    
    /**
     * 当该视图移动到回收池的时候调用，重置三个图片控件
     */
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41444, new Class[0], Void.TYPE);
            return;
        }
        // Resets all three views regardless of the display type, so a recycled row starts from
        // empty image views.
        FeedHelper.resetImageView(mImageView0);
        FeedHelper.resetImageView(mImageView1);
        FeedHelper.resetImageView(mImageView2);
    }

    /**
     * Does nothing when FeedHelper.getInfo returns null for the view. Otherwise it binds the image
     * through ImageUtils and then clears the R.id.tag_image_info tag on the view.
     */
    private static void loadBindedImage(NightModeAsyncImageView imageView,
            boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 41445, new Class[]{NightModeAsyncImageView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Byte(isNightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 41445, new Class[]{NightModeAsyncImageView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ImageInfo imageInfo = FeedHelper.getInfo(imageView);
        if (imageInfo != null) {
            ImageUtils.bindImage(imageView, imageInfo);
            imageView.setTag(R.id.tag_image_info, null);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 41446, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 41446, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no images nothing is placed; onMeasure has already reported 0 by 0 in this case.
        if (mImageList.size() == 0) {
            return;
        }
        final int width = r - l;
        final int height = b - t;
        
        int start = 0;
        int top = 0;
        //根据显示类型进行布局 
        switch (mDisplayType) {
            case DISPLAY_TYPE_SINGLE_LARGE:
                //采用可测量的值的大小进行布局
                mImageView0.layout(0, 0, mImageView0.getMeasuredWidth(), mImageView0.getMeasuredHeight());
                // Both gap rectangles are made empty so no divider from an earlier multi layout
                // remains; onDraw also skips them for this type.
                mGapRectHorizon.set(start, top, start, top);
                mGapRectVertical.set(start, top, start, top);
                break;
            case DISPLAY_TYPE_MULTI_RIGHT:
                mImageView0.layout(0, 0, mImageView0.getMeasuredWidth(), mImageView0.getMeasuredHeight());
                // Worked case for width 1080 and gap 9: the left view is 615 wide, so the small
                // views start at 624. The upper one spans y 0 to 299, and the lower one starts at
                // 308.
                start = mImageView0.getMeasuredWidth() + mGapSize;
                mImageView1.layout(start, 0, start + mImageView1.getMeasuredWidth(), mImageView1.getMeasuredHeight());
                top = mImageView1.getMeasuredHeight() + mGapSize;
                mImageView2.layout(start, top, start + mImageView2.getMeasuredWidth(), top + mImageView2.getMeasuredHeight());
                //记录两根分界线的区域
                mGapRectHorizon.set(start, mImageView1.getMeasuredHeight(), width, top);
                mGapRectVertical.set(mImageView0.getMeasuredWidth(), 0, start, height);
                break;
            case DISPLAY_TYPE_MULTI_LEFT:
                // Mirrors the right-hand case: the small column starts at x 0, and the large view
                // starts one gap past the small width.
                mImageView1.layout(0, 0, mImageView1.getMeasuredWidth(), mImageView1.getMeasuredHeight());
                top = mImageView1.getMeasuredHeight() + mGapSize;
                mImageView2.layout(0, top, mImageView2.getMeasuredWidth(), top + mImageView2.getMeasuredHeight());
                start = mImageView1.getMeasuredWidth() + mGapSize;
                mImageView0.layout(start, 0, start + mImageView0.getMeasuredWidth(), mImageView0.getMeasuredHeight());
                //记录两根分界线的区域
                mGapRectHorizon.set(0, mImageView1.getMeasuredHeight(), mImageView1.getMeasuredWidth(), top);
                mGapRectVertical.set(mImageView1.getMeasuredWidth(), 0, start, height);
                break;
        }

        //布局文字内容
        int right = width - mImageCountMargin;
        int bottom2 = height - mImageCountMargin;
        // The label is anchored by its bottom-right corner, mImageCountMargin in from this view's
        // right and bottom edges, and keeps its measured size.
        mTvPicCount.layout(right - mTvPicCount.getMeasuredWidth(), bottom2 - mTvPicCount.getMeasuredHeight(), right, bottom2); 
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41447, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 41447, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An empty list gives a 0 by 0 view and skips measuring the children.
        if (mImageList.size() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The large image is mLargeHWRatio times the available width, so its height is 9/16 of the
        // width by default; for 1080px that is 607, with the fraction truncated.
        int imageHeight = (int)(imageWidth * mLargeHWRatio);
        //根据显示类型进行测量
        switch (mDisplayType) {
            case DISPLAY_TYPE_SINGLE_LARGE:
                //单张图单独测量
                mImageView0.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
                // The label may be at most the image size in each direction and otherwise wraps
                // its own content.
                mTvPicCount.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.AT_MOST));
                break;
            case DISPLAY_TYPE_MULTI_RIGHT:
            case DISPLAY_TYPE_MULTI_LEFT:
                int leftImageWidth = 0;
                int rightImageWidth = 0;
                int subImageHeight = 0;
                //根据布局的样式进行宽高尺寸确定
                if (mGallaryStyle == 0) {
                    // Style 0 derives both small images from the large height. For height 607 and
                    // gap 9, the small height is (607 - 9) / 2 = 299, the right width is 299 *
                    // 1.5280899 = 456, and the left width is 1080 - 9 - 456 = 615.
                    subImageHeight = (imageHeight - mGapSize) / 2;
                    rightImageWidth = (int) (subImageHeight * mSmallWHRatio);
                    leftImageWidth = imageWidth - mGapSize - rightImageWidth;
                } else if (mGallaryStyle == 1) {
                    // Style 1 takes the small size from setSmallImageSize and recomputes the whole
                    // height from it. For 300 by 200 and gap 9, the height is 9 + 400 = 409 and
                    // the left width is 1080 - 9 - 300 = 771. Any other style value leaves all
                    // three sizes at 0.
                    subImageHeight = mSmallImageHeight;
                    rightImageWidth = mSmallImageWidth;
                    imageHeight = mGapSize + 2 * subImageHeight;
                    leftImageWidth = imageWidth - mGapSize - rightImageWidth;
                }
                //单独测量
                mImageView0.measure(MeasureSpec.makeMeasureSpec(leftImageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
                // Both small views get the same exact size. The large view takes the full
                // imageHeight, which equals two small heights plus the gap in style 1, and in
                // style 0 is at most one pixel more because of the halving.
                mImageView1.measure(MeasureSpec.makeMeasureSpec(rightImageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(subImageHeight, MeasureSpec.EXACTLY));
                mImageView2.measure(MeasureSpec.makeMeasureSpec(rightImageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(subImageHeight, MeasureSpec.EXACTLY));
                mTvPicCount.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.AT_MOST));
                break;
        }
        
        //按照最后的图尺寸进行整体测量
        int widthSize = resolveSize(imageWidth, widthMeasureSpec);
        // resolveSize follows the parent spec: under EXACTLY the parent size wins, and under
        // AT_MOST the computed size is capped. An exact height spec therefore overrides the style
        // 1 height.
        int heightSize = resolveSize(imageHeight, heightMeasureSpec);
        // The result is never below the suggested minimum size derived from the background and
        // minWidth/minHeight.
        setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(heightSize, getSuggestedMinimumHeight()));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41448, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41448, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Nothing is drawn by this method when the list is empty or the dividers are turned off.
        if (mImageList.size() == 0 || !mDrawPicDivider) {
            return;
        }
        super.onDraw(canvas);
        //唯一图的时候不画分界线
        if (mDisplayType == DISPLAY_TYPE_MULTI_RIGHT || mDisplayType == DISPLAY_TYPE_MULTI_LEFT) {
            // onDraw runs before dispatchDraw, so the dividers are painted first. They stay
            // visible because the gap rectangles do not overlap any child.
            canvas.drawRect(mGapRectHorizon, mDividerPaint);
            canvas.drawRect(mGapRectVertical, mDividerPaint);
        }
    }
    
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41449, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41449, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Skipping super.dispatchDraw keeps every child, including the count label, undrawn while
        // there are no images.
        if (mImageList.size() == 0) {
            return;
        }
        super.dispatchDraw(canvas);
    }
    
    
    /**
     * call this when night mode changed
     */
    public void onDayNightThemeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41450, new Class[0], Void.TYPE);
            return;
        }
        // Compares against the cached mode so that repeated calls without a change do nothing;
        // resources are reapplied only on a real switch.
        boolean newNightMode = mAppData.isNightModeToggled();
        if (newNightMode == mIsNightMode) {
            return;
        }
        mIsNightMode = newNightMode;
        //调整资源的值
        mDividerPaint.setColor(ThemeR.getColor(getContext(), mDividerColorResId, mIsNightMode));
        mTvPicCount.setTextColor(ThemeR.getColorStateList(getContext(), R.color.ssxinzi12, mIsNightMode));
        mTvPicCount.setBackgroundResource(ThemeR.getId(R.drawable.video_time_length_bg, mIsNightMode));
        // The icon is 0 once hidePicCountIcon has run, so switching themes does not bring it back.
        int icon = mHidePicCountIcon ? 0 : ThemeR.getId(R.drawable.picture_group_icon, mIsNightMode);
        mTvPicCount.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        //设置一下图片夜间模式
        mImageView0.onNightModeChanged(mIsNightMode);
        mImageView1.onNightModeChanged(mIsNightMode);
        mImageView2.onNightModeChanged(mIsNightMode);
    }
    
    public void hidePicCountIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41451, new Class[0], Void.TYPE);
            return;
        }
        // The flag keeps later theme changes from restoring the icon, and the drawable is also
        // removed right away.
        mHidePicCountIcon = true;
        mTvPicCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
