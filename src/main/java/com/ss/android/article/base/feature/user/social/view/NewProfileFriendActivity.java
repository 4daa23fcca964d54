/*
 * Shows a two-page screen listing the accounts a user follows and the accounts following that
 * user, using a swipeable pager with a tab indicator. Callers open it through startActivity with
 * extras, or with a URI string extra that initBundleData turns into extras. init runs four steps
 * in a fixed order: initBundleData checks and merges the URI, initData reads the extras and builds
 * the fragments, adapter and tabs, initViews binds the pager and picks the first page, and
 * initActions wires up the page listeners. The isSelf and mIsLogin fields control the page count,
 * the tab visibility and the title visibility, and onResume updates them after the login state
 * changes. Most methods first ask PatchProxy whether to dispatch the call elsewhere; if it says
 * yes, they return that result and skip their own body.
 */
package com.ss.android.article.base.feature.user.social.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.helper.mine.ProfileHelper;
import com.bytedance.frameworks.app.adapter.FragmentAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.user.social.SocialFanFragment;
import com.ss.android.article.base.feature.user.social.SocialNewConcernFragment;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NewProfileFriendActivity extends BaseActivity {

    public static final String INTENT_FRIEND_TYPE = "friend_type";
    public static final String INTENT_IS_SELF = "is_self";
    public static final String INTENT_USER_ID = "user_id";
    public static final String INTENT_SOURCE = "source";
    /**
     * The friend-type extra uses these values to choose the first page: 1 opens page 0
     * (followings) and 2 opens page 1 (followers). Any other value leaves the pager on its default
     * item.
     */
    public static final int PROFILE_TYPE_FOLLOWING = 1;
    public static final int PROFILE_TYPE_FOLLOWERS = 2;

    //来源：关注
    public static final int SOURCE_CONCERN_CARD = 1;
    //来源：其他
    public static final int SOURCE_OTHER = 0;

    /**
     * PatchProxy.isSupport receives this field in every guarded method of the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SSViewPager mViewPager;
    private ViewPagerIndicator mTabIndicator;
    private List<Fragment> mFragments;
    private ArrayList<ViewPagerIndicator.ViewPagerTab> mTabs = new ArrayList<>();
    private SocialNewConcernFragment mConcernFragment;//我关注的人
    private SocialFanFragment mFollowerFragment;//关注我的人
    private FragmentAdapter mAdapter;

    /**
     * initBundleData sets this flag when the URI extra is present but cannot be used. init then
     * finishes the activity before any view is set up.
     */
    private boolean breakInit = false;

    private int mDefaultProfileType = PROFILE_TYPE_FOLLOWING;

    private boolean isSelf = false;
    private int mTitleTabMargin = 0;

    /**
     * This holds the login state seen at the last check. onResume compares it with the live state
     * to detect a login or logout that happened while the screen was in the background.
     */
    private boolean mIsLogin = false;

    private int mSource = SOURCE_OTHER;
    private long mUserId;

    /**
     * The host that the URI extra must carry. A URI with any other host stops initialisation.
     */
    private static final String HOST = "relation";


    /**
     * Packs the arguments into extras under the INTENT_* keys and starts the activity. initData
     * later reads them back with defaults: followings type, not self, user id 0, SOURCE_OTHER.
     */
    public static void startActivity(Context context, boolean isSelf, int friendType, long userId, int source) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isSelf ? (byte) 1 : (byte) 0), new Integer(friendType), new Long(userId), new Integer(source)}, null, changeQuickRedirect, true, 40809, new Class[]{Context.class, boolean.class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isSelf ? (byte) 1 : (byte) 0), new Integer(friendType), new Long(userId), new Integer(source)}, null, changeQuickRedirect, true, 40809, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        final Intent intent = new Intent(context, NewProfileFriendActivity.class);
        intent.putExtra(INTENT_IS_SELF, isSelf);
        intent.putExtra(INTENT_FRIEND_TYPE, friendType);
        intent.putExtra(INTENT_USER_ID, userId);
        intent.putExtra(INTENT_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.new_profile_friend_activity;
    }

    /**
     * Swipe is allowed only while the pager is missing or showing page 0. On the followers page a
     * horizontal drag should move the pager, not the activity.
     */
    @Override
    public boolean useSwipe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40810, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40810, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mViewPager == null || mViewPager.getCurrentItem() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean useSwipeRight() {
        return true;
    }

    @Override
    public View onCreateContentView(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 40811, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 40811, new Class[]{View.class}, View.class);
        }
        // Turns sliding on when the content view is built. init turns it off again, and
        // initActions sets the final value from the current page.
        setSlideable(true);
        return super.onCreateContentView(container);
    }

    /**
     * Handles the URI form of a launch. When the string extra is absent or empty, the method
     * returns with breakInit unchanged and the normal extras are used. Otherwise the URI must
     * parse, carry the expected host, and map to a non-null bundle, or breakInit is set.
     */
    private void initBundleData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40812, new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("38E4442F-2713-47A4-BA23-35BB4F74F7F6"))) {
            return;
        }
        String jsonUrl = getIntent().getStringExtra("38E4442F-2713-47A4-BA23-35BB4F74F7F6");
        Uri uri = null;
        try {
            uri = Uri.parse(jsonUrl);
        } catch (Throwable th) {
            breakInit = true;
        }
        if (uri == null) {
            breakInit = true;
            return;
        }
        if (!HOST.equals(uri.getHost())) {
            breakInit = true;
            return;
        }
        // If the uid query parameter is missing or not numeric, Long.valueOf throws. The exception
        // is ignored, so uid stays -1 and is still passed on to ProfileHelper.
        Long uid = -1L;
        try {
            uid = Long.valueOf(uri.getQueryParameter("uid"));
        } catch (Throwable th2) {
        }
        Bundle bundle = ProfileHelper.getBundleByPath(uid != null ? uid.longValue() : -1, uri.getPath());
        if (bundle == null) {
            breakInit = true;
            return;
        }
        // Merges the bundle derived from the path into the launch intent, so initData reads these
        // values as ordinary extras.
        getIntent().putExtras(bundle);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40813, new Class[0], Void.TYPE);
            return;
        }
        // The order matters here: initBundleData must finish before initData reads the extras.
        // When breakInit is set, none of the view or pager setup runs.
        setSlideable(false);
        super.init();
        initBundleData();
        if (breakInit) {
            finish();
            return;
        }
        initData();
        initViews();
        initActions();
    }

    /**
     * Reads the extras and the login state, then builds both fragments from one argument bundle.
     * The user id comes from the logged-in account when viewing one's own profile, and from the
     * extra otherwise. Both fragments are registered with the adapter: followings at index 0,
     * followers at index 1. The tab list is built in that same order.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40814, new Class[0], Void.TYPE);
            return;
        }
        mTitleTabMargin = getResources().getDimensionPixelOffset(R.dimen.profile_tab_margin);
        mDefaultProfileType = getIntent().getIntExtra(INTENT_FRIEND_TYPE, PROFILE_TYPE_FOLLOWING);
        isSelf = getIntent().getBooleanExtra(INTENT_IS_SELF, false);

        mIsLogin = SpipeData.instance().isLogin();

        mSource = getIntent().getIntExtra(INTENT_SOURCE, SOURCE_OTHER);
        mUserId = getIntent().getLongExtra(INTENT_USER_ID, 0);

        SpipeData spipeData = SpipeData.instance();

        Bundle bundle = new Bundle();

        if (isSelf && spipeData.isLogin()) {
            bundle.putLong("bundle_user_id", spipeData.getUserId());
        } else {
            bundle.putLong("bundle_user_id", mUserId);
        }

        mConcernFragment = new SocialNewConcernFragment();
        bundle.putInt("source", mSource);
        mConcernFragment.setArguments(bundle);

        mFollowerFragment = new SocialFanFragment();
        mFollowerFragment.setArguments(bundle);
        mTabs = new ArrayList<>();


        // The adapter shows a single page when the screen is one's own profile and the user is
        // logged out. Example: isSelf true and mIsLogin false give a count of 1, so only the
        // followings page can be reached. In every other case both pages are shown.
        mAdapter = new FragmentAdapter(getSupportFragmentManager()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int getCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40821, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40821, new Class[0], Integer.TYPE)).intValue();
                } else if (mIsLogin || !isSelf) {
                    return super.getCount();
                } else {
                    return 1;
                }
            }
        };
        mAdapter.addFragment(mConcernFragment);
        mAdapter.addFragment(mFollowerFragment);

        // The tab titles differ for one's own profile and for another user's. Only one's own
        // profile runs updateTabs4Self at this point; here mTabIndicator is still null, so that
        // call changes nothing yet.
        if (isSelf) {
            mTabs.add(getTab(getString(R.string.profile_followings_title)));// 关注列表
            mTabs.add(getTab(getString(R.string.profile_followers_title)));
            updateTabs4Self();
        } else {
            mTabs.add(getTab(getString(R.string.other_profile_followings_title)));
            mTabs.add(getTab(getString(R.string.other_profile_followers_title)));
        }

        // The title view shows this text only when updateTabs4Self makes it visible in place of
        // the tabs.
        mTitleView.setText(R.string.profile_followings_title);
        mFragments = mAdapter.getFragments();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40815, new Class[0], Void.TYPE);
            return;
        }
        mViewPager = (SSViewPager) findViewById(R.id.view_pager);
        mTabIndicator = (ViewPagerIndicator) findViewById(R.id.tab_indicator);
        // Keeps every page alive off screen, so swiping back and forth does not rebuild either
        // list.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(mAdapter);
        mTabIndicator.setLineColor(getResources().getColor(R.color.ssxinmian7));
        mTabIndicator.setLineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mTabIndicator.setTabs(mTabs);
        mTabIndicator.setGravity(17);
        for (final ViewPagerIndicator.ViewPagerTab tab : mTabs) {
            tab.tabView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40822, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40822, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The tab's position in mTabs is also its pager index. Clicking it moves the
                    // pager and logs an event for that index; no event is logged at index 2,
                    // because only two tabs exist.
                    int index = mTabs.indexOf(tab);
                    mViewPager.setCurrentItem(mTabs.indexOf(tab));
                    if (index == 0) {
                        onEvent("followings_enter");
                    } else if (index == 1) {
                        onEvent("followers_enter");
                    } else if (index == 2) {
                        onEvent("enter_mine_visitor");
                    }
                }
            });
        }

        // The indicator is told about the starting page here, because initActions adds the page
        // listener only after this point.
        if (mDefaultProfileType == PROFILE_TYPE_FOLLOWING) {
            mViewPager.setCurrentItem(0);
            mTabIndicator.onPageSelected(0);
        } else if (mDefaultProfileType == PROFILE_TYPE_FOLLOWERS) {
            mViewPager.setCurrentItem(1);
            mTabIndicator.onPageSelected(1);
        }

        // Logged once for each successful init, after the first page has been chosen.
        onEvent("enter");
    }

    /**
     * Connects the indicator to the pager and forwards scroll and selection events to it. Sliding
     * is allowed only while page 0 is showing, which matches useSwipe.
     */
    private void initActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40816, new Class[0], Void.TYPE);
            return;
        }
        mTabIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPageScrollStateChanged(int arg0) {
                if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40825, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 40825, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                mTabIndicator.onPageScrollStateChanged(arg0);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (PatchProxy.isSupport(new Object[]{new Integer(arg0), new Float(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 40824, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(arg0), new Float(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 40824, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                mTabIndicator.onPageScrolled(arg0, arg1, arg2);
            }

            public void onPageSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 40823, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 40823, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (index == 0) {
                    setSlideable(true);
                } else {
                    setSlideable(false);
                }
                mTabIndicator.onPageSelected(index);
            }
        });

        // This sets the starting slide state directly. Moving the pager to page 1 in initViews
        // happened before this listener was added, so it was never reported to it.
        if (mViewPager.getCurrentItem() > 0) {
            setSlideable(false);
        } else {
            setSlideable(true);
        }
    }

    /**
     * Builds one tab label. Its colour comes from a selector resource, and both side margins come
     * from mTitleTabMargin. initData must therefore set that margin before it creates any tab.
     */
    private ViewPagerIndicator.ViewPagerTab getTab(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 40817, new Class[]{String.class}, ViewPagerIndicator.ViewPagerTab.class)) {
            return (ViewPagerIndicator.ViewPagerTab) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 40817, new Class[]{String.class}, ViewPagerIndicator.ViewPagerTab.class);
        }
        TextView textView = new TextView(this);
        textView.setText(s);
        textView.setTextColor(getResources().getColorStateList(R.color.profile_friend_title_selector));
        textView.setGravity(17);
        textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.profile_tab_title_size));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = mTitleTabMargin;
        params.rightMargin = mTitleTabMargin;
        textView.setLayoutParams(params);
        return new ViewPagerIndicator.ViewPagerTab(textView);
    }

    /**
     * Each event is logged under the "friends" category with the given label.
     */
    private void onEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 40818, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 40818, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(this, "friends", event);
    }

    /**
     * For one's own profile, a login-state change since the last check flips mIsLogin. The
     * followers fragment is then pointed at the current account id, and the adapter is notified so
     * that getCount can switch between one and two pages.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40819, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (isSelf && mIsLogin != SpipeData.instance().isLogin()) {
            mIsLogin = !mIsLogin;
            if (!(mFollowerFragment == null || mFollowerFragment.getArguments() == null)) {
                Bundle bundle = mFollowerFragment.getArguments();
                bundle.putLong("bundle_user_id", SpipeData.instance().getUserId());
                // setArguments is used only while the fragment is not yet attached to an activity.
                // Once it is attached, the new id goes through setUserId instead.
                if (mFollowerFragment.getActivity() == null) {
                    mFollowerFragment.setArguments(bundle);
                } else {
                    mFollowerFragment.setUserId(SpipeData.instance().getUserId());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // This runs on every resume, so the choice between title and tabs follows the current
        // login state.
        updateTabs4Self();
    }

    /**
     * Runs only for one's own profile or when mUserId is zero or less. It does nothing until
     * initViews has set mTabIndicator.
     */
    private void updateTabs4Self() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40820, new Class[0], Void.TYPE);
        } else if (isSelf || mUserId <= 0) {
            if (mTabIndicator != null) {
                // A logged-out user on their own profile sees the plain title, while the tab row
                // stays INVISIBLE and keeps its space. In every other case the title is removed
                // and the tabs are shown.
                if (!mIsLogin && isSelf) {
                    mTitleView.setVisibility(View.VISIBLE);
                    mTabIndicator.setVisibility(View.INVISIBLE);
                } else {
                    mTitleView.setVisibility(View.GONE);
                    mTabIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A source-only annotation that has no members and is not used elsewhere in the class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROFILE_TYPE {
    }
}
