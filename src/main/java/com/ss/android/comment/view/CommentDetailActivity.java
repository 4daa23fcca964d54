/*
 * Shows a comment's detail inside a sliding drawer whose ViewPager first holds a comment detail
 * page, with a digg list page appended once the drawer has opened. initViews reads the intent
 * extras, and the source_type value decides between an immediately opened detail mode and an
 * animated drawer. The drawer listeners, the pager listener and bus scroll events keep the title,
 * the buttons and the drawer lock in step with the visible page and whether its list is at the
 * top. onResume and onPause add up the time the screen is in the foreground, and onDestroy reports
 * that total as a stay_page event.
 */
package com.ss.android.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.slideback.SSMvpSlideBackActivity;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.frameworks.app.adapter.FragmentAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.utils.KeyboardController;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.DetailPageOnResumeEvent;
import com.ss.android.comment.R;
import com.ss.android.comment.event.CommentListViewScrollEvent;
import com.ss.android.comment.presenter.CommentDetailPresenter;
import com.ss.android.comment.util.CommentStringHelper;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailActivity extends SSMvpSlideBackActivity<CommentDetailPresenter> implements
        CommentDetailMvpView {
    /**
     * Every method below first asks PatchProxy.isSupport whether a redirect is registered through
     * this field; if so, accessDispatch runs in its place and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on the black dim behind the drawer; onScroll scales it by how far the drawer is
     * open.
     */
    private static final float MAX_DIM_AMOUNT = 0.5f;

    private Fragment mCommentDetailFragment;
    private Fragment mDiggListFragment;
    private SuperSlidingDrawer mDrawer;
    private View mHandleView;
    private View mHandleDividerView;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private TextView mTitleTxt;
    private CommentViewPager mViewPager;
    /**
     * Read from the intent extras and used as the "click_" label suffix and the category field of
     * the stay_page event sent in onDestroy.
     */
    private String category = "";
    private String recommendReason = "";
    /**
     * True for source_type 6, 7 or 9: the drawer opens at once without animation, back finishes
     * directly, and onPageChanged leaves the fixed detail title in place.
     */
    private boolean needShowDetailMode = false;
    /**
     * Set through setCommentCount and setLikeCount, and read only when onPageChanged builds the
     * title; a zero like count also stops onHeaderLikeCountClick from switching pages.
     */
    private int mCommentCount = 0;
    private int mLikeCount = 0;
    private FragmentAdapter mAdapter;
    private long groupId;
    private long itemId;
    private int gtype;
    private Handler mHandler;
    /**
     * Set when the close button starts the closing animation so onScrollStarted does not hide the
     * keyboard at that moment.
     */
    private boolean mIsClosing;
    /**
     * Whether each tab's list is scrolled to its top, as reported by CommentListViewScrollEvent;
     * the drawer is unlocked for dragging only while the visible tab is at its top.
     */
    private boolean isCommentTabAtTop = true;
    private boolean isDiggTabAtTop = true;
    private int sourceType;
    /**
     * Start of the current foreground period; zero while paused, so onPause adds nothing for a
     * period it never saw start.
     */
    private long resumeTime;
    /**
     * Total foreground milliseconds over all resume and pause pairs, sent as stay_time in
     * onDestroy and then reset.
     */
    private long activityStayDuration;
    /**
     * Parsed log_pb extra; stays null when the string cannot be parsed, and mLogPbStr keeps the
     * raw string only when parsing succeeded.
     */
    private JSONObject mLogPbJsonObj;
    private String mLogPbStr;

    @Override
    public CommentDetailPresenter createPresenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 44204, new Class[]{Context.class}, CommentDetailPresenter.class)) {
            return (CommentDetailPresenter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 44204, new Class[]{Context.class}, CommentDetailPresenter.class);
        }
        return new CommentDetailPresenter(context);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.comment_detail_activity;
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44205, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44205, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // The full-screen setting selects a half-black status bar color resource; otherwise a
        // transparent one is used.
        return AppData.inst().getAppSettings().isCalendarActivityFullScreen() ?
                new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.trans_half_black) :
                new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColorRes(R.color.transparent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44206, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The resume event is posted before this activity registers, so this activity does not
        // receive its own event through any subscriber here.
        BusProvider.post(new DetailPageOnResumeEvent());
        BusProvider.register(this);
        // Marks the start of a foreground period. For example, resuming at 1000 ms and pausing at
        // 4000 ms adds 3000 to activityStayDuration.
        resumeTime = System.currentTimeMillis();
        // Reapplies the handle background on every resume so it matches the current resources.
        onDayNightThemeChanged();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44207, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        BusProvider.unregister(this);
        // 累计停留时间
        if (resumeTime > 0) {
            activityStayDuration += System.currentTimeMillis() - resumeTime;
        }
        resumeTime = 0;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44208, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        // Only source_type 9 reports stay_page here; all other sources return after the superclass
        // cleanup.
        if (sourceType != 9) {
            return;
        }
        // gtype, item_id and recommend_reason are shared by every reporting path below: they are
        // merged into the V3 payload and passed as the extra JSON to the older event call.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("gtype", gtype);
            extJson.put("item_id", itemId);
            extJson.put("recommend_reason", recommendReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With this setting on, only the V3 event is sent and the staging flag is never added.
        // Otherwise the V3 event, the older MobClickCombiner event or both are sent, depending on
        // the EventConfigHelper switches.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            try {
                JSONObject json = new JSONObject();
                String enterFrom = EventConfigHelper.getLabelV3("click_" + category,
                        false);
                json.put("enter_from", enterFrom);
                json.put("category", category);
                json.put("stay_time", activityStayDuration);
                json.put("group_id", groupId);
                json.put("log_pb", mLogPbJsonObj);
                json = TTJSONUtils.mergeJsonObject(json, extJson);
                AppLogNewUtils.onEventV3("stay_page", json);

            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                try {
                    JSONObject json = new JSONObject();
                    String enterFrom = EventConfigHelper.getLabelV3("click_" + category,
                            false);
                    json.put("enter_from", enterFrom);
                    json.put("category", category);
                    json.put("stay_time", activityStayDuration);
                    json.put("group_id", groupId);
                    json.put("log_pb", mLogPbJsonObj);
                    // The staging flag marks V3 events that are sent together with the older event
                    // format.
                    if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                        json.put("_staging_flag", 1);
                    }
                    json = TTJSONUtils.mergeJsonObject(json, extJson);
                    AppLogNewUtils.onEventV3("stay_page", json);
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            }

            // The older event carries the same data as positional arguments: the label "click_"
            // plus category, the group id as value and the stay time as extra value.
            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                MobClickCombiner.onEvent(this, "stay_page",
                        "click_" + category,
                        groupId,
                        activityStayDuration,
                        extJson);
            }
        }

        // Resets the total so it is not reported twice if this code runs again on the same
        // instance.
        activityStayDuration = 0;
    }

    /**
     * 上传stay_page事件。
     *
     * @param enterFrom            进入来源。
     * @param group_id             文章id
     * @param enterCategoryName    item id。
     * @param stay_time            停留时间。
     * @param logPbObject          log_pb。
     * @param jsonObjectWithLogExt 用于添加额外的 log ext。
     */
    public void onStayPageEventV3(String enterFrom, long group_id,
                                  long enterCategoryName, long stay_time,
                                  JSONObject logPbObject, JSONObject jsonObjectWithLogExt) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, new Long(group_id), new Long(enterCategoryName), new Long(stay_time), logPbObject, jsonObjectWithLogExt}, this, changeQuickRedirect, false, 44209, new Class[]{String.class, long.class, long.class, long.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, new Long(group_id), new Long(enterCategoryName), new Long(stay_time), logPbObject, jsonObjectWithLogExt}, this, changeQuickRedirect, false, 44209, new Class[]{String.class, long.class, long.class, long.class, JSONObject.class, JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject json = null;
        try {
            if (jsonObjectWithLogExt == null) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonObjectWithLogExt.toString());
            }
            if (logPbObject != null) {
                json.put("log_pb", logPbObject);
            }
            if (!json.has("enter_from")) {//已有值则不覆盖
                json.put("enter_from",
                        EventConfigHelper.getLabelV3(enterFrom, false));
            } else {
                enterFrom = json.getString("enter_from");//将json中的值取出
            }
            json.put("category_name", EventConfigHelper.getCategoryNameV3(enterFrom));
            if (!json.has("group_id")) {
                json.put("group_id", group_id);
            }
            if (!json.has("item_id")) {
                json.put("item_id", enterCategoryName);
            }
            if (!json.has("stay_time")) {
                json.put("stay_time", stay_time);
            }
            // The staging flag is added only when the fix-app-log setting is off and the older
            // format is still being sent as well.
            if (!AppData.inst().getAppSettings().isFixAppLog()
                    && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                json.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3("stay_page", json);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    @Override
    public void bindViews() {
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44210, new Class[0], Void.TYPE);
            return;
        }
        mHandler = new Handler();
        // Stretches the window to full size so the drawer and its dimmed background cover the
        // screen.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDrawer = findViewById(R.id.drawer);
        mHandleView = findViewById(R.id.handle);
        mBackImg = findViewById(R.id.img_back);
        mCloseImg = findViewById(R.id.img_close);
        mTitleTxt = findViewById(R.id.txt_title);
        mHandleDividerView = findViewById(R.id.view_handle_divider);
        mViewPager = (CommentViewPager) findViewById(R.id.view_pager);
        // Keeps a handle bar of this height visible when the drawer is collapsed; touches outside
        // it close the drawer.
        mDrawer.setCollapsedOffset(getResources().getDimensionPixelOffset(R.dimen.comment_detail_handle_bar_height));
        mDrawer.setClosedOnTouchOutside(true);
        mDrawer.setIsDragFullView(true);

        // Builds the fragments before the extras are read below, so mLogPbStr holds whatever value
        // it had before this call.
        initFragment();

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            sourceType = bundle.getInt("source_type", 0);
            // Any other value, including the default 0 when the extra is absent, takes the
            // animated drawer path.
            needShowDetailMode = (sourceType == 7 ||
                    sourceType == 9 ||
                    sourceType == 6
            );
            category = bundle.getString("category");
            itemId = bundle.getLong("item_id");
            groupId = bundle.getLong("group_id");
            gtype = bundle.getInt("gtype");
            // A failed parse clears the parsed object and leaves mLogPbStr unchanged, so later
            // code must handle a null log_pb.
            try {
                String logPbJsonStr = bundle.getString("log_pb");
                mLogPbJsonObj = new JSONObject(logPbJsonStr);
                mLogPbStr = logPbJsonStr;
            } catch (Exception e) {
                mLogPbJsonObj = null;
            }

            if (needShowDetailMode) {
                // Detail mode opens without the open animation; the delayed task appends the digg
                // page and starts loading the comment detail itself.
                mActivityAnimType = 0;
                mDrawer.open();
                mCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_svg));
                mHandleView.setBackgroundResource(R.color.ssxinmian4);
                mDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44221, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44221, new Class[0], Void.TYPE);
                            return;
                        }
                        if (mAdapter != null && mDiggListFragment != null) {
                            mAdapter.addFragment(mDiggListFragment);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mCommentDetailFragment instanceof CommentDetailFragment) {
                            ((CommentDetailFragment) mCommentDetailFragment).loadCommentDetail();
                        }
                    }
                }, 150);
                mTitleTxt.setText(R.string.detail_title);
            } else {
                // The 150 ms delay posted on the decor view lets the window appear before the
                // drawer animates open; the open listener then appends the digg page.
                mActivityAnimType = 1;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44222, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44222, new Class[0], Void.TYPE);
                            return;
                        }
                        mDrawer.animateOpen();
                    }
                }, 150);
                mCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_svg));
                mHandleView.setBackgroundResource(R.drawable.comment_handle_bg);
            }
        }
        mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_svg));

        // Swaps the ViewPager's private scroller by reflection for a CommentScroller with a 250 ms
        // duration, so page switches use that speed. If the field cannot be reached, the exception
        // is ignored and the default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            CommentScroller scroller = new CommentScroller(mViewPager.getContext(), new DecelerateInterpolator());
            mScroller.set(mViewPager, scroller);
            scroller.setmDuration(250);
        } catch (Exception ignored) {
        }
        // Swiping is off on the first page; onPageChanged enables it only while the digg page is
        // shown.
        mViewPager.setScrollable(false);
    }

    @Override
    public void initData() {
    }

    /**
     * Only the comment detail page is added here; the digg page joins the adapter after the drawer
     * opens, so the adapter count is 1 until then and 2 afterwards.
     */
    public void initFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44211, new Class[0], Void.TYPE);
            return;
        }
        mCommentDetailFragment = new CommentDetailFragment();
        mDiggListFragment = new CommentDiggFragment();
        Bundle bundle = getPresenter().getBundle();
        // Adds the raw log_pb to the presenter's bundle when both exist; both fragments receive
        // that same bundle as arguments.
        if (bundle != null && mLogPbStr != null) {
            bundle.putString("log_pb", mLogPbStr);
        }
        mCommentDetailFragment.setArguments(getPresenter().getBundle());
        mDiggListFragment.setArguments(getPresenter().getBundle());

        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mAdapter.addFragment(mCommentDetailFragment);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    public void setCommentCount(int count) {
        mCommentCount = count;
    }

    public void setLikeCount(int count) {
        mLikeCount = count;
    }

    @Override
    public void initActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44212, new Class[0], Void.TYPE);
            return;
        }
        mDrawer.setOnDrawerCloseListener(new SuperSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44223, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44223, new Class[0], Void.TYPE);
                    return;
                }
                // Closing the drawer is how this screen ends: on API 21 and later the shared
                // transition runs back, otherwise the activity just finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommentDetailActivity.this.finishAfterTransition();
                } else {
                    CommentDetailActivity.this.finish();
                }
            }
        });

        mDrawer.setOnDrawerOpenListener(new SuperSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44224, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44224, new Class[0], Void.TYPE);
                    return;
                }
                // Appends the digg page and starts the comment detail load once the drawer is
                // fully open, as the detail-mode delayed task does.
                if (mAdapter != null && mDiggListFragment != null) {
                    mAdapter.addFragment(mDiggListFragment);
                    mAdapter.notifyDataSetChanged();
                }

                if (mCommentDetailFragment instanceof CommentDetailFragment) {
                    ((CommentDetailFragment) mCommentDetailFragment).loadCommentDetail();
                }
            }
        });

        mDrawer.setOnDrawerScrollListener(new SuperSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44225, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44225, new Class[0], Void.TYPE);
                    return;
                }
                // Hides the keyboard when a user drag starts; during a close started by the close
                // button, hiding waits for that button's delayed task.
                if (!mIsClosing) {
                    KeyboardController.hideKeyboard(CommentDetailActivity.this);
                }
            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onScroll(int scrollY, float percentOpen) {
                if (PatchProxy.isSupport(new Object[]{new Integer(scrollY), new Float(percentOpen)}, this, changeQuickRedirect, false, 44226, new Class[]{int.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(scrollY), new Float(percentOpen)}, this, changeQuickRedirect, false, 44226, new Class[]{int.class, float.class}, Void.TYPE);
                    return;
                }
                // Scales alpha from 0 to half opacity: fully open gives (int)(1.0 * 255 * 0.5) =
                // 127, and 40% open gives 51.
                mDrawer.setBackgroundColor(Color.argb((int) (percentOpen * 255 * MAX_DIM_AMOUNT), 0, 0, 0));
            }
        });

        // Shared by the back and close buttons. On press it stops the parent from intercepting, so
        // a tap reaches the button. A downward move beyond the touch slop lets the parent
        // intercept again, so the drag can pull the drawer. Returning false keeps the click
        // listeners working.
        View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
            private int mTouchSlop = ViewConfiguration.get(CommentDetailActivity.this).getScaledTouchSlop();
            private float mLastDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 44227, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 44227, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastDownY = event.getY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() - mLastDownY > mTouchSlop) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        };
        mBackImg.setOnTouchListener(viewTouchListener);
        mCloseImg.setOnTouchListener(viewTouchListener);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44228, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44228, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44229, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44229, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The keyboard is hidden 300 ms after the close animation starts, after
                // onScrollStarted has skipped hiding it because mIsClosing is set.
                mIsClosing = true;
                mDrawer.animateClose();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44230, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44230, new Class[0], Void.TYPE);
                            return;
                        }
                        KeyboardController.hideKeyboard(CommentDetailActivity.this);
                    }
                }, 300);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44231, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44231, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // All title, button and drawer-lock updates for a page change are handled in
                // onPageChanged.
                onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44213, new Class[0], Void.TYPE);
            return;
        }
        if (mViewPager.getCurrentItem() == 0) {
            if (needShowDetailMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommentDetailActivity.this.finishAfterTransition();
                } else {
                    CommentDetailActivity.this.finish();
                }
            } else {
                mDrawer.animateClose();
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Forwards presenter results to the comment detail page; the instanceof check skips the call
     * when that field holds any other fragment type or is null.
     */
    public void updateDiggAvatar(List<UpdateUser> diggUsers) {
        if (PatchProxy.isSupport(new Object[]{diggUsers}, this, changeQuickRedirect, false, 44214, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diggUsers}, this, changeQuickRedirect, false, 44214, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mCommentDetailFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) mCommentDetailFragment).setDiggUsers(diggUsers);
        }
    }

    public void updateDiggCount(int likeCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(likeCount)}, this, changeQuickRedirect, false, 44215, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(likeCount)}, this, changeQuickRedirect, false, 44215, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mCommentDetailFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) mCommentDetailFragment).setDiggCount(likeCount);
        }
    }

    /**
     * Passes a single digg change, an add or a delete by the flag, to the digg list page.
     */
    public void updateDiggFragmentList(UpdateUser diggUser, boolean delete) {
        if (PatchProxy.isSupport(new Object[]{diggUser, new Byte(delete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44216, new Class[]{UpdateUser.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diggUser, new Byte(delete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44216, new Class[]{UpdateUser.class, boolean.class}, Void.TYPE);
            return;
        }
        if (mDiggListFragment instanceof CommentDiggFragment) {
            ((CommentDiggFragment) mDiggListFragment).onDiggClick(diggUser, delete);
        }
    }

    /**
     * Keeps the chrome in step with the page. The comment page shows the close button and allows
     * the activity's slide-back gesture. The digg page shows the back arrow, turns off slide-back
     * and allows swiping back to page 0. The count titles are applied only outside detail mode.
     */
    public void onPageChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44217, new Class[0], Void.TYPE);
            return;
        }
        String title;
        if (mViewPager.getCurrentItem() == 0) {
            title = CommentStringHelper.getCommentCountTitle(this, mCommentCount);
            mCloseImg.setVisibility(View.VISIBLE);
            mBackImg.setVisibility(View.GONE);
            setSlideable(true);
            mViewPager.setScrollable(false);
        } else {
            title = CommentStringHelper.getLikeCountTitle(this, mLikeCount);
            mCloseImg.setVisibility(View.GONE);
            mBackImg.setVisibility(View.VISIBLE);
            setSlideable(false);
            mViewPager.setScrollable(true);
        }
        if (mTitleTxt != null && !needShowDetailMode) {
            mTitleTxt.setText(title);
        }

        // The drawer may be dragged only while the visible tab's list is at its top; otherwise it
        // is locked so vertical scrolling goes to the list.
        if (mViewPager != null && mDrawer != null) {
            if (mViewPager.getCurrentItem() == 0) {
                if (isCommentTabAtTop) {
                    mDrawer.unlock();
                } else {
                    mDrawer.lock();
                }
            } else if (mViewPager.getCurrentItem() == 1) {
                if (isDiggTabAtTop) {
                    mDrawer.unlock();
                } else {
                    mDrawer.lock();
                }
            }
        }
    }

    public void onHeaderLikeCountClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44218, new Class[0], Void.TYPE);
            return;
        }
        // Switches to the digg page only after the drawer has opened and appended it (count 2),
        // when page 1 is not already shown and there is at least one like.
        if (mAdapter != null && mAdapter.getCount() == 2 && mViewPager != null && mViewPager.getCurrentItem() != 1 && mLikeCount > 0) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Subscriber
    public void onListViewScrollEvent(CommentListViewScrollEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44219, new Class[]{CommentListViewScrollEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44219, new Class[]{CommentListViewScrollEvent.class}, Void.TYPE);
            return;
        }
        // Events received while this activity is not active are ignored, so neither the at-top
        // flags nor the drawer lock change.
        if (!isActive()) {
            return;
        }

        // Stores the at-top state for the tab that sent the event, then applies the same lock rule
        // as onPageChanged to the tab currently visible.
        if (event.mCurrentTab == 0) {
            isCommentTabAtTop = event.isAtTop;
        } else if (event.mCurrentTab == 1) {
            isDiggTabAtTop = event.isAtTop;
        }

        if (mViewPager != null && mDrawer != null) {
            if (mViewPager.getCurrentItem() == 0) {
                if (isCommentTabAtTop) {
                    mDrawer.unlock();
                } else {
                    mDrawer.lock();
                }
            } else if (mViewPager.getCurrentItem() == 1) {
                if (isDiggTabAtTop) {
                    mDrawer.unlock();
                } else {
                    mDrawer.lock();
                }
            }
        }
    }

    /**
     * Maps the source type to the label the caller should use: 0 keeps originFrom, 6 gives
     * "profile", 7 gives "message", and any other value, including 9, gives "unknown".
     */
    public String getEnterFrom(String originFrom) {
        String from;
        switch (sourceType) {
            case 0:
                from = originFrom;
                break;
            case 6:
                from = "profile";
                break;
            case 7:
                from = "message";
                break;
            default:
                from = "unknown";
                break;
        }
        return from;
    }

    public String getCategory() {
        return category;
    }

    private void onDayNightThemeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44220, new Class[0], Void.TYPE);
            return;
        }
        // Sets the same handle background as initViews, a plain color in detail mode and the
        // rounded handle drawable otherwise; the null check skips views that are not yet bound.
        if (mHandleView != null) {
            if (needShowDetailMode) {
                mHandleView.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
            } else {
                mHandleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_handle_bg));
            }
        }
    }
}
