/*
 * Holds one shared instance that finds the title, calendar, week and feed views inside a given
 * ViewGroup and keeps them in step through a status value. init builds the instance and inst
 * returns it, throwing until init has run or after onDestory clears it. changeStatus stores the
 * status, then moves the calendar box and feed box by the offset getInitTransY derives from it,
 * then tells every listener. The remaining methods read the views' on-screen rectangles to give a
 * fling limit, the feed's top bound and whether the feed should stick to the top.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.CalendarView;
import com.ss.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarScrollContext {
    private static final String TAG = "CalendarScrollContext";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single instance; each init call replaces it, so listeners added to an earlier instance
     * stop receiving changes.
     */
    private static CalendarScrollContext inst;
    private Context mContext;
    private View mCalendarBox;
    private View mBgPlaceHolder;

    private CalendarView mCalendarView;

    private View mTopTitleBox;

    private View mWeekLabelView;
    private View mFeedViewBox;
    private View mWeekView;


    /**
     * Values kept in mCurrentStatus: only STATUS_SHOW_WEEK gives a nonzero offset in
     * getInitTransY, and only STATUS_FULL_SHOW_CALENDAR switches getFlingMaxVal to the week label.
     */
    public static final int STATUS_FULL_SHOW_CALENDAR = 1;
    public static final int STATUS_SHOW_WEEK = 2;
    public static final int STATUS_WEEK_TO_CALENDAR = 3;
    public static final int STATUS_FEED_FULL_SHOW = 4;

    public static interface StatusChangeListener {
        void onChangeStatus(int status);
    }

    private View event_list_box;
    private View calendar_month_box;
    int mCurrentStatus = STATUS_SHOW_WEEK;

    private int mShowWeekInitTransY;
    /**
     * Height set from outside; while it is zero, getInitTransY falls back to the calendar view's
     * measured height.
     */
    private int mCalendarViewHeight;
    /**
     * Listeners are called in the order added; nothing removes them, and one added twice is called
     * twice.
     */
    private List<StatusChangeListener> mStatusChangeListenerList = new ArrayList<>();

    private CalendarScrollContext(Context context, ViewGroup viewGroup) {
        // The instance keeps the application context rather than the context passed in.
        this.mContext = context.getApplicationContext();
        // findViewById returns null for an id not present, and a later call that uses that view
        // then throws a NullPointerException.
        this.mBgPlaceHolder = viewGroup.findViewById(R.id.bg_place_holder);
        this.mTopTitleBox = viewGroup.findViewById(R.id.top_title_box);

        this.mCalendarBox = viewGroup.findViewById(R.id.calendar_box);
        this.mWeekLabelView = viewGroup.findViewById(R.id.week_label);

        this.mWeekView = viewGroup.findViewById(R.id.week_view_box);
        this.mCalendarView = (CalendarView) viewGroup.findViewById(R.id.calendar_view);
        this.mFeedViewBox = viewGroup.findViewById(R.id.motion_layout);

        this.calendar_month_box = viewGroup.findViewById(R.id.calendar_month_box);
        this.event_list_box = viewGroup.findViewById(R.id.event_list_box);
        // Only records the status: no offset is applied and no listener is told until changeStatus
        // or setInitTransY runs.
        setStatus(STATUS_SHOW_WEEK);
    }

    /**
     * When PatchProxy reports a redirect for this method, the call is handed to it and the body is
     * skipped; every method here with the same check works this way. Synchronized with isInit and
     * inst so all three see the same instance.
     */
    public synchronized static void init(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, null, changeQuickRedirect, true, 47240, new Class[]{Context.class, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, viewGroup}, null, changeQuickRedirect, true, 47240, new Class[]{Context.class, ViewGroup.class}, Void.TYPE);
            return;
        }
        inst = new CalendarScrollContext(context, viewGroup);
    }

    public synchronized static boolean isInit() {
        return inst != null;
    }

    public void onDestory() {
        inst = null;
    }

    /**
     * Throws a RuntimeException when init has not run or onDestory has cleared the instance.
     */
    public synchronized static CalendarScrollContext inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 47241, new Class[0], CalendarScrollContext.class)) {
            return (CalendarScrollContext) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 47241, new Class[0], CalendarScrollContext.class);
        }
        if (inst == null) {
            throw new RuntimeException("CalendarScrollContext should be init");
        }
        return inst;
    }

    /**
     * Gives the calendar box and the feed box the same offset so they move together; it reads
     * measured heights, so before measurement the week view counts as 0.
     */
    public void setInitTransY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47242, new Class[0], Void.TYPE);
            return;
        }
        this.mShowWeekInitTransY = getInitTransY();
        this.mCalendarBox.setTranslationY((float) mShowWeekInitTransY);
        this.mFeedViewBox.setTranslationY((float) mShowWeekInitTransY);
    }

    /**
     * Status is set first because getInitTransY reads it; listeners are told only after both boxes
     * have moved.
     */
    public void changeStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, 47243, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, 47243, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setStatus(status);
        setInitTransY();
        notifyStatusChange(status);
    }

    public void setStatus(int status){
        this.mCurrentStatus = status;
    }

    public void setCalendarViewHeight(int height){
        this.mCalendarViewHeight = height;
    }

    /**
     * Reapplies the current status, for example after the calendar height changed; listeners are
     * notified again even though the status is the same.
     */
    public void updateTrnasY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47244, new Class[0], Void.TYPE);
            return;
        }
        changeStatus(mCurrentStatus);
    }

    /**
     * Example: in STATUS_SHOW_WEEK with a week view of 120 px and mCalendarViewHeight 600, the
     * result is 120 - 600 = -480, moving both boxes up 480 px; any other status gives 0.
     */
    public int getInitTransY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47245, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47245, new Class[0], Integer.TYPE)).intValue();
        }
        if(mCurrentStatus != STATUS_SHOW_WEEK){
            return 0;
        }
        if(mCalendarViewHeight == 0){
            return this.mWeekView.getMeasuredHeight() - mCalendarView.getMeasuredHeight();
        }
        return this.mWeekView.getMeasuredHeight() - mCalendarViewHeight;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Reads the feed box, which setInitTransY keeps equal to the calendar box's offset.
     */
    public float getCurrentTransY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47246, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47246, new Class[0], Float.TYPE)).floatValue();
        }
        return mFeedViewBox.getTranslationY();
    }

    public void addStatusChangeListener(StatusChangeListener statusChangeListener) {
        if (PatchProxy.isSupport(new Object[]{statusChangeListener}, this, changeQuickRedirect, false, 47247, new Class[]{StatusChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusChangeListener}, this, changeQuickRedirect, false, 47247, new Class[]{StatusChangeListener.class}, Void.TYPE);
            return;
        }
        mStatusChangeListenerList.add(statusChangeListener);
    }

    public void notifyStatusChange(int newStatus) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(newStatus)}, this, changeQuickRedirect, false, 47248, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(newStatus)}, this, changeQuickRedirect, false, 47248, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        for (StatusChangeListener changeListener : mStatusChangeListenerList) {
            changeListener.onChangeStatus(newStatus);
        }
    }

    /**
     * Reused by isFeedInitShow; only the boolean from getGlobalVisibleRect is used, not the
     * rectangle.
     */
    private Rect mRect = new Rect();
    public boolean isFeedInitShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47249, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47249, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when the month box has no vertical offset and some part of the feed box is on
        // screen.
        return calendar_month_box.getTranslationY() == 0 && mFeedViewBox.getGlobalVisibleRect(mRect);
    }

    /**
     * Returns a screen y 12 dp below the bottom of the week label in full-calendar status, or of
     * the week view box otherwise. Example: bottom 300 px at density 3 gives 300 + 36 = 336. The
     * feed rectangle feeds only the log line.
     */
    public float getFlingMaxVal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47250, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47250, new Class[0], Float.TYPE)).floatValue();
        }
        if(mCurrentStatus == STATUS_FULL_SHOW_CALENDAR){
            Rect rect = new Rect();
            mWeekLabelView.getGlobalVisibleRect(rect);
            float val = rect.bottom + UIUtils.dip2Px(mContext, 12);
            mFeedViewBox.getGlobalVisibleRect(rect);
            Log.e(TAG, "getFlingMaxVal: val = " + val + " rect.top = " + rect.top);
            return val;
        }
        Rect rect = new Rect();
        mWeekView.getGlobalVisibleRect(rect);
        float val = rect.bottom + UIUtils.dip2Px(mContext, 12);
        mFeedViewBox.getGlobalVisibleRect(rect);
        Log.e(TAG, "getFlingMaxVal: val = " + val + " rect.top = " + rect.top);
        return val;
    }

    /**
     * True when the feed box's top on screen lies above the limit from getFlingMaxVal; the status
     * choice happens inside that call.
     */
    public boolean isShouldStickTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47251, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47251, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if(mCurrentStatus == STATUS_FULL_SHOW_CALENDAR){
            // Goes through inst(), so this throws if the instance was cleared even though this
            // object still exists.
            float maxVal = inst().getFlingMaxVal();
            Rect rect = new Rect();
            mWeekView.getGlobalVisibleRect(rect);
            Rect rectFeed = new Rect();
            mFeedViewBox.getGlobalVisibleRect(rectFeed);
            return rectFeed.top < maxVal;
        }
        float maxVal = inst().getFlingMaxVal();
        Rect rect = new Rect();
        mWeekLabelView.getGlobalVisibleRect(rect);
        Rect rectFeed = new Rect();
        mFeedViewBox.getGlobalVisibleRect(rectFeed);
        return rectFeed.top < maxVal;
    }

    /**
     * getGlobalVisibleRect returns true when any part of the feed box is visible on screen.
     */
    public boolean isFeedCanSee() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47252, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47252, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Rect rectFeed = new Rect();
        return mFeedViewBox.getGlobalVisibleRect(rectFeed);
    }

    /**
     * The feed's upper bound is the bottom of the title box in screen coordinates.
     */
    public float getFeedMinTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47253, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47253, new Class[0], Float.TYPE)).floatValue();
        }
        Rect rect = new Rect();
        mTopTitleBox.getGlobalVisibleRect(rect);
        return rect.bottom;
    }

    public View getFeedViewBox() {
        return mFeedViewBox;
    }
}
