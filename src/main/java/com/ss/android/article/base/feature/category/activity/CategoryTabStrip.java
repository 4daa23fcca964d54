/*
 * Shows a horizontally scrolling row of category tabs that stays in step with a ViewPager.
 * setViewPager installs the strip's own PageListener on the pager and calls notifyDataSetChanged,
 * which rebuilds one tab view per adapter page from its title and CategoryItem. As the pager
 * scrolls, PageListener records currentPosition and currentPositionOffset, scrolls the strip so
 * the interpolated indicator rectangle stays visible, and invalidates. onDraw then paints a short
 * underline under the current tab, and draw overlays highlighted text clipped to that rectangle.
 * Tab clicks are reported to an onCategoryTabListener, and Style plus night mode choose the
 * colors, dot icons and backgrounds.
 */
package com.ss.android.article.base.feature.category.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.common.ui.view.TextDrawable;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;
import com.ss.android.util.TraceTimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link HorizontalScrollView} sub class that provides a horizontal row
 * of tabs associated with a {@link ViewPager} instance.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CategoryTabStrip";

    /**
     * Installed on the pager by setViewPager; each of its callbacks does the strip's own work
     * first and then forwards to delegatePageListener.
     */
    private final PageListener pageListener = new PageListener();
    private CategoryManager categoryMgr;
    /**
     * Receives tab clicks: onTabClick when the tapped tab is already the pager's current page,
     * onTabChange otherwise.
     */
    onCategoryTabListener categoryTabClickListener;
    /**
     * Outside listener for pager events; setViewPager gives the pager's listener slot to
     * pageListener, so other code registers here through setOnPageChangeListener instead.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    private LayoutInflater inflater;
    private Paint rectPaint;
    /**
     * Shared by every instance: set to true at the end of the first draw call and read through
     * hasDrawn.
     */
    private static boolean sDrawn;
    /**
     * The only child of this scroll view; its children are the tab views in adapter order, so a
     * child index equals a page position.
     */
    LinearLayout tabsContainer;
    ViewPager pager;

    /**
     * Size passed to TextView.setTextSize(float), which takes sp; a value of zero or less makes
     * addTab keep the layout's own text size.
     */
    float mTabTextSize;
    private boolean mIsShowBottomLine = true;
    /**
     * When true, the selected tab's text is set one sp larger than mTabTextSize, both in addTab
     * and in onPageSelected.
     */
    boolean mIsScaleSelectedTabText;
    private Paint linePaint;

    /** word style configuration */
    private Style style = Style.Light;
    private boolean night;
    private int lastPosition;
    int tabCount;
    /**
     * Page index at the left of the pager's current scroll, as reported by onPageScrolled, and
     * also restored from SavedState.
     */
    int currentPosition = 0;
    /**
     * Fraction from 0 up to 1 of the way from currentPosition to the next page; onDraw and
     * getIndicatorRect interpolate the underline and indicator with it.
     */
    float currentPositionOffset = 0F;
    /**
     * Set by a tab click that moves to another page and cleared when the pager goes idle; while
     * set, scrollToChild ignores every position except the pager's current item, so pages passed
     * during the jump do not move the strip.
     */
    boolean scrollBySet;

    /**
     * Recomputed by scrollToChild through getIndicatorRect, in this view's content coordinates
     * including padding; draw clips the highlight text to it.
     */
    private Rect indicatorRect = new Rect();
    private Rect highlightRect = new Rect();

    /**
     * Starts as 10 and is turned from dp into pixels in the constructor; it is the gap
     * scrollToChild keeps between the indicator and each visible edge.
     */
    private int scrollOffset = 10;
    /**
     * Also converted from dp to pixels in the constructor, then used as the left margin of every
     * tab after the first.
     */
    private int dividerWidth = 0;

    /**
     * Scroll x last applied by scrollToChild; it is the default target there and lets scrollTo be
     * skipped when the target is unchanged.
     */
    private int lastScrollX = 0;

    // dimens used by tab view
    private int dp3;
    private int dp4;
    private int dp6;

    /**
     * Layout params objects are shared by all tabs: index 0 uses firstTabLayoutParams, every other
     * tab uses restTabLayoutParams with its dividerWidth left margin.
     */
    private LinearLayout.LayoutParams firstTabLayoutParams;
    private LinearLayout.LayoutParams restTabLayoutParams;
    private int mXPositionDown;
    private int mXPositionUp;
    private boolean mMoveFlag; // 滑动标志位

    /**
     * Tab views keyed by category name; notifyDataSetChanged copies this map, clears it, and looks
     * each category name up in the copy to pick an existing view to pass to addTab.
     */
    private LinkedHashMap<String, View> mTabViewCaches = new LinkedHashMap<>();
    /**
     * One drawable for each of the tabs at currentPosition - 1, currentPosition and
     * currentPosition + 1, indexed in draw as i - currentPosition + 1, so the index is always 0, 1
     * or 2.
     */
    private TextDrawable[] highlightDrawable = new TextDrawable[3];

    /**
     * When PatchProxy.isSupport reports a replacement, this and every later method forward the
     * call to PatchProxy.accessDispatch and skip their own body.
     */
    private OnClickListener mTabOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34758, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34758, new Class[]{View.class}, void.class);
                return;
            }

            // Every tab view carries its ViewHolder as its tag, set in addTab, so the tag gives
            // both the page position and the CategoryItem.
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.position;

            // Tapping a tab clears its new-category mark both on the item and in the manager's
            // subNewMap; the dot itself is only refreshed the next time updateTab runs for that
            // tab.
            holder.item.tip_new = false;
            categoryMgr.subNewMap.remove(holder.item.categoryName);

            // Tapping the tab that is already current reports onTabClick; any other tap sets
            // scrollBySet even without a listener, and the strip itself never calls
            // pager.setCurrentItem here, so switching pages is left to onTabChange.
            if ((null != categoryTabClickListener) && (pager.getCurrentItem() == position)) {
                categoryTabClickListener.onTabClick(position);
            } else {
                scrollBySet = true;
                if (null != categoryTabClickListener) {
                    categoryTabClickListener.onTabChange(position);
                }
            }
        }
    };

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        categoryMgr = CategoryManager.getInstance(context);

        inflater = LayoutInflater.from(context);

        // ViewGroups skip onDraw by default; without this the underline in onDraw would never be
        // painted.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Right padding equal to top_category_height leaves empty room after the last tab;
        // scrollToChild and getScrollRange subtract this padding when working out the visible
        // area.
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        //在右侧添加padding
        tabsContainer.setPadding(tabsContainer.getPaddingLeft(), tabsContainer.getPaddingTop(), context.getResources().getDimensionPixelOffset(R.dimen.top_category_height), tabsContainer.getPaddingBottom());
        addView(tabsContainer);
        // Pixel paddings that addTab applies in the search and compact layouts.
        dp3 = (int) UIUtils.dip2Px(getContext(), 3);
        dp4 = (int) UIUtils.dip2Px(getContext(), 4);
        dp6 = (int) UIUtils.dip2Px(getContext(), 6);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts scrollOffset and dividerWidth from dp to pixels in place, so both must be read
        // as pixels from here on.
        scrollOffset = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        firstTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        restTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Since dividerWidth is 0 dp, the margin is 0 pixels unless that starting value changes.
        restTabLayoutParams.leftMargin = dividerWidth;

        // All three drawables exist before the first draw, which indexes the array without null
        // checks.
        for (int i = 0; i < highlightDrawable.length; i++) {
            highlightDrawable[i] = new TextDrawable(getContext());
        }
    }

    /**
     * Restyles every tab right away through updateStyle; tab padding chosen by style in addTab
     * changes only when tabs are rebuilt.
     */
    public void setStyle(Style s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 34728, new Class[]{Style.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 34728, new Class[]{Style.class}, void.class);
            return;
        }

        this.style = s;
        this.updateStyle();
    }

    /**
     * The night flag is passed to ThemeR.getId to pick the themed color and drawable ids used by
     * updateTab, onDraw and updateHighlightDrawable.
     */
    public void setNightMode(boolean night) {
        if (PatchProxy.isSupport(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 34729, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (night ? 1 : 0)}, this, changeQuickRedirect, false, 34729, new Class[]{boolean.class}, void.class);
            return;
        }

        this.night = night;
        this.updateStyle();
    }


    public void setShowBottomLine(boolean isShowBottomLine) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isShowBottomLine ? 1 : 0)}, this, changeQuickRedirect, false, 34730, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isShowBottomLine ? 1 : 0)}, this, changeQuickRedirect, false, 34730, new Class[]{boolean.class}, void.class);
            return;
        }

        this.mIsShowBottomLine = isShowBottomLine;
        this.invalidate();
    }

    /**
     * Only stores the size and repaints; existing tab text changes at the next addTab, or in
     * onPageSelected when scaling is on.
     */
    public void setTabTextSize(float tabTextSize) {
        if (PatchProxy.isSupport(new Object[]{tabTextSize}, this, changeQuickRedirect, false, 34731, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabTextSize}, this, changeQuickRedirect, false, 34731, new Class[]{float.class}, void.class);
            return;
        }

        this.mTabTextSize = tabTextSize;
        invalidate();
    }

    public void setIsScaleSelectedTabText(boolean isScale) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isScale ? 1 : 0)}, this, changeQuickRedirect, false, 34732, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isScale ? 1 : 0)}, this, changeQuickRedirect, false, 34732, new Class[]{boolean.class}, void.class);
            return;
        }

        this.mIsScaleSelectedTabText = isScale;
        invalidate();
    }

    /**
     * Scans the tabs left to right for the first whose right edge goes past getWidth() -
     * getPaddingLeft() and returns the index before it, or the last index if all fit; the result
     * is never below 1. Example: right edges 100, 200, 300 with width 250 and no padding stop at
     * index 2 and return 1. Edges are measured in tabsContainer coordinates, so the current scroll
     * is not taken into account; with no tabs the result is also 1.
     */
    public int getLastFullVisibleChildPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34733, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34733, new Class[0], int.class);
        }

        int result = tabsContainer.getChildCount() - 1;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            if (tabsContainer.getChildAt(i).getRight() > getWidth() - getPaddingLeft()) {
                result = i - 1;
                break;
            }
        }
        result = Math.max(1, result);
        return result;
    }

    /**
     * Out-of-range positions are ignored; otherwise refreshes that tab's dot, text color and
     * background.
     */
    public void updateTab(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 34734, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 34734, new Class[]{int.class}, void.class);
            return;
        }
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            updateTab(tabsContainer.getChildAt(position));
        }
    }

    /**
     * The pager's adapter must implement this as well as PagerAdapter; notifyDataSetChanged casts
     * it without checking.
     */
    public interface CategoryTabAdapter {
        CategoryItem getCategory(int position);
    }

    public interface onCategoryTabListener {
        void onTabChange(int index);

        void onTabClick(int index);
    }

    public void setOnTabClickListener(onCategoryTabListener listener) {
        this.categoryTabClickListener = listener;
    }

    /**
     * The pager is stored before the adapter check, so a pager without an adapter is kept even
     * though IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, false, 34735, new Class[]{ViewPager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, false, 34735, new Class[]{ViewPager.class}, void.class);
            return;
        }

        this.pager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // Takes the pager's single listener slot, replacing whatever was set there before.
        pager.setOnPageChangeListener(pageListener);

        notifyDataSetChanged();

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter and then scrolls to the pager's current page once the
     * new tabs have been laid out.
     */
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34736, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34736, new Class[0], void.class);
            return;
        }

        TraceTimeUtil.sMainThreadTraceUtil.trace("CategoryTabStrip#notifyDataSetChanged#Begin");
        // Removing the views before building new ones lets addTab insert each one at its own index
        // starting from an empty container.
        this.tabsContainer.removeAllViews();

        Map<String, View> oldCaches = new LinkedHashMap<>(mTabViewCaches);
        mTabViewCaches.clear();

        this.tabCount = pager.getAdapter().getCount();
        PagerAdapter adapter = this.pager.getAdapter();

        for (int i = 0; i < this.tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Removing the entry from the copy means each cached view can be reused by only one
            // category name.
            View view = oldCaches.remove(((CategoryTabAdapter) adapter).getCategory(i).categoryName);
            addTab(i, title, ((CategoryTabAdapter) adapter).getCategory(i), view);
        }

        // Runs after the loop because it reads children 0 to tabCount - 1, which exist only once
        // every tab has been added.
        updateTabStyles();

        // Tab positions are known only after layout, so this one-shot listener waits for it, then
        // syncs currentPosition with the pager and scrolls that tab into view.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34756, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34756, new Class[0], void.class);
                    return;
                }

                // Before API 16 the removal method only has the older name
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
        TraceTimeUtil.sMainThreadTraceUtil.trace("CategoryTabStrip#notifyDataSetChanged#End");
    }

    /**
     * After a 500 ms delay, moves the strip one screen width to the right and animates
     * translationX back to 0 over 1000 ms; OvershootInterpolator with tension 1.5 makes it pass 0
     * slightly before settling, so the strip slides in from the right edge.
     */
    public void playAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34737, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34737, new Class[0], void.class);
            return;
        }

        postDelayed(new Runnable() {
                        @Override
                        public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34757, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34757, new Class[0], void.class);
                    return;
                }

                CategoryTabStrip.this.setTranslationX(getResources().getDisplayMetrics().widthPixels);
                Animator animator = ObjectAnimator.ofFloat(CategoryTabStrip.this, "translationX", (float) getResources().getDisplayMetrics().widthPixels, 0.0f);
                animator.setDuration(1000).setInterpolator(new OvershootInterpolator(1.5f));
                animator.start();
            }
        }, 500);
    }

    /**
     * After normal drawing, which includes onDraw's underline and the tab children, paints
     * highlight-colored copies of up to three tab texts, clipped to indicatorRect. Only the part
     * of the text under the indicator shows in the highlight color, and as the pager scrolls and
     * the indicator moves, the highlight slides from one tab to the next.
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 34738, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 34738, new Class[]{Canvas.class}, void.class);
            return;
        }

        super.draw(canvas);
        sDrawn = true;

        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the current tab and its two neighbors can overlap the indicator, which matches
            // the three entries in highlightDrawable.
            if (i < currentPosition - 1 || i > currentPosition + 1) {
                continue;
            }

            View view = tabsContainer.getChildAt(i);
            TextView tab = getTextInTab(view);
            if (null != tab) {
                // i - currentPosition + 1 maps the previous, current and next tab to 0, 1 and 2.
                TextDrawable drawable = highlightDrawable[i - currentPosition + 1];

                int count = canvas.save();
                // Save and restoreToCount bracket the clip so it does not carry over to the next
                // tab or to later drawing.
                canvas.clipRect(indicatorRect);

                updateHighlightDrawable(drawable, tab);

                // Centers the drawable over the tab's TextView; adding getPaddingLeft moves from
                // tabsContainer coordinates into the same space as indicatorRect.
                int x = view.getLeft() + tab.getLeft() + (tab.getWidth() - drawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
                int y = view.getTop() + tab.getTop() + tab.getPaddingTop() + getPaddingTop();

                highlightRect.set(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
                drawable.setBounds(highlightRect);
                drawable.draw(canvas);
                canvas.restoreToCount(count);
            }
        }
        int count = canvas.save();
        canvas.translate(getScrollX(), 0);
        canvas.restoreToCount(count);
    }

    /**
     * 获取tab的中点
     */
    private int getMiddleForTab(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 34739, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 34739, new Class[]{int.class}, int.class);
        }

        if (index >= tabsContainer.getChildCount()) {
            return 0;
        }
        return (tabsContainer.getChildAt(index).getLeft() + tabsContainer.getChildAt(index).getRight()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 34740, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 34740, new Class[]{Canvas.class}, void.class);
            return;
        }

        // The bottom line can be turned off with setShowBottomLine; in that case nothing is drawn
        // here at all.
        if (!mIsShowBottomLine) {
            return;
        }

        try {
            // draw underline
            int lineHeight = getHeight() - (int) UIUtils.dip2Px(getContext(), 2.5f);
            View v = tabsContainer.getChildAt(currentPosition);
            if (v == null) {
                return;
            }
            // The bar is 24 dp wide and starts 12 dp left of a center point, so it is centered on
            // that point.
            int radius = (int) UIUtils.dip2Px(getContext(), 12);
            // The center point moves from the current tab's center toward the next tab's center by
            // currentPositionOffset. Example at 1 px per dp: centers 100 and 220 with offset 0.5
            // give 100 - 12 + 0.5 * 120 = 148, plus left padding.
            int lineLeft = (int) ((v.getLeft() + v.getRight()) / 2 - radius + getPaddingLeft() + currentPositionOffset * (getMiddleForTab(currentPosition + 1) - getMiddleForTab(currentPosition)));
            // The underline color uses the same color per style as the highlight text in
            // updateHighlightDrawable; Search ignores night mode.
            if (style == Style.Light) {
                linePaint.setColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi4, night)));
            } else if (style == Style.Dark) {
                linePaint.setColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
            } else if (style == Style.SearchDark) {
                linePaint.setColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
            } else if (style == Style.Search) {
                linePaint.setColor(getResources().getColor(R.color.ssxinzi4));
            }
            canvas.drawRect(lineLeft, lineHeight, lineLeft + UIUtils.dip2Px(getContext(), 24f), lineHeight + UIUtils.dip2Px(getContext(), 1.5f), linePaint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns null when the view is null or its tag is not a ViewHolder, so callers can pass
     * getChildAt results that may be missing.
     */
    TextView getTextInTab(View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabView}, this, changeQuickRedirect, false, 34741, new Class[]{View.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{tabView}, this, changeQuickRedirect, false, 34741, new Class[]{View.class}, TextView.class);
        }
        if (null == tabView)
            return null;
        ViewHolder holder = tabView.getTag() instanceof ViewHolder ? (ViewHolder) tabView.getTag() : null;
        if (null == holder)
            return null;
        return holder.text;
    }

    /**
     * Copies the tab's pixel text size, typeface and text so the overlay lines up with the text
     * beneath it, then sets the highlight color for the current style.
     */
    private void updateHighlightDrawable(TextDrawable drawable, TextView tab) {
        if (PatchProxy.isSupport(new Object[]{drawable, tab}, this, changeQuickRedirect, false, 34742, new Class[]{TextDrawable.class, TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{drawable, tab}, this, changeQuickRedirect, false, 34742, new Class[]{TextDrawable.class, TextView.class}, void.class);
            return;
        }

        drawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.getTextSize());
        drawable.setTypeface(tab.getTypeface());
        drawable.setText(tab.getText());
        if (style == Style.Light) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi4, night)));
        } else if (style == Style.Dark) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
        } else if (style == Style.SearchDark) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
        } else if (style == Style.Search) {
            drawable.setTextColor(getResources().getColor(R.color.ssxinzi4));
        }
    }

    private void updateStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34743, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34743, new Class[0], void.class);
            return;
        }

        updateTabStyles();
        this.invalidate();
    }

    /**
     * Shows the dot when the item is new or has a hint dot; INVISIBLE rather than GONE keeps its
     * space, so tab width does not change when the dot toggles.
     */
    private void updateTab(View tabView) {
        if (PatchProxy.isSupport(new Object[]{tabView}, this, changeQuickRedirect, false, 34744, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabView}, this, changeQuickRedirect, false, 34744, new Class[]{View.class}, void.class);
            return;
        }

        ViewHolder holder = (ViewHolder) tabView.getTag();

        // Tabs without a holder or item are left untouched.
        if (holder == null || holder.item == null)
            return;

        holder.dot.setVisibility((holder.item.tip_new || holder.item.hint_dot) ? View.VISIBLE
                : View.INVISIBLE);

        if (style == Style.Light) {
            holder.text.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi2, night)));
            // The dot image is set only while it is visible; a dot hidden at this point keeps its
            // old image until it is shown again.
            if (holder.dot.getVisibility() == View.VISIBLE) {
                holder.dot.setImageResource(ThemeR.getId(R.drawable.ic_new_category_tip, night));
            }
            ThemeCompat.setBorderlessBackground(tabView);
        } else if (style == Style.Dark) {
            // Dark style uses ssxinzi8 with alpha set to 178 out of 255, while SearchDark uses the
            // same color fully opaque.
            holder.text.setTextColor(UIUtils.setColorAlpha(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)), 178));
            if (holder.dot.getVisibility() == View.VISIBLE) {
                holder.dot.setImageResource(ThemeR.getId(R.drawable.ic_new_category_tip_dark, night));
            }
            tabView.setBackgroundDrawable(null);
        } else if (style == Style.SearchDark) {
            holder.text.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
            if (holder.dot.getVisibility() == View.VISIBLE) {
                holder.dot.setImageResource(ThemeR.getId(R.drawable.ic_new_category_tip_dark, night));
            }
            tabView.setBackgroundDrawable(null);
        } else if (style == Style.Search) {
            int normalTextColor = getResources().getColor(R.color.ssxinzi1);
            holder.text.setTextColor(normalTextColor);

            if (holder.dot.getVisibility() == View.VISIBLE) {
                holder.dot.setImageResource(ThemeR.getId(R.drawable.ic_new_category_tip, night));
            }
            ThemeCompat.setBorderlessBackground(tabView);
        }
    }

    /**
     * Walks children 0 to tabCount - 1 and restyles each one with updateTab.
     */
    public void updateTabStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34745, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34745, new Class[0], void.class);
            return;
        }

        for (int i = 0; i < this.tabCount; i++) {
            View tabView = this.tabsContainer.getChildAt(i);
            updateTab(tabView);
        }
    }

    /**
     * Fills rect with the bounds of the current tab's text, moved toward the next tab's text by
     * currentPositionOffset. Example: left 40 and next left 140 with offset 0.25 give 0.25 * 140 +
     * 0.75 * 40 = 65. If either TextView cannot be found the rect keeps its previous bounds.
     */
    private void getIndicatorRect(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 34746, new Class[]{Rect.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 34746, new Class[]{Rect.class}, void.class);
            return;
        }

        View tab = tabsContainer.getChildAt(currentPosition);
        TextView text = getTextInTab(tab);
        if (null == text) {
            return;
        }
        float left = tab.getLeft() + text.getLeft();
        float right = left + text.getWidth();
        // Interpolation happens only mid-scroll and when a next tab exists; on the last tab the
        // rect is simply that tab's text.
        if (currentPositionOffset > 0F && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            TextView nextText = getTextInTab(nextTab);
            if (null == nextText) {
                return;
            }
            float nextLeft = nextTab.getLeft() + nextText.getLeft();
            float nextRight = nextLeft + nextText.getWidth();
            left = (currentPositionOffset * nextLeft + (1f - currentPositionOffset) * left);
            right = (currentPositionOffset * nextRight + (1f - currentPositionOffset) * right);
        }

        // Padding is added so the rect is in this view's content coordinates, the same space used
        // by scrollX, draw and the highlight bounds.
        rect.set((int) left + getPaddingLeft(), getPaddingTop() + tab.getTop() + text.getTop(), (int) right + getPaddingLeft(), getPaddingTop() + tab.getTop() + text.getTop() + text.getHeight());
    }

    /**
     * Returns how far the content can scroll: the container's width minus the width left after
     * removing this view's paddings and the container's right padding, floored at 0. Example:
     * width 1000, view 400, no view padding, container right padding 50 gives 1000 - 350 = 650.
     * With no child the result is 0.
     */
    int getScrollRange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34747, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34747, new Class[0], int.class);
        }

        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight() - tabsContainer.getPaddingRight())) : 0;
    }

    /**
     * Each constant carries a fixed int value; the strip compares the constants themselves when
     * picking colors, icons, backgrounds and padding.
     */
    public enum Style {
        Light(0), Dark(1), Search(2), SearchDark(3);

        public static ChangeQuickRedirect changeQuickRedirect;
        public final int value;

        Style(int value) {
            this.value = value;
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.isSupport(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 34759, new Class[]{int.class, float.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 34759, new Class[]{int.class, float.class, int.class}, void.class);
                return;
            }

            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabsContainer == null || tabsContainer.getChildCount() <= position) {
                return;
            }

            // scrollToChild works out its target from currentPosition and currentPositionOffset
            // through getIndicatorRect, so these fields must be set first.
            scrollToChild(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));

            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 34760, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 34760, new Class[]{int.class}, void.class);
                return;
            }

            if (state == 0) {
                scrollBySet = false;

                // The first page scrolls fully left and the last page scrolls to getScrollRange so
                // the trailing padding shows; any other page goes through scrollToChild's edge
                // rule.
                if (pager.getCurrentItem() == 0)
                    CategoryTabStrip.this.scrollTo(0, 0);
                else if (pager.getCurrentItem() == tabCount - 1)
                    CategoryTabStrip.this.scrollTo(getScrollRange(), 0);
                else
                    scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 34761, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 34761, new Class[]{int.class}, void.class);
                return;
            }

            if (tabsContainer != null) {
                for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                    if (i < 0) {
                        continue;
                    }
                    TextView text = getTextInTab(tabsContainer.getChildAt(i));
                    if (text != null && mIsScaleSelectedTabText) {
                        float textsize = mTabTextSize;
                        if (i == position) {
                            textsize++;
                        }
                        text.setTextSize(textsize);
                    }
                }
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Scrolls only as far as needed to keep the indicator at least scrollOffset away from both
     * visible edges; the right edge ignores the container's right padding. Example: scrollX 0,
     * width 400, right padding 50, offset 10 and indicator right 380 give 380 > 340, so the new
     * scroll x is 380 - 350 + 10 = 40. It also refreshes indicatorRect, which draw uses as its
     * clip, so it runs on every pager scroll even when nothing moves.
     */
    void scrollToChild(int position, int offset) {
        if (PatchProxy.isSupport(new Object[]{position, offset}, this, changeQuickRedirect, false, 34750, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position, offset}, this, changeQuickRedirect, false, 34750, new Class[]{int.class, int.class}, void.class);
            return;
        }

        // With no tabs there is no indicator to measure.
        if (tabCount == 0) {
            return;
        }

        if (scrollBySet) {
            if (position != pager.getCurrentItem())
                return;
        }

        getIndicatorRect(indicatorRect);
        int newScrollX = lastScrollX;

        //滚动时，距离左右2边各留位置
        if (indicatorRect.left < getScrollX() + scrollOffset) {
            newScrollX = indicatorRect.left - scrollOffset;
        } else if (indicatorRect.right > getScrollX() + getWidth() - tabsContainer.getPaddingRight() - scrollOffset) {
            newScrollX = indicatorRect.right - (getWidth() - tabsContainer.getPaddingRight()) + scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            scrollTo(newScrollX, 0);
            lastScrollX = newScrollX;
        }
        lastPosition = position;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 34751, new Class[]{Parcelable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 34751, new Class[]{Parcelable.class}, void.class);
            return;
        }

        // Assumes the state came from onSaveInstanceState below; only currentPosition is restored,
        // and requestLayout makes the strip lay out and draw again with it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34752, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34752, new Class[0], Parcelable.class);
        }

        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Writes the parent state first and currentPosition after it; the private Parcel constructor
     * reads them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 34762, new Class[]{Parcel.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 34762, new Class[]{Parcel.class, int.class}, void.class);
                return;
            }

            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Used by the platform to rebuild SavedState from a Parcel; newArray only allocates the
         * array.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 34763, new Class[]{Parcel.class}, SavedState.class)) {
                    return (SavedState) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 34763, new Class[]{Parcel.class}, SavedState.class);
                }
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 34753, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 34753, new Class[]{int.class, int.class}, void.class);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Records the x of a press, fills it in on the first move when it is still 0, and resets all
     * of them when the finger lifts; the event is always passed on to HorizontalScrollView, so
     * scrolling and flinging behave as normal.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 34754, new Class[]{MotionEvent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 34754, new Class[]{MotionEvent.class}, boolean.class);
        }

        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            mXPositionDown = (int) ev.getX();
        }
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            if (mXPositionDown == 0) {
                mXPositionDown = (int) ev.getX();
            }
            mMoveFlag = true;
        }
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            mXPositionUp = (int) ev.getX();
            mXPositionUp = 0;
            mXPositionDown = 0;
            mMoveFlag = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, 34755, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, 34755, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Attached as the tag of every tab view; position is rewritten on each addTab, so it follows
     * the tab's current index.
     */
    static class ViewHolder {
        CategoryItem item;
        ImageView dot;
        TextView text;
        int position;
    }

    /**
     * Creates a tab view, or reuses existingTabView with its holder, sets its text, size, padding
     * and click handler, and inserts it into tabsContainer at index.
     */
    private void addTab(final int index, CharSequence title, final CategoryItem item, View existTabView) {
        if (PatchProxy.isSupport(new Object[]{index, title, item, existTabView}, this, changeQuickRedirect, false, 34749, new Class[]{int.class, CharSequence.class, CategoryItem.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, title, item, existTabView}, this, changeQuickRedirect, false, 34749, new Class[]{int.class, CharSequence.class, CategoryItem.class, View.class}, void.class);
            return;
        }

        View tabView;
        ViewHolder holder;
        if (existTabView == null) {

            // Inflated with attachToRoot false so that addView below supplies the layout params.
            tabView = inflater.inflate(R.layout.category_tab, this, false);
            holder = new ViewHolder();
            holder.text = (TextView) tabView.findViewById(R.id.category_text);
            holder.dot = (ImageView) tabView.findViewById(R.id.category_dot);
            holder.item = item;
            tabView.setTag(holder);
            holder.text.setGravity(Gravity.CENTER);
            holder.text.setSingleLine();
            tabView.setFocusable(true);
        } else {
            tabView = existTabView;
            holder = (ViewHolder) tabView.getTag();
        }

        if (mTabTextSize > 0) {
            holder.text.setTextSize(mTabTextSize);
        }
        holder.position = index;

        // The compact padding applies either to the search-icon layout whose info structure is 1
        // or to both search styles; any other case keeps the layout's own padding.
        if (AppData.inst().isSearchIconEnable() && AppData.inst().getCurrentInfoStructure(false) == 1) {
            tabView.setPadding(dp3, 0, dp3, 0);
            holder.text.setPadding(dp6, 0, dp6, 0);
        } else if (style == Style.Search || style == Style.SearchDark) {
            tabView.setPadding(dp3, 0, dp3, 0);
            holder.text.setPadding(dp6, 0, dp6, 0);
        }
        // Uses currentPosition as it is at rebuild time to decide which tab gets the one-sp larger
        // text.
        if (mIsScaleSelectedTabText) {
            float cutomTextSize = mTabTextSize;
            if (currentPosition == index) {
                cutomTextSize++;
            }
            holder.text.setTextSize(cutomTextSize);
        }
        holder.text.setText(title);
        tabView.setOnClickListener(mTabOnClickListener);
        // Only the first tab skips the dividerWidth left margin.
        if (index == 0) {
            tabsContainer.addView(tabView, index, firstTabLayoutParams);
        } else {
            tabsContainer.addView(tabView, index, restTabLayoutParams);
        }
    }

    /**
     * True once any CategoryTabStrip has drawn since the class was loaded.
     */
    public static boolean hasDrawn() {
        return sDrawn;
    }

    /**
     * Returns 15 dp when the search icon is enabled and the info structure is 1, and 19 dp
     * otherwise; the first part is the same condition addTab uses for compact tab padding.
     */
    public static int getTabLeftSpaceWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34748, new Class[]{Context.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34748, new Class[]{Context.class}, int.class);
        }

        if (!AppData.inst().isSearchIconEnable() || AppData.inst().getCurrentInfoStructure(false) != 1)
            return (int) UIUtils.dip2Px(context, 19);
        else
            return (int) UIUtils.dip2Px(context, 15);
    }
}
