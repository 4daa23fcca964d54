/*
 * Shows a full-screen activity over the keyguard with a clock, a scrolling list of news-style
 * cells, and a sideways swipe that slides the content away and finishes the activity. On creation
 * it shows cells stored by DataLoader, then startRefresh asks one CellLoader for fresh cells and
 * loadMore, fired at the end of the list, asks a second one; the shared loading flag keeps these
 * two requests from running at once. Loader callbacks stop their spinners, filter cells to the
 * five types CellAdapter can draw, and prepend or append them, holding the update back until at
 * least one second has passed since the request began. dismiss hands the adapter's cells back to
 * DataLoader and finishes; a ringing or answered call, a broadcast naming another package, the
 * settings button, a cell click and a completed swipe all lead there. Lifecycle callbacks keep the
 * clock current, log time on screen and set static flags on ScreenStateChangeReceiver.
 */
package com.ss.android.lockscreen.activity.lock;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;
import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.activity.lock.request.FeedRequest;
import com.ss.android.lockscreen.activity.router.CellRouter;
import com.ss.android.lockscreen.component.ScreenStateChangeReceiver;
import com.ss.android.lockscreen.data.loader.DataLoader;
import com.ss.android.lockscreen.http.data.ScreenCell;
import com.ss.android.lockscreen.http.data.ScreenConfigResponse;
import com.ss.android.lockscreen.http.data.ScreenData;
import com.ss.android.lockscreen.store.LockScreenStore;
import com.ss.android.lockscreen.utils.LockscreenUtils;
import com.ss.android.lockscreen.utils.StringUtils;
import com.ss.android.lockscreen.views.HorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLockScreenActivity extends Activity {

    /**
     * Patch hook shared by every method of the class: when a patch has set it and covers a method,
     * PatchProxy.isSupport returns true, the call is handed to PatchProxy.accessDispatch, and the
     * method returns that result without running its own body. Each anonymous class below carries
     * its own hook of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 滚动面板宽度
    int panelWidth;
    // 头部高度
    int headerHeight;
    // 逐渐淡出的过程中，头部滚动的距离
    int fadeDistance;
    // 滚动主体的偏移量
    float scrollOffset = 0;
    float pendingOffset = 0;

    // 大时间文本是否显示
    boolean bigTimeShown = true;
    // Panel是否是打开动画
    boolean panelAnimating = false;

    View dateLayout;
    /**
     * The small and the big time text both show timeFormat output; setTimeVisible and fadeTime
     * cross-fade them with the date and weekday so that at rest only one clock is readable.
     */
    TextView smallTimeText;
    TextView bigTimeText;
    TextView dateText;
    TextView weekText;
    /**
     * Tip shown by showSwipeHint on a limited number of resumes; it stays opaque for five seconds,
     * fades out, and is then set to GONE.
     */
    TextView closeSettingTip;

    ImageView settingButton;

    /**
     * Reports drag deltas, page switches and cancelled drags to the listener set in onCreate; that
     * listener is the only code that moves contentLayout while the user drags.
     */
    HorizontalScrollView horizontalScrollView;
    /**
     * Everything that slides sideways; its translationX follows scrollOffset during a drag and is
     * animated to 0 by openPanel or to panelWidth by closePanel when the drag ends.
     */
    RelativeLayout contentLayout;
    private ListView listView;
    /**
     * Inflated in onCreate and added after the cells, so ListView counts it in totalItemCount,
     * which the end-of-list check in onScrollStateChanged relies on.
     */
    View footerView;

    /**
     * Turned by refreshAnimator while a top refresh runs; every outcome of topCallback cancels
     * that animator.
     */
    ImageView refreshIcon;
    /**
     * Touching this view starts a refresh through startRefresh, which returns at once while
     * another load is still running.
     */
    View refreshOverlay;

    /**
     * Three dots shown and pulsed by topLoadAnimator with staggered delays while the top request
     * runs; stopTopLoading makes them INVISIBLE again.
     */
    ImageView topLoadPoint1;
    ImageView topLoadPoint2;
    ImageView topLoadPoint3;

    /**
     * Bottom counterparts of the top dots, driven by bottomLoadAnimator during loadMore and hidden
     * by stopBottomLoading.
     */
    ImageView bottomLoadPoint1;
    ImageView bottomLoadPoint2;
    ImageView bottomLoadPoint3;
    /**
     * Created lazily in startRefresh and reused for every later refresh; cancel leaves the icon at
     * whatever angle it had reached.
     */
    ObjectAnimator refreshAnimator;
    /**
     * Built once in startTopLoading and restarted on each refresh; bottomLoadAnimator is the same
     * thing for the bottom dots.
     */
    AnimatorSet topLoadAnimator;
    AnimatorSet bottomLoadAnimator;

    /**
     * All three formats use the default locale; timeReceiver points them at calendar's new zone
     * after a zone change, because each format keeps its own zone apart from the calendar.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat weekFormat;

    /**
     * Reused by refreshClock for every redraw; setTimeZone replaces it, and onCreate calls
     * setTimeZone(null) so it exists before onResume first reads it.
     */
    private Calendar calendar;

    /**
     * Set only when READ_PHONE_STATE was granted at registration; unregisterPhoneListener clears
     * it, so a null value means no call listener is active.
     */
    private TelephonyManager telephonyManager;

    /**
     * Single adapter for the whole activity; dismiss reads its allCells to hand them back to
     * DataLoader.
     */
    private CellAdapter adapter;

    /**
     * Config whose requestParams drive each cell request; filled from LockScreenStore's cache when
     * null and replaced whenever either loader delivers a valid config.
     */
    private ScreenConfigResponse response;

    /**
     * Created on first use with topCallback, so results from this loader are put ahead of the
     * current list.
     */
    private CellLoader topLoader;
    /**
     * Created on first use in loadMore with bottomCallback, so results from this loader are added
     * after the current list.
     */
    private CellLoader bottomLoader;

    float density;

    /**
     * Width in pixels from the display metrics; panelWidth is set from it, so a full swipe moves
     * the content one screen width.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Main-looper handler; it delays list updates from both callbacks and is passed to
     * registerReceiver so time broadcasts run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Dismisses the lock screen as soon as a call starts ringing or is taken off hook; idle and
     * any other state change are passed on to super without action.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 27990, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 27990, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Both ringing and off-hook lead to the same dismiss, which does nothing more once the
            // activity is finishing, so a ring followed by an answer finishes only once.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    dismiss();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    dismiss();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    public boolean receiverRegistered = false;
    /**
     * Listens for the shared finish action; its show_package_name extra names the package whose
     * lock screen is coming up, and any instance in a different package dismisses itself.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 27991, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 27991, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Any other action reaching this receiver is ignored.
            if (!TextUtils.equals(intent.getAction(), "finish_other_tt_lockscreen_activity")) {
                return;
            }
            String showPackageName = intent.getStringExtra("show_package_name");
            // TextUtils.equals treats a missing extra as different from this package's name, so a
            // broadcast without the extra also dismisses; an instance already finishing skips the
            // call.
            if (!TextUtils.equals(showPackageName, NewLockScreenActivity.this.getPackageName()) && !NewLockScreenActivity.this.isFinishing()) {
                dismiss();
            }
        }
    };

    /**
     * Sets the window flags, calls super, then wires the horizontal swipe, the clock views, the
     * settings button, the list with its footer and scroll listener, and the refresh touch target.
     * It then shows stored cells through requestCells, picks the default time zone and registers
     * the call listener and finish receiver; onResume later draws the clock and registers the time
     * receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27940, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27940, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        Window window = getWindow();

        // Lets the window show on top of the keyguard and asks the system to dismiss a keyguard
        // that has no secure lock.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Lets the window extend past the screen decorations, so content can be drawn beneath the
        // status and navigation bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Releases below API 19 get the fixed visibility value 8; API 19 and up get sticky
        // immersive mode with the navigation bar hidden and the layout kept stable.
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            // From API 21 the window draws the system bar backgrounds itself and the status bar
            // colour is set to transparent, so the layout shows through it.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_lock_screen);

        // The SDK is set up with the application context before any of its providers or loggers
        // are read below.
        LockscreenSdk.getInstance().init(getApplicationContext());

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        density = metrics.density;
        // screenWidth and screenHeight are physical pixels from the current display metrics;
        // density converts dp values to those pixels.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 滚动布局宽度默认设为整个屏幕大小
        panelWidth = screenWidth;
        // 滚动主体的偏移量从0开始
        scrollOffset = 0;

        // 横向滚动
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        // onScrolled moves the content with the finger; onSwitchPage and onScrollCancelled decide
        // whether the content snaps back or completes the swipe. All three do nothing while
        // panelAnimating is true.
        horizontalScrollView.setOnScrollListener(new HorizontalScrollView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(float scroll, float total) {

                if (PatchProxy.isSupport(new Object[]{new Float(scroll), new Float(total)}, this, changeQuickRedirect, false, 27967, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(scroll), new Float(total)}, this, changeQuickRedirect, false, 27967, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }

                // 滑动过程中的回调
                if (panelAnimating) {
                    // While openPanel or closePanel runs, drag deltas are dropped, so the animator
                    // alone writes translationX until its end callback clears the flag.
                    return;
                }
                // The delta is subtracted and the result clamped to the range 0 to panelWidth.
                // Example with panelWidth 1080: offset 100 and scroll -50 give 150; offset 100 and
                // scroll 200 give -100, which is clamped to 0.
                scrollOffset -= scroll;
                if (scrollOffset > panelWidth) {
                    scrollOffset = panelWidth;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                // 滚动主体的位置
                contentLayout.setTranslationX(scrollOffset);
            }

            // A switch toward the left brings the content back to 0 and keeps the lock screen; a
            // switch the other way animates it off and dismisses.
            @Override
            public void onSwitchPage(boolean toLeft) {

                if (PatchProxy.isSupport(new Object[]{new Byte(toLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27968, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(toLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27968, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }

                if (panelAnimating) {
                    return;
                }
                if (toLeft) {
                    openPanel();
                } else {
                    closePanel();
                }
            }

            // When a drag is released without a page switch, less than half a panel width of
            // offset snaps back and half or more completes the swipe. Example: panelWidth 1080
            // gives an integer threshold of 540, so offset 539.5 snaps back and offset 540 closes.
            @Override
            public void onScrollCancelled() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27969, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27969, new Class[0], Void.TYPE);
                    return;
                }

                // 如果取消滑动的时候，滚动主体不超过半个屏幕，往回滚，否则只能关闭
                if (panelAnimating) {
                    return;
                }
                if (scrollOffset < panelWidth / 2) {
                    openPanel();
                } else {
                    closePanel();
                }
            }
        });

        // 设置头部区域高度
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        // 设置逐渐淡出的距离
        fadeDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176, getResources().getDisplayMetrics());

        // 垂直滚动
        pendingOffset = 0;
        // fadeDistance, 176 dp converted to pixels, is the range of list scroll over which the
        // clock texts cross-fade; closePanel also divides by it.
        contentLayout = (RelativeLayout) findViewById(R.id.vertical_scroll_view);

        // Hours run 00 to 23 with minutes after the colon; the date shows month and day numbers
        // without padding, each followed by a fixed character.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
        // Four letters of E give the full weekday name in the default locale.
        weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

        dateLayout = findViewById(R.id.linear_date);
        smallTimeText = (TextView) findViewById(R.id.txt_time_small);
        bigTimeText = (TextView) findViewById(R.id.txt_time_big);
        dateText = (TextView) findViewById(R.id.txt_date);
        weekText = (TextView) findViewById(R.id.txt_week);
        settingButton = (ImageView) findViewById(R.id.img_locker_setting);
        closeSettingTip = (TextView) findViewById(R.id.close_setting_tip);

        // The big clock starts visible, matching bigTimeShown, so the small time starts fully
        // transparent.
        smallTimeText.setAlpha(0);
        // Drawable alpha runs 0 to 255, so 100 leaves the tip background about 39 percent opaque.
        closeSettingTip.getBackground().setAlpha(100);

        // Opens the settings through the host's config provider and dismisses only when a provider
        // exists; the click is logged whenever an event logger is set, even without a provider.
        settingButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 27983, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 27983, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                LockscreenTracker.ConfigProvider configProvider = LockscreenSdk.getInstance().getConfigProvider();
                if (configProvider != null) {
                    configProvider.openSettings(NewLockScreenActivity.this);
                    dismiss();
                }

                // 锁屏监控设置点击事件
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "config");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_picture", jsonObject);
                }
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        refreshIcon = (ImageView) findViewById(R.id.img_refresh);
        refreshOverlay = findViewById(R.id.refresh_overlay);

        topLoadPoint1 = (ImageView) findViewById(R.id.img_top_load_point_1);
        topLoadPoint2 = (ImageView) findViewById(R.id.img_top_load_point_2);
        topLoadPoint3 = (ImageView) findViewById(R.id.img_top_load_point_3);

        bottomLoadPoint1 = (ImageView) findViewById(R.id.img_bottom_load_point_1);
        bottomLoadPoint2 = (ImageView) findViewById(R.id.img_bottom_load_point_2);
        bottomLoadPoint3 = (ImageView) findViewById(R.id.img_bottom_load_point_3);

        // Inflated with no parent, so layout params from the root of the footer XML are not
        // applied.
        footerView = LayoutInflater.from(this).inflate(R.layout.lockscreen_list_footer, null);
        // The footer is added before setAdapter, which older platform releases require for footers
        // to appear.
        listView.addFooterView(footerView);
        adapter = new CellAdapter(this);
        listView.setAdapter(adapter);
        // Tracks positions to trigger loadMore at the end of the list, cross-fades the clock while
        // the first row is near the top, and logs up and down scrolls when scrolling stops.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Latest first visible position, visible count and total count from onScroll, read
            // later by onScrollStateChanged.
            int fv = 0;
            int vc = 0;
            int tc = 0;

            // First visible position and visible count saved at the previous scroll state change;
            // they are the baseline for telling an up scroll from a down scroll.
            int os = 0;
            int ofv = 0;

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 27984, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 27984, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                fv = firstVisibleItem;
                vc = visibleItemCount;
                tc = totalItemCount;

                // The clock only reacts while the first row is visible at the top; once the list
                // has scrolled past it, the texts keep their last alpha.
                if (listView.getFirstVisiblePosition() != 0) {
                    return;
                }
                View topChild = listView.getChildAt(0);
                if (topChild == null) {
                    return;
                }
                int top = topChild.getTop();
                // Top between 0 and fadeDistance fades, zero or less hides the big clock,
                // fadeDistance or more shows it. Example: fadeDistance 528 px (176 dp at density
                // 3) and top 264 call fadeTime(264).
                if (top > 0 && top < fadeDistance) {
                    // 顶部区域区域向下滚动－即文本逐渐淡入的过程
                    fadeTime(top);
                } else if (top <= 0) {
                    // 大时间文本完全不显示的状态
                    setTimeVisible(false);
                } else {
                    // 大时间文本完全显示的状态
                    setTimeVisible(true);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 27985, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 27985, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The last row is visible when the first visible position plus the visible count
                // equals the total, footer included. Example: fv 18, vc 5 and tc 23 call loadMore
                // once the list comes to rest.
                if (vc + fv == tc && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadMore();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 上拉事件
                    if (ofv != 0) {
                        // An up scroll is logged when the end of the visible window moved past the
                        // previous end; it is skipped while the saved visible count is still 0, as
                        // it is before the first state change. Example: os 3 and ofv 5 give 8; fv
                        // 6 and vc 5 give 11, so up is logged.
                        if (fv + vc > os + ofv) {
                            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                            if (logger != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("action", "up");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                logger.onEvent("lockscreen_scroll", jsonObject);
                            }
                        }
                    }
                    // 下拉事件
                    if (fv < os) {
                        // A down scroll is logged when the first visible position is above the one
                        // saved at the previous state change, for example os 6 and fv 2.
                        LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                        if (logger != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("action", "down");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            logger.onEvent("lockscreen_scroll", jsonObject);
                        }
                    }
                }
                // The baseline is saved on every state change, not only at rest, so the next
                // comparison is against the most recent change.
                os = fv;
                ofv = vc;
            }
        });

        // Starts a refresh on ACTION_DOWN and returns true, which makes the view receive the rest
        // of that gesture; every other action returns false. The click is logged even when
        // startRefresh returns early because a load is running.
        refreshOverlay.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 27986, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 27986, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRefresh();

                    // 刷新监控点击事件
                    LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                    if (logger != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("refresh_type", "click");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        logger.onEvent("lockscreen_data_refresh", jsonObject);
                    }

                    return true;
                }

                return false;
            }
        });

        // Shows the cells DataLoader holds first; its callback then starts the network refresh.
        requestCells();

        // Null selects the device's default zone; calendar must exist before onResume calls
        // refreshClock.
        setTimeZone(null);
        registerPhoneListener();
        registerFinishReceiver();

        // Static flag that stays true from here until onDestroy, so other components can tell the
        // lock screen exists.
        ScreenStateChangeReceiver.lockScreenExists = true;
    }

    /**
     * Removes the finish receiver and the call listener, then clears the existence flag; each
     * unregister method returns early when nothing was registered.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27941, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        unregisterFinishReceiver();
        unregisterPhoneListener();

        ScreenStateChangeReceiver.lockScreenExists = false;
    }

    // 记录锁屏时长
    private long resumeTime;

    /**
     * Redraws the clock at once, because tick broadcasts arrive only once a minute, and registers
     * the time receiver removed in onPause. It may show the swipe hint, stamps resumeTime for the
     * duration log in onPause, reapplies the system UI flags and tells the host's tracker when one
     * exists.
     */
    @Override
    public void onResume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27942, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // Static flag set here and cleared in onPause, marking that the lock screen is in the
        // foreground.
        ScreenStateChangeReceiver.lockScreenResumed = true;
        refreshClock();
        registerTimeReceiver();
        showSwipeHint();
        resumeTime = System.currentTimeMillis();
        applySystemUi();

        LockscreenTracker.ActivityTracker tracker = LockscreenSdk.getInstance().getActivityTracker();
        if (tracker != null) {
            tracker.onActivityResumed(this);
        }
    }

    /**
     * Clears the resumed flag, stops clock updates and logs whole seconds spent on screen since
     * the last onResume.
     */
    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27943, new Class[0], Void.TYPE);
            return;
        }

        super.onPause();
        ScreenStateChangeReceiver.lockScreenResumed = false;
        unregisterTimeReceiver();

        // 锁屏停留时间
        long duration = (System.currentTimeMillis() - resumeTime) / 1000;
        // A zero resumeTime means onResume never stamped the start, so no duration is logged.
        if (resumeTime > 0L && duration > 0L) {
            // 锁屏监控时长
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("duration", String.valueOf(duration));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_duration", jsonObject);
            }
        }
    }

    /**
     * Runs its body at most once per finishing: isFinishing makes later calls from the other
     * dismiss paths do nothing. It asks DataLoader to clear the stored feed and, in clear's
     * completion, saves the adapter's allCells; finish is called right away without waiting for
     * either callback. The saved cells keep the showCount values raised by reportShown, which
     * requestCells uses to order cells.
     */
    private void dismiss() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27944, new Class[0], Void.TYPE);
            return;
        }

        if (!isFinishing()) {
            // Captured before finish so the save in the nested callback has the list even after
            // the activity has ended.
            final List<ScreenCell> cells = adapter.getCells();
            DataLoader.getInstance().clear(this, new FeedRequest(), new DataLoader.ActionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27987, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27987, new Class[0], Void.TYPE);
                        return;
                    }
                    // Saving happens only after the clear completes, so the new list is not wiped
                    // by the clear.
                    DataLoader.getInstance()
                            .save(NewLockScreenActivity.this,
                                    new FeedRequest(), cells, new DataLoader.ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                }
            });
            finish();
        }
    }

    /**
     * 显示或隐藏大时间文本，隐藏时显示小时间文本
     */
    void setTimeVisible(boolean visible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27945, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27945, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // bigTimeShown decides which texts fadeTime changes next, so it holds the last fully
        // settled state rather than the current alpha.
        bigTimeShown = visible;

        if (visible) {
            bigTimeText.setAlpha(1);
            dateText.setAlpha(1);
            weekText.setAlpha(1);
            smallTimeText.setAlpha(0);
        } else {
            bigTimeText.setAlpha(0);
            dateText.setAlpha(0);
            weekText.setAlpha(0);
            smallTimeText.setAlpha(1);
        }
    }

    /**
     * 逐渐淡出－即逐渐显示大时间文本
     */
    void fadeTime(int scrollDistance) {

        if (PatchProxy.isSupport(new Object[]{new Integer(scrollDistance)}, this, changeQuickRedirect, false, 27946, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollDistance)}, this, changeQuickRedirect, false, 27946, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The direction depends on the last settled state: from shown, the big texts take alpha
        // top divided by fadeDistance; from hidden, the small time takes one minus that. Example:
        // fadeDistance 528 and top 132 give 0.25 for the big texts, or 0.75 for the small time.
        if (bigTimeShown) {
            float alpha = scrollDistance / (float) fadeDistance;
            bigTimeText.setAlpha(alpha);
            dateText.setAlpha(alpha);
            weekText.setAlpha(alpha);
            smallTimeText.setAlpha(0);
        } else {
            // 大时间文本隐藏时正好反过来，淡化小时间文本
            float alpha = 1 - scrollDistance / (float) fadeDistance;
            bigTimeText.setAlpha(0);
            dateText.setAlpha(0);
            weekText.setAlpha(0);
            smallTimeText.setAlpha(alpha);
        }
    }

    /**
     * Animates translationX back to 0 and sets panelAnimating so drag input is ignored until
     * onAnimationEnd resets the flag and scrollOffset.
     */
    private void openPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27947, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "TranslationX", contentLayout.getTranslationX(), 0);
        // Duration scales with the distance left: 300 ms for a full panel width. Example:
        // translation 540 of 1080 gives 150 ms; at translation 0 the duration is 0.
        animator.setDuration((long) (300 * (contentLayout.getTranslationX() / panelWidth)));

        panelAnimating = true;
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27988, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27988, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                scrollOffset = 0;
                panelAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Animates translationX to panelWidth and dismisses in onAnimationEnd; the unlock event is
     * logged when the animation starts, not when it ends.
     */
    private void closePanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27948, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "TranslationX", contentLayout.getTranslationX(), panelWidth);
        // 300 ms times the remaining distance over fadeDistance. Example: panelWidth 1080,
        // translation 540 and fadeDistance 528 give 300 × 1.0227, cut to 306 ms.
        animator.setDuration((long) (300 * ((panelWidth - contentLayout.getTranslationX()) / fadeDistance)));

        panelAnimating = true;
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27989, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27989, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                scrollOffset = 0;
                panelAnimating = false;
                // scrollOffset and panelAnimating are reset before dismiss, so a drag arriving
                // while the activity finishes starts from 0.
                dismiss();
            }
        });
        animator.start();

        // 锁屏监控滑动事件
        LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
        if (logger != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "unlock_success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            logger.onEvent("lockscreen_picture", jsonObject);
        }
    }

    /**
     * Empty, so the Back key does not close the lock screen; only the other dismiss paths can.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Without READ_PHONE_STATE no listener is registered and telephonyManager stays null, so calls
     * do not dismiss the lock screen. Exceptions thrown by listen are swallowed.
     */
    private void registerPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27949, new Class[0], Void.TYPE);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns early when registration never happened. When the permission has since been revoked
     * it skips the listen call but still drops both references, so a second call does nothing.
     */
    private void unregisterPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27950, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27950, new Class[0], Void.TYPE);
            return;
        }
        if (this.phoneStateListener == null || telephonyManager == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            try {
                this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
        }
        // The listener field is nulled, so it cannot be registered again in this activity
        // instance.
        this.phoneStateListener = null;
        this.telephonyManager = null;
    }

    /**
     * receiverRegistered turns true only after registerReceiver returns, so a failed registration
     * leaves it false and unregisterFinishReceiver skips the call.
     */
    private void registerFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27951, new Class[0], Void.TYPE);
            return;
        }
        if (!this.receiverRegistered) {
            try {
                final IntentFilter filter = new IntentFilter();
                filter.addAction("finish_other_tt_lockscreen_activity");
                registerReceiver(this.finishReceiver, filter);
                this.receiverRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * The flag is cleared only when unregisterReceiver returns normally; an exception leaves it
     * true.
     */
    private void unregisterFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27952, new Class[0], Void.TYPE);
            return;
        }
        if (this.receiverRegistered) {
            try {
                unregisterReceiver(this.finishReceiver);
                this.receiverRegistered = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registered on every onResume and removed on every onPause; the handler makes onReceive run
     * on the main looper. Ticks arrive once a minute, and manual time or zone changes arrive as
     * they happen.
     */
    private void registerTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27953, new Class[0], Void.TYPE);
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            registerReceiver(timeReceiver, filter, null, handler);
        } catch (Exception e) {
        }
    }

    /**
     * Throws and prints when the receiver is not registered, for example when registerTimeReceiver
     * failed.
     */
    private void unregisterTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27954, new Class[0], Void.TYPE);
            return;
        }
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null gives a calendar in the device's default zone; an ID that TimeZone.getTimeZone does not
     * recognise yields GMT.
     */
    private void setTimeZone(String timeZone) {
        if (PatchProxy.isSupport(new Object[]{timeZone}, this, changeQuickRedirect, false, 27955, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeZone}, this, changeQuickRedirect, false, 27955, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (timeZone != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * Sets calendar to the current instant and writes that same instant to all four texts, so
     * time, date and weekday agree.
     */
    private void refreshClock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27956, new Class[0], Void.TYPE);
            return;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (smallTimeText != null) {
            smallTimeText.setText(timeFormat.format(calendar.getTime()));
        }
        if (bigTimeText != null) {
            bigTimeText.setText(timeFormat.format(calendar.getTime()));
        }
        if (dateText != null) {
            dateText.setText(dateFormat.format(calendar.getTime()));
        }
        if (weekText != null) {
            weekText.setText(weekFormat.format(calendar.getTime()));
        }
    }

    /**
     * On a zone change it rebuilds calendar from the broadcast's time-zone extra and moves the
     * three formats to the new zone; for every action it then redraws the clock. A missing extra
     * reaches setTimeZone as null and falls back to the default zone.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 27970, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 27970, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }

            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                final String timeZone = intent.getStringExtra("time-zone");
                NewLockScreenActivity.this.setTimeZone(timeZone);
                // The formats hold their own zone separate from calendar; without these calls the
                // text would still render in the old zone.
                TimeZone zone = calendar.getTimeZone();
                timeFormat.setTimeZone(zone);
                dateFormat.setTimeZone(zone);
                weekFormat.setTimeZone(zone);
            }
            refreshClock();
        }
    };

    /**
     * Shared by the top refresh and the bottom load: set by startRefresh and loadMore, cleared by
     * every callback outcome of either loader except a valid config, after which the cell request
     * is still running.
     */
    private boolean loading = false;
    /**
     * Stamped when either request starts; cell results that arrive within 1000 ms of it are held
     * back.
     */
    private long requestStartTime = 0;
    /**
     * True until the first loader callback; while it is true getView skips reportShown, so cells
     * drawn from the stored load are not counted as shown.
     */
    boolean initialLoad = true;
    /**
     * Handles the refresh loader: a failure cancels the icon spin, hides the top dots and logs; a
     * valid config is stored and followed by a cell request; cells are filtered and put ahead of
     * the current list.
     */
    CellLoader.Callback topCallback = new CellLoader.Callback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConfigLoaded(ScreenConfigResponse r) {
            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 27973, new Class[]{ScreenConfigResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 27973, new Class[]{ScreenConfigResponse.class}, Void.TYPE);
                return;
            }

            initialLoad = false;

            // A null or invalid config ends the request, clearing loading so the next refresh can
            // run.
            if (r == null || !r.isValid()) {
                loading = false;
                if (refreshAnimator != null) {
                    refreshAnimator.cancel();
                }
                stopTopLoading();

                // 锁屏监控请求失败
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_type", "request_fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_request_stream_fail", jsonObject);
                }

                return;
            }

            // A valid config becomes response for later requests and is cached in LockScreenStore;
            // loading stays set because the cell request continues.
            response = r;
            LockScreenStore.getInstance().saveResponse(r);
            topLoader.loadCells(getApplicationContext(), response.requestParams);
        }

        @Override
        public void onConfigFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27974, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27974, new Class[0], Void.TYPE);
                return;
            }

            initialLoad = false;
            loading = false;
            if (refreshAnimator != null) {
                refreshAnimator.cancel();
            }
            stopTopLoading();

            // 锁屏监控请求失败
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error_type", "request_fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_request_stream_fail", jsonObject);
            }
        }

        @Override
        public void onCellsLoaded(final ScreenData data) {

            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 27975, new Class[]{ScreenData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 27975, new Class[]{ScreenData.class}, Void.TYPE);
                return;
            }

            initialLoad = false;
            loading = false;
            if (refreshAnimator != null) {
                refreshAnimator.cancel();
            }
            stopTopLoading();

            // A null result, missing list or zero cells is logged as no_data and leaves the list
            // as it was.
            if (data == null || data.cells == null || data.cells.size() <= 0) {
                // 锁屏监控请求失败
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_type", "no_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_request_stream_fail", jsonObject);
                }
            } else {
                // Filtering may leave an empty list; it is still prepended, which leaves the
                // visible rows unchanged.
                data.cells = filterCells(data.cells);

                long current = System.currentTimeMillis();
                // The list change comes at least 1000 ms after the request started. Example: a
                // reply after 300 ms is posted with a 700 ms delay; a reply after 1500 ms is
                // applied at once.
                long duration = current - requestStartTime;
                if (duration > 1000) {
                    // prependCells puts the new cells first, and setSelection(0) moves the list to
                    // the top where they land.
                    adapter.prependCells((ArrayList<ScreenCell>) data.cells);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                } else {
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27977, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27977, new Class[0], Void.TYPE);
                                return;
                            }
                            adapter.prependCells((ArrayList<ScreenCell>) data.cells);
                            adapter.notifyDataSetChanged();
                            listView.setSelection(0);
                        }
                    }, 1000 - duration);
                }
            }
        }

        @Override
        public void onCellsFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27976, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27976, new Class[0], Void.TYPE);
                return;
            }

            initialLoad = false;
            loading = false;
            if (refreshAnimator != null) {
                refreshAnimator.cancel();
            }
            stopTopLoading();

            // 锁屏监控请求失败
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error_type", "request_fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_request_stream_fail", jsonObject);
            }
        }
    };

    /**
     * Same flow as topCallback, but for loadMore: it hides the bottom dots, leaves refreshAnimator
     * alone, appends the cells and does not move the list position.
     */
    CellLoader.Callback bottomCallback = new CellLoader.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onConfigLoaded(ScreenConfigResponse r) {
            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 27978, new Class[]{ScreenConfigResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 27978, new Class[]{ScreenConfigResponse.class}, Void.TYPE);
                return;
            }

            initialLoad = false;

            if (r == null || !r.isValid()) {
                loading = false;
                stopBottomLoading();

                // 锁屏监控请求失败
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_type", "request_fail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_request_stream_fail", jsonObject);
                }

                return;
            }

            // A valid config here also replaces response, which the next startRefresh then uses.
            response = r;
            LockScreenStore.getInstance().saveResponse(r);
            bottomLoader.loadCells(getApplicationContext(), response.requestParams);
        }

        @Override
        public void onConfigFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27979, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27979, new Class[0], Void.TYPE);
                return;
            }

            initialLoad = false;
            loading = false;
            stopBottomLoading();

            // 锁屏监控请求失败
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error_type", "request_fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_request_stream_fail", jsonObject);
            }
        }

        @Override
        public void onCellsLoaded(final ScreenData data) {

            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 27980, new Class[]{ScreenData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 27980, new Class[]{ScreenData.class}, Void.TYPE);
                return;
            }
            initialLoad = false;
            loading = false;
            stopBottomLoading();

            if (data == null || data.cells == null || data.cells.size() <= 0) {
                // 锁屏监控请求失败
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_type", "no_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_request_stream_fail", jsonObject);
                }
            } else {
                data.cells = filterCells(data.cells);
                long current = System.currentTimeMillis();
                long duration = current - requestStartTime;
                // Same 1000 ms rule as for refreshes. Example: a reply after 400 ms is appended
                // 600 ms later.
                if (duration > 1000) {
                    adapter.appendCells((ArrayList<ScreenCell>) data.cells);
                    adapter.notifyDataSetChanged();
                } else {
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {

                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27982, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27982, new Class[0], Void.TYPE);
                                return;
                            }
                            adapter.appendCells((ArrayList<ScreenCell>) data.cells);
                            adapter.notifyDataSetChanged();
                        }
                    }, 1000 - duration);
                }
            }
        }

        @Override
        public void onCellsFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27981, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27981, new Class[0], Void.TYPE);
                return;
            }

            initialLoad = false;
            loading = false;
            stopBottomLoading();

            // 锁屏监控请求失败
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error_type", "request_fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_request_stream_fail", jsonObject);
            }
        }
    };

    /**
     * Shows the tip only while LockscreenUtils.isEnabled is true and the stored shown count is
     * below the maximum. The tip stays opaque for 5 s, fades over 1 s, then is hidden with alpha
     * put back to 1 for its next showing. Example: maximum 3 and count 2 show it and store 3; the
     * next resume returns early.
     */
    void showSwipeHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27957, new Class[0], Void.TYPE);
            return;
        }

        Context context = getApplicationContext();

        boolean enabled = LockscreenUtils.isEnabled(context);
        int maxCount = LockScreenStore.getInstance().getMaxTipCount();
        int shownCount = LockScreenStore.getInstance().getTipShownCount();

        if (!enabled || shownCount >= maxCount) {
            return;
        }

        closeSettingTip.setVisibility(View.VISIBLE);
        closeSettingTip.setAlpha(1f);
        closeSettingTip.animate().alpha(0).setDuration(1000).setStartDelay(5000).setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27971, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27971, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                closeSettingTip.setVisibility(View.GONE);
                closeSettingTip.setAlpha(1f);
            }
        });
        // The count is stored when the fade is scheduled, so a showing cut short by leaving still
        // counts.
        LockScreenStore.getInstance().setTipShownCount(shownCount + 1);
    }

    /**
     * Keeps, in their original order, only cells of the five types that CellAdapter has layouts
     * for; null or empty input gives a new empty list. The result is always a new list, so callers
     * may change it.
     */
    List<ScreenCell> filterCells(List<ScreenCell> list) {

        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 27958, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 27958, new Class[]{List.class}, List.class);
        }

        ArrayList<ScreenCell> ret = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return ret;
        }

        for (int i = 0; i < list.size(); i++) {
            ScreenCell cell = list.get(i);

            if (cell.type == ScreenCell.Type.Feed
                    || cell.type == ScreenCell.Type.LittleVideo
                    || cell.type == ScreenCell.Type.NoImage
                    || cell.type == ScreenCell.Type.RightImage
                    || cell.type == ScreenCell.Type.ThreeImage) {
                ret.add(cell);
            }
        }

        return ret;
    }

    /**
     * Shows cells held by DataLoader, ordered so cells with showCount 0 come first, then starts a
     * network refresh and logs it as automatic.
     */
    void requestCells() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27959, new Class[0], Void.TYPE);
            return;
        }

        DataLoader.getInstance().load(this, new FeedRequest(), new DataLoader.DataCallback<ScreenCell>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoaded(List<ScreenCell> dataList) {
                if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 27972, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 27972, new Class[]{List.class}, Void.TYPE);
                    return;
                }

                // Cells with showCount 0 keep their order, limited to the first 20; seen cells are
                // inserted at the front and cut to seven. Example: seen cells A to J in order
                // leave J, I, H, G, F, E, D.
                ArrayList<ScreenCell> cells = new ArrayList<>();
                List<ScreenCell> list = filterCells(dataList);
                ArrayList<ScreenCell> normalList = new ArrayList<>();
                ArrayList<ScreenCell> specialList = new ArrayList<>();

                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ScreenCell cell = list.get(i);
                        if (cell.showCount == 0) {
                            if (normalList.size() < 20) {
                                normalList.add(cell);
                            }
                        } else {
                            specialList.add(0, cell);
                            // Adding an eighth item drops the one at index 7, the oldest of the
                            // seven kept so far.
                            if (specialList.size() >= 8) {
                                specialList.remove(7);
                            }
                        }
                    }
                    cells.addAll(normalList);
                    cells.addAll(specialList);
                }

                // setCells shows this new list and also adds its items to allCells, which is what
                // dismiss later saves.
                adapter.setCells(cells);
                adapter.notifyDataSetChanged();
                // The refresh starts whether or not any stored cells were found.
                startRefresh();

                // 刷新监控自动刷新
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("refresh_type", "auto");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_data_refresh", jsonObject);
                }
            }
        });
    }

    /**
     * Returns at once while any load runs. Otherwise it cancels any gesture in progress on the
     * list, moves to the top, asks for the config when the cached one is invalid or for cells
     * directly when it is valid, and starts the spinning icon and top dots.
     */
    void startRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27960, new Class[0], Void.TYPE);
            return;
        }

        if (loading) {
            return;
        }

        loading = true;
        requestStartTime = System.currentTimeMillis();

        if (topLoader == null) {
            topLoader = new CellLoader(topCallback);
        }

        // The cached response fills the field only when nothing was loaded yet this session.
        if (response == null) {
            response = LockScreenStore.getInstance().getCachedResponse();
        }

        {
            // 取消列表上motionEvent的操作
            MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            // The synthetic cancel ends whatever touch the list is tracking, so the gesture does
            // not keep scrolling after the jump to the top.
            listView.dispatchTouchEvent(cancelEvent);

            // call list view to top
            listView.setSelection(0);
        }

        // An invalid config means the cells request parameters are unknown, so the config is
        // fetched first and onConfigLoaded chains the cells request.
        if (!response.isValid()) {
            topLoader.loadConfig(getApplicationContext());
        } else {
            topLoader.loadCells(getApplicationContext(), response.requestParams);
        }

        // Built once: a full turn every 2000 ms, repeated without end, with a bounce interpolator.
        if (refreshAnimator == null) {
            refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            refreshAnimator.setDuration(2000);
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.setInterpolator(new BounceInterpolator());
        }

        refreshAnimator.start();
        startTopLoading();
    }

    /**
     * Each dot fades from 1 to 0.1 and back over 900 ms, the three starting 0, 300 and 600 ms
     * apart so the dip moves across them; the set is built once and restarted on each refresh.
     */
    void startTopLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27961, new Class[0], Void.TYPE);
            return;
        }

        topLoadPoint1.setVisibility(View.VISIBLE);
        topLoadPoint2.setVisibility(View.VISIBLE);
        topLoadPoint3.setVisibility(View.VISIBLE);

        if (topLoadAnimator == null) {
            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(topLoadPoint1, "alpha", 1, 0.1f, 1);
            alphaAnimator1.setDuration(900);
            alphaAnimator1.setStartDelay(0);
            alphaAnimator1.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(topLoadPoint2, "alpha", 1, 0.1f, 1);
            alphaAnimator2.setDuration(900);
            alphaAnimator2.setStartDelay(300);
            alphaAnimator2.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(topLoadPoint3, "alpha", 1, 0.1f, 1);
            alphaAnimator3.setDuration(900);
            alphaAnimator3.setStartDelay(600);
            alphaAnimator3.setRepeatCount(ObjectAnimator.INFINITE);

            topLoadAnimator = new AnimatorSet();
            topLoadAnimator.play(alphaAnimator1).with(alphaAnimator2).with(alphaAnimator3);
        }

        topLoadAnimator.start();
    }

    /**
     * Hides the dots and cancels their animation; cancel leaves each alpha where it stopped, and
     * the next start begins again from 1.
     */
    void stopTopLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27962, new Class[0], Void.TYPE);
            return;
        }
        topLoadPoint1.setVisibility(View.INVISIBLE);
        topLoadPoint2.setVisibility(View.INVISIBLE);
        topLoadPoint3.setVisibility(View.INVISIBLE);
        if (topLoadAnimator != null) {
            topLoadAnimator.cancel();
        }
    }

    /**
     * Uses the same loading flag as startRefresh, so a load at the end of the list never overlaps
     * a refresh. Otherwise it mirrors startRefresh with the bottom loader, without touching the
     * list position or the refresh icon, and logs an event with an empty object.
     */
    void loadMore() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27963, new Class[0], Void.TYPE);
            return;
        }

        if (loading) {
            return;
        }

        loading = true;
        requestStartTime = System.currentTimeMillis();

        if (bottomLoader == null) {
            bottomLoader = new CellLoader(bottomCallback);
        }

        if (response == null) {
            response = LockScreenStore.getInstance().getCachedResponse();
        }

        if (!response.isValid()) {
            bottomLoader.loadConfig(getApplicationContext());
        } else {
            bottomLoader.loadCells(getApplicationContext(), response.requestParams);
        }

        startBottomLoading();

        // 监控加载更多事件
        LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
        if (logger != null) {
            JSONObject jsonObject = new JSONObject();
            logger.onEvent("lockscreen_load_more", jsonObject);
        }
    }

    /**
     * Same staggered pulse as startTopLoading, on the three bottom dots.
     */
    void startBottomLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27964, new Class[0], Void.TYPE);
            return;
        }
        bottomLoadPoint1.setVisibility(View.VISIBLE);
        bottomLoadPoint2.setVisibility(View.VISIBLE);
        bottomLoadPoint3.setVisibility(View.VISIBLE);

        if (bottomLoadAnimator == null) {

            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(bottomLoadPoint1, "alpha", 1, 0.1f, 1);
            alphaAnimator1.setDuration(900);
            alphaAnimator1.setStartDelay(0);
            alphaAnimator1.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(bottomLoadPoint2, "alpha", 1, 0.1f, 1);
            alphaAnimator2.setDuration(900);
            alphaAnimator2.setStartDelay(300);
            alphaAnimator2.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(bottomLoadPoint3, "alpha", 1, 0.1f, 1);
            alphaAnimator3.setDuration(900);
            alphaAnimator3.setStartDelay(600);
            alphaAnimator3.setRepeatCount(ObjectAnimator.INFINITE);

            bottomLoadAnimator = new AnimatorSet();
            bottomLoadAnimator.play(alphaAnimator1).with(alphaAnimator2).with(alphaAnimator3);
        }

        bottomLoadAnimator.start();
    }

    /**
     * Hides the bottom dots and cancels their animation.
     */
    void stopBottomLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27965, new Class[0], Void.TYPE);
            return;
        }

        bottomLoadPoint1.setVisibility(View.INVISIBLE);
        bottomLoadPoint2.setVisibility(View.INVISIBLE);
        bottomLoadPoint3.setVisibility(View.INVISIBLE);
        if (bottomLoadAnimator != null) {
            bottomLoadAnimator.cancel();
        }
    }

    /**
     * Reapplies the system UI on each resume: sticky immersive with hidden navigation from API 19,
     * the fixed value 8 from API 12 to 18, nothing on older releases. Any throwable is swallowed.
     */
    public void applySystemUi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27966, new Class[0], Void.TYPE);
            return;
        }
        try {
            if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * View holders stored as each row's tag; each matches one row layout, and getView reads them
     * back when ListView hands in a reused row of the same type.
     */
    private class ThreeImageHolder {
        private TextView titleView;
        private View dislikeView;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
    }

    private class RightImageHolder {
        private TextView titleView;
        private View dislikeView;
        private ImageView imageView;
    }

    private class NoImageHolder {
        private TextView titleView;
        private View dislikeView;
    }

    private class LittleVideoHolder {
        private TextView titleView;
        private View dislikeView;
        private ImageView imageView;
    }

    /**
     * Also holds the play icon, which getView shows only for cells with video.
     */
    private class FeedHolder {
        private TextView titleView;
        private View dislikeView;
        private ImageView imageView;
        private ImageView playIconView;
    }

    /**
     * Keeps two lists: cells, the rows the list shows, and allCells, every cell handed in, which
     * getCells returns for dismiss to save. Rows use five view types taken from the cell type.
     */
    class CellAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Grows through setCells, prependCells and appendCells; only dislikeCell removes from it.
         */
        List<ScreenCell> allCells = new ArrayList<>();
        ArrayList<ScreenCell> cells = new ArrayList<>();
        Context context;
        LayoutInflater inflater;

        public CellAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        /**
         * Takes the given list as the shown list without copying it and also adds its items to
         * allCells.
         */
        public void setCells(ArrayList<ScreenCell> cells) {
            if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27992, new Class[]{ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27992, new Class[]{ArrayList.class}, Void.TYPE);
                return;
            }

            allCells.addAll(cells);
            this.cells = cells;
        }

        /**
         * The parameter shadows the field: the current shown list is added to the end of the
         * incoming list, which then becomes the shown list. Example: shown A, B and incoming C
         * give C, A, B; the caller's list is changed in place.
         */
        public void prependCells(ArrayList<ScreenCell> cells) {
            if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27993, new Class[]{ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27993, new Class[]{ArrayList.class}, Void.TYPE);
                return;
            }

            allCells.addAll(cells);
            cells.addAll(this.cells);
            this.cells = cells;
        }

        /**
         * New cells go to the end of both lists; the caller's list itself is not changed.
         */
        public void appendCells(ArrayList<ScreenCell> cells) {
            if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27994, new Class[]{ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27994, new Class[]{ArrayList.class}, Void.TYPE);
                return;
            }

            allCells.addAll(cells);
            this.cells.addAll(cells);
        }

        /**
         * Returns the internal list itself, not a copy.
         */
        public List<ScreenCell> getCells() {
            return allCells;
        }

        @Override
        public int getCount() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27995, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27995, new Class[0], Integer.TYPE);
            }

            // Counts shown cells only; ListView adds the footer on top of this.
            return cells != null ? cells.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27996, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27996, new Class[]{Integer.TYPE}, Object.class);
            }
            // A position past the end gives null.
            return cells != null && position < cells.size() ? cells.get(position) : null;
        }

        /**
         * The id is the position, so it shifts for every row after a prepend or a removal.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27997, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27997, new Class[]{Integer.TYPE}, Integer.TYPE);
            }
            // A position past the end falls back to the base adapter's type.
            return cells != null && position < cells.size() ? getCellType(cells.get(position)) : super.getItemViewType(position);
        }

        /**
         * Maps the five supported types to 0 to 4 to match the switch in getView; any other type
         * falls back to 2, the no-image row. Every value must stay below the 5 from
         * getViewTypeCount.
         */
        public int getCellType(ScreenCell cell) {
            int type = 2;
            if (cell.type == ScreenCell.Type.Feed) {
                type = 0;
            } else if (cell.type == ScreenCell.Type.LittleVideo) {
                type = 1;
            } else if (cell.type == ScreenCell.Type.NoImage) {
                type = 2;
            } else if (cell.type == ScreenCell.Type.RightImage) {
                type = 3;
            } else if (cell.type == ScreenCell.Type.ThreeImage) {
                type = 4;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // ListView only recycles rows between items whose type is below this count.
            return 5;
        }

        /**
         * Reuses convertView through its tag holder; ListView only passes views of the same type,
         * so the holder cast matches. It binds title, dislike button and images for the row's
         * type, sets a click that opens the detail and dismisses, and reports the cell as shown
         * once the first load has answered.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 27998, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 27998, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            final ScreenCell cell = (ScreenCell) getItem(position);

            switch (getItemViewType(position)) {
                case 0:
                    FeedHolder feedHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.lockscreen_cell_new_1, null);
                        feedHolder = new FeedHolder();
                        feedHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                        feedHolder.dislikeView = convertView.findViewById(R.id.dislike_overlay);
                        feedHolder.imageView = (ImageView) convertView.findViewById(R.id.img_img_1);
                        feedHolder.playIconView = (ImageView) convertView.findViewById(R.id.play_icon);
                        convertView.setTag(feedHolder);
                    } else {
                        feedHolder = (FeedHolder) convertView.getTag();
                    }
                    feedHolder.titleView.setText(cell.title);
                    // The final copies give the listener the row view; the listener is replaced on
                    // each bind, so it always refers to the cell now in that row.
                    final View feedItemView = convertView;
                    feedHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28001, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28001, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dislikeCell(cell, feedItemView);
                        }
                    });
                    // An image is requested only for a non-empty URL and only when the host has
                    // provided an image loader.
                    if (!StringUtils.isEmpty(cell.imageUrl1)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), feedHolder.imageView, cell.imageUrl1);
                        }
                    }
                    // The play icon is set both ways on each bind, since a reused row may come
                    // from a cell with the other state.
                    if (cell.hasVideo) {
                        feedHolder.playIconView.setVisibility(View.VISIBLE);
                    } else {
                        feedHolder.playIconView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    LittleVideoHolder littleVideoHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.lockscreen_cell_new_2, null);
                        littleVideoHolder = new LittleVideoHolder();
                        littleVideoHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                        littleVideoHolder.dislikeView = convertView.findViewById(R.id.dislike_overlay);
                        littleVideoHolder.imageView = (ImageView) convertView.findViewById(R.id.img_img_1);
                        convertView.setTag(littleVideoHolder);
                    } else {
                        littleVideoHolder = (LittleVideoHolder) convertView.getTag();
                    }
                    littleVideoHolder.titleView.setText(cell.title);
                    final View littleVideoItemView = convertView;
                    littleVideoHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28002, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28002, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dislikeCell(cell, littleVideoItemView);
                        }
                    });
                    if (!StringUtils.isEmpty(cell.imageUrl1)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), littleVideoHolder.imageView, cell.imageUrl1);
                        }
                    }
                    break;
                case 2:
                    NoImageHolder noImageHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.lockscreen_cell_new_3, null);
                        noImageHolder = new NoImageHolder();
                        noImageHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                        noImageHolder.dislikeView = convertView.findViewById(R.id.dislike_overlay);
                        convertView.setTag(noImageHolder);
                    } else {
                        noImageHolder = (NoImageHolder) convertView.getTag();
                    }
                    noImageHolder.titleView.setText(cell.title);
                    final View noImageItemView = convertView;
                    noImageHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28003, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28003, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dislikeCell(cell, noImageItemView);
                        }
                    });
                    break;
                case 3:
                    RightImageHolder rightImageHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.lockscreen_cell_new_4, null);
                        rightImageHolder = new RightImageHolder();
                        rightImageHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                        rightImageHolder.dislikeView = convertView.findViewById(R.id.dislike_overlay);
                        rightImageHolder.imageView = (ImageView) convertView.findViewById(R.id.img_img_1);
                        convertView.setTag(rightImageHolder);
                    } else {
                        rightImageHolder = (RightImageHolder) convertView.getTag();
                    }
                    rightImageHolder.titleView.setText(cell.title);
                    final View rightImageItemView = convertView;
                    rightImageHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28004, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28004, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dislikeCell(cell, rightImageItemView);
                        }
                    });
                    if (!StringUtils.isEmpty(cell.imageUrl1)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), rightImageHolder.imageView, cell.imageUrl1);
                        }
                    }
                    break;
                case 4:
                    ThreeImageHolder threeImageHolder;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.lockscreen_cell_new_5, null);
                        threeImageHolder = new ThreeImageHolder();
                        threeImageHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                        threeImageHolder.dislikeView = convertView.findViewById(R.id.dislike_overlay);
                        threeImageHolder.imageView1 = (ImageView) convertView.findViewById(R.id.img_img_1);
                        threeImageHolder.imageView2 = (ImageView) convertView.findViewById(R.id.img_img_2);
                        threeImageHolder.imageView3 = (ImageView) convertView.findViewById(R.id.img_img_3);
                        convertView.setTag(threeImageHolder);
                    } else {
                        threeImageHolder = (ThreeImageHolder) convertView.getTag();
                    }
                    threeImageHolder.titleView.setText(cell.title);
                    final View threeImageItemView = convertView;
                    threeImageHolder.dislikeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28005, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28005, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dislikeCell(cell, threeImageItemView);
                        }
                    });
                    if (!StringUtils.isEmpty(cell.imageUrl1)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), threeImageHolder.imageView1, cell.imageUrl1);
                        }
                    }
                    if (!StringUtils.isEmpty(cell.imageUrl2)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), threeImageHolder.imageView2, cell.imageUrl2);
                        }
                    }
                    if (!StringUtils.isEmpty(cell.imageUrl3)) {
                        LockscreenTracker.ImageLoader imgLoader = LockscreenSdk.getInstance().getImageLoader();
                        if (imgLoader != null) {
                            imgLoader.loadImage(getApplicationContext(), threeImageHolder.imageView3, cell.imageUrl3);
                        }
                    }
                    break;
                default:
                    break;
            }
            // A row click opens the detail page, dismisses, and logs group and item ids with a
            // group_type chosen from the view type; for type 0 hasVideo picks video or article.
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 28006, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 28006, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    CellRouter.openDetail(NewLockScreenActivity.this, cell);
                    dismiss();

                    // 详情页点击事件
                    LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                    if (logger != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "click_abstract_to_detail");
                            jsonObject.put("group_id", String.valueOf(cell.groupId));
                            jsonObject.put("item_id", String.valueOf(cell.itemId));

                            switch (getItemViewType(position)) {
                                // 文章视频混合样式
                                case 0:
                                    jsonObject.put("group_type", cell.hasVideo ? "video" : "article");
                                    break;
                                // 小视频
                                case 1:
                                    jsonObject.put("group_type", "little_video");
                                    break;
                                // 无图
                                case 2:
                                    jsonObject.put("group_type", "article_no_img");
                                    break;
                                // 右图
                                case 3:
                                    jsonObject.put("group_type", "article_right_img");
                                    break;
                                // 三图
                                case 4:
                                    jsonObject.put("group_type", "article_three_img");
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        logger.onEvent("lockscreen_picture", jsonObject);
                    }
                }
            });
            // Every bind after the first load answered counts, so scrolling a cell back into view
            // raises its showCount again.
            if (!initialLoad) {
                reportShown(cell);
            }
            return convertView;
        }

        /**
         * showCount stops rising at 10, and the show event is logged only on the step from 0 to 1.
         * Example: 0 becomes 1 and logs; 1 becomes 2 without logging; 10 stays 10.
         */
        void reportShown(ScreenCell cell) {
            if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 27999, new Class[]{ScreenCell.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 27999, new Class[]{ScreenCell.class}, Void.TYPE);
                return;
            }

            if (cell.showCount < 10) {
                cell.showCount++;
            }
            if (cell.showCount == 1) {
                // 锁屏监控展示量
                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                if (logger != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("group_id", String.valueOf(cell.groupId));
                        jsonObject.put("item_id", String.valueOf(cell.itemId));
                        if (cell.type == ScreenCell.Type.Feed) {
                            // 文章视频混合
                            if (cell.hasVideo) { // 视频
                                jsonObject.put("group_type", "video");
                            } else { // 文章
                                jsonObject.put("group_type", "article");
                            }
                        } else if (cell.type == ScreenCell.Type.LittleVideo) {
                            // 小视频
                            jsonObject.put("group_type", "little_video");
                        } else if (cell.type == ScreenCell.Type.NoImage) {
                            // 无图
                            jsonObject.put("group_type", "article_no_img");
                        } else if (cell.type == ScreenCell.Type.RightImage) {
                            // 右图
                            jsonObject.put("group_type", "article_right_img");
                        } else if (cell.type == ScreenCell.Type.ThreeImage) {
                            // 三图
                            jsonObject.put("group_type", "article_three_img");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logger.onEvent("lockscreen_show", jsonObject);
                }
            }
        }

        /**
         * Logs the dislike with a group_type from getCellType, then shrinks the row to nothing
         * over 350 ms; when the scaleY animator ends, the cell leaves both lists, the list
         * redraws, and the row's scale goes back to 1 for its next use.
         */
        public void dislikeCell(final ScreenCell cell, final View cellView) {
            if (PatchProxy.isSupport(new Object[]{cell, cellView}, this, changeQuickRedirect, false, 28000, new Class[]{ScreenCell.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cell, cellView}, this, changeQuickRedirect, false, 28000, new Class[]{ScreenCell.class, View.class}, Void.TYPE);
                return;
            }

            // 负反馈监控点击事件
            LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
            if (logger != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("group_id", String.valueOf(cell.groupId));
                    jsonObject.put("item_id", String.valueOf(cell.itemId));
                    switch (getCellType(cell)) {
                        // 文章视频混合样式
                        case 0:
                            jsonObject.put("group_type", cell.hasVideo ? "video" : "article");
                            break;
                        // 小视频
                        case 1:
                            jsonObject.put("group_type", "little_video");
                            break;
                        // 无图
                        case 2:
                            jsonObject.put("group_type", "article_no_img");
                            break;
                        // 右图
                        case 3:
                            jsonObject.put("group_type", "article_right_img");
                            break;
                        // 三图
                        case 4:
                            jsonObject.put("group_type", "article_three_img");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.onEvent("lockscreen_dislike", jsonObject);
            }

            cellView.setVisibility(View.VISIBLE);
            final AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(cellView, "scaleX", 1, 0);
            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(cellView, "scaleY", 1, 0);
            scaleY.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 28007, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 28007, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    // remove(Object) drops the first matching entry from each list.
                    cells.remove(cell);
                    allCells.remove(cell);
                    // Calls the activity's adapter field, which is this same adapter instance.
                    adapter.notifyDataSetChanged();

                    cellView.setScaleX(1);
                    cellView.setScaleY(1);
                }
            });
            animatorSet.setDuration(350);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        }
    }
}
