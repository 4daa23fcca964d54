/*
 * Hosts a single SearchFragment: init copies the launching Intent's extras into the fragment's
 * arguments, logs a growth event when one is named, and puts the fragment in the container. Back
 * presses go to the fragment first and fall through to doFinish. doFinish logs how long the page
 * stayed open, with the fragment's current keyword, then finishes, after the fragment's exit
 * animation when entered from "detail". mStartStayPageTime, mEnterFrom and mSearchFragment are set
 * in init and read by that logging, so doFinish relies on init having run. The swipe-back methods
 * toggle the base class overlay.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements ISearchActivity, ISwipeBackContext {

    public static final String TAG = "SearchActivity";
    /**
     * Passed to each PatchProxy guard below; when PatchProxy reports a redirect for a method, the
     * call is handed over and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created fresh in init and kept here so sendStayPageEvent and doFinish can reach it without
     * looking it up in the fragment manager.
     */
    protected SearchFragment mSearchFragment;

    /**
     * Read from the slide_out_left extra in init; when true, useSwipeRight turns off swiping right
     * to go back.
     */
    boolean mSlideOutLeft = false;

    /**
     * Wall-clock start of the visit in milliseconds, stamped in init and subtracted from the
     * finishing time in sendStayPageEvent.
     */
    private long mStartStayPageTime = 0;
    /**
     * Value of the from extra; "detail" makes doFinish play the fragment's exit animation before
     * finishing, and any value is logged as source.
     */
    private String mEnterFrom;


    @Override
    public int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.search_list_bg;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.search_list_bg_night;
    }

    public int getTitleRes() {
        return R.string.title_search;
    }

    @Override
    public boolean useSwipeRight() {
        return !mSlideOutLeft;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The same guard opens nearly every method here, with a distinct id per method and the
        // arguments packed into an Object array.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39638, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39638, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Full screen is applied only when the app settings ask for it, and is set, like the view
        // hierarchy request, before super.onCreate runs.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
        // setSoftInputMode replaces the whole mode value, so whichever of this call and the
        // STATE_HIDDEN call in init runs last decides the keyboard behaviour.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39639, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        mRootView.setBackgroundResource(getDayBackgroundRes());
        mTitleView.setText(getTitleRes());
        // The title text is still set, but the bar holding it is hidden.
        mTitleBar.setVisibility(View.GONE);

        mSearchFragment = new SearchFragment();
        // Stamps the visit start; for example init at 1000 ms and finishing at 6500 ms logs a
        // stay_time of 5500.
        if (mStartStayPageTime >= 0) {
            mStartStayPageTime = System.currentTimeMillis();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to false for flags and 0 for the ids, types and aggr_type.
            mSlideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            String keyword = intent.getStringExtra("keyword");
            String search_hint_text = intent.getStringExtra("searchhint");
            mEnterFrom = intent.getStringExtra("from");
            int searchFromType = intent.getIntExtra("enter_search_from", 0);
            long groupId = intent.getLongExtra("group_id", 0);
            long itemId = intent.getLongExtra("item_id", 0);
            int aggrType = intent.getIntExtra("aggr_type", 0);

            // Strings are copied only when non-empty, so the fragment sees a missing key rather
            // than an empty or null value; numbers and the hide-tips flag are always copied, using
            // their defaults when absent.
            Bundle arg = new Bundle();
            if (!StringUtils.isEmpty(keyword)) {
                arg.putString("keyword", keyword);
            }
            if (!StringUtils.isEmpty(search_hint_text)) {
                arg.putString("searchhint", search_hint_text);
            }
            if (!StringUtils.isEmpty(mEnterFrom)) {
                arg.putString("from", mEnterFrom);
            }
            arg.putInt("enter_search_from", searchFromType);
            arg.putLong("group_id", groupId);
            arg.putLong("item_id", itemId);
            arg.putInt("aggr_type", aggrType);
            arg.putBoolean("extra_hide_tips", intent.getBooleanExtra("extra_hide_tips", false));
            mSearchFragment.setArguments(arg);

            // Only a non-empty growth_from sends the search_detail event, carrying the parsed
            // gd_ext_json object or null when that extra is empty.
            String growth_from = intent.getStringExtra("growth_from");
            if(!StringUtils.isEmpty(growth_from))
            {
                String extali = intent.getStringExtra("gd_ext_json");
                JSONObject extra_object = null;
                if(!StringUtils.isEmpty(extali))
                {
                    try
                    {
                        extra_object = new JSONObject(extali);
                    }
                    catch (Exception e)
                    {
                        // malformed extra json is sent as null
                    }
                }
                MobClickCombiner.onEvent(this,"search_detail",growth_from,0l,0l,extra_object);
            }
        }
        // Without an Intent the fragment is still added, but with no arguments at all.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment already in the container; onBackPressed later finds this one
        // by the same container id.
        ft.replace(R.id.fragment_container, mSearchFragment, "search_fragment");
        ft.commit();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39640, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39641, new Class[0], Void.TYPE);
            return;
        }
        // The fragment gets the first chance to consume Back; if it returns false, or the
        // container holds some other fragment, the activity leaves through doFinish.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f instanceof SearchFragment) {
            handled = ((SearchFragment) f).onBackPressed();
        }
        if (!handled) {
            doFinish();
        }
    }

    private void sendStayPageEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39642, new Class[0], Void.TYPE);
            return;
        }
        // stay_time is the milliseconds elapsed since init, and query is whatever keyword the
        // fragment holds at the moment of finishing.
        AppLogParamsBuilder paramsBuilder = new AppLogParamsBuilder();
        long dratioInSecond = (System.currentTimeMillis() - mStartStayPageTime);
        paramsBuilder.param("enter_from", "click_search")
                .param("category_name", "search")
                .param("stay_time", dratioInSecond)
                .param("source", mEnterFrom)
                .param("query", mSearchFragment.getKeyword());
        AppLogNewUtils.onEventV3("stay_page_search", paramsBuilder.toJsonObj());
    }

    @Override
    public void doFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39643, new Class[0], Void.TYPE);
            return;
        }
        // The stay event is sent before either finishing path, so it is logged even while the exit
        // animation is still running.
        sendStayPageEvent();
        // Entered from "detail", the activity finishes only when the exit animation reports its
        // end; every other source finishes at once.
        if ("detail".equals(mEnterFrom)) {
            mSearchFragment.animateExit(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animator) {
                }

                @Override
                public void onAnimationEnd(final Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 39647, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 39647, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Qualified with SearchActivity.this because inside the listener this refers
                    // to the anonymous listener.
                    SearchActivity.this.finish();
                }

                @Override
                public void onAnimationCancel(final Animator animator) {
                }

                @Override
                public void onAnimationRepeat(final Animator animator) {
                }
            });
        } else {
            SearchActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39644, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39645, new Class[0], Void.TYPE);
            return;
        }
        // mSwipeOverlay may be null, in which case both swipe toggles do nothing.
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39646, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(true);
        }
    }

    @Override
    public void onCreateHook() {
    }
}
