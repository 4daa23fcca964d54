/*
 * Shows a bottom drawer over the current screen in which the user manages feed categories in a
 * drag-sortable grid, then writes the subscribed list back and tells the main feed activity which
 * category to show. onCreate wires the views, the DragSortGridAdapter and the grid's click,
 * long-click, scroll and drag listeners; initDrawer then opens the drawer after a short delay. The
 * flags mIsAtTop and mIsDraging, together with the adapter's edit mode, decide through
 * setDrawerIsLock whether the drawer itself may be dragged. trySave commits changes when edit mode
 * ends, when "more" is tapped, when the drawer closes and on pause outside edit mode, and
 * mNeedSave collects whether anything changed. The activity registers as a weak CategoryManager
 * client so it can redraw when the category list refreshes, and unregisters when
 * dismissWithAnimation starts the close.
 */
package com.ss.android.article.base.feature.category.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.DragSortGridView.SortGridViewAnimationController;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.app.browser.MiscBrowserActivity;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.category.presenter.DragSortGridAdapter;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.helper.RedDotEventHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.feed.R;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a CategoryManager.CategoryListClient: list refreshes redraw the grid, and a subscribed
 * category becomes the one to switch to on close.
 */
public class CategoryExpandActivity extends AbsActivity implements CategoryManager.CategoryListClient {
    /**
     * Caps the window dim at half opacity: with the drawer fully open (fraction 1) the alpha is
     * (int) (255 * 1 * 0.5) = 127.
     */
    private static final float MAX_DIM_AMOUNT = 0.5f;
    /**
     * Every method below first asks PatchProxy whether this redirect handles its method id; if it
     * does, the call goes to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mCollapseView;
    private AppData mAppData;
    private boolean mNight;
    private DragSortGridAdapter mDragAdapter;
    private DragGridView mDragGridView;
    private SuperSlidingDrawer mDrawer;
    /**
     * The category the main activity switches to once the drawer has closed; set by tapping an
     * item in the user's own group or by onCategorySubscribed.
     */
    private CategoryItem mNavCategory;
    /**
     * Once true it stays true for the life of the activity: the code here only ever sets it to
     * true or ORs it with the adapter's flag.
     */
    private boolean mNeedSave = false;
    /**
     * Cached copy of the adapter's edit mode, read again from the adapter before each decision
     * that uses it.
     */
    private boolean mEditing;
    /**
     * Set when a close animation starts so that repeated taps do not start it again; cleared in
     * onDrawerClosed.
     */
    private boolean mDismissing = false;
    private View mTopDivider;
    /**
     * True when the grid is scrolled to its very top; the drawer can only be dragged in that
     * state.
     */
    private boolean mIsAtTop;
    private boolean mIsDraging;
    private CategoryManager mCategoryManager;
    private FrameLayout mScrollFrame;
    /**
     * Set to CLICK_MORE_BTN when "more" opens another screen, so the onPause that follows skips
     * the main-activity status update once.
     */
    private int mIsClickMore = 0;
    private static final int CLICK_MORE_BTN = 1;

