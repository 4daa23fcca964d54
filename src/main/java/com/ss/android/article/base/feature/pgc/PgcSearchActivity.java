/*
 * Activity that shows a search fragment inside the base activity's layout, with the title bar
 * hidden. init creates the fragment and, when a keyword extra is present, passes it the keyword
 * and from extras as arguments. It also reads the slide and gd_ext_json extras and places the
 * fragment in the container. Back presses go to the fragment first when it is a SearchFragment,
 * and the activity finishes only if the fragment did not handle the press.
 */
package com.ss.android.article.base.feature.pgc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.IPgcSearchActivity;
import com.ss.android.article.base.feature.search.SearchFragment;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.feed.R;
import com.ss.android.newmedia.activity.BaseActivity;

public class PgcSearchActivity extends BaseActivity implements IPgcSearchActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from the slide_out_left extra in init. When true, useSwipeRight returns false.
     */
    boolean mSlideOutLeft = false;
    /**
     * Holds the raw gd_ext_json extra, or null when the intent lacks it.
     */
    protected String mGdExtJson;

    @Override
    public void onCreateHook() {

    }

    @Override
    public int getLayout() {
        // This layout must contain fragment_container, which both init and onBackPressed look up.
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
        return R.string.title_pgc_search;
    }

    /**
     * Returns a new fragment on each call; init calls it once.
     */
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39471, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39471, new Class[0], Fragment.class);
        } else {
            return new PgcSearchFragment();
        }
    }

    @Override
    public boolean useSwipeRight() {
        // Example: slide_out_left=true makes this return false, so swipe-right is off for this
        // screen.
        return !mSlideOutLeft;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39472, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39472, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39473, new Class[0], Void.TYPE);
            return;
        }
        // mRootView, mTitleView and mTitleBar are used only after super.init has run.
        super.init();
        mRootView.setBackgroundResource(getDayBackgroundRes());

        // The title text is set even though the bar holding it is hidden on the next line.
        mTitleView.setText(getTitleRes());
        mTitleBar.setVisibility(View.GONE);

        Fragment fragment = getFragment();

        //logic args
        Intent intent = getIntent();
        if (intent != null) {
            mSlideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            String keyword = intent.getStringExtra("keyword");
            String from = intent.getStringExtra("from");
            // Arguments are attached only when the keyword is non-empty; from may then be null.
            // Without a keyword the fragment gets no arguments at all.
            if (!StringUtils.isEmpty(keyword)) {
                Bundle arguments = new Bundle();
                arguments.putString("keyword", keyword);
                arguments.putString("from", from);
                if (fragment != null) {
                    fragment.setArguments(arguments);
                }
            }
            mGdExtJson = intent.getStringExtra("gd_ext_json");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container, and the tag lets the fragment
        // be found again by name.
        transaction.replace(R.id.fragment_container, fragment, "pgc_search_fragment");
        transaction.commit();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39474, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39475, new Class[0], Void.TYPE);
            return;
        }
        boolean processed = false;
        Fragment mainfragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a SearchFragment gets a chance to consume the press; any other fragment leads
        // straight to doFinish.
        if (mainfragment instanceof SearchFragment) {
            processed = ((SearchFragment) mainfragment).onBackPressed();
        }
        if (!processed)
            doFinish();
    }

    /**
     * Shared exit path for back presses that the fragment did not consume.
     */
    public void doFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39476, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }


}
