/*
 * Runs a full-screen feed of content cards over the device lock screen and closes it when the user
 * swipes away, opens a card, opens settings or takes a call. onCreate sets window flags, registers
 * a cross-app finish receiver, then builds data, views and listeners before loading cached cells
 * through DataLoader; CellLoader requests config and more feed and reports back through the
 * Callback methods. The loadingFeed flag is shared by every request path so at most one config or
 * feed request is in flight at a time. Dislike, page-idle and page-transformer code coordinate
 * through the dismissing and currentCell fields, and the time and phone receivers keep the clock
 * display and lifecycle in step.
 */
package com.ss.android.lockscreen.activity.lock;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.activity.router.CellRouter;
import com.ss.android.lockscreen.activity.lock.request.FeedRequest;
import com.ss.android.lockscreen.activity.lock.holder.AdViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.ArticleViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.CellViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.FeedViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.VideoViewHolder;
import com.ss.android.lockscreen.store.LockScreenStore;
import com.ss.android.lockscreen.store.mode.LockscreenModeStore;
import com.ss.android.lockscreen.component.ScreenStateReceiver;
import com.ss.android.lockscreen.cache.loader.DataLoader;
import com.ss.android.lockscreen.http.data.ScreenCell;
import com.ss.android.lockscreen.http.data.ScreenConfigResponse;
import com.ss.android.lockscreen.http.data.ScreenData;
import com.ss.android.lockscreen.utils.LockscreenUtils;
import com.ss.android.lockscreen.views.SSViewPager;
import com.ss.android.lockscreen.views.SwipeVerticalListener;
import com.ss.android.lockscreen.views.SwipeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock screen activity.
 */
