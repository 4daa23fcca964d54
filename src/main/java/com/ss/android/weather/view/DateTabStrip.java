/*
 * A horizontally scrolling row of date tabs that follows a ViewPager: each adapter page title is
 * parsed as a yyyy-MM-dd date and shown as a weekday line and a month/day line. setViewPager
 * installs the inner PageListener on the pager and builds the tabs through notifyDataSetChanged
 * and addTab. After that, pager scroll callbacks update currentPosition and currentPositionOffset.
 * Those two fields drive both the underline drawn in onDraw and the auto-scroll in scrollToChild.
 * Tab taps are reported through onDateTabListener, and the scrollBySet flag suppresses
 * auto-scrolling from a tap until the pager settles. Tab views are cached by title so a rebuild
 * can reuse them.
 */
package com.ss.android.weather.view;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.common.ui.view.TextDrawable;
import com.ss.android.theme.ThemeR;
import com.ss.android.util.TraceTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class DateTabStrip extends HorizontalScrollView {
    private static final String TAG = "DateTabStrip";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance: it turns true after any strip has drawn once, and
     * nothing here resets it.
     */
    private static boolean sDrawn;
    /**
     * Receives tab taps; when it is null, taps only set scrollBySet and never read the pager.
     */
    onDateTabListener categoryTabClickListener;
    /**
     * External pager listener; every PageListener callback is forwarded to it after the strip has
     * updated its own state.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    ViewPager pager;
    /**
     * One instance is installed on the pager by setViewPager, replacing whatever listener the
     * pager had before.
     */
    private final PageListener pageListener = new PageListener();
    private Style style = Style.Light;
    private boolean night;
    /**
     * Index of the page the pager is scrolling from, written by onPageScrolled and read by onDraw
     * and getIndicatorRect.
     */
    int currentPosition = 0;
    /**
     * Fraction of the way toward the next page, as reported by the pager; 0 means the current tab
     * is exactly selected.
     */
    float currentPositionOffset = 0f;
    private Rect indicatorRect = new Rect();
    private Rect highlightRect = new Rect();
    /**
     * Given in dp here and converted to pixels in the constructor; it is the margin scrollToChild
     * keeps between the indicator and the visible edges.
     */
    private int scrollOffset = 10;
    /**
     * Zero dp converts to zero pixels, so every tab's left margin is currently 0.
     */
    private int dividerWidth = 0;
    /**
     * The last scroll position that scrollToChild applied itself; it is compared with a new target
     * so that scrollTo is only called on a change.
     */
    private int lastScrollX = 0;
    private int lastPosition;
    private boolean mMoveFlag;
    private int mXPositionDown;
    private int mXPositionUp;
    /**
     * Set by a tab tap. While it is true, scrollToChild ignores positions other than the pager's
     * current item, and it is cleared once the pager goes idle.
     */
    boolean scrollBySet;
    private boolean mIsShowBottomLine = true;
    boolean mIsScaleSelectedTabText = false;
    /**
     * A text size of 0 or less means tabs keep the size from their layout.
     */
    float mTabTextSize;
    float mTabSelectTextSize;
    /**
     * A value of 0 means the selected tab's background is left unchanged.
     */
    private int mTabSelectBgColor;

    private int dp3;
    private int dp4;
    private int dp6;
    int tabCount;

    LinearLayout tabsContainer;
    private Paint rectPaint;
    private Paint linePaint;
    private LinearLayout.LayoutParams firstTabLayoutParams;
    private LinearLayout.LayoutParams restTabLayoutParams;

    /**
     * Maps a page title to its tab view; notifyDataSetChanged rebuilds it so that only titles
     * present in the adapter stay cached.
     */
    private LinkedHashMap<String, View> mTabViewCaches = new LinkedHashMap<>();

    /**
     * Three TextDrawables are created in the constructor so that updateHighlightDrawable can
     * restyle them without allocating.
     */
    private TextDrawable[] highlightDrawable = new TextDrawable[3];
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // When PatchProxy.isSupport reports true, the call is handed to accessDispatch and the
            // body is skipped; the guarded methods below follow the same pattern.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57699, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57699, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The tag is the ViewHolder set in addTab, so its position is the tab's current index
            // even for a reused view.
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.position;
            // Tapping the tab that is already current counts as a click; a tap on any other tab
            // counts as a change request. pager is only read when a listener exists, thanks to
            // short-circuit evaluation.
            if (categoryTabClickListener != null && pager.getCurrentItem() == position) {
                categoryTabClickListener.onTabClick(position);
            } else {
                // Nothing in this handler changes the pager page; it only marks the coming scroll
                // as tap-driven so that intermediate pages do not move the strip.
                scrollBySet = true;
                if (categoryTabClickListener != null) {
                    categoryTabClickListener.onTabChange(position);
                }
            }
        }
    };

    /**
     * Callbacks for tab taps: onTabChange fires for a tab other than the pager's current page, and
     * onTabClick fires for the current one.
     */
    public interface onDateTabListener {
        void onTabChange(int position);

        void onTabClick(int position);
    }

    private LayoutInflater inflater;

    public DateTabStrip(Context context) {
        this(context, null);
    }

    public DateTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the single horizontal LinearLayout that holds the tabs, converts the dp fields to
     * pixels and prepares the paints and the shared layout params. No tabs exist until
     * setViewPager is called.
     */
    public DateTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);

        // A ViewGroup skips onDraw by default, and the underline is painted in onDraw, so drawing
        // must be enabled here.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // This right padding is treated as unusable width by both getScrollRange and
        // scrollToChild, so the last tabs can scroll clear of it.
        tabsContainer.setPadding(tabsContainer.getPaddingLeft(), tabsContainer.getPaddingTop(), context.getResources().getDimensionPixelOffset(R.dimen.top_category_height), tabsContainer.getPaddingBottom());
        addView(tabsContainer);
        dp3 = (int) UIUtils.dip2Px(getContext(), 3);
        dp4 = (int) UIUtils.dip2Px(getContext(), 4);
        dp6 = (int) UIUtils.dip2Px(getContext(), 6);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At a density of 3, the 10 dp default becomes 30 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        firstTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        restTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Tabs after the first get dividerWidth as their left margin; the first tab gets no
        // margin.
        restTabLayoutParams.leftMargin = dividerWidth;
        for (int i = 0; i < highlightDrawable.length; i++) {
            highlightDrawable[i] = new TextDrawable(getContext());
        }
    }

    /**
     * Changing the style re-runs updateTabStyles and then redraws, so the underline colour chosen
     * in onDraw follows the new style.
     */
    public void setStyle(Style style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, 57667, new Class[]{Style.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, 57667, new Class[]{Style.class}, Void.TYPE);
            return;
        }
        this.style = style;
        updateStyle();
    }

    /**
     * Night mode selects the themed colour variant through ThemeR for the Light, Dark and
     * SearchDark styles; the Search style ignores it.
     */
    public void setNightMode(boolean night) {
        if (PatchProxy.isSupport(new Object[]{night ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57668, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{night ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57668, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.night = night;
        updateStyle();
    }

    public void setShowBottomLine(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57669, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57669, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsShowBottomLine = isShow;
        invalidate();
    }

    /**
     * Only tabs built or restyled later by addTab or setTabSelectStyle pick up the new size;
     * existing TextViews are not resized here.
     */
    public void setTabTextSize(float textSize) {
        if (PatchProxy.isSupport(new Object[]{textSize}, this, changeQuickRedirect, false, 57670, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textSize}, this, changeQuickRedirect, false, 57670, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.mTabTextSize = textSize;
        invalidate();
    }

    /**
     * Used for the selected tab only when setIsScaleSelectedTabText(true) is set, and only when
     * the value is greater than 0.
     */
    public void setTabSelectTextSize(float textSize) {
        if (PatchProxy.isSupport(new Object[]{textSize}, this, changeQuickRedirect, false, 57671, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textSize}, this, changeQuickRedirect, false, 57671, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.mTabSelectTextSize = textSize;
        invalidate();
    }

    public void setTabSelectBgColor(int bgColor) {
        if (PatchProxy.isSupport(new Object[]{bgColor}, this, changeQuickRedirect, false, 57672, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bgColor}, this, changeQuickRedirect, false, 57672, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mTabSelectBgColor = bgColor;
        invalidate();
    }

    public void setIsScaleSelectedTabText(boolean isScale) {
        if (PatchProxy.isSupport(new Object[]{isScale ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57673, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isScale ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 57673, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsScaleSelectedTabText = isScale;
        invalidate();
    }

    /**
     * 取到最后一个完整显示的Child的pos，最小为1
     */
    public int getLastFullVisibleChildPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57674, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57674, new Class[0], Integer.TYPE);
        } else {
            // The default is the last child, which covers the case where every tab fits.
            int lastPos = tabsContainer.getChildCount() - 1;
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                // Right edges are measured in the tab row's coordinates, so the current scroll
                // position is not taken into account. For example, with right edges 300, 600 and
                // 900, a width of 800 and no padding, child 2 crosses first and the result is 1.
                if (tabsContainer.getChildAt(i).getRight() > getWidth() - getPaddingLeft()) {
                    lastPos = i - 1;
                    break;
                }
            }
            // With no children, lastPos starts at -1, and a first child that crosses gives -1 too;
            // both are raised to 1.
            lastPos = Math.max(1, lastPos);
            return lastPos;
        }
    }

    public void updateTab(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 57675, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 57675, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position >= 0 && position < tabsContainer.getChildCount()) {
            updateTab(tabsContainer.getChildAt(position));
        }
    }

    public void setOnTabClickListener(onDateTabListener listener) {
        this.categoryTabClickListener = listener;
    }

    /**
     * Requires a pager that already has an adapter, otherwise it throws. The pager field is
     * assigned before the check, so it still changes when the check fails.
     */
    public void setViewPager(ViewPager pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, false, 57676, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, false, 57676, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        this.pager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Outside listeners must use this class's setOnPageChangeListener, because this call
        // replaces any listener already on the pager.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds all tabs from the pager's adapter, so setViewPager must have run first. Views
     * cached under a title that is still present are reused, and views for titles that disappeared
     * are dropped.
     */
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57677, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("CategoryTabStrip#notifyDataSetChanged#Begin");

        this.tabsContainer.removeAllViews();
        // The old cache is copied and the live one cleared, so addTab refills it with only the
        // current titles. With duplicate titles, only the first tab reuses the cached view, and
        // the last one put wins the cache slot.
        LinkedHashMap<String, View> weakMap = new LinkedHashMap(mTabViewCaches);
        mTabViewCaches.clear();
        tabCount = pager.getAdapter().getCount();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabCount; i++) {
            // A null page title would throw here, so every page needs a title.
            String tabTitle = adapter.getPageTitle(i).toString();
            addTab(i, tabTitle, weakMap.remove(tabTitle));
        }
        // Positions are only known after layout, so the scroll to the pager's current item waits
        // for the next layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57697, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57697, new Class[0], Void.TYPE);
                    return;
                }
                // Before API 16 the removal method had the older, deprecated name; either way the
                // listener removes itself so it runs only once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Syncs the strip to the pager; offset 0 means the indicator sits exactly on the
                // current tab.
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });

        TraceTimeUtil.sMainThreadTraceUtil.trace("CategoryTabStrip#notifyDataSetChanged#End");
    }

    /**
     * After a 500 ms delay, the strip jumps one screen width to the right and slides back to 0
     * over 1000 ms, with an overshoot tension of 1.5.
     */
    public void playAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57678, new Class[0], Void.TYPE);
        } else {
            postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57698, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57698, new Class[0], Void.TYPE);
                        return;
                    }
                    // Setting the start offset before the animator starts keeps the strip from
                    // showing at its final position for one frame.
                    DateTabStrip.this.setTranslationX(getResources().getDisplayMetrics().widthPixels);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(DateTabStrip.this, "translationX", new float[]{(float) getResources().getDisplayMetrics().widthPixels, 0.0f});
                    animator.setDuration(1000).setInterpolator(new OvershootInterpolator(1.5f));
                    animator.start();
                }
            }, 500);
        }
    }

    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57679, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57679, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.draw(canvas);
        // Set only after the first full draw, so hasDrawn reports that content has been drawn, not
        // just laid out.
        sDrawn = true;
    }

    /**
     * Returns the horizontal centre of a tab in row coordinates, or 0 for an index past the end.
     * Where the offset is 0 that 0 is multiplied away, such as at the last tab in onDraw.
     */
    private int getMiddleForTab(int tabPos) {
        if (PatchProxy.isSupport(new Object[]{tabPos}, this, changeQuickRedirect, false, 57680, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{tabPos}, this, changeQuickRedirect, false, 57680, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else if (tabPos >= tabsContainer.getChildCount()) {
            return 0;
        } else {
            return (tabsContainer.getChildAt(tabPos).getLeft() + tabsContainer.getChildAt(tabPos).getRight()) / 2;
        }
    }

    /**
     * Paints the underline only; the tabs themselves are drawn by the children. Nothing is painted
     * when the bottom line is hidden or the current tab does not exist.
     */
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 57681, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 57681, new Class[]{Canvas.class}, Void.TYPE);
        } else if (mIsShowBottomLine) {
            try {
                // The bar's top edge sits dip2Px(2.5) above the bottom of the view.
                int height = getHeight() - (int) UIUtils.dip2Px(getContext(), 2.5f);
                View view = tabsContainer.getChildAt(currentPosition);
                if (view == null) {
                    return;
                }
                // Starts at the current tab's centre, moves dip2Px(12) left so the dip2Px(24)-wide
                // bar is centred, then slides by offset times the distance between the two tab
                // centres. With centres 200 and 400 and offset 0.5, the centre moves to 300.
                int left = (int) (((view.getLeft() + view.getRight()) / 2) - (int) UIUtils.dip2Px(getContext(), 12) + (getPaddingLeft() + this.currentPositionOffset * ((float) (this.getMiddleForTab(this.currentPosition + 1) - this.getMiddleForTab(this.currentPosition)))));
                // Dark and SearchDark share one colour; Search uses a fixed colour that does not
                // depend on night mode.
                if (style == Style.Light) {
                    this.linePaint.setColor(this.getResources().getColor(ThemeR.getId(R.color.category_tab_line_color, this.night)));
                } else if (this.style == Style.Dark) {
                    this.linePaint.setColor(this.getResources().getColor(ThemeR.getId(R.color.ssxinzi8, this.night)));
                } else if (this.style == Style.SearchDark) {
                    this.linePaint.setColor(this.getResources().getColor(ThemeR.getId(R.color.ssxinzi8, this.night)));
                } else if (this.style == Style.Search) {
                    this.linePaint.setColor(this.getResources().getColor(R.color.ssxinzi4));
                }

                canvas.drawRect((float) left, (float) height, (float) left + UIUtils.dip2Px(this.getContext(), 24), (float) height + UIUtils.dip2Px(this.getContext(), 1.5f), linePaint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the tab TextView's pixel text size, typeface and text into the drawable, then colours
     * it with the same style mapping that onDraw uses for the underline.
     */
    private void updateHighlightDrawable(TextDrawable drawable, TextView tv) {
        if (PatchProxy.isSupport(new Object[]{drawable, tv}, this, changeQuickRedirect, false, 57682, new Class[]{TextDrawable.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable, tv}, this, changeQuickRedirect, false, 57682, new Class[]{TextDrawable.class, TextView.class}, Void.TYPE);
            return;
        }
        drawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
        drawable.setTypeface(tv.getTypeface());
        drawable.setText(tv.getText());
        if (style == Style.Light) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.category_tab_line_color, night)));
        } else if (style == Style.Dark) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
        } else if (style == Style.SearchDark) {
            drawable.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, night)));
        } else if (style == Style.Search) {
            drawable.setTextColor(getResources().getColor(R.color.ssxinzi4));
        }
    }

    private void updateStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57683, new Class[0], Void.TYPE);
            return;
        }
        updateTabStyles();
        invalidate();
    }

    /**
     * Iterates tabCount rather than the child count, so it relies on notifyDataSetChanged having
     * kept the two equal.
     */
    public void updateTabStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57684, new Class[0], Void.TYPE);
        } else {
            for (int i = 0; i < tabCount; i++) {
                updateTab(tabsContainer.getChildAt(i));
            }
        }
    }

    private void updateTab(View view) {
    }

    /**
     * Returns the farthest scroll position, treating the tab row's right padding as unavailable
     * width, and never less than 0. For example, a 1200 px row in a 1080 px view with 120 px of
     * row padding gives 1200 - 960 = 240.
     */
    int getScrollRange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57685, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57685, new Class[0], Integer.TYPE);
        } else {
            return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight() - tabsContainer.getPaddingRight())) : 0;
        }
    }

    /**
     * Returns 15 dp when the search icon is enabled and AppData reports structure 1; otherwise it
     * returns 19 dp.
     */
    public static int getTabLeftSpaceWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 57686, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 57686, new Class[]{Context.class}, Integer.TYPE);
        } else {
            return AppData.inst().isSearchIconEnable() && AppData.inst().getCurrentInfoStructure(false) == 1 ? (int) UIUtils.dip2Px(context, 15.0F) : (int) UIUtils.dip2Px(context, 19.0F);
        }
    }

    /**
     * Binds one page title to a tab view, inflating a new view when none is cached, and inserts it
     * at the given index. The first tab uses the layout params without a left margin.
     */
    private void addTab(int position, String title, View tabView) {
        if (PatchProxy.isSupport(new Object[]{position, title, tabView}, this, changeQuickRedirect, false, 57687, new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, title, tabView}, this, changeQuickRedirect, false, 57687, new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE);
        } else {
            ViewHolder holder;
            // A new view gets a ViewHolder stored as its tag; getTextInTab and the click listener
            // both rely on that tag.
            if (tabView == null) {
                holder = new ViewHolder();
                tabView = this.inflater.inflate(R.layout.date_slide_tab, this, false);
                holder.tabWeek = (TextView) tabView.findViewById(R.id.tab_week);
                holder.tabDate = (TextView) tabView.findViewById(R.id.tab_date);
                tabView.setTag(holder);
                tabView.setFocusable(true);
            } else {
                holder = (ViewHolder) tabView.getTag();
            }

            // The position is rewritten on every bind, because a reused view may have held a
            // different index before.
            holder.position = position;

            if (mTabTextSize > 0) {
                holder.tabDate.setTextSize(mTabTextSize);
            }

            // The selected style is applied during the build only when scaling is on; otherwise
            // setTabSelectStyle handles it on the next page selection.
            if (mIsScaleSelectedTabText && currentPosition == position) {
                if (mTabSelectTextSize > 0) {
                    holder.tabDate.setTextSize(mTabSelectTextSize);
                }
                if (tabView != null && mTabSelectBgColor != 0) {
                    tabView.setBackgroundColor(mTabSelectBgColor);
                }
            }

            try {
                // Titles must be yyyy-MM-dd. When parsing fails, the trace is printed and the tab
                // is still added, keeping its old or layout-default text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(title);

                holder.tabWeek.setText(WeatherViewHelper.parseDateStr(title, "yyyy-MM-dd"));
                // Date.getMonth is zero-based, hence the +1; neither month nor day is zero-padded.
                holder.tabDate.setText((date.getMonth() + 1) + "/" + date.getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tabView.setOnClickListener(mTabOnClickListener);
            // The view is re-cached under its title so the next rebuild can reuse it.
            mTabViewCaches.put(title, tabView);
            if (position == 0) {
                this.tabsContainer.addView(tabView, position, this.firstTabLayoutParams);
            } else {
                this.tabsContainer.addView(tabView, position, this.restTabLayoutParams);
            }
        }
    }

    /**
     * Scrolls the strip just enough to bring the indicator inside the visible area with
     * scrollOffset to spare. It does nothing when there are no tabs, or while a tap-driven scroll
     * is passing through other pages.
     */
    void scrollToChild(int position, int offset) {
        if (PatchProxy.isSupport(new Object[]{position, offset}, this, changeQuickRedirect, false, 57688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, offset}, this, changeQuickRedirect, false, 57688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (tabCount != 0) {
            if (!scrollBySet || position == pager.getCurrentItem()) {
                getIndicatorRect(indicatorRect);
                int scrollX = lastScrollX;
                // When the indicator is cut off on the left, it is aligned scrollOffset in from
                // the left edge. For example, with scrollX 500, an offset of 30 and an indicator
                // left of 400, the target becomes 370.
                if (indicatorRect.left < getScrollX() + scrollOffset) {
                    scrollX = indicatorRect.left - scrollOffset;
                } else if (indicatorRect.right > getScrollX() + (getWidth() - tabsContainer.getPaddingRight()) - scrollOffset) {
                    scrollX = indicatorRect.right - (getWidth() - tabsContainer.getPaddingRight()) + scrollOffset;
                }

                if (scrollX != lastScrollX) {
                    scrollTo(scrollX, 0);
                    lastScrollX = scrollX;
                }

                lastPosition = position;
            }
        }
    }

    /**
     * Fills rect with the bounds of the date text under the indicator, interpolated toward the
     * next tab while the pager is mid-swipe. When a needed tab or text view is missing, it returns
     * early and leaves rect holding its previous values.
     */
    private void getIndicatorRect(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 57689, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 57689, new Class[]{Rect.class}, Void.TYPE);
        } else {
            View currentTab = tabsContainer.getChildAt(currentPosition);
            TextView tabDate = getTextInTab(currentTab);
            if (tabDate == null) {
                return;
            }

            float lineLeft = currentTab.getLeft() + tabDate.getLeft();
            float lineRight = lineLeft + tabDate.getWidth();

            // The last tab has no next tab, so interpolation is skipped there even if an offset is
            // reported.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {

                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                TextView nextTabText = getTextInTab(nextTab);
                if (nextTabText == null) {
                    return;
                }
                float nextTabLineLeft = nextTab.getLeft() + nextTabText.getLeft();
                float nextTabLineRight = nextTabLineLeft + nextTabText.getWidth();

                // Linear blend between the two tabs: with offset 0.25, a current left of 100 and a
                // next left of 300, the left becomes 150.
                lineLeft = (currentPositionOffset * nextTabLineLeft)
                        + ((1f - currentPositionOffset) * lineLeft);
                lineRight = (currentPositionOffset * nextTabLineRight)
                        + ((1f - currentPositionOffset) * lineRight);
            }

            // Coordinates are shifted by this view's own padding so they match getScrollX in
            // scrollToChild.
            rect.set((int) lineLeft + getPaddingLeft(), getPaddingTop() + currentTab.getTop() + tabDate.getTop(), (int) lineRight + getPaddingLeft(), getPaddingTop() + currentTab.getTop() + tabDate.getTop() + tabDate.getHeight());
        }
    }

    /**
     * Returns the date TextView of a tab, or null for a null view or a view without a ViewHolder
     * tag.
     */
    TextView getTextInTab(View tab) {
        if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, 57690, new Class[]{View.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, 57690, new Class[]{View.class}, TextView.class);
        }
        if (tab == null) {
            return null;
        }
        ViewHolder holder = (tab.getTag() instanceof ViewHolder) ? (ViewHolder) tab.getTag() : null;
        if (holder == null) {
            return null;
        }
        return holder.tabDate;
    }

    /**
     * 当Tab被选择设置Tab的选中样式
     *
     * @param position TabPosition
     */
    private void setTabSelectStyle(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 57691, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 57691, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.tabsContainer != null) {
            for (int i = 0; i < this.tabsContainer.getChildCount(); ++i) {
                if (i >= 0) {
                    View tabView = this.tabsContainer.getChildAt(i);
                    TextView tabText = this.getTextInTab(tabView);
                    if (tabText == null) {
                        continue;
                    }
                    // The selected tab is only resized and recoloured when scaling is on;
                    // otherwise it keeps whatever size and background it had.
                    if (i == position) {
                        if (mIsScaleSelectedTabText) {
                            if (mTabSelectTextSize > 0) {
                                tabText.setTextSize(mTabSelectTextSize);
                            }
                            if (tabView != null && mTabSelectBgColor != 0) {
                                tabView.setBackgroundColor(mTabSelectBgColor);
                            }
                        }
                    } else {
                        // Every other tab is reset to a transparent background and the normal
                        // size, undoing an earlier selection.
                        if (tabView != null) {
                            tabView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                        if (mTabTextSize > 0) {
                            tabText.setTextSize(mTabTextSize);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects the SavedState built by onSaveInstanceState; only currentPosition is restored, and
     * layout is requested so the indicator redraws at that tab.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 57692, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 57692, new Class[]{Parcelable.class}, Void.TYPE);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            currentPosition = ss.currentPosition;
            requestLayout();
        }
    }

    /**
     * Attached as the tag of each tab view: the weekday and date text views, plus the tab's
     * current index.
     */
    static class ViewHolder {
        TextView tabWeek;
        TextView tabDate;
        int position;
    }

    /**
     * Carries currentPosition across state saving, on top of the superclass state.
     */
    static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them: superclass state first, then
         * currentPosition.
         */
        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57703, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 57703, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            } else {
                super.writeToParcel(dest, flags);
                dest.writeInt(currentPosition);
            }
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public SavedState createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 57704, new Class[]{Parcel.class}, SavedState.class)) {
                    return (SavedState) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 57704, new Class[]{Parcel.class}, SavedState.class);
                } else {
                    return new SavedState(in);
                }
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57693, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57693, new Class[0], Parcelable.class);
        } else {
            Parcelable superState = super.onSaveInstanceState();
            SavedState ss = new SavedState(superState);
            ss.currentPosition = currentPosition;
            return ss;
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 57694, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 57694, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Records touch x positions and always hands the event to the normal scroll handling, so
     * tracking never consumes a touch.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 57695, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 57695, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Action 0 is ACTION_DOWN, which stores the starting x.
            if (ev.getAction() == 0) {
                this.mXPositionDown = (int) ev.getX();
            }

            // Action 2 is ACTION_MOVE; when no down position was recorded, the first move supplies
            // one.
            if (2 == ev.getAction()) {
                if (this.mXPositionDown == 0) {
                    this.mXPositionDown = (int) ev.getX();
                }
                this.mMoveFlag = true;
            }

            // Action 1 is ACTION_UP, which clears the positions and the move flag for the next
            // gesture.
            if (1 == ev.getAction()) {
                this.mXPositionUp = (int) ev.getX();
                this.mXPositionDown = this.mXPositionUp = 0;
                this.mMoveFlag = false;
            }

            return super.onTouchEvent(ev);
        }
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, false, 57696, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, false, 57696, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Bridges pager callbacks into the strip: it updates the position fields, drives auto-scroll
     * and redraw, restyles tabs on selection, and forwards every event to delegatePageListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PageListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.isSupport(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 57700, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 57700, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // Stored before the bounds check, so onDraw and getIndicatorRect see the new
                // position even when the row has fewer tabs.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Auto-scroll, redraw and forwarding happen only when a tab exists at this
                // position.
                if (tabsContainer != null && tabsContainer.getChildCount() > position) {
                    scrollToChild(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
                    invalidate();
                    if (delegatePageListener != null) {
                        delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }
        }

        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 57701, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 57701, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // State 0 is SCROLL_STATE_IDLE. Tap-driven suppression ends there, and the strip
                // snaps to the start, to the end, or to keep the current tab visible.
                if (state == 0) {
                    scrollBySet = false;
                    if (pager.getCurrentItem() == 0) {
                        scrollTo(0, 0);
                    } else if (pager.getCurrentItem() == tabCount - 1) {
                        scrollTo(getScrollRange(), 0);
                    } else {
                        scrollToChild(pager.getCurrentItem(), 0);
                    }
                }

                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        }

        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 57702, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 57702, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Only the styling changes on selection; the indicator position comes from
                // onPageScrolled.
                setTabSelectStyle(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }
        }
    }

    /**
     * Picks the underline and highlight colours; value holds a fixed number, 0 to 3, for each
     * style.
     */
    public static enum Style {
        Light(0),
        Dark(1),
        Search(2),
        SearchDark(3);

        public static ChangeQuickRedirect changeQuickRedirect;
        public final int value;

        private Style(int value) {
            this.value = value;
        }
    }

    /**
     * Lets callers check whether any DateTabStrip has completed a draw pass yet.
     */
    public static boolean hasDrawn() {
        return sDrawn;
    }
}
