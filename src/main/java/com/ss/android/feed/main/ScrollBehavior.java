/*
 * Drives the calendar screen's header from the vertical translation of its motion_layout sibling,
 * as a CoordinatorLayout behavior attached to a FrameLayout. layoutDependsOn picks motion_layout
 * as the only dependency and caches the child's header views, which onDependentViewChanged then
 * reads on every move. Each move is measured against the initial translation held by
 * CalendarScrollContext and handled by its current status (1 or 2); the result is a set of 0..1
 * progress values for small helpers that fade, shrink or shift each box. Reaching either end of
 * the travel switches the status and the pick-up hint. Scroll start and end events go to a weakly
 * held static listener, and every change is forwarded to an optional static callback.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.calendar.CalendarView;
import com.ss.android.calendar.R;
import com.ss.android.common.util.ImmersedStatusBarHelper;

import java.lang.ref.WeakReference;

public class ScrollBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ScrollBehavior";
    /**
     * Static, so the value is shared by every instance and overwritten by each constructor; it is
     * 0 when immersive status bar mode is off or the calendar runs full screen.
     */
    private static int mStatusBarHeight = 0;
    private final float mCategoryBottomThreshold;
    private final float mCategoryTopThreshold;


    private CalendarView mCalendarView;

    private View mTopTitleBox;
    private View mTopSearchBox;
    private View mTopDateBox;
    private View mCalendarBox;
    private View calendar_month_box;
    private View mCategoryLayout;
    private View event_list_box;
    private View mTopHeaderBox;
    private View mWeekView;
    private View mWeekLabelView;
    private View mSignRedPacketFeedBox;
    private View mWeatherBox;
    private View mWeatherAndAdBox;
    private View mScrollDirectionView;
    private TextView mPickUpText;
    private ImageView mPickUpImg;
    private View mPickUpLayout;
    private View motion_layout;
    /**
     * Last scroll state reported to the listener; kept so onStartScroll and onEndScroll fire only
     * when the state flips, not on every move.
     */
    boolean isScrolling = false;
    /**
     * Reused scratch rect, only filled for the log line in onDependentViewChanged.
     */
    private Rect mRect = new Rect();
    private float mSearchBarRealWidthScoleMultiple;
    private final float mSearchBarRealHeightScoleMultiple;


    /**
     * Static weak references, so one callback and one listener are shared by all instances and
     * neither is kept alive by this behavior; setting a new one replaces the old.
     */
    private static WeakReference<OnDependentViewChangedCallback> sCallbackRef;
    private static WeakReference<OnScrollEventListener> sListenerRef;


    /**
     * Lets outside code see every dependency change after this behavior has finished its own view
     * updates.
     */
    public interface OnDependentViewChangedCallback {

        boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency);
    }

    /**
     * Receives the absolute dependency translation when scrolling begins (leaves 0) and when it
     * ends (returns to 0 or reaches the total scroll height).
     */
    public interface OnScrollEventListener {

        void onStartScroll(float distanceFromStart);

        void onEndScroll(float distanceFromStart);
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The application context is kept, not the caller's, because it is later passed to
        // CalendarScrollContext.init.
        mContext = context.getApplicationContext();

        if (ImmersedStatusBarHelper.isEnabled()) {
            mStatusBarHeight = ImmersedStatusBarHelper.getStatusBarHeight(context, true);
        } else {
            mStatusBarHeight = 0;
        }
        // Full screen mode wins over the immersive check, forcing the status bar height back to 0.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            mStatusBarHeight = 0;
        }
        // Starting value only; animationCategoryBar replaces it with the measured height of the
        // head layout once that view is found.
        mTopBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.new_top_category_height);

        mCategoryBottomThreshold = UIUtils.dip2Px(context, 10);
        mCategoryTopThreshold = mCategoryBottomThreshold * 3;

        mSearchBarRealWidthScoleMultiple = (UIUtils.getScreenWidth(context) - (UIUtils.dip2Px(context, 12) * 2)) / (UIUtils.getScreenWidth(context) - (UIUtils.dip2Px(context, 15) * 2));
        mSearchBarRealHeightScoleMultiple = context.getResources().getDimensionPixelOffset(R.dimen.height_search_edit_view) / (float) context.getResources().getDimensionPixelOffset(R.dimen.top_title_bar_height);
    }

    public static void setViewChangeCallback(OnDependentViewChangedCallback callback) {
        // When PatchProxy reports a redirect for this method, the arguments are handed to
        // PatchProxy.accessDispatch and the body below is skipped; methods here that start with
        // this check work the same way.
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 47310, new Class[]{OnDependentViewChangedCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 47310, new Class[]{OnDependentViewChangedCallback.class}, Void.TYPE);
            return;
        }
        // Wrapped weakly; if the caller drops its last strong reference, the callback stops being
        // invoked without any unregister call.
        sCallbackRef = new WeakReference<>(callback);
    }

    public static void setOnScrollEventListener(OnScrollEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 47311, new Class[]{OnScrollEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 47311, new Class[]{OnScrollEventListener.class}, Void.TYPE);
            return;
        }
        sListenerRef = new WeakReference<>(listener);
    }


    /**
     * Accepts only the sibling with id motion_layout. Its side effect matters: it caches the views
     * that onDependentViewChanged dereferences without null checks, so it must have run with a
     * match before the first change arrives. CoordinatorLayout may call it many times, so the
     * lookups simply repeat.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        boolean depend = false;
        if (PatchProxy.isSupport(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 47312, new Class[]{CoordinatorLayout.class, FrameLayout.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 47312, new Class[]{CoordinatorLayout.class, FrameLayout.class, View.class}, Boolean.TYPE)).booleanValue();
        }
        Logger.d(TAG, "layoutDependsOn() called with: parent = [" + parent + "], child = [" + child + "], dependency = [" + dependency + "]");
        if (dependency != null && dependency.getId() == R.id.motion_layout) {
            depend = true;
        }
        if (depend) {
            // The scroll context is created once, on the first match, with the parent layout;
            // later matches reuse it.
            if (!CalendarScrollContext.isInit()) {
                CalendarScrollContext.init(mContext, parent);
            }
            this.motion_layout = dependency;
            // The scroll direction view belongs to the dependency, while every view below is
            // searched inside the child.
            this.mScrollDirectionView = this.motion_layout.findViewById(R.id.scroll_direction_layout);
            this.mTopTitleBox = child.findViewById(R.id.top_title_box);
            this.mTopSearchBox = child.findViewById(R.id.top_search_box);
            this.mTopDateBox = child.findViewById(R.id.top_date_box);
            this.mCalendarBox = child.findViewById(R.id.calendar_box);
            this.mCalendarView = (CalendarView) child.findViewById(R.id.calendar_view);
            this.mTopHeaderBox = child.findViewById(R.id.browser_header);
            this.mWeekView = child.findViewById(R.id.week_view_box);
            this.mWeekLabelView = child.findViewById(R.id.week_label);
            this.calendar_month_box = child.findViewById(R.id.calendar_month_box);
            this.event_list_box = child.findViewById(R.id.event_list_box);
            this.mSignRedPacketFeedBox = child.findViewById(R.id.sign_red_packet_box_feed_wrap);
            this.mWeatherBox = child.findViewById(R.id.weather_box);
            this.mWeatherAndAdBox = child.findViewById(R.id.weather_and_ad_box);
            this.mPickUpText = (TextView) child.findViewById(R.id.pick_up_text);
            this.mPickUpImg = (ImageView) child.findViewById(R.id.pick_up_img);
            this.mPickUpLayout = child.findViewById(R.id.pick_up_layout);
        }
        return depend;
    }


    /**
     * Switches the hint text and arrow between the up pair (set at the bottom, month status) and
     * the down pair (set at the top, week status); it does nothing if either view was not found.
     */
    private void setPickUpRemind(boolean up) {

        // The boolean is passed to PatchProxy as a Byte of 1 or 0, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(up ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47313, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(up ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47313, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mPickUpImg != null && this.mPickUpText != null) {
            if (up) {
                this.mPickUpText.setText(R.string.pick_up_remind_up);
                this.mPickUpImg.setImageResource(R.drawable.date_title_up_arrow);
            } else {
                this.mPickUpText.setText(R.string.pick_up_remind_down);
                this.mPickUpImg.setImageResource(R.drawable.date_title_down_arrow);
            }
        }
    }



    private int mTopBarHeight;
    private Context mContext;
    /**
     * Total travel of the dependency; stays 0 until first computed, and a non-positive result is
     * recomputed on the next change.
     */
    private int mTotalScrollHeight;

    /**
     * Called by CoordinatorLayout whenever motion_layout moves. It derives transDistance = current
     * translation minus the initial one, so a negative value means the list moved up. Example:
     * initial -600 and current -700 give transDistance -100. It then picks a branch by status and
     * feed visibility, checks both ends of the travel for a status switch, reports scroll start or
     * end, and forwards the call. It always returns true.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        if (PatchProxy.isSupport(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 47314, new Class[]{CoordinatorLayout.class, FrameLayout.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 47314, new Class[]{CoordinatorLayout.class, FrameLayout.class, View.class}, Boolean.TYPE)).booleanValue();
        }


        float dependencyTranslationY = dependency.getTranslationY();

        Logger.e(TAG, "onDependentViewChanged: dependencyTranslationY = " + dependencyTranslationY
                + " getInitTransY =" + CalendarScrollContext.inst().getInitTransY());

        float transDistance = dependencyTranslationY - CalendarScrollContext.inst().getInitTransY();
        float absTransDistance = Math.abs(transDistance);
        float absDependencyTranslationY = Math.abs(dependencyTranslationY);

        // Example: child 2000 px, status bar 60, title box 150 gives 1790 px of scroll, the upper
        // bound used for the scrolling state further down.
        if (mTotalScrollHeight <= 0) {
            mTotalScrollHeight = child.getMeasuredHeight() - mStatusBarHeight - mTopTitleBox.getMeasuredHeight();
        }
        // The head layout and scroll direction view are looked up lazily in the dependency, so the
        // category bar animation has targets even if layoutDependsOn did not set them.
        if (mCategoryLayout == null) {
            mCategoryLayout = dependency.findViewById(R.id.head_layout);
        }
        if (mScrollDirectionView == null) {
            mScrollDirectionView = dependency.findViewById(R.id.scroll_direction_layout);
        }

        //上下滚动刷新嗅点
        if (VideoDependManager.getInstance().getInst() != null) {
            // Keeps the video module's position in sync on every move, when that module exists.
            VideoDependManager.getInstance().getInst().syncPosition(false);
        }
        // Top coordinate from the scroll context at which the collapse animations start; both
        // feed-hidden branches compare the dependency's on-screen top against it.
        float maxVal = CalendarScrollContext.inst().getFlingMaxVal();//最大的顶部坐标


        Logger.e(TAG, "onDependentViewChanged: " + calendar_month_box.getTranslationY() + " motion_layout,getGlobalVisibleRect = " + motion_layout.getGlobalVisibleRect(mRect));
        // 状态 2：周视图
        if (CalendarScrollContext.inst().getCurrentStatus() == 2) {
            mWeekView.setVisibility(View.VISIBLE);
            // A transDistance of 0 or below is an upward move, handled below; a positive one is a
            // downward move back toward the month view.
            Logger.d(TAG, "onDependentViewChanged: week transDistance = " + transDistance + " dependencyTranslationY = " + dependencyTranslationY);

            //==================================- 表示在向上滑动 -=======================================================

            if (transDistance <= 0) { //表示在向上滑动
                Logger.e(TAG, "onDependentViewChanged: week 表示在向上滑动");
                // Also taken when the move is under 1 px, so a tiny start of the gesture is
                // handled like the feed-shown case.
                if (CalendarScrollContext.inst().isFeedInitShow() || (Math.abs(transDistance) < 1.0F)) {
                    //反方向滑转 月视图 -》 周视图  feed 默认显示
                    int topTransY = -mTopHeaderBox.getMeasuredHeight() + mStatusBarHeight + mTopTitleBox.getMeasuredHeight();
                    // topTransY is where the dependency stops at the top: minus the header height
                    // plus status bar and title. Example: header 900, status 60, title 150 gives
                    // -690; with an initial -600, scrollTopDistance is -90, and transDistance -45
                    // gives progress 0.5.
                    float scrollTopDistance = topTransY - CalendarScrollContext.inst().getInitTransY();
                    float progress = transDistance / scrollTopDistance;//当前向上滑动的值为初始值相比较的百分比
                    float value = Math.abs(progress);
                    Logger.e(TAG, "onDependentViewChanged: topTransY = " + topTransY + " scrollTopDistance = " +
                            scrollTopDistance + " transDistance = " + transDistance + " progress = " + value);
                    // After Math.abs the value is never negative, so only the upper clamp to 1 can
                    // change it.
                    if (value < 0) {
                        value = 0;
                    } else if (value > 1) {
                        value = 1;
                    }
                    Logger.e(TAG, "onDependentViewChanged: week 向上换掉 且 feed 显示出来了 progress = " + value);
                    //月日期 缩小并且变透明 day_month_view
                    animationTopTitleBox(value);
                    //新页面 feed条目 不透明
                    float weekValue = Math.abs(transDistance / (scrollTopDistance + mWeekView.getMeasuredHeight()));
                    // The week label and week view use a longer divisor that adds the week view
                    // height. Example: -45 / (-90 + 120) = -1.5, whose absolute value is clamped
                    // to 1 inside the helpers. The calendar box is held fully faded at 1.
                    animationCalendarBox(1);
                    animationWeekLabel(weekValue);
                    animationWeekView(weekValue);
                    value = Math.abs(progress);

                    //首页 黄历 feed 条目 透明度
                    animationHuangLiBox(value);
                    animationEventList(value);
                    animationSignFeedBoxList(value);
                    // The weather boxes are optional in the layout, so each is animated only when
                    // found; their divisors also add the box's own height.
                    if (mWeatherBox != null) {
                        animateWeatherBox(Math.abs(transDistance / (scrollTopDistance + mWeatherBox.getMeasuredHeight())));
                    }
                    if (mWeatherAndAdBox != null) {
                        animateWeatherAndAdBox(Math.abs(transDistance / (scrollTopDistance + mWeatherAndAdBox.getMeasuredHeight())));
                    }
                    //顶部分类条目 显示
                    animationCategoryBar(Math.abs(progress));
                    // The calendar is pinned at the initial translation, so it stays in place
                    // while the feed content moves over it.
                    float currentTransY = CalendarScrollContext.inst().getInitTransY();
                    mCalendarView.onScroll((int) currentTransY);
                    mCalendarBox.setTranslationY(currentTransY);
                } else {
                    Logger.e(TAG, "onDependentViewChanged: 向上换掉 且 feed 一开始没有显示 ");
                    // Feed hidden at the start: nothing animates until the dependency's top on
                    // screen rises above maxVal, and until then the month box simply follows the
                    // finger.
                    maxVal = CalendarScrollContext.inst().getFlingMaxVal();//最大的顶部坐标
                    Rect weekViewRect = new Rect();
                    mWeekView.getGlobalVisibleRect(weekViewRect);
                    Rect motion_layoutRect = new Rect();
                    motion_layout.getGlobalVisibleRect(motion_layoutRect);

                    Logger.d(TAG, "onDependentViewChanged: week motion_layoutRect.top = " + motion_layoutRect.top + " maxVal = " +
                            maxVal);
                    if (motion_layoutRect.top < maxVal) {
                        // Progress grows as the top goes from maxVal up to the bottom of the week
                        // view. Example: maxVal 800, top 700, week bottom 500 gives 100 / 300 =
                        // 0.33. The category bar runs 1.2 times faster and the weather boxes at
                        // 0.8 times.
                        float progress = (maxVal - motion_layoutRect.top) / (maxVal - weekViewRect.bottom);
                        Logger.d(TAG, "onDependentViewChanged: week 开始动画 progress = " + progress);
                        //搜索条 加大
                        animationTopTitleBox(progress);

                        //软日历透明度
                        animationCalendarBox(progress);

                        //日历条目 不透明
                        animationWeekLabel(progress);
                        animationWeekLabel(progress);
                        animationWeekView(progress);

                        //黄历 ab 透明
                        animationHuangLiBox(progress * 0.8f);
                        animationCategoryBar(progress * 1.2f);
                        animationEventList(1f);
                        animationSignFeedBoxList(1f);
                        animateWeatherBox(progress * 0.8f);
                        animateWeatherAndAdBox(progress * 0.8f);
                    } else {
                        Logger.e(TAG, "onDependentViewChanged: week 跟着一起向上滑");
                        // Below the start line the month box moves by the raw distance, and every
                        // animated view is reset to progress 0 so nothing is left half faded.
                        calendar_month_box.setTranslationY(transDistance);
                        animationTopTitleBox(0);

                        //软日历透明度
                        animationCalendarBox(0);

                        //日历条目 不透明
                        animationWeekLabel(0);
                        animationWeekView(0);

                        //黄历 ab 透明
                        animationHuangLiBox(0);
                        animationCategoryBar(0);
                        animationEventList(0);
                        animationSignFeedBoxList(0);
                        animateWeatherBox(0);
                        animateWeatherAndAdBox(0);
                    }
                }

            } else {
                //反方向滑转 日视图 -》 月视图
                Logger.e(TAG, "onDependentViewChanged: week  周视图 -> 月视图 向下滑动");
                // Downward move: a positive translation is clamped to 0, so the calendar never
                // goes below its resting place. Example: 20 becomes 0, and -150 stays -150.
                float value = dependencyTranslationY;
                if (value > 0) {
                    value = 0;
                }

                //软日历透明度
                animationCalendarBox(0);

                animationEventList(0);
                animationSignFeedBoxList(0);

                float currentTransY = value;
                mCalendarView.onScroll((int) currentTransY);
                mCalendarBox.setTranslationY(currentTransY);
            }
        // 状态 1：月视图
        } else if (CalendarScrollContext.inst().getCurrentStatus() == 1) {
            Logger.e(TAG, "onDependentViewChanged: month");
            if (CalendarScrollContext.inst().isFeedInitShow()) { //默认滑动

                // Feed visible from the start: the month box stays put and progress moves at half
                // the drag speed relative to the calendar height. Example: a 300 px move over a
                // 600 px calendar gives 150 / 600 = 0.25.
                calendar_month_box.setTranslationY(0);
                float scrollValue = absTransDistance / 2;
                float progress = scrollValue / mCalendarView.getMeasuredHeight();
                Logger.e(TAG, "onDependentViewChanged: month feed 一开始可以看见 progress = " + progress);
                //搜索条 加大
                animationTopTitleBox(progress);

                //软日历透明度
                animationCalendarBox(progress);

                //日历条目 不透明
                animationWeekLabel(progress);

                //黄历 ab 透明
                animationHuangLiBox(absTransDistance);
                animationEventList(absTransDistance);
                animationSignFeedBoxList(absTransDistance);
                animateWeatherBox(absTransDistance);
                animateWeatherAndAdBox(absTransDistance);

                //首页导航 不透明
                animationCategoryBar(absTransDistance / (mTopHeaderBox.getMeasuredHeight() * 2 / 3));
            } else {//反方向滑转 周视图 -》 日视图
                Logger.e(TAG, "onDependentViewChanged: month feed 看不见 ");
                // Same start line logic as the week branch, but the end point is the bottom of the
                // top title box instead of the week view.
                maxVal = CalendarScrollContext.inst().getFlingMaxVal();//最大的顶部坐标
                Rect topTitleRect = new Rect();
                mTopTitleBox.getGlobalVisibleRect(topTitleRect);
                Rect motion_layoutRect = new Rect();
                motion_layout.getGlobalVisibleRect(motion_layoutRect);

                Logger.d(TAG, "onDependentViewChanged: motion_layoutRect.top = " + motion_layoutRect.top + " maxVal = " +
                        maxVal);
                if (motion_layoutRect.top < maxVal) {
                    // Example: maxVal 800, top 650, title bottom 200 gives 150 / 600 = 0.25.
                    float progress = (maxVal - motion_layoutRect.top) / (maxVal - topTitleRect.bottom);
                    Logger.d(TAG, "onDependentViewChanged:  month feed 看不见 滑到一定距离 开始动画 progress = " + progress);
                    //搜索条 加大
                    animationTopTitleBox(progress);

                    //软日历透明度
                    animationCalendarBox(progress);

                    //日历条目 不透明
                    animationWeekLabel(progress);

                    //黄历 ab 透明
                    animationHuangLiBox(progress * 0.8f);
                    animationCategoryBar(progress * 1.2f);
                    animationEventList(1f);
                    animationSignFeedBoxList(1f);
                    animateWeatherBox(progress * 0.8f);
                    animateWeatherAndAdBox(progress * 0.8f);
                } else {
                    Logger.e(TAG, "onDependentViewChanged: month feed 看不见  跟着滑动");
                    // Follows the finger and resets every animated view to its starting state
                    // until the start line is crossed.
                    calendar_month_box.setTranslationY(transDistance);
                    animationTopTitleBox(0);

                    //软日历透明度
                    animationCalendarBox(0);

                    //日历条目 不透明
                    animationWeekLabel(0);

                    //黄历 ab 透明
                    animationHuangLiBox(0);
                    animationCategoryBar(0);
                    animationEventList(0);
                    animationSignFeedBoxList(0);
                    animateWeatherBox(0);
                    animateWeatherAndAdBox(0);
                }
            }
        }
        // Bottom end: an absolute translation of 0 means the dependency is back at rest. The
        // calendar must also have a measured height, so this does not fire before layout. It hides
        // the week view, resets the month box, sets status 1 and shows the up hint.
        Logger.d(TAG, "onDependentViewChanged: 滑动结束 absDependencyTranslationY = " + absDependencyTranslationY + " mCalendarView = " + mCalendarView.getMeasuredHeight());
        //当滑动到最底部的时候切换成 月按钮

        if (absDependencyTranslationY <= 0 && mCalendarView.getMeasuredHeight() > 0) {
            Logger.d(TAG, "onDependentViewChanged: 滑动到最底部了");
            mWeekView.setVisibility(View.INVISIBLE);
            calendar_month_box.setTranslationY(0);
            CalendarScrollContext.inst().setStatus(1);
            setPickUpRemind(true);
        }
        // Top end: a translation within 2 px of header height minus search box height. Example:
        // header 900 and search box 120 give 780, so 779 or 782 both match. It shows the search
        // box, hides the date box, sets status 2 and shows the down hint.
        Logger.d(TAG, "onDependentViewChanged: absDependencyTranslationY = " + absDependencyTranslationY + ",be minus =" + (mTopHeaderBox.getMeasuredHeight() - mTopSearchBox.getMeasuredHeight()));
        //当滑动到顶的时候切换成 周按钮
        if (Math.abs(absDependencyTranslationY - (mTopHeaderBox.getMeasuredHeight() - mTopSearchBox.getMeasuredHeight())) <= 2) {
            Logger.d(TAG, "onDependentViewChanged: 滑动到 顶部了");
            mTopSearchBox.setAlpha(1);
            mTopDateBox.setAlpha(0);
            calendar_month_box.setTranslationY(0);
            CalendarScrollContext.inst().setStatus(2);
            setPickUpRemind(false);
        }
        // Scrolling means strictly between 0 and the total scroll height; both ends count as
        // stopped.
        boolean scrollStatus = absDependencyTranslationY > 0 && absDependencyTranslationY < mTotalScrollHeight;
        // Edge triggered: a move from 0 to 50 fires onStartScroll(50), later moves inside the
        // range fire nothing, and a return to 0 fires onEndScroll(0).
        if (scrollStatus != isScrolling) {
            isScrolling = scrollStatus;

            if (sListenerRef != null) {
                OnScrollEventListener listener = sListenerRef.get();
                if (listener != null) {
                    if (scrollStatus) {
                        listener.onStartScroll(absDependencyTranslationY);
                    } else {
                        listener.onEndScroll(absDependencyTranslationY);
                    }
                }
            }
        }

        // The external callback runs after all of this class's own updates on each change, and its
        // return value is ignored.
        if (sCallbackRef != null) {
            OnDependentViewChangedCallback callback = sCallbackRef.get();
            if (callback != null) {
                callback.onDependentViewChanged(parent, child, dependency);
            }
        }

        Logger.e(TAG, "onDependentViewChanged: ------------------- over ---------------- \n\n");
        return true;
    }

    /**
     * Fades the head layout in with progress and slides the scroll direction view by minus the bar
     * height times (1 - progress). Example: a 120 px bar at progress 0.25 gives -90, and progress
     * 1 gives 0.
     */
    private boolean animationCategoryBar(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47315, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47315, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        if (mCategoryLayout != null) {
            // The bar height is re-read on every call, so any change in the head layout's height
            // is picked up.
            mTopBarHeight = mCategoryLayout.getMeasuredHeight();
            mCategoryLayout.setAlpha(progress);
        }
        if (mScrollDirectionView != null) {
            mScrollDirectionView.setTranslationY((int) (-mTopBarHeight * (1 - progress)));
        }
        if (progress == 1) {

        }
        return true;
    }

    /**
     * Crossfades the date box out and the search box in. Values within 0.01 of either end snap to
     * 0 or 1, so the visibility flags settle. Example: 0.995 becomes 1, which makes the date box
     * INVISIBLE.
     */
    private boolean animationTopTitleBox(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47316, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47316, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0.01) {
            progress = 0;
        } else if (progress > 0.99) {
            progress = 1;
        }
        Logger.d(TAG, "animationTopTitleBox: progress = " + progress);
        mTopDateBox.setAlpha(1 - progress);


        mTopSearchBox.setAlpha(progress);
        mTopSearchBox.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
        mTopDateBox.setVisibility(progress == 1 ? View.INVISIBLE : View.VISIBLE);
        return false;
    }

    /**
     * Fades the calendar and shrinks its width by up to 10 percent. Example: progress 1 gives
     * alpha 0 and scaleX 0.9.
     */
    private boolean animationCalendarBox(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47317, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47317, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        mCalendarView.setAlpha(1 - progress);
        float scale = 1 - progress * 0.1F;
        mCalendarView.setScaleX(scale);
        if (mPickUpLayout != null) {
            // While the week view is visible, the pick-up layout keeps at least the week view's
            // alpha. Example: progress 0.8 gives 0.2, but a week alpha of 0.6 keeps it at 0.6, so
            // the hint stays readable in week mode.
            if (mWeekView.getVisibility() == View.VISIBLE) {
                mPickUpLayout.setAlpha(Math.max((1 - progress), mWeekView.getAlpha()));
            } else {
                mPickUpLayout.setAlpha((1 - progress));
            }
            mPickUpLayout.setScaleX(scale);
        }
        return true;
    }

    /**
     * Fades the week day label and narrows it by up to 10 percent, after clamping progress to
     * 0..1.
     */
    private boolean animationWeekLabel(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47318, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47318, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        mWeekLabelView.setAlpha(1 - progress);
        mWeekLabelView.setScaleX(1 - progress * 0.1F);
        return true;
    }

    /**
     * Fades and narrows the week strip the same way; the week branch also sets it VISIBLE first,
     * so alpha alone decides what is seen.
     */
    private boolean animationWeekView(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47319, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47319, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        mWeekView.setAlpha(1 - progress);
        mWeekView.setScaleX(1 - progress * 0.1F);

        return true;
    }

    private boolean animationHuangLiBox(float progress) {
        return true;
    }

    private boolean animationEventList(float progress) {
        return true;
    }

    /**
     * 动画 红包提示模块
     */
    private boolean animationSignFeedBoxList(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47320, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47320, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Fades and narrows the sign-in box the same way, after clamping; the feed-hidden branches
        // pass 1, which hides it fully once their animation starts.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        mSignRedPacketFeedBox.setAlpha(1 - progress);
        mSignRedPacketFeedBox.setScaleX(1 - progress * 0.1F);
        return true;
    }

    /**
     * animation weather box
     */
    private boolean animateWeatherBox(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47321, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47321, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Clamps first, so raw pixel distances from the month branch become 1. It changes nothing
        // when the weather box is absent.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        if (mWeatherBox != null) {
            mWeatherBox.setAlpha(1 - progress);
            mWeatherBox.setScaleX(1 - progress * 0.1F);
        }
        return true;
    }

    /**
     * Same fade and 10 percent shrink for the combined weather and ad box, skipped when that box
     * is absent.
     */
    private boolean animateWeatherAndAdBox(float progress) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47322, new Class[]{Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 47322, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        if (mWeatherAndAdBox != null) {
            mWeatherAndAdBox.setAlpha(1 - progress);
            mWeatherAndAdBox.setScaleX(1 - progress * 0.1F);
        }
        return true;
    }

    /**
     * Returns the height stored by the most recently built instance, or 0 before any is built or
     * in full screen mode.
     */
    public static int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}