public class LockScreenActivity extends Activity implements View.OnClickListener,
        LockscreenFeedAdapter.OnCellActionListener, CellLoader.Callback {
    /**
     * Every PatchProxy check in this file, including those inside the anonymous and inner classes,
     * reads this static field; when PatchProxy.isSupport answers true for a method, the arguments
     * go to PatchProxy.accessDispatch and the method returns that result without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper and passed to registerReceiver, so timeChangeReceiver runs on the
     * UI thread and may touch the text views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup rootLayout;
    /**
     * The three formatters share one time zone; timeChangeReceiver resets all three together after
     * a zone change so time, date and weekday never disagree.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat weekFormat;
    /**
     * Replaced by initCalendar on a time zone change, then reset to the current instant on each
     * updateTimeDisplay call before formatting.
     */
    private Calendar calendar;
    private TextView timeText;
    private TextView dateText;
    private TextView weekText;
    private TextView closeSettingTip;
    private ImageView settingButton;
    /**
     * Container that reports vertical drags to the listener set in initListeners; its alpha and
     * offset follow the finger and are animated back by restoreViews.
     */
    private SwipeView swipeView;
    private View datetimeLayout;
    private View swipeTip;
    /**
     * Hint shown when a card is disliked; fadeOutSwipeTip sets it to full opacity and fades it
     * over one second.
     */
    private View swipeTipDislike;
    /**
     * The feed pager; its current item decides which cell is logged on unlock, settings and page
     * changes.
     */
    private SSViewPager feedPager;
    /**
     * Holds the displayed cells; its getCount drives the load-more threshold while getCellCount is
     * used for emptiness checks.
     */
    private LockscreenFeedAdapter feedAdapter;
    /**
     * Issues config and feed requests whose results return through onConfigLoaded, onConfigFailed,
     * onFeedLoaded and onFeedFailed.
     */
    private CellLoader feedLoader;
    /**
     * Only set when READ_PHONE_STATE is granted; cleared together with phoneStateListener in
     * unregisterPhoneListener.
     */
    private TelephonyManager telephonyManager;

    /**
     * Set to true just before any CellLoader request and back to false in each of the four loader
     * callbacks, so loadFeed, loadMoreIfNeeded and onConfigLoaded never start a second request
     * while one is pending.
     */
    private boolean loadingFeed;

    // Distance for half of screen height.
    private int halfScreenHeight;

    // Show animation duration.
    private long animDuration;

    // Distance for swipe action.
    private int swipeDistance;
    /**
     * Release distance, read from a dimension resource, used instead of halfScreenHeight when the
     * release reports animating and vertical.
     */
    private int unlockDistance;
    /**
     * Reset on every resume; onPause turns the difference into the visible duration that is
     * logged.
     */
    private long startTime;
    /**
     * Starts as the stored config; a valid response in onConfigLoaded replaces it, and its
     * feedParams feed every requestFeed call.
     */
    private ScreenConfigResponse screenConfig;

    // If receiver has registered.
    public boolean receiverRegistered = false;

    /**
     * Set by onNewIntent when it moves the pager, so the page-change listener skips its two
     * tracking events for that jump; onResume clears it.
     */
    private boolean fromIntent = false;
    /**
     * True from a dislike until the next idle pager scroll; while set, WallpaperPageTransformer
     * shifts pages that are one to two widths left of center.
     */
    private boolean dismissing = false;
    /**
     * The disliked cell waiting for removal; the page-change listener removes it once the pager
     * scroll goes idle.
     */
    private ScreenCell currentCell = null;

    /**
     * Window flags are set before super.onCreate and the content view so the window shows over the
     * keyguard without limits from the first frame. If the layout fails to inflate, the activity
     * finishes before any receiver or listener is registered, which leaves receiverRegistered
     * false so onDestroy skips the unregister.
     */
    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // Set window flags.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27851, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27851, new Class[]{Bundle.class}, Void.TYPE);
            return;
        } else {
            Window window = getWindow();
            // Lets this window appear above the lock screen and asks the keyguard to be dismissed
            // while it is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Below KitKat only the navigation bar is hidden; from KitKat on the sticky immersive
            // flags keep it hidden after a user swipe reveals it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // On Lollipop and newer the window draws its own system bar backgrounds so the
                // status bar can be made transparent over the feed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                }
            }
            // Called after the window flags, which must be in place before the content view is
            // set.
            super.onCreate(savedInstanceState);

            try {
                // Style 2 uses the taller layout; every other stored style, including unknown
                // ones, falls back to the default layout.
                switch (LockScreenStore.getInstance().getLockscreenStyle()) {
                    case 2:
                        setContentView(R.layout.lockscreen_activity_lockscreen_higher);
                        break;
                    default:
                        setContentView(R.layout.lockscreen_activity_lockscreen);
                        break;
                }
            } catch (Exception e) {
                // A broken layout leaves no views to drive, so the activity closes and the rest of
                // setup is skipped.
                if (!isFinishing()) finish();
                return;
            }

            // Order matters: initData creates feedAdapter before initViews hands it to the pager,
            // initViews finds the views that initListeners attaches to, and loadFeed needs the
            // adapter and pager in place.
            registerFinishReceiver();
            initData();
            initViews();
            initListeners();
            loadFeed();
        }
    }


    /**
     * Sets distances, creates the loader and adapter, and fires a config request when the stored
     * config is invalid.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27852, new Class[0], Void.TYPE);
            return;
        } else {

            // For a 1920 pixel tall display this is 960, the release distance used when the
            // release reports not animating.
            halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
            // Drag distance in pixels at which swipeView reaches zero alpha in onSwipe.
            swipeDistance = 500;
            unlockDistance = getResources().getDimensionPixelOffset(R.dimen.locker_fling_to_unlock_distance);
            animDuration = 300L;

            // The activity itself is the loader callback, so results come back to onConfigLoaded
            // and the other Callback methods.
            feedLoader = new CellLoader(this);
            // Read once here; it is refreshed only when onConfigLoaded receives a valid response.
            screenConfig = LockScreenStore.getInstance().getScreenConfig();

            // Static flag on ScreenStateReceiver; set here and cleared in onDestroy.
            ScreenStateReceiver.lockScreenCreated = true;
            // loadingFeed is raised before the request, so loadFeed's empty-cache branch will not
            // start a second request while this one runs.
            if (!screenConfig.isValid()) {
                loadingFeed = true;
                feedLoader.requestConfig(getApplicationContext());
            }

            // Listener is attached now and detached in onDestroy so adapter callbacks stop
            // reaching a destroyed activity.
            feedAdapter = new LockscreenFeedAdapter(this);
            feedAdapter.setOnCellActionListener(this);

            // All three formatters use the default locale; their time zone follows the device
            // until a zone change broadcast resets it.
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
            weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

            // Null picks the default time zone.
            initCalendar(null);
        }
    }

    /**
     * Looks up every view used later, then wires the pager to the adapter and page transformer.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27853, new Class[0], Void.TYPE);
            return;
        } else {
            rootLayout = findViewById(R.id.layout_root);
            swipeView = findViewById(R.id.layout_container_root);
            feedPager = findViewById(R.id.lockscreen_feed_view_pager);
            datetimeLayout = findViewById(R.id.layout_datetime_root);
            timeText = findViewById(R.id.txt_time);
            dateText = findViewById(R.id.txt_date);
            weekText = findViewById(R.id.txt_week);
            swipeTipDislike = findViewById(R.id.swipe_tip_dislike);
            swipeTip = findViewById(R.id.swipe_tip);
            closeSettingTip = findViewById(R.id.close_setting_tip);
            // Drawable alpha runs from 0 to 255, so 100 leaves the tip background a little under
            // 40 percent opaque.
            closeSettingTip.getBackground().setAlpha(100);
            settingButton = findViewById(R.id.img_locker_setting);

            // Keeps three pages on each side of the current one alive, so the transformer's scale
            // and mask effects also apply to the neighbours the user can see.
            feedPager.setOffscreenPageLimit(3);
            feedPager.setAdapter(feedAdapter);
            // The false argument draws pages in normal order; WallpaperPageTransformer sets scale,
            // pivot and mask alpha per page.
            feedPager.setPageTransformer(false, new WallpaperPageTransformer());
            // After any adapter change the scroll reset is posted, so it runs once the pager has
            // handled the change rather than inside the notifying call.
            feedAdapter.setOnDataChangedListener(new LockscreenFeedAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27890, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27890, new Class[0], Void.TYPE);
                        return;
                    } else {
                        feedPager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27891, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27891, new Class[0], Void.TYPE);
                                    return;
                                } else {
                                    // The null check guards a post that runs later on the pager's
                                    // queue.
                                    if (feedPager != null)
                                        feedPager.resetPageScroll();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Attaches the settings click, the vertical swipe handler, the page-change listener and, with
     * permission, the call-state listener.
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27854, new Class[0], Void.TYPE);
            return;
        } else {
            settingButton.setOnClickListener(this);

            // onSwipe moves the layers while the finger is down; onRelease decides between
            // springing back and dismissing.
            swipeView.setSwipeViewVerticalListener(new SwipeVerticalListener() {
                @Override
                public void onSwipe(boolean down, int distance, boolean animating) {
                    if (PatchProxy.isSupport(new Object[]{(byte) (down ? 1 : 0), distance, (byte) (animating ? 1 : 0)}, this, changeQuickRedirect, false, 27892, new Class[]{boolean.class, int.class, boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{(byte) (down ? 1 : 0), distance, (byte) (animating ? 1 : 0)}, this, changeQuickRedirect, false, 27892, new Class[]{boolean.class, int.class, boolean.class}, Void.TYPE);
                        return;
                    } else {
                        // With swipeDistance 500, a 250 pixel drag gives ratio 0.5 and alpha 0.5;
                        // a negative distance gives a ratio above 1, clamped to full opacity, and
                        // anything past 500 is clamped to 0.
                        float ratio = 1 - ((float) distance / swipeDistance);
                        swipeView.setAlpha(ratio >= 1 ? 1 : ratio <= 0 ? 0 : ratio);
                        // Negative drags are treated as zero so the layers never move downward.
                        distance = distance >= 0 ? distance : 0;
                        // Integer division makes a layered parallax: a 250 pixel drag moves
                        // swipeView and the tips up 62 pixels, the pager 124 and the date block
                        // 186.
                        swipeView.setTranslationY(-distance / 4);
                        swipeTip.setTranslationY(-distance / 4);
                        swipeTipDislike.setTranslationY(-distance / 4);
                        feedPager.setTranslationY(-(distance / 4) * 2);
                        datetimeLayout.setTranslationY(-(distance / 4) * 3);
                    }
                }

                @Override
                public void onRelease(boolean animating, boolean vertical, float distance,
                              boolean canSwipe) {
                    if (PatchProxy.isSupport(new Object[]{(byte) (animating ? 1 : 0), (byte) (vertical ? 1 : 0), distance, (byte) (canSwipe ? 1 : 0)}, this, changeQuickRedirect, false, 27893, new Class[]{boolean.class, boolean.class, float.class, boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{(byte) (animating ? 1 : 0), (byte) (vertical ? 1 : 0), distance, (byte) (canSwipe ? 1 : 0)}, this, changeQuickRedirect, false, 27893, new Class[]{boolean.class, boolean.class, float.class, boolean.class}, Void.TYPE);
                        return;
                    } else {
                        // Nothing happens when canSwipe is true. When animating is false, the
                        // threshold is halfScreenHeight; when animating is true, only vertical
                        // releases past unlockDistance dismiss and horizontal ones always spring
                        // back.
                        if (!canSwipe) {
                            if (!animating) {
                                // At the boundary the views spring back: for a half height of 960,
                                // exactly 960 restores and 961 dismisses.
                                if (Math.abs(distance) <= halfScreenHeight) {
                                    restoreViews();
                                } else {
                                    dismissWithAnimation();
                                }
                            } else {
                                if (vertical) {
                                    // Here the check is strict, so a release exactly at
                                    // unlockDistance dismisses.
                                    if (Math.abs(distance) < unlockDistance) {
                                        restoreViews();
                                    } else {
                                        dismissWithAnimation();
                                    }
                                } else {
                                    restoreViews();
                                }
                            }
                        }
                    }
                }
            });

            // Handles deferred dislike removal when scrolling settles and logs each real page
            // change.
            feedPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                // Starts at 0, so the first selection of page 0 is not logged as a switch.
                private int lastPosition = 0;

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 27894, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 27894, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    } else {
                        super.onPageScrollStateChanged(state);

                        // Idle is the first point after a dislike where the disliked page is no
                        // longer being animated, so removal and the end of the dismissing shift
                        // happen together.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            dismissing = false;
                            // A return of -1 is treated as nothing removed; otherwise the pager is
                            // snapped to the returned position without animation and nudged so the
                            // transforms match the new layout.
                            int position = feedAdapter.removeCell(currentCell);
                            if (position != -1) {
                                feedPager.setCurrentItem(position, false);
                                nudgePager();
                                loadMoreIfNeeded(position);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 27895, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 27895, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    } else {
                        // Each selection can trigger a load-more before the logging below.
                        loadMoreIfNeeded(position);
                        ScreenCell screenCell = feedAdapter.getCell(position);
                        // Events fire only when the page index really changed and the adapter has
                        // a cell there; lastPosition and the stored last group id advance even
                        // when fromIntent suppresses the events.
                        if (lastPosition != position && screenCell != null) {
                            if (!fromIntent) {
                                LockscreenTracker.EventLogger logger = LockscreenSdk.getInstance().getEventLogger();
                                if (logger != null) {
                                    JSONObject extJson = new JSONObject();
                                    try {
                                        // Direction comes from comparing indexes: moving from page
                                        // 3 to 4 logs switch_right, from 4 to 3 logs switch_left.
                                        extJson.put("action", lastPosition < position ? "switch_right" : "switch_left");
                                        extJson.put("group_id", String.valueOf(screenCell.groupId));
                                        extJson.put("item_id", String.valueOf(screenCell.itemId));

                                        // LittleVideo cells are reported as little_video whatever
                                        // their isVideo value; other cells use isVideo to choose
                                        // video or article.
                                        if (screenCell.type == ScreenCell.Type.LittleVideo) {
                                            extJson.put("group_type", "little_video");
                                        } else {
                                            extJson.put("group_type", screenCell.isVideo ? "video" : "article");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    logger.onEvent("lockscreen_picture", extJson);
                                }

                                // A second event records that the new card was shown, with the
                                // same group fields as the switch event.
                                LockscreenTracker.EventLogger showLogger = LockscreenSdk.getInstance().getEventLogger();
                                if (showLogger != null) {
                                    JSONObject extJson = new JSONObject();
                                    try {
                                        extJson.put("group_id", String.valueOf(screenCell.groupId));
                                        extJson.put("item_id", String.valueOf(screenCell.itemId));
                                        if (screenCell.type == ScreenCell.Type.LittleVideo) {
                                            extJson.put("group_type", "little_video");
                                        } else if (screenCell.isVideo) {
                                            extJson.put("group_type", "video");
                                        } else {
                                            extJson.put("group_type", "article");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    showLogger.onEvent("lockscreen_show", extJson);
                                }
                            }
                            // Stored so the next loadFeed can reopen the feed around this cell
                            // through getPreviousCells and getNextCells.
                            LockScreenStore.getInstance().setLastGroupId(screenCell.groupId);
                            lastPosition = position;
                        }
                    }
                }
            });

            // The call-state listener needs READ_PHONE_STATE; without it no listener is attached
            // and telephonyManager stays null.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    } catch (Exception err) {
                    }
                }
            }
        }
    }

    /**
     * Each new intent advances one card without animation when there is a following card, marking
     * the jump through fromIntent so the page-change listener does not log it.
     */
    @Override
    @CallSuper
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 27855, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 27855, new Class[]{Intent.class}, Void.TYPE);
            return;
        } else {
            super.onNewIntent(intent);

            // With one cell or none there is nowhere to move, so the intent is ignored.
            if (feedPager != null && feedAdapter != null && feedAdapter.getCellCount() > 1) {
                fromIntent = true;
                int position = feedPager.getCurrentItem();
                if (position + 1 < feedAdapter.getCellCount()) {
                    feedPager.setCurrentItem(position + 1, false);
                    // Stores the newly current cell in a static field of ScreenCell; on the last
                    // card nothing moves and the field is left as it was.
                    ScreenCell.showingCell = feedAdapter.getCell(feedPager.getCurrentItem());
                }
            }
        }
    }

    /**
     * Reads the cached cell list, filters it for the current style, and shows up to five cells
     * ending at the last seen group plus, when the cache is fresh, every later cell. The cache is
     * then rewritten to exactly the cells shown.
     */
    private void loadFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27856, new Class[0], Void.TYPE);
            return;
        } else {
            DataLoader.getInstance().load(this, new FeedRequest(), new DataLoader.DataCallback<ScreenCell>() {
                @Override
                public void onLoaded(final List<ScreenCell> data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 27896, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 27896, new Class[]{List.class}, Void.TYPE);
                        return;
                    } else {
                        // Filtering first means the last-seen search and both windows only
                        // consider cells the current style can display.
                        List<ScreenCell> filterData = filterByMode(data);
                        final List<ScreenCell> left = getPreviousCells(filterData);
                        final List<ScreenCell> right = getNextCells(filterData);
                        final List<ScreenCell> newData = new ArrayList<>();

                        // Earlier cells first, then later ones, so indexes in newData match the
                        // left-then-right order used to pick the start page.
                        newData.addAll(left);
                        newData.addAll(right);

                        // With cells, the pager opens on the first later cell when there is one,
                        // otherwise on the last earlier cell.
                        if (newData.size() > 0) {
                            feedAdapter.addCells(newData, true);
                            nudgePager();
                            // Ten cached cells with the last seen at index 6 and a fresh cache
                            // give left as indexes 2 to 6 and right as 7 to 9; position is 5, the
                            // cell right after the last seen. With a stale cache right is empty
                            // and position is 4, the last seen cell itself.
                            int position = right.size() > 0 ? left.size() : left.size() - 1;
                            feedPager.setCurrentItem(position, false);
                            // Recording the start cell means a repeated open with no paging lands
                            // on the same window.
                            LockScreenStore.getInstance().setLastGroupId(newData.get(position).groupId);
                            loadMoreIfNeeded(position);
                        } else if (!loadingFeed) {
                            if (screenConfig != null && screenConfig.isValid()) {
                                loadingFeed = true;
                                feedLoader.requestFeed(getApplicationContext(), screenConfig.feedParams);
                            } else {
                                loadingFeed = true;
                                feedLoader.requestConfig(getApplicationContext());
                            }
                        }

                        // The save runs inside the delete callback so it starts only after the old
                        // entry is gone; the cache is left holding newData, so cells outside the
                        // shown window are dropped.
                        DataLoader.getInstance().delete(LockScreenActivity.this, new FeedRequest(), new DataLoader.ActionCallback() {
                            @Override
                            public void onComplete() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27897, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27897, new Class[0], Void.TYPE);
                                    return;
                                } else {
                                    DataLoader.getInstance().save(LockScreenActivity.this, new FeedRequest(), newData, new DataLoader.ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Returns up to five cells ending at the last seen group id, or ending at the final cell when
     * that id is absent; null or empty input returns an empty list.
     */
    private List<ScreenCell> getPreviousCells(List<ScreenCell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27857, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27857, new Class[]{List.class}, List.class);
        } else {
            List<ScreenCell> left = new ArrayList<>();
            if (cells != null && cells.size() > 0) {
                long lastGroupId = LockScreenStore.getInstance().getLastGroupId();
                // cells.size() marks not found, because no real index can equal it.
                int position = cells.size();
                for (int i = 0; i < cells.size(); ++i) {
                    if (cells.get(i).groupId == lastGroupId) {
                        position = i;
                        break;
                    }
                }
                // Not found falls back to the last cell, so a cache without the stored group still
                // opens on its newest entries.
                position = position == cells.size() ? cells.size() - 1 : position;
                // With the match at index 6 the window starts at 2 and covers five cells; with the
                // match at index 2 it starts at 0 and covers three.
                int start = position >= 4 ? position - 4 : 0;
                for (int i = start; i <= position; ++i) {
                    left.add(cells.get(i));
                }
            }
            return left;
        }
    }

    /**
     * Returns the cells after the last seen group id, using the same search and fallback as
     * getPreviousCells, but only when the last fetch was within the past day.
     */
    private List<ScreenCell> getNextCells(List<ScreenCell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27858, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27858, new Class[]{List.class}, List.class);
        } else {
            List<ScreenCell> right = new ArrayList<>();
            if (cells != null && cells.size() > 0) {
                long lastGroupId = LockScreenStore.getInstance().getLastGroupId();
                int position = cells.size();
                for (int i = 0; i < cells.size(); ++i) {
                    if (cells.get(i).groupId == lastGroupId) {
                        position = i;
                        break;
                    }
                }

                // Falling back to the last index leaves nothing after it, so a missing group id
                // always yields an empty list.
                position = position == cells.size() ? cells.size() - 1 : position;
                long lastFetchTime = LockScreenStore.getInstance().getLastFetchTime();
                // 24 * 60 * 60 * 1000 is 86,400,000 milliseconds; a fetch older than that leaves
                // the list empty.
                if (lastFetchTime > System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                    for (int i = position + 1; i < cells.size(); ++i) {
                        right.add(cells.get(i));
                    }
                }
            }
            return right;
        }
    }

    /**
     * Requests more data once the position is within five of the end, using the same
     * feed-or-config choice as loadFeed and the loadingFeed guard against overlapping requests.
     */
    private void loadMoreIfNeeded(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 27860, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 27860, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        } else {
            // With 20 pages, positions 15 and above trigger a request.
            if (position >= feedAdapter.getCount() - 5 && !loadingFeed && feedAdapter != null) {
                if (screenConfig != null && screenConfig.isValid()) {
                    loadingFeed = true;
                    feedLoader.requestFeed(getApplicationContext(), screenConfig.feedParams);
                } else {
                    loadingFeed = true;
                    feedLoader.requestConfig(getApplicationContext());
                }
            }

        }
    }

    /**
     * Reapplies hidden navigation on the root layout, called from both onResume and onPause.
     */
    private void setImmersiveUi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27861, new Class[0], Void.TYPE);
            return;
        } else {
            if (rootLayout != null) {
                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * The settings button opens settings through the config provider when one is set, logs a
     * config action for the current card, then closes the lock screen.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 27862, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 27862, new Class[]{View.class}, Void.TYPE);
            return;
        } else {
            if (v.getId() == R.id.img_locker_setting) {
                LockscreenTracker.ConfigProvider provider = LockscreenSdk.getInstance().getConfigProvider();
                if (provider != null) {
                    provider.openSetting(this);
                }
                // The cell is read before finishing so the event names the card that was on
                // screen.
                ScreenCell screenCell = feedAdapter.getCell(feedPager.getCurrentItem());
                if (screenCell != null) {
                    LockscreenTracker.EventLogger actionLogger = LockscreenSdk.getInstance().getEventLogger();
                    if (actionLogger != null) {
                        JSONObject extJson = new JSONObject();
                        try {
                            extJson.put("action", "config");
                            extJson.put("group_id", String.valueOf(screenCell.groupId));
                            extJson.put("item_id", String.valueOf(screenCell.itemId));

                            if (screenCell.type == ScreenCell.Type.LittleVideo) {
                                extJson.put("group_type", "little_video");
                            } else {
                                extJson.put("group_type", screenCell.isVideo ? "video" : "article");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        actionLogger.onEvent("lockscreen_picture", extJson);
                    }
                }
                // The root is made fully transparent right after finishing so the lock screen does
                // not stay visible while the next screen appears.
                finishIfNeeded();

                if (rootLayout != null) {
                    rootLayout.setAlpha(0f);
                }
            }

        }
    }

    /**
     * Opens the tapped cell through CellRouter, then finishes and hides the root; a null cell is
     * ignored.
     */
    @Override
    public void onCellClick(View view, final ScreenCell data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, 27863, new Class[]{View.class, ScreenCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, 27863, new Class[]{View.class, ScreenCell.class}, Void.TYPE);
            return;
        } else {
            if (data != null) {
                CellRouter.openCell(LockScreenActivity.this, data);

                JSONObject extra = new JSONObject();
                try {
                    extra.put("itemId", data.itemId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishIfNeeded();

                if (rootLayout != null) {
                    rootLayout.setAlpha(0f);
                }
            }

        }
    }

    /**
     * Handles a dislike in steps: the card shrinks away, the pager scrolls to a neighbour, the
     * idle scroll listener removes the cell, and the cached list loses the cell's group id.
     */
    @Override
    public void onCellDislike(final View itemView, final ScreenCell screenCell) {
        if (PatchProxy.isSupport(new Object[]{itemView, screenCell}, this, changeQuickRedirect, false, 27864, new Class[]{View.class, ScreenCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, screenCell}, this, changeQuickRedirect, false, 27864, new Class[]{View.class, ScreenCell.class}, Void.TYPE);
            return;
        } else {
            if (screenCell != null && feedAdapter != null) {
                // Raised before any animation so WallpaperPageTransformer starts shifting trailing
                // pages during the upcoming scroll.
                dismissing = true;

                fadeOutSwipeTip();

                // The card waits 500 ms, then shrinks and fades over 200 ms; the cell is looked up
                // again on completion because the adapter may have changed meanwhile.
                itemView.animate().alpha(0).scaleX(0).scaleY(0)
                        .setDuration(200).setStartDelay(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27898, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27898, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                } else {
                                    // A cell no longer in the adapter is skipped, including the
                                    // cache rewrite.
                                    final int index = feedAdapter.indexOf(screenCell);
                                    if (index != -1) {
                                        currentCell = screenCell;

                                        // Scrolling to a neighbouring page moves the disliked cell
                                        // off center. Its removal waits until onPageScrollStateChanged
                                        // sees the scroll go idle and reads currentCell.
                                        final int target = index + 1 < feedAdapter.getCount() ? index + 1 : index - 1;
                                        // The next page is preferred and the previous one is used
                                        // on the last page; with a single cell the target is -1,
                                        // so the cell is removed at once and dismissing is cleared
                                        // here instead of by the idle scroll.
                                        if (target >= 0) {
                                            feedPager.setCurrentItem(target, true);
                                        } else {
                                            dismissing = false;
                                            feedAdapter.removeCell(screenCell);
                                            // After removing the only cell the adapter is empty,
                                            // so position 0 is past the load-more threshold and a
                                            // request starts unless one is running.
                                            loadMoreIfNeeded(0);
                                        }
                                        // The cached list is reloaded so the disliked group does
                                        // not come back the next time loadFeed reads the cache.
                                        DataLoader.getInstance().load(LockScreenActivity.this, new FeedRequest(), new DataLoader.DataCallback<ScreenCell>() {
                                            @Override
                                            public void onLoaded(List<ScreenCell> data) {
                                                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 27899, new Class[]{List.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 27899, new Class[]{List.class}, Void.TYPE);
                                                    return;
                                                } else {
                                                    // A null result becomes an empty list, so the delete
                                                    // and save below still run and the cache ends empty.
                                                    if (data == null) data = new ArrayList<>();
                                                    for (int i = 0; data != null && i < data.size(); ++i) {
                                                        if (data.get(i).groupId == screenCell.groupId) {
                                                            data.remove(i);
                                                            break;
                                                        }
                                                    }

                                                    // Only the first cell with a matching group id is
                                                    // dropped.
                                                    final List<ScreenCell> finalDatas = data;
                                                    DataLoader.getInstance().delete(LockScreenActivity.this, new FeedRequest(), new DataLoader.ActionCallback() {
                                                        @Override
                                                        public void onComplete() {
                                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27900, new Class[0], Void.TYPE)) {
                                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27900, new Class[0], Void.TYPE);
                                                                return;
                                                            } else {
                                                                DataLoader.getInstance().save(LockScreenActivity.this, new FeedRequest(), finalDatas, new DataLoader.ActionCallback() {
                                                                    @Override
                                                                    public void onComplete() {
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        }).start();
            }
        }
    }

    /**
     * Shows the dislike hint at full opacity and fades it out over one second; the end callback
     * pins alpha at 0.
     */
    private void fadeOutSwipeTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27865, new Class[0], Void.TYPE);
            return;
        } else {
            swipeTipDislike.setAlpha(1);
            swipeTipDislike.animate().alpha(0).setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27901, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27901, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            } else {
                                swipeTipDislike.setAlpha(0);
                            }
                        }
                    });
        }
    }

    /**
     * Guards against a second finish call when several paths close the activity together.
     */
    private void finishIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27866, new Class[0], Void.TYPE);
            return;
        } else {
            if (!isFinishing()) {
                finish();
            }
        }

    }

    /**
     * Sets the static started flag on ScreenStateReceiver, which onStop clears.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27867, new Class[0], Void.TYPE);
            return;
        } else {
            super.onStart();
            ScreenStateReceiver.lockScreenStarted = true;
        }
    }

    /**
     * Runs on every return to the front: refreshes UI and clock, starts the visible-time clock,
     * may show the settings tip, tells other lock screen activities to close, and reports the
     * resume to a tracker.
     */
    @Override
    @CallSuper
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27868, new Class[0], Void.TYPE);
            return;
        } else {
            super.onResume();
            setImmersiveUi();
            // Registered here and removed in onPause, so the clock only updates while this screen
            // is in front.
            registerTimeReceiver();
            // Catches up the display for any time that passed while paused.
            updateTimeDisplay();
            // Nudged on each resume so page transforms match the current layout.
            nudgePager();
            startTime = System.currentTimeMillis();
            // Clears the flag set by onNewIntent, which runs before onResume, so later page
            // changes are logged again.
            if (fromIntent) {
                fromIntent = false;
            }
            boolean isNightMode = LockscreenUtils.isNightMode(getApplicationContext());
            int tipsTimes = LockScreenStore.getInstance().getMaxTipShowTimes();
            int shownTimes = LockScreenStore.getInstance().getTipShownTimes();
            // The tip shows only in night mode and until the shown count reaches the maximum; with
            // a maximum of 3 it appears on three resumes and then stops.
            if (isNightMode && shownTimes < tipsTimes) {
                closeSettingTip.setVisibility(View.VISIBLE);
                closeSettingTip.setAlpha(1.0f);
                // The tip holds for five seconds, fades over one, then is hidden and reset to full
                // alpha ready for its next showing.
                closeSettingTip.animate().alpha(0.f).setDuration(1000).setStartDelay(5000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27902, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27902, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        } else {
                            super.onAnimationEnd(animation);
                            closeSettingTip.setVisibility(View.GONE);
                            closeSettingTip.setAlpha(1.0f);
                        }
                    }
                });
                // Counted when the tip starts, so a resume interrupted before the fade still uses
                // up one showing.
                LockScreenStore.getInstance().setTipShownTimes(shownTimes + 1);
            }

            // The broadcast carries this package name; finishReceiver here ignores its own name,
            // so only activities registered for this action under another package close.
            try {
                Intent intent = new Intent();
                intent.setAction("finish_other_tt_lockscreen_activity");
                intent.putExtra("show_package_name", getPackageName());
                sendBroadcast(intent);
            } catch (Exception e) {
            }

            // The tracker comes from the SDK and may be absent, in which case the resume is not
            // reported.
            LockscreenTracker.ActivityTracker tracker = LockscreenSdk.getInstance().getActivityTracker();
            if (tracker != null) {
                tracker.onActivityResumed(this);
            }
        }
    }

    /**
     * Stops the clock updates and logs how long the screen stayed in front.
     */
    @Override
    @CallSuper
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27869, new Class[0], Void.TYPE);
            return;
        } else {
            super.onPause();
            unregisterTimeReceiver();
            setImmersiveUi();
            // Duration is in whole seconds: 2,700 ms becomes 2 and is logged, 900 ms becomes 0 and
            // is skipped.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            if (startTime > 0 && duration > 0) {
                LockscreenTracker.EventLogger actionLogger = LockscreenSdk.getInstance().getEventLogger();
                if (actionLogger != null) {
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson.put("duration", String.valueOf(duration));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    actionLogger.onEvent("lockscreen_duration", extJson);
                }
            }
        }
    }

    /**
     * Clears the started flag set in onStart.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27870, new Class[0], Void.TYPE);
            return;
        } else {
            super.onStop();
            ScreenStateReceiver.lockScreenStarted = false;
        }
    }

    /**
     * Detaches the adapter listener, releases the finish receiver and the call listener, and
     * clears the created flag set in initData.
     */
    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27871, new Class[0], Void.TYPE);
            return;
        } else {
            super.onDestroy();
            if (feedAdapter != null) {
                feedAdapter.setOnCellActionListener(null);
            }

            // The flag is cleared only after a successful unregister; a failure is swallowed.
            if (receiverRegistered) {
                try {
                    unregisterReceiver(finishReceiver);
                    receiverRegistered = false;
                } catch (Exception e) {
                }
            }

            // Unregistered last here, after the receivers, and only does work if a listener is
            // still held.
            unregisterPhoneListener();
            ScreenStateReceiver.lockScreenCreated = false;
        }
    }

    /**
     * Stops call-state callbacks when permission is still granted, then drops both references so
     * any later call does nothing.
     */
    private void unregisterPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27872, new Class[0], Void.TYPE);
            return;
        } else {
            if (phoneStateListener != null && telephonyManager != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    } catch (Exception e) {
                    }
                }
                // Nulled even when permission was revoked and listen was skipped.
                phoneStateListener = null;
                telephonyManager = null;
            }

        }
    }

    /**
     * Listens for the minute tick and for manual time and zone changes; failures during
     * registration are swallowed.
     */
    private void registerTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27873, new Class[0], Void.TYPE);
            return;
        } else {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                // No permission is required of the sender and delivery goes through the
                // main-thread handler.
                registerReceiver(timeChangeReceiver, filter, null, handler);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes this activity when another package announces its own lock screen through the shared
     * action.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 27889, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 27889, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            } else {
                String action = intent.getAction();
                if (TextUtils.equals(action, "finish_other_tt_lockscreen_activity")) {
                    String packageName = intent.getStringExtra("show_package_name");
                    // A broadcast from this same package, including the one sent in onResume,
                    // leaves this activity open.
                    if (!TextUtils.equals(packageName, getPackageName())) {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }
            }

        }
    };

    /**
     * Registers finishReceiver at most once, recording success in receiverRegistered so onDestroy
     * knows whether to unregister.
     */
    private void registerFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27874, new Class[0], Void.TYPE);
            return;
        } else {
            if (!receiverRegistered) {
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("finish_other_tt_lockscreen_activity");
                    registerReceiver(finishReceiver, filter);
                    receiverRegistered = true;
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Called from onPause; unregistering a receiver that is not registered throws, and that
     * exception is caught and printed.
     */
    private void unregisterTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27875, new Class[0], Void.TYPE);
            return;
        } else {
            try {
                unregisterReceiver(timeChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the calendar in the named zone, or in the default zone when the name is null.
     */
    private void initCalendar(final String timeZone) {
        if (PatchProxy.isSupport(new Object[]{timeZone}, this, changeQuickRedirect, false, 27876, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeZone}, this, changeQuickRedirect, false, 27876, new Class[]{String.class}, Void.TYPE);
            return;
        } else {
            if (timeZone != null) {
                calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            } else {
                calendar = Calendar.getInstance();
            }
        }

    }

    /**
     * Sets the calendar to now and writes time, date and weekday through the matching formatter;
     * each view is skipped when null.
     */
    private void updateTimeDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27877, new Class[0], Void.TYPE);
            return;
        } else {
            // The calendar's zone is only used to read getTimeZone in timeChangeReceiver;
            // formatting takes the zone set on each formatter.
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (timeText != null) {
                timeText.setText(timeFormat.format(calendar.getTime()));
            }
            if (dateText != null) {
                dateText.setText(dateFormat.format(calendar.getTime()));
            }
            if (weekText != null) {
                weekText.setText(weekFormat.format(calendar.getTime()));
            }
        }

    }

    /**
     * Refreshes the clock on every tick and time change; a zone change first rebuilds the calendar
     * and formatters.
     */
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 27903, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 27903, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            } else {
                String action = intent.getAction();
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                    // A missing extra gives null, so initCalendar falls back to the default zone
                    // and that zone goes to all three formatters.
                    String zone = intent.getStringExtra("time-zone");
                    initCalendar(zone);
                    TimeZone timeZone = calendar.getTimeZone();
                    timeFormat.setTimeZone(timeZone);
                    dateFormat.setTimeZone(timeZone);
                    weekFormat.setTimeZone(timeZone);
                }
                updateTimeDisplay();
            }
        }
    };

    /**
     * Closes the lock screen when a call rings or goes off-hook; idle and other states do nothing.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{state, incomingNumber}, this, changeQuickRedirect, false, 27885, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, incomingNumber}, this, changeQuickRedirect, false, 27885, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            } else {
                // Finishing here lets the phone app be seen instead of the feed.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        finish();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        finish();
                        break;
                    default:
                        break;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        }
    };

    /**
     * A valid config is kept and stored, and starts a feed request only when nothing is shown yet;
     * an invalid or null response closes the lock screen.
     */
    @Override
    public void onConfigLoaded(ScreenConfigResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 27878, new Class[]{ScreenConfigResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 27878, new Class[]{ScreenConfigResponse.class}, Void.TYPE);
            return;
        } else {
            // Cleared first so the request below, or later load-more calls, can start.
            loadingFeed = false;

            if (response != null && response.isValid()) {
                screenConfig = response;
                LockScreenStore.getInstance().setScreenConfig(response);
                // When cells are already shown, loading more is left to loadMoreIfNeeded on page
                // changes.
                if (feedAdapter.getCellCount() == 0) {
                    loadingFeed = true;
                    feedLoader.requestFeed(getApplicationContext(), screenConfig.feedParams);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Only clears the flag, so the next page change or cache load may retry.
     */
    @Override
    public void onConfigFailed() {
        loadingFeed = false;
    }

    /**
     * Filters new cells for the current style before appending them; null, empty or cell-less
     * results only clear the flag.
     */
    @Override
    public void onFeedLoaded(ScreenData data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 27879, new Class[]{ScreenData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 27879, new Class[]{ScreenData.class}, Void.TYPE);
            return;
        } else {

            loadingFeed = false;

            // The empty check runs before filtering, so a batch whose cells are all dropped by the
            // filter still reaches addCells as an empty list.
            if (feedAdapter != null && data != null && data.cells != null && data.cells.size() > 0) {
                data.cells = filterByMode(data.cells);
                feedAdapter.addCells(data.cells, data.hasMore);
            }
        }
    }


    /**
     * Only clears the flag, so the next trigger may retry.
     */
    @Override
    public void onFeedFailed() {
        loadingFeed = false;
    }

    /**
     * Before the next draw, fakes a one-pixel drag on the pager so it scrolls and reapplies the
     * page transformer to the laid-out pages.
     */
    private void nudgePager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27880, new Class[0], Void.TYPE);
            return;
        } else {
            feedPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27886, new Class[0], Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27886, new Class[0], Boolean.TYPE);
                    } else {
                        // Removed on its first call, so each nudgePager call affects exactly one
                        // frame.
                        feedPager.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (feedAdapter != null && feedAdapter.getCellCount() > 0 && feedPager != null) {
                            try {
                                // beginFakeDrag fails while the user is dragging, so the nudge is
                                // skipped rather than fighting a real touch; exceptions are
                                // swallowed.
                                if (feedPager.beginFakeDrag()) {
                                    feedPager.fakeDragBy(1);
                                    feedPager.endFakeDrag();
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Returning false cancels this draw pass, and the next frame draws with
                        // the updated transforms.
                        return false;
                    }
                }
            });
        }

    }

    /**
     * Animates every swiped layer back to zero offset over animDuration, and swipeView back to
     * full opacity.
     */
    private void restoreViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27881, new Class[0], Void.TYPE);
            return;
        } else {
            if (swipeView != null) {
                swipeView.animate()
                        .setDuration(animDuration)
                        .translationY(0)
                        .alpha(1.0f)
                        .start();
            }

            if (swipeTip != null) {
                swipeTip.animate()
                        .setDuration(animDuration)
                        .translationY(0)
                        .start();
            }

            if (swipeTipDislike != null) {
                swipeTipDislike.animate()
                        .setDuration(animDuration)
                        .translationY(0)
                        .start();
            }

            if (feedPager != null) {
                feedPager.animate()
                        .setDuration(animDuration)
                        .translationY(0)
                        .start();
            }

            // Only the date block carries a listener, so swipeView's state is reset once, when
            // this last animation ends.
            if (datetimeLayout != null) {
                datetimeLayout.animate()
                        .setDuration(animDuration)
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27887, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27887, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                } else {
                                    super.onAnimationEnd(animation);
                                    // Resets the swipe view only after the layers are back in
                                    // place.
                                    swipeView.resetState();
                                }

                            }
                        }).start();
            }
        }

    }

    /**
     * Fades the whole root to transparent over animDuration, then finishes and logs an unlock for
     * the card still current.
     */
    private void dismissWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 27882, new Class[0], Void.TYPE);
            return;
        } else {
            rootLayout.animate()
                    .setDuration(animDuration)
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 27888, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 27888, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            } else {
                                super.onAnimationEnd(animation);
                                // The pager and adapter are still readable after finish is called,
                                // so the card read below is the one on screen at unlock.
                                finishIfNeeded();
                                swipeView.resetState();
                                ScreenCell screenCell = feedAdapter.getCell(feedPager.getCurrentItem());
                                if (screenCell != null) {
                                    LockscreenTracker.EventLogger actionLogger = LockscreenSdk.getInstance().getEventLogger();
                                    if (actionLogger != null) {
                                        JSONObject extJson = new JSONObject();
                                        try {
                                            extJson.put("action", "unlock_success");
                                            extJson.put("group_id", String.valueOf(screenCell.groupId));
                                            extJson.put("item_id", String.valueOf(screenCell.itemId));

                                            if (screenCell.type == ScreenCell.Type.LittleVideo) {
                                                extJson.put("group_type", "little_video");
                                            } else {
                                                extJson.put("group_type", screenCell.isVideo ? "video" : "article");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        actionLogger.onEvent("lockscreen_picture", extJson);
                                    }
                                }
                            }
                        }
                    }).start();
        }

    }

    @Override
    public void onBackPressed() {
        // The back key is ignored on the lock screen.
    }

    /**
     * Returns the parent's handling of key presses unless PatchProxy takes the call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 27883, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 27883, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE) : super.onKeyDown(keyCode, event);
    }

    /**
     * Sets each page's horizontal shift, pivot, scale and mask alpha from its offset, where 0 is
     * the centered page, -1 one page to the left and 1 one page to the right.
     */
    public class WallpaperPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, false, 27904, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, false, 27904, new Class[]{View.class, Float.TYPE}, Void.TYPE);
                return;
            } else {
                // Only while a dislike is settling, pages from -2 to -1 shift right by -(1 +
                // position) widths: at -1 no shift, at -1.5 half a width, at -2 a full width, so
                // the page behind slides into the slot of the shrinking disliked card.
                if (position <= -1 && position >= -2 && dismissing) {
                    float xPosition = -(1 + position) * page.getWidth();
                    page.setTranslationX(xPosition);
                } else {
                    page.setTranslationX(0);
                }

                // Pages at or left of center pivot near their right edge and pages to the right
                // pivot near their left edge, inset 100 dp in style 2 and 48 dp otherwise, so
                // shrinking pulls them toward the center page.
                switch (LockScreenStore.getInstance().getLockscreenStyle()) {
                    case 2:
                        page.setPivotX(position <= 0 ? page.getWidth() - UIUtils.dip2Px(page.getContext(), 100) : UIUtils.dip2Px(page.getContext(), 100));
                        break;
                    default:
                        page.setPivotX(position <= 0 ? page.getWidth() - UIUtils.dip2Px(page.getContext(), 48) : UIUtils.dip2Px(page.getContext(), 48));
                        break;
                }

                // Vertical pivot is the middle of the page.
                page.setPivotY(page.getHeight() / 2);

                // Defaults apply to pages a full width or more from center.
                float scale = 0.8f;
                float alpha = 0.8f;
                // At offset 0 scale is 1 and mask alpha 0; at 0.5 scale is 0.9 and alpha 0.4;
                // approaching 1, scale nears 0.8 and alpha nears 0.8, matching the defaults.
                if (position > -1 && position < 1) {
                    scale = 1f - Math.abs(position) * 0.2f;
                    alpha = Math.abs(position) * 0.8f;
                }

                page.setScaleX(scale);
                page.setScaleY(scale);

                // The page's tag is checked against each holder type separately; every type it
                // matches gets the same mask alpha.
                Object holder = page.getTag();

                if (holder instanceof FeedViewHolder) {
                    View view = ((FeedViewHolder) holder).maskView;
                    if (view != null) {
                        view.setAlpha(alpha);
                    }
                }

                if (holder instanceof ArticleViewHolder) {
                    View view = ((ArticleViewHolder) holder).maskView;
                    if (view != null) {
                        view.setAlpha(alpha);
                    }
                }

                if (holder instanceof VideoViewHolder) {
                    View view = ((VideoViewHolder) holder).maskView;
                    if (view != null) {
                        view.setAlpha(alpha);
                    }
                }

                if (holder instanceof AdViewHolder) {
                    View view = ((AdViewHolder) holder).maskView;
                    if (view != null) {
                        view.setAlpha(alpha);
                    }
                }

                if (holder instanceof CellViewHolder) {
                    View view = ((CellViewHolder) holder).maskView;
                    if (view != null) {
                        view.setAlpha(alpha);
                    }
                }
            }
        }
    }

    /**
     * Keeps cells for the current style in their original order: style 2 keeps Feed and
     * LittleVideo cells, style 1 keeps only Feed cells, and any other style returns an empty list.
     * Null or empty input also returns an empty list.
     */
    List<ScreenCell> filterByMode(List<ScreenCell> cells) {
        if (PatchProxy.isSupport(new Object[]{cells}, this, changeQuickRedirect, false, 27884, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{cells}, this, changeQuickRedirect, false, 27884, new Class[]{List.class}, List.class);
        } else {
            List<ScreenCell> list = new ArrayList<>();
            if (cells != null && cells.size() > 0) {
                for (int i = 0; i < cells.size(); ++i) {
                    ScreenCell cell = cells.get(i);

                    // The style is read from LockscreenModeStore for each cell, while the layout
                    // and page transformer read LockScreenStore.
                    if (LockscreenModeStore.getInstance().getLockscreenStyle() == 2 && (cell.type == ScreenCell.Type.Feed || cell.type == ScreenCell.Type.LittleVideo)) {
                        list.add(cell);
                    }

                    if (LockscreenModeStore.getInstance().getLockscreenStyle() == 1 && cell.type == ScreenCell.Type.Feed) {
                        list.add(cell);
                    }
                }
            }

            // A new list is returned and the input is not modified.
            return list;
        }
    }
}