    /**
     * A null context is ignored, so callers need not check for it.
     */
    public static void startActivity(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 34699,
                new Class[] { Context.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 34699,
                    new Class[] { Context.class }, void.class);
            return;
        }
        if (null == context) {
            return;
        }
        context.startActivity(new Intent(context, CategoryExpandActivity.class));
    }

    @Override
    public void onCategoryListRefreshed(boolean success) {
        if (PatchProxy.isSupport(new Object[] { success ? (byte) 1 : 0 }, this, changeQuickRedirect, false, 34709,
                new Class[] { boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { success ? (byte) 1 : 0 }, this, changeQuickRedirect, false, 34709,
                    new Class[] { boolean.class }, void.class);
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The background pull started in onCreate runs before the adapter exists, so a refresh can
        // arrive while mDragAdapter is still null.
        if (null != mDragAdapter) {
            mDragAdapter.refreshAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 34700,
                new Class[] { Bundle.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 34700,
                    new Class[] { Bundle.class }, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.category_expand_fragment_new);
        mDrawer = (SuperSlidingDrawer) findViewById(R.id.drawer);
        mCollapseView = (ImageView) findViewById(R.id.icon_collapse);
        mTopDivider = findViewById(R.id.top_divider);
        mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
        mScrollFrame = (FrameLayout) findViewById(R.id.scroll_frame);

        mAppData = AppData.inst();
        // Night mode is read once here and passed to the adapter and to the "more" URL, so a later
        // toggle does not affect an open screen.
        mNight = mAppData.isNightModeToggled();
        mCategoryManager = CategoryManager.getInstance(CategoryExpandActivity.this);
        refreshRecommendUI();

        mCollapseView.setOnClickListener(mDismissClickListener);

        // Lets a downward drag that starts on the collapse icon pull the drawer instead of being
        // swallowed as a tap. On down the parent is told not to intercept; when the finger has
        // moved down past the touch slop, interception is allowed again. For example, with a slop
        // of 24 px, a press at y=10 moved to y=40 gives an offset of 30, which releases the
        // parent. Returning false leaves the click listener working.
        mCollapseView.setOnTouchListener(new View.OnTouchListener() {
            private int mTouchSlop;
            private float mLastDownY;
            {
                mTouchSlop = ViewConfiguration.get(CategoryExpandActivity.this).getScaledTouchSlop();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[] { v, event }, this, changeQuickRedirect, false, 34718,
                        new Class[] { View.class, MotionEvent.class }, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[] { v, event }, this, changeQuickRedirect,
                            false, 34718, new Class[] { View.class, MotionEvent.class }, boolean.class);
                }
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastDownY = event.getY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offset = event.getY() - mLastDownY;
                        if (offset > mTouchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });
        mDragAdapter = new DragSortGridAdapter(this, mDragGridView, mNight, mAppData);
        // Leaving edit mode saves and uploads at once, so a finished reorder is committed without
        // waiting for the drawer to close.
        mDragAdapter.setOnEditModeChangedListener(new DragSortGridAdapter.OnEditModeChangedListener() {
            @Override
            public void onEditModeChanged(boolean newEditMode) {
                if (PatchProxy.isSupport(new Object[] { newEditMode ? (byte) 1 : 0 }, this, changeQuickRedirect, false,
                        34719, new Class[] { boolean.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { newEditMode ? (byte) 1 : 0 }, this, changeQuickRedirect,
                            false, 34719, new Class[] { boolean.class }, void.class);
                    return;
                }
                if (!newEditMode)
                    trySave(true);
            }
        });
        mDragAdapter.setScrollFrame(mScrollFrame);
        mDragGridView.setAreHeadersSticky(false);
        mDragGridView.setHeaderClickViewId(R.id.edit_btn_click_area);
        // Three outcomes: the "__more__" entry opens the wider category list, a tap outside edit
        // mode on the user's own group picks that category and closes the drawer, and any other
        // tap is passed to the adapter if the item can be dragged.
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[] { parent, view, position, id }, this, changeQuickRedirect,
                        false, 34720, new Class[] { AdapterView.class, View.class, int.class, long.class },
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[] { parent, view, position, id }, this, changeQuickRedirect,
                            false, 34720, new Class[] { AdapterView.class, View.class, int.class, long.class },
                            void.class);
                    return;
                }
                int maxPos = mDragAdapter.getCount();
                // Checks the drawer lock again on every tap.
                setDrawerIsLock();
                if (mDragAdapter != null && position >= 0 && position < maxPos) {
                    CategoryItem item = mDragAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    mEditing = mDragAdapter.isEdit();
                    // Every named item reports a click for its red-dot badge before the branches
                    // below, so the "__more__" entry is reported as well.
                    if (!StringUtils.isEmpty(item.categoryName)) {
                        RedDotEventHelper.sendCategoryClickEvent(CategoryExpandActivity.this, "channel_edit",
                                item.categoryName);
                    }
                    if (StringUtils.isEmpty(item.categoryName)) {
                        return;
                    }
                    // "__more__" is a marker item. Edit mode is left first, which through the
                    // edit-mode listener also saves and uploads. Then either the concern guide is
                    // opened through an sslocal URL or a browser screen shows the full category
                    // page, and the pending save is written without upload.
                    if ("__more__".equals(item.categoryName)) {
                        if (mEditing) {
                            toggleMode();
                        }
                        if (mAppData.showConcernArchitecture()) {
                            UrlBuilder builder = new UrlBuilder("sslocal://concern_guide");
                            AppUtil.startAdsAppActivity(CategoryExpandActivity.this, builder.build());
                            mIsClickMore = CLICK_MORE_BTN;
                        } else {
                            Intent intent = new Intent(CategoryExpandActivity.this, MiscBrowserActivity.class);
                            intent.setData(Uri
                                    .parse(URLUtil.getSSUrlForNight(Constants.CATEGORY_ALL_URL, mNight)));
                            intent.putExtra("title", getString(R.string.search_category_title));
                            intent.putExtra("from", 3);
                            intent.putExtra("show_toolbar", true);
                            intent.putExtra("swipe_mode", 2);
                            startActivity(intent);

                            mIsClickMore = CLICK_MORE_BTN;
                        }

                        onEvent("more_channel");

                        trySave(false);
                    } else if (!mEditing && position < mDragAdapter.getCountByHeader(1L)) {
                        mNavCategory = item;
                        onEvent("click_mine", mNavCategory.categoryName);
                        dismissWithAnimation();
                    } else {
                        // Items that cannot be dragged ignore taps; any accepted tap marks the
                        // list for saving.
                        if (mDragAdapter.itemCanDrag(position)) {
                            mDragAdapter.onItemClick(position, view);
                            mNeedSave = true;
                        } else {
                            return;
                        }
                    }
                }
            }
        });
        // A long press inside the user's own group enters edit mode and logs "long_press".
        // mNeedSave is set even when edit mode was already on. Returning true consumes every long
        // press, including those outside the group, so no click follows it.
        mDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                if (PatchProxy.isSupport(new Object[] { parent, view, position, id }, this, changeQuickRedirect,
                        false, 34721, new Class[] { AdapterView.class, View.class, int.class, long.class },
                        boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[] { parent, view, position, id }, this,
                            changeQuickRedirect, false, 34721, new Class[] { AdapterView.class, View.class,
                                    int.class, long.class }, boolean.class);
                }
                if (mDragAdapter == null) {
                    return true;
                }
                int maxPos = mDragAdapter.getCountByHeader(1L);

                if (position >= 0 && position < maxPos) {
                    mEditing = mDragAdapter.isEdit();
                    if (!mEditing) {
                        onEvent("long_press");
                        toggleMode();
                    }
                    mNeedSave = true;
                }
                return true;
            }
        });

        // Each scroll updates the top flag and the divider, rechecks the drawer lock and reports a
        // show event for every named category currently on screen.
        mDragGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[] { view, firstVisibleItem, visibleItemCount, totalItemCount },
                        this, changeQuickRedirect, false, 34722, new Class[] { AbsListView.class, int.class,
                                int.class, int.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { view, firstVisibleItem, visibleItemCount, totalItemCount },
                            this, changeQuickRedirect, false, 34722, new Class[] { AbsListView.class, int.class,
                                    int.class, int.class }, void.class);
                    return;
                }
                View v = view.getChildAt(0);
                // An empty grid counts as being at the top; otherwise the first visible item must
                // be position 0 and its view must sit exactly at y=0.
                if (v == null || (v.getTop() == 0 && firstVisibleItem == 0)) {
                    mIsAtTop = true;
                    mTopDivider.setVisibility(View.INVISIBLE);
                } else {
                    mIsAtTop = false;
                    mTopDivider.setVisibility(View.VISIBLE);
                }
                setDrawerIsLock();
                if (visibleItemCount > 0) {
                    // Runs over every visible position on each scroll callback, so the same item
                    // can be reported many times while the list moves.
                    for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                        Object object = mDragGridView.getItemAtPosition(i);
                        if (object instanceof CategoryItem) {
                            CategoryItem category = (CategoryItem) object;
                            if (!StringUtils.isEmpty(category.categoryName)) {
                                RedDotEventHelper.sendCategoryShowEvent(CategoryExpandActivity.this, "channel_edit",
                                        category.categoryName);
                            }
                        }
                    }
                }

            }
        });
        // While a cell is being dragged the drawer is locked, so the finger moves the cell rather
        // than the whole drawer.
        mDragGridView.setOnDragingListener(new DragGridView.OnDragingListener() {
            @Override
            public void onDraging(boolean isDraging) {
                if (PatchProxy.isSupport(new Object[] { isDraging ? (byte) 1 : 0 }, this, changeQuickRedirect, false,
                        34723, new Class[] { boolean.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { isDraging ? (byte) 1 : 0 }, this, changeQuickRedirect,
                            false, 34723, new Class[] { boolean.class }, void.class);
                    return;
                }
                mIsDraging = isDraging;
                setDrawerIsLock();
            }
        });
        mDragGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A cell has to be held for 500 ms before it starts to drag.
        mDragGridView.setDragResponseMS(500);
        mDragGridView.setAdapter(mDragAdapter);
        // Reorder animations assume four columns and last 300 ms; the animation listener reacts to
        // no events.
        mDragGridView.setChildAnimationController(new SortGridViewAnimationController.Builder()
                .numColumns(4)
                .animationDuration(300)
                .animationType(1)
                .positionTag(R.id.item_text)
                .resources(getResources())
                .animationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                }).sortDragGridView(mDragGridView)
                .build());
        initDrawer();

        // Registration comes last, after the adapter is in place, because refresh callbacks call
        // into the adapter.
        mCategoryManager.addWeakClient(this);
    }

    /**
     * Sets up closing on outside touch, dragging of the full view, the close handler and window
     * dimming, then opens the drawer after a 150 ms delay.
     */
    private void initDrawer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34701, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34701, new Class[0], void.class);
            return;
        }
        mDrawer.setClosedOnTouchOutside(true);
        mDrawer.setIsDragFullView(true);
        mDrawer.setOnDrawerCloseListener(new SuperSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34724, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34724, new Class[0], void.class);
                    return;
                }
                mDismissing = false;
                finish();
                overridePendingTransition(R.anim.none, R.anim.none);
                IArticleMainActivity activity = mAppData.getIMainActivity();

                // A chosen category is handed over to be switched to later when the list also
                // needs saving; otherwise it is switched to at once with source code 3. With no
                // choice, the last item added in the adapter is used, and an "enter_category"
                // event with enter_type "flip" is logged when V3 events are on.
                if (activity != null && mNavCategory != null) {
                    if (mNeedSave) {
                        activity.setSwitchCategory(mNavCategory);
                    } else {
                        activity.switchCategory(mNavCategory, 3);
                    }
                } else if (activity != null && mDragAdapter != null) {
                    CategoryItem item = mDragAdapter.getLastAddItem();
                    if (item != null) {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("category_name", item.categoryName);
                                object.put("enter_type", "flip");
                                AppLogNewUtils.onEventV3("enter_category", object);
                            } catch (Exception e) {
                                ExceptionMonitor.ensureNotReachHere(e);
                            }
                        }
                        activity.setSwitchCategory(item);
                    }
                }
                trySave(true);
            }
        });
        mDrawer.setOnDrawerScrollListener(new SuperSlidingDrawer.OnDrawerScrollListener() {

            // One black drawable is reused and only its alpha changes while the drawer scrolls.
            ColorDrawable mDrawable = new ColorDrawable(Color.BLACK);

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onScroll(int top, float fraction) {
                if (PatchProxy.isSupport(new Object[] { top, fraction }, this, changeQuickRedirect, false, 34715,
                        new Class[] { int.class, float.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { top, fraction }, this, changeQuickRedirect, false, 34715,
                            new Class[] { int.class, float.class }, void.class);
                    return;
                }
                // The dim follows the open fraction: at fraction 0.4 the alpha is (int) (255 * 0.4
                // * 0.5) = 51, and a closed drawer gives 0.
                int alpha = (int) (255 * fraction * MAX_DIM_AMOUNT);
                mDrawable.setAlpha(alpha);
                getWindow().setBackgroundDrawable(mDrawable);

            }
        });

        // The drawer opens with an animation after 150 ms rather than appearing at once.
        mDrawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34716, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34716, new Class[0], void.class);
                    return;
                }
                mDrawer.animateOpen();
            }
        }, 150);
    }

    /**
     * The drawer may be dragged only when no cell is being dragged, the grid is at its top and
     * edit mode is off. For example, in edit mode it stays locked even at the top.
     */
    private void setDrawerIsLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34702, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34702, new Class[0], void.class);
            return;
        }
        if (!mIsDraging && mIsAtTop && !(mDragAdapter.isEdit())) {
            mDrawer.unlock();
        } else {
            mDrawer.lock();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34703, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34703, new Class[0], void.class);
            return;
        }
        super.onPause();
        if (!mEditing) {
            trySave(true);
        }

        // A pause caused by the "more" screen clears the flag and skips the status call once; any
        // other pause calls setCurScreenStatus(true) on the main activity.
        if (mIsClickMore == CLICK_MORE_BTN) {
            mIsClickMore = 0;
        } else if (mAppData != null) {
            IArticleMainActivity iMainActivity = mAppData.getIMainActivity();
            if (iMainActivity != null) {
                iMainActivity.setCurScreenStatus(true);
            }
        }
    }

    /**
     * Starts the close only once. It stops list callbacks and calls clearSubNew before the
     * animation; the rest of the close runs in onDrawerClosed.
     */
    private void dismissWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34704, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34704, new Class[0], void.class);
            return;
        }
        if (mDismissing)
            return;
        mCategoryManager.removeWeakClient(this);
        mCategoryManager.clearSubNew();
        mDrawer.animateClose();
        mDismissing = true;
    }

    /**
     * Flips the adapter's current mode, not the cached mEditing, then stores the new value in
     * both.
     */
    private void toggleMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34705, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34705, new Class[0], void.class);
            return;
        }
        if (null == mDragAdapter)
            return;
        mEditing = mDragAdapter.isEdit();
        mEditing = !mEditing;

        mDragAdapter.setIsEdit(mEditing);
    }

    /**
     * Logs the given label under "channel_manage"; nothing is sent while finishing or for an empty
     * label.
     */
    private void onEvent(String categoryName) {
        if (PatchProxy.isSupport(new Object[] { categoryName }, this, changeQuickRedirect, false, 34706, new Class[] { String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { categoryName }, this, changeQuickRedirect, false, 34706, new Class[] { String.class }, void.class);
            return;
        }
        if (this.isFinishing() || StringUtils.isEmpty(categoryName))
            return;
        MobClickCombiner.onEvent(this, "channel_manage", categoryName);
    }

    /**
     * Logs the label with subName as "channel_name" in the event JSON; a JSON failure drops the
     * event without error.
     */
    private void onEvent(String categoryName, String subName) {
        if (PatchProxy.isSupport(new Object[] { categoryName, subName }, this, changeQuickRedirect, false, 34707, new Class[] { String.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { categoryName, subName }, this, changeQuickRedirect, false, 34707, new Class[] { String.class, String.class }, void.class);
            return;
        }
        if (this.isFinishing() || StringUtils.isEmpty(categoryName) || StringUtils.isEmpty(subName))
            return;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("channel_name", subName);
            MobClickCombiner.onEvent(this, "channel_manage", categoryName, 0, 0, jsonObj);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless a change was recorded here or in the adapter. It gathers the names in
     * header group 1 that are selected, plus "__all__". For example, [__all__, A selected, B not
     * selected] gives ["__all__", "A"]. When that list is empty or holds only "__all__",
     * "save_empty" is logged, but the save still goes ahead. A "close_list" event carries the
     * names as a JSON array string. The whole group is then stored, the subscription list is
     * updated, with upload passed through, and listeners are told to refresh.
     */
    private void trySave(boolean upload) {
        if (PatchProxy.isSupport(new Object[] { upload ? (byte) 1 : (byte) 0 }, this, changeQuickRedirect, false, 34708, new Class[] { boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { upload ? (byte) 1 : (byte) 0 }, this, changeQuickRedirect, false, 34708, new Class[] { boolean.class }, void.class);
            return;
        }
        mNeedSave = mNeedSave || (mDragAdapter != null && mDragAdapter.isNeedSave);
        if (!mNeedSave) {
            return;
        }

        // Without an adapter there is no list, so nothing is saved even if mNeedSave is true.
        List<CategoryItem> list = mDragAdapter != null ? mDragAdapter.getListbyHeaderId(1L) : null;
        if (null != list) {
            List<String> subCategoryNameList = new ArrayList<String>();
            for (CategoryItem item : list) {
                if (item != null) {
                    if (item.selected || "__all__".equals(item.categoryName)) {
                        subCategoryNameList.add(item.categoryName);
                    }
                }
            }
            if (subCategoryNameList.isEmpty() || (subCategoryNameList.size() == 1 && subCategoryNameList.contains("__all__"))) {
                onEvent("save_empty");
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (String category : subCategoryNameList) {
                    jsonArray.put(category);
                }
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("subcribed_list", jsonArray.toString());
                MobClickCombiner.onEvent(this, "channel_manage", "close_list", 0, 0, jsonObj);
            } catch (Exception e) {
            }

            mCategoryManager.addAllCategoryList(list);
            mCategoryManager.updateSubscribeList(subCategoryNameList, upload);
            mCategoryManager.notifyRefresh();

        }
    }

    @Override
    public void onCategorySubscribed(CategoryItem item) {
        if (PatchProxy.isSupport(new Object[] { item }, this, changeQuickRedirect, false, 34710, new Class[] { CategoryItem.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { item }, this, changeQuickRedirect, false, 34710, new Class[] { CategoryItem.class }, void.class);
            return;
        }
        if (isFinishing())
            return;

        if (null != item) {
            mNavCategory = item;
        }
    }

    /**
     * When the network is up, pulls recommended categories synchronously on a separate thread
     * named "recommend_category"; results come back through onCategoryListRefreshed.
     */
    private void refreshRecommendUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34711, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34711, new Class[0], void.class);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34717, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34717, new Class[0], void.class);
                    return;
                }
                mCategoryManager.pullRecommendSync();
            }
        };

        new ThreadPlus(task, "recommend_category", true).start();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34712, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34712, new Class[0], void.class);
            return;
        }
        mDrawer.animateClose();
    }

    /**
     * Logs "close", then runs the guarded close animation.
     */
    private View.OnClickListener mDismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 34714, new Class[] { View.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 34714, new Class[] { View.class }, void.class);
                return;
            }
            onEvent("close");

            dismissWithAnimation();
        }
    };

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34713, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34713, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        config.setIsSetContentViewInset(true)
                .setStatusBarColorRes(R.color.status_bar_color_transparent);
        return config;
    }

    @Override
    public void onCategoryBadgeChanged() {

    }
}
