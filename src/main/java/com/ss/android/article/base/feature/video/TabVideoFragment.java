/*
 * Runs the video tab: a CategoryTabStrip over a ViewPager whose pages come from a CateAdapter
 * built over mCategoryList, which is filled from the VideoCategoryManager singleton. onCreateView
 * inflates and finds the views, then onActivityCreated registers the account listener and calls
 * init, which wires the adapter, the strip, the page listener and the search icon, and finally
 * registers with the category manager and asks it to refresh. A refresh callback copies the
 * manager's categories into mCategoryList at once, or marks it pending until onResume when the
 * fragment is not active. Tab clicks, swipes, hiding and pausing share mCurSwitchStyle,
 * mLastSwitchReason, mStartStayTime and mLastCategoryName to log enter_category and stay_category
 * events. mVideoTabContext lets child pages reach the current page through the adapter and pager.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.main.CateAdapter;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.feed.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.app.SimpleViewPagerChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the two listener interfaces, only onCategoryListRefreshed does work; the account, badge and
 * subscription callbacks are empty.
 */
public class TabVideoFragment extends AbsFragment
        implements OnAccountRefreshListener, CategoryManager.CategoryListClient {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each patched method; when a redirect
     * is present, accessDispatch runs it and the method's own body is skipped. Each inner class
     * carries its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int SWITCH_REASON_CLICK = 2;
    private static final int SWITCH_REASON_FLIP = 1;
    private static final int SWITCH_REASON_NAVIGATION = 3;
    private static final String TAG = "TabVideoFragment";
    private CateAdapter mAdapter;
    private AppData mAppData;
    private IArticleMainActivity mArticleMainActivity;
    private VideoCategoryManager mCategoryMgr;
    private String mCategoryName;
    private Context mContext;
    /**
     * One-shot switch style: 1 after a tab click, 2 after a swipe, 0 when nothing is pending.
     * getCurSwitchStyle reads it and resets it to 0.
     */
    private int mCurSwitchStyle;
    /**
     * Takes the same 1/2 values as mCurSwitchStyle but is never reset, so trySendStayCategory can
     * still turn it into enter_type after the one-shot value has been used.
     */
    private int mCurSwitchStyleStatic;
    private ImageView mExpandCategory;
    private boolean mIsNightMode;
    private ViewPager mPager;
    /**
     * Set when the category list changes while the fragment is not active; onResume then calls
     * doRefreshCategoryList, which clears it.
     */
    private boolean mPendingCategoryRefresh;
    private View mRootView;
    private Animation mSelfRotateAnimation;
    private SpipeData mSpipeData;
    private View mTopCategoryBar;
    private CategoryTabStrip mTopCategoryStrip;
    private View mTopCategoryStripDivider;
    /**
     * The one list instance handed to CateAdapter at construction. It is final and
     * doRefreshCategoryList replaces its contents in place, so the adapter and every index lookup
     * here read the same entries.
     */
    private final List<CategoryItem> mCategoryList = new ArrayList();
    /**
     * Category whose stay is being timed. trySendStayCategory may rewrite it to its logged name,
     * for example "video" becomes "subv_recommend".
     */
    private String mLastCategoryName = null;
    /**
     * Start of the current stay in epoch milliseconds; 0 means no stay is being timed.
     * trySendStayCategory sets it back to 0 after each check.
     */
    private long mStartStayTime = 0;
    /**
     * True until the first onResume, which passes it to tryRefresh and uses it to seed
     * mLastCategoryName from the first category.
     */
    private boolean mIsFirstResume = true;
    /**
     * Last switch reason: 2 after onTabChange, 1 after onSwitchCategory accepts an index, 0 when
     * the index fails the range check. switchByClick reports true only for 2.
     */
    int mLastSwitchReason = 1;
    /**
     * Cleared by the first accepted switch or tab change. Until then onSwitchCategory does not
     * mark the switch as a flip, so the initial page selection logs no enter_flip event.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Reacts only to the icon_category view, whose image init sets to the search icon. It opens
     * the search screen with from=video and tips hidden, then logs a legacy video_tab_search event
     * and a search_bar_click event with page_type=video.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40916, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40916, new Class[]{View.class}, Void.TYPE);
            } else if (v.getId() == R.id.icon_category) {
                Intent intent = new Intent();
                // The activity is named by a string, so renaming that class is not caught at
                // compile time.
                intent.setClassName(TabVideoFragment.this.mContext, "com.ss.android.article.base.feature.search.SearchActivity");
                intent.putExtra("from", "video");
                intent.putExtra("extra_hide_tips", true);
                TabVideoFragment.this.startActivity(intent);
                MobClickCombiner.onEvent(TabVideoFragment.this.getActivity(), "video", "video_tab_search");
                // JSONObject.put throws a checked exception; if it fails here the event is still
                // sent, with an empty object.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("page_type", "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("search_bar_click", jsonObject);
            }
        }
    };
    /**
     * Gives child pages a view of this tab. Many members return fixed values or do nothing. The
     * ones that act find the current page either by pager index through mAdapter.getFragment or
     * through mAdapter.getPrimaryPage.
     */
    private VideoTabContext mVideoTabContext = new VideoTabContext() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void addIRecentFragment(IMainTabFragment iMainTabFragment) {
        }

        @Override
        public boolean canShowNotify() {
            return true;
        }

        // Outside the patch path, every branch returns true, so a back press counts as handled
        // even with no view, adapter, pager or page. When a page exists it gets
        // handleRefreshClick(4).
        @Override
        public boolean doBackPressRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40924, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40924, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (!TabVideoFragment.this.isViewValid() || TabVideoFragment.this.mAdapter == null || TabVideoFragment.this.mPager == null) {
                return true;
            } else {
                IMainTabFragment iMainTabFragment = (IMainTabFragment) TabVideoFragment.this.mAdapter.getFragment(TabVideoFragment.this.mPager.getCurrentItem());
                if (iMainTabFragment == null) {
                    return true;
                }
                iMainTabFragment.handleRefreshClick(4);
                if (getCategory() != null) {
                    onBackPressRefreshEvent(getCategory());
                }
                return true;
            }
        }

        // Logs category_refresh with refresh_type click_return and refer 1. concern_id falls back
        // to an empty string when CategoryManager has no item for the category.
        private void onBackPressRefreshEvent(String category) {
            if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 40925, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 40925, new Class[]{String.class}, Void.TYPE);
                return;
            }
            Bundle bundle = new Bundle();
            CategoryItem categoryItem = CategoryManager.getInstance(TabVideoFragment.this.getActivity()).getCategoryItem(category);
            bundle.putString("category_name", category);
            bundle.putString("refresh_type", "click_return");
            bundle.putInt("refer", 1);
            bundle.putString("concern_id", categoryItem != null ? categoryItem.concernId : "");
            AppLogNewUtils.onEventV3Bundle("category_refresh", bundle);
        }

        // Fills the caller's list only when the primary page is an ArticleRecentFragment. In every
        // other case, including no adapter, the list is left untouched.
        @Override
        public void getCurrentList(int i, List<CellRef> list) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 40920, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 40920, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                return;
            }
            IMainTabFragment iMainTabFragment = null;
            if (TabVideoFragment.this.mAdapter != null) {
                iMainTabFragment = TabVideoFragment.this.mAdapter.getPrimaryPage();
            }
            if (iMainTabFragment != null && (iMainTabFragment instanceof ArticleRecentFragment)) {
                ((ArticleRecentFragment) iMainTabFragment).getCurrentList(i, list);
            }
        }

        // Returns the primary page's data only for an ArticleRecentFragment. instanceof is false
        // for null, so a missing adapter or page also gives null.
        @Override
        public List<CellRef> getCurrentData() {
            IMainTabFragment iMainTabFragment;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40921, new Class[0], List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40921, new Class[0], List.class);
            }
            if (TabVideoFragment.this.mAdapter != null) {
                iMainTabFragment = TabVideoFragment.this.mAdapter.getPrimaryPage();
            } else {
                iMainTabFragment = null;
            }
            if (iMainTabFragment instanceof ArticleRecentFragment) {
                return ((ArticleRecentFragment) iMainTabFragment).getData();
            }
            return null;
        }

        @Override
        public WebArticlePreloadHelper getPreloadHelper() {
            return null;
        }

        @Override
        public boolean getUseTabTip() {
            return false;
        }

        @Override
        public void handleCategoryTip(String str, String str2, String str3) {
        }

        @Override
        public boolean isViewCategory() {
            return true;
        }

        @Override
        public void onBackPressRefresh() {
        }

        @Override
        public void onLastReadShow() {
        }

        @Override
        public void onListViewScrollStateChanged(int i) {
        }

        @Override
        public void onLoadingStatusChanged(IMainTabFragment iMainTabFragment) {
            if (PatchProxy.isSupport(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 40923, new Class[]{IMainTabFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 40923, new Class[]{IMainTabFragment.class}, Void.TYPE);
            } else if (TabVideoFragment.this.isViewValid() && isPrimaryPage(iMainTabFragment)) {
            }
        }

        @Override
        public void onUserPullToRefresh() {
        }

        @Override
        public long postDelayWhenFeedClick() {
            return 0L;
        }

        @Override
        public void setSwitchCategory(CategoryItem categoryItem) {
        }

        @Override
        public void switchCategory(CategoryItem categoryItem, int i) {
        }

        @Override
        public void updateCategoryTip(String str) {
        }

        // Resolves the page by the pager's current index, not by the adapter's primary page. It
        // returns null until init has created both the adapter and the pager.
        @Override
        public Fragment getCurrentFragment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40917, new Class[0], Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40917, new Class[0], Fragment.class);
            }
            if (TabVideoFragment.this.mAdapter == null || TabVideoFragment.this.mPager == null) {
                return null;
            }
            return TabVideoFragment.this.mAdapter.getFragment(TabVideoFragment.this.mPager.getCurrentItem());
        }

        @Override
        public IMainTabFragment getCurrentMainTabFragment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40918, new Class[0], IMainTabFragment.class)) {
                return (IMainTabFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40918, new Class[0], IMainTabFragment.class);
            }
            if (TabVideoFragment.this.mAdapter != null) {
                return TabVideoFragment.this.mAdapter.getPrimaryPage();
            }
            return null;
        }

        // Reads mPager directly, so callers must wait until init has assigned it.
        @Override
        public int getCurrentItem() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40919, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40919, new Class[0], Integer.TYPE)).intValue();
            }
            return TabVideoFragment.this.mPager.getCurrentItem();
        }

        // False when there is no adapter yet; otherwise the adapter decides.
        @Override
        public boolean isPrimaryPage(IMainTabFragment iMainTabFragment) {
            boolean z = true;
            if (PatchProxy.isSupport(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 40922, new Class[]{IMainTabFragment.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 40922, new Class[]{IMainTabFragment.class}, Boolean.TYPE)).booleanValue();
            } else if (TabVideoFragment.this.mAdapter == null || !TabVideoFragment.this.mAdapter.isPrimaryPage(iMainTabFragment)) {
                z = false;
            }
            return z;
        }

        // Passes the screen state to the primary page; it does nothing when there is no adapter or
        // page.
        @Override
        public void setCurScreenStatus(boolean z) {
            IMainTabFragment iMainTabFragment;
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40926, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40926, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (TabVideoFragment.this.mAdapter != null) {
                iMainTabFragment = TabVideoFragment.this.mAdapter.getPrimaryPage();
            } else {
                iMainTabFragment = null;
            }
            if (iMainTabFragment != null) {
                iMainTabFragment.setScreenStatus(z);
            }
        }

        @Override
        public String getCategory() {
            return null;
        }

        @Override
        public CharSequence getCurrentTabId() {
            return null;
        }

        @Override
        public int getFirstVisiblePosition() {
            return 0;
        }

        @Override
        public boolean showTipsFor(String str) {
            return false;
        }
    };

    /**
     * Null until init has run.
     */
    public ViewPager getViewPager() {
        return this.mPager;
    }

    @Override
    public void onAccountRefresh(boolean z, int i) {
    }

    @Override
    public void onCategoryBadgeChanged() {
    }

    @Override
    public void onCategorySubscribed(CategoryItem categoryItem) {
    }

    /**
     * The BusProvider registration made here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 40894, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 40894, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        BusProvider.register(this);
    }

    /**
     * Keeps the inflated root in mRootView because init later finds the pager in it, so init
     * depends on this having run. Visibility 0 is VISIBLE and 8 is GONE: the search icon is shown,
     * and the divider and new-category tip are hidden.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 40895, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 40895, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View inflate = layoutInflater.inflate(R.layout.video_article_list, viewGroup, false);
        this.mRootView = inflate;
        this.mExpandCategory = (ImageView) inflate.findViewById(R.id.icon_category);
        UIUtils.setViewVisibility(this.mExpandCategory, 0);
        this.mTopCategoryBar = this.mRootView.findViewById(R.id.category_layout);
        this.mTopCategoryStrip = (CategoryTabStrip) this.mRootView.findViewById(R.id.category_strip);
        this.mTopCategoryStripDivider = this.mRootView.findViewById(R.id.divider_below_tab_strip);
        this.mTopCategoryStripDivider.setVisibility(8);
        View findViewById = this.mRootView.findViewById(R.id.new_category_tip);
        findViewById.setVisibility(8);
        this.mTopCategoryStrip.setStyle(CategoryTabStrip.Style.Light);
        return this.mRootView;
    }

    /**
     * The account listener is added before init and removed in onDestroy. init runs here rather
     * than in onCreateView because it needs getActivity() for mContext and the animation.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 40896, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 40896, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        this.mSpipeData = SpipeData.instance();
        this.mSpipeData.addAccountListener(this);
        init();
    }

    /**
     * Order matters: mContext is set first because the click listener and tryGetVideoController
     * read it. The adapter is attached to the pager before the strip is bound to that pager. The
     * fragment registers with the category manager before notifyRefresh, so a refresh notice it
     * triggers can reach onCategoryListRefreshed.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40897, new Class[0], Void.TYPE);
            return;
        }
        this.mContext = getActivity();
        this.mAppData = AppData.inst();
        Resources resources = getResources();
        UIUtils.setViewBackgroundWithPadding(this.mTopCategoryBar, resources.getDrawable(R.drawable.bg_category_bar_video));
        // Overrides the layout height of the category bar with the title bar height from
        // resources.
        this.mTopCategoryBar.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.title_bar_height);
        this.mTopCategoryStrip.setStyle(CategoryTabStrip.Style.Light);
        this.mTopCategoryStrip.setShowBottomLine(true);
        this.mTopCategoryStrip.setIsScaleSelectedTabText(false);
        this.mExpandCategory.setImageResource(R.drawable.video_search_new);
        this.mExpandCategory.setBackgroundResource(R.drawable.shadow_addolder_titlebar);
        this.mSelfRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_repeat);
        this.mPager = (ViewPager) this.mRootView.findViewById(R.id.view_pager);
        // The adapter shares mCategoryList and works through the child fragment manager, so pages
        // belong to this fragment. Its callback reads and writes this fragment's switch state.
        this.mAdapter = new CateAdapter(getChildFragmentManager(), this.mCategoryList, this.mPager, new CateAdapter.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean switchByClick() {
                return TabVideoFragment.this.mLastSwitchReason == 2;
            }

            // Consumes the pending style. With mCurSwitchStyle = 1 it returns 1 and resets the
            // field, so the next call returns 0. A value of 2 behaves the same way. Any other
            // value returns 0 and is left as it is.
            @Override
            public int getCurSwitchStyle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40928, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40928, new Class[0], Integer.TYPE)).intValue();
                }
                if (TabVideoFragment.this.mCurSwitchStyle == 1) {
                    TabVideoFragment.this.mCurSwitchStyle = 0;
                    return 1;
                } else if (TabVideoFragment.this.mCurSwitchStyle != 2) {
                    return 0;
                } else {
                    TabVideoFragment.this.mCurSwitchStyle = 0;
                    return 2;
                }
            }

            // After the first entry, a switch with no pending click style becomes a flip. For
            // example, a swipe to index 3 with style 0 sets both style fields to 2, sets reason 1
            // and logs "enter_flip_" plus that category's name.
            @Override
            public void onSwitchCategory(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40927, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40927, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (TabVideoFragment.this.mCurSwitchStyle != 1 && !TabVideoFragment.this.mIsFirstEnter) {
                    TabVideoFragment.this.mCurSwitchStyle = 2;
                    TabVideoFragment.this.mCurSwitchStyleStatic = 2;
                }
                // An index that fails this range check records reason 0 and stops before the list
                // lookup and logging.
                if (i < 0 || i > TabVideoFragment.this.mCategoryList.size()) {
                    TabVideoFragment.this.mLastSwitchReason = 0;
                    return;
                }
                TabVideoFragment.this.mLastSwitchReason = 1;
                TabVideoFragment.this.mIsFirstEnter = false;
                CategoryItem categoryItem = TabVideoFragment.this.mCategoryList.get(i);
                String str = categoryItem.categoryName;
                // The "hotsoon" category is logged under the name "subv_hotsoon"; the CategoryItem
                // itself is not changed.
                if (str.equals("hotsoon")) {
                    str = "subv_hotsoon";
                }
                // Style 0 logs nothing. onEvent builds enter_category from the item at index i and
                // derives enter_type from the label prefix, not from the category argument.
                if (TabVideoFragment.this.mCurSwitchStyle == 1) {
                    TabVideoFragment.this.onEvent("category", "enter_click_" + str, i);
                } else if (TabVideoFragment.this.mCurSwitchStyle == 2) {
                    TabVideoFragment.this.onEvent("category", "enter_flip_" + str, i);
                }
            }
        }, true);
        this.mPager.setAdapter(this.mAdapter);
        this.mTopCategoryStrip.setOnTabClickListener(new CategoryTabStrip.onCategoryTabListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Calls onCategoryRefresh(true), which asks the primary page to refresh with
            // handleRefreshClick(1).
            @Override
            public void onTabClick(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 40929, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 40929, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    TabVideoFragment.this.onCategoryRefresh(true);
                }
            }

            // Marks the switch as a click (reason 2, both style fields 1) before moving the pager,
            // so adapter callbacks during setCurrentItem see click state. false moves the pager
            // without a scroll animation.
            @Override
            public void onTabChange(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40930, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40930, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                TabVideoFragment.this.mLastSwitchReason = 2;
                TabVideoFragment.this.mCurSwitchStyle = 1;
                TabVideoFragment.this.mCurSwitchStyleStatic = 1;
                TabVideoFragment.this.mIsFirstEnter = false;
                TabVideoFragment.this.mPager.setCurrentItem(i, false);
                if (i < TabVideoFragment.this.mCategoryList.size()) {
                    CategoryItem categoryItem = TabVideoFragment.this.mCategoryList.get(i);
                    if (categoryItem != null) {
                        // The previous stay must be closed before mLastCategoryName changes;
                        // otherwise that stay would be reported under the new category.
                        TabVideoFragment.this.trySendStayCategory();
                        TabVideoFragment.this.mStartStayTime = System.currentTimeMillis();
                        TabVideoFragment.this.mLastCategoryName = categoryItem.categoryName;
                    }
                }
            }
        });
        this.mTopCategoryStrip.setViewPager(this.mPager);
        this.mTopCategoryStrip.setOnPageChangeListener(new SimpleViewPagerChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Each page selection goes through onPageChanged, which closes the previous stay and
            // starts timing the new page.
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40931, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40931, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    TabVideoFragment.this.onPageChanged(position);
                }
            }

            // While the pager scrolls, the video controller from the host activity, if any, gets
            // syncPosition(false).
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 40932, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 40932, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                IVideoController tryGetVideoController = TabVideoFragment.this.tryGetVideoController();
                if (tryGetVideoController != null) {
                    tryGetVideoController.syncPosition(false);
                }
            }
        });
        this.mExpandCategory.setOnClickListener(this.mOnClickListener);
        // Registration happens before notifyRefresh; onDestroy removes the client again.
        this.mCategoryMgr = VideoCategoryManager.getInstance();
        this.mCategoryMgr.addWeakClient(this);
        this.mCategoryMgr.notifyRefresh();
    }

    /**
     * The boolean argument is ignored. Without a valid view the notice is dropped. When the
     * fragment is not active the refresh is deferred through mPendingCategoryRefresh until
     * onResume.
     */
    @Override
    public void onCategoryListRefreshed(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40898, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40898, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            if (isActive()) {
                doRefreshCategoryList();
            } else {
                this.mPendingCategoryRefresh = true;
            }
        }
    }

    private void ensureMainThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40899, new Class[0], Void.TYPE);
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.throwException(new IllegalStateException("This method must be called in UI Thread"));
        }
    }

    /**
     * Must run on the UI thread because it changes the list shared with the adapter and then
     * notifies the strip and the adapter.
     */
    private void doRefreshCategoryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40900, new Class[0], Void.TYPE);
            return;
        }
        ViewUtils.checkUIThread();
        if (isViewValid() && this.mCategoryMgr != null) {
            List<CategoryItem> arrayList = new ArrayList<>();
            // The new order is whatever order the manager's map values return.
            arrayList.addAll(this.mCategoryMgr.getAllCategory().values());
            int currentItem = this.mPager.getCurrentItem() + 1;
            CategoryItem categoryItem = null;
            // Reads the old list at the pager index plus one. Example: old list [a, b, c] at index
            // 0 gives b. If the new list is [b, c], the item at index 0 is also b, the names
            // match, and the current page is told again that it is primary.
            CategoryItem categoryItem2 = (currentItem < 0 || currentItem >= this.mCategoryList.size()) ? null : this.mCategoryList.get(currentItem);
            int currentItem2 = this.mPager.getCurrentItem();
            if (currentItem2 >= 0 && currentItem2 < arrayList.size()) {
                categoryItem = arrayList.get(currentItem2);
            }
            // Clearing and refilling the same instance keeps the adapter's reference valid. The
            // strip is notified first, then the adapter.
            this.mCategoryList.clear();
            this.mCategoryList.addAll(arrayList);
            this.mTopCategoryStrip.notifyDataSetChanged();
            this.mAdapter.notifyDataSetChanged();
            this.mPendingCategoryRefresh = false;
            // onSetAsPrimaryPage(1) is re-sent only while the fragment is active, and only to a
            // page that implements IMainTabFragment.
            if (categoryItem2 != null && categoryItem != null && StringUtils.equal(categoryItem2.categoryName, categoryItem.categoryName) && isActive()) {
                Fragment fragment = this.mAdapter.getFragment(this.mPager.getCurrentItem());
                if (fragment instanceof IMainTabFragment) {
                    ((IMainTabFragment) fragment).onSetAsPrimaryPage(1);
                }
            }
        }
    }

    /**
     * tryRefresh gets true only on the first resume. A deferred list refresh is applied before the
     * first-resume block reads mCategoryList.get(0).
     */
    @Override
    public void onResume() {
        CategoryItem categoryItem;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40901, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        VideoCategoryManager videoCategoryManager = this.mCategoryMgr;
        if (videoCategoryManager != null) {
            videoCategoryManager.tryRefresh(this.mIsFirstResume);
        }
        if (this.mPendingCategoryRefresh) {
            doRefreshCategoryList();
        }
        checkDayNightTheme();
        // On the first resume, mLastCategoryName is seeded from the first category, so a stay on
        // the initial page has a name to report.
        if (this.mIsFirstResume) {
            this.mIsFirstResume = false;
            if (this.mCategoryList.size() > 0 && (categoryItem = this.mCategoryList.get(0)) != null) {
                this.mLastCategoryName = categoryItem.categoryName;
            }
        }
        // Timing starts only when the tab is visible; onHiddenChanged starts it later for a hidden
        // tab.
        if (!isHidden()) {
            this.mStartStayTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40902, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Closes and reports the current stay when the fragment is paused; onResume starts a new
        // one.
        trySendStayCategory();
    }

    /**
     * Reverses the category-manager, bus and account registrations. Null checks cover the case
     * where init or onActivityCreated never ran.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40903, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        VideoCategoryManager videoCategoryManager = this.mCategoryMgr;
        if (videoCategoryManager != null) {
            videoCategoryManager.removeWeakClient(this);
        }
        BusProvider.unregister(this);
        SpipeData spipeData = this.mSpipeData;
        if (spipeData != null) {
            spipeData.removeAccountListener(this);
        }
    }

    /**
     * mIsNightMode starts false, so the first check in night mode applies the theme; later calls
     * reapply it only when the app setting changes.
     */
    public void checkDayNightTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40904, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            boolean isNightModeToggled = this.mAppData.isNightModeToggled();
            if (this.mIsNightMode != isNightModeToggled) {
                this.mIsNightMode = isNightModeToggled;
                onDayNightThemeChanged();
            }
        }
    }

    /**
     * Fetches the background color, bar background and search icon drawables again, then passes
     * the night flag to the tab strip.
     */
    private void onDayNightThemeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40905, new Class[0], Void.TYPE);
            return;
        }
        boolean z = this.mIsNightMode;
        this.mRootView.setBackgroundColor(getContext().getResources().getColor(R.color.activity_bg_color));
        UIUtils.setViewBackgroundWithPadding(this.mTopCategoryBar, getContext().getResources().getDrawable(R.drawable.bg_category_bar_video));
        this.mExpandCategory.setImageDrawable(getContext().getResources().getDrawable(R.drawable.video_search_new));
        this.mExpandCategory.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shadow_addolder_titlebar));
        this.mTopCategoryStrip.setNightMode(z);
    }

    /**
     * Maps true to 1 and false to 0 for the primary page's handleRefreshClick. Returns false with
     * no valid view, no adapter or no primary page.
     */
    public boolean onCategoryRefresh(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40906, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40906, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (!isViewValid()) {
            return false;
        } else {
            IMainTabFragment iMainTabFragment = null;
            CateAdapter cateAdapter = this.mAdapter;
            if (cateAdapter != null) {
                iMainTabFragment = cateAdapter.getPrimaryPage();
            }
            return iMainTabFragment != null ? iMainTabFragment.handleRefreshClick(z ? 1 : 0) : false;
        }
    }

    /**
     * The previous stay is always closed. A new stay starts only when position indexes a non-null
     * item, so mStartStayTime stays 0 otherwise.
     */
    void onPageChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40907, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40907, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            Logger.v(TAG, "onPageChanged " + position);
            trySendStayCategory();
            this.mTopCategoryStrip.updateTab(position);
            List<CategoryItem> list = this.mCategoryList;
            if (list != null && position < list.size() && this.mCategoryList.get(position) != null) {
                this.mStartStayTime = System.currentTimeMillis();
                this.mLastCategoryName = this.mCategoryList.get(position).categoryName;
            }
        }
    }

    /**
     * Returns null unless the host activity held in mContext implements IVideoControllerContext,
     * which includes any call made before init sets mContext.
     */
    private IVideoController tryGetVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40908, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40908, new Class[0], IVideoController.class);
        }
        Context context = this.mContext;
        if (context instanceof IVideoControllerContext) {
            return ((IVideoControllerContext) context).tryGetVideoController();
        }
        return null;
    }

    /**
     * Forwards to the page at the pager's current index only while this fragment is active and
     * wired.
     */
    public void onSetAsPrimaryPage(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40909, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40909, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isActive() && this.mAdapter != null && this.mPager != null) {
            Fragment fragment = this.mAdapter.getFragment(this.mPager.getCurrentItem());
            if (fragment instanceof IMainTabFragment) {
                ((IMainTabFragment) fragment).onSetAsPrimaryPage(i);
            }
        }
    }

    /**
     * Unlike onSetAsPrimaryPage, this does not check isActive, so the current child is notified
     * even while the fragment is inactive.
     */
    public void onUnsetAsPrimaryPage(int i) {
        Fragment fragment;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40910, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 40910, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mAdapter != null && this.mPager != null && (fragment = this.mAdapter.getFragment(this.mPager.getCurrentItem())) != null && (fragment instanceof IMainTabFragment)) {
            ((IMainTabFragment) fragment).onUnsetAsPrimaryPage(i);
        }
    }

    public VideoTabContext getVideoTabContext() {
        return this.mVideoTabContext;
    }

    public CateAdapter getCateAdapter() {
        return this.mAdapter;
    }

    /**
     * Reports only stays of at least 5000 ms with a known category name. Example: started at 1000
     * and called at 8000 gives 7000 ms, which is logged; at 4000 it gives 3000 ms, which is not.
     * mStartStayTime is reset to 0 in every case, so a later call such as onPause after hiding
     * does not report the same stay twice.
     */
    private void trySendStayCategory() {
        String str = "";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40911, new Class[0], Void.TYPE);
            return;
        }
        if (this.mStartStayTime > 0 && !StringUtils.isEmpty(this.mLastCategoryName)) {
            long currentTimeMillis = System.currentTimeMillis() - this.mStartStayTime;
            if (currentTimeMillis >= 5000) {
                // These renames are written back into mLastCategoryName, so getExtJson looks up
                // the renamed category.
                if (this.mLastCategoryName.equals("video")) {
                    this.mLastCategoryName = "subv_recommend";
                }
                if (this.mLastCategoryName.equals("hotsoon")) {
                    this.mLastCategoryName = "subv_hotsoon";
                }
                // The event is sent only when the new app-log setting is on. enter_type comes from
                // mCurSwitchStyleStatic: 1 gives "click", 2 gives "flip", anything else an empty
                // string.
                if (AppData.inst().getAbSettings().isAppLogNew()) {
                    int i = this.mCurSwitchStyleStatic;
                    if (i == 1) {
                        str = "click";
                    } else if (i == 2) {
                        str = "flip";
                    }
                    AppLogNewUtils.onEventV3("stay_category", new AppLogParamsBuilder().param("stay_time", currentTimeMillis).param("enter_type", str).param("category_name", this.mLastCategoryName).paramObj(getExtJson()).toJsonObj());
                }
            }
        }
        this.mStartStayTime = 0;
    }

    /**
     * category_id falls back to the category name and concern_id to an empty string when
     * CategoryManager has no item for mLastCategoryName. If put throws, the object is returned
     * with only the fields set so far.
     */
    private JSONObject getExtJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40912, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40912, new Class[0], JSONObject.class);
        }
        CategoryItem categoryItem = CategoryManager.getInstance(getActivity()).getCategoryItem(this.mLastCategoryName);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("category_id", categoryItem == null ? this.mLastCategoryName : categoryItem.categoryId);
            jsonObject.put("concern_id", categoryItem == null ? "" : categoryItem.concernId);
            jsonObject.put("refer", 1);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
    }

    /**
     * Hiding closes and reports the current stay. Showing starts a new one, the same way onResume
     * does when the tab is not hidden.
     */
    @Override
    public void onHiddenChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40913, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40913, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(z);
        if (z) {
            trySendStayCategory();
        } else {
            this.mStartStayTime = System.currentTimeMillis();
        }
    }

    /**
     * Always logs enter_category. Name, enter_type and concern_id are added only when i is within
     * 0 to size - 1 and the item is non-null; otherwise an empty object is sent. Any failure goes
     * to ExceptionMonitor instead of propagating.
     */
    void onEvent(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, 40914, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, 40914, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            List<CategoryItem> list = this.mCategoryList;
            if (list != null && i >= 0 && i <= list.size() - 1) {
                CategoryItem categoryItem = this.mCategoryList.get(i);
                if (categoryItem != null) {
                    jsonObject.put("category_name", categoryItem.categoryName);
                    if (str2.startsWith("enter_click")) {
                        jsonObject.put("enter_type", "click");
                    } else if (str2.startsWith("enter_flip")) {
                        jsonObject.put("enter_type", "flip");
                    }
                    jsonObject.put("concern_id", categoryItem.concernId);
                }
            }
            AppLogNewUtils.onEventV3("enter_category", jsonObject);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
    }

    private void onEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 40915, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 40915, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(this.mContext, tag, label);
        }
    }

    /**
     * Adds getCurrentData to MainContext and declares getCurrentFragment again, so callers holding
     * this type can read the current page's items and fragment.
     */
    public interface VideoTabContext extends MainContext {
        List<CellRef> getCurrentData();

        @Override
        Fragment getCurrentFragment();
    }
}
