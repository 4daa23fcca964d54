/*
 * Shows the signed-in user's visitor list. A VisitorListManager fetches visitors from
 * SpipeData.VISITOR_URL and calls this fragment back as its registered client, and refreshAdapter
 * pushes the manager's list into a VisitorListAdapter. initChild builds a header holding the total
 * and recent visit counts and a footer holding the anonymous device count. It also wires row taps
 * to profiles, pull-down to pullRefresh, and reaching the last row to loadMore. When a load ends,
 * onLoadingStatusChanged rewrites those counts, and onError and canShowErrorPage use the same
 * three counts to decide on the error page. Each overridden method, and each listener method that
 * has a body, first asks PatchProxy.isSupport and, when it answers true, hands the call to
 * accessDispatch instead of running its own body.
 */
package com.ss.android.article.base.feature.user.social.view;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.feature.user.social.SocialListFragment;
import com.ss.android.article.base.feature.user.social.manager.VisitorListManager;
import com.ss.android.article.base.feature.user.social.view.adapter.VisitorListAdapter;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;

public class VisitorFragment extends SocialListFragment {

    /**
     * Static hook passed to every PatchProxy check in the class; each anonymous listener declares
     * its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private VisitorListAdapter mAdapter;
    private ListManager<SpipeUser> mListManager;
    /**
     * Set after the first resume so "visitor_pull_refresh" is logged once per fragment instance,
     * even though the manager is asked to refresh on every resume.
     */
    private boolean isFirstRefreshDone = false;

    // header
    private View mHeaderView;
    /**
     * Kept only so onDayNightModeChanged can recolor the header background.
     */
    private LinearLayout mHeaderLayout;
    private TextView mVisitTotalCountTxt; // 总访问数
    private TextView mVisitRecentCountTxt; // 最近访问数

    // footer
    private View mFooterView;
    /**
     * Kept only so onDayNightModeChanged can recolor the footer background.
     */
    private View mVisitorFooterLayout;
    private TextView mVisitDeviceCountTxt; // 匿名设备访问数
    /**
     * Always shown or hidden together with mVisitDeviceCountTxt in onLoadingStatusChanged.
     */
    private View mVisitorFooterDivider;


    @Override
    public void initListManager(BaseAppData mAppData) {
        if (PatchProxy.isSupport(new Object[]{mAppData}, this, changeQuickRedirect, false, 40839, new Class[]{BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mAppData}, this, changeQuickRedirect, false, 40839, new Class[]{BaseAppData.class}, Void.TYPE);
            return;
        }
        // The manager reports loading progress back to this fragment through registerClient(this);
        // onDestroy undoes the registration.
        mListManager = new VisitorListManager(mContext, SpipeData.VISITOR_URL);
        mListManager.registerClient(this);

        mIsSelf = true;
        mUseAnim = true;
    }

    @Override
    public void refreshAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40840, new Class[0], Void.TYPE);
            return;
        }
        // Uses mAdapter without a null check, so this must not run before initChild has created
        // the adapter.
        mAdapter.refreshData(mListManager.getList());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40841, new Class[0], Void.TYPE);
            return;
        }
        // onResume reads mListManager without a null check, so initListManager has to have run
        // first; the refresh is requested before super.onResume.
        mListManager.tryPullRefresh();
        mNormalPage.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        super.onResume();
        if (!isFirstRefreshDone) {
            onEvent("visitor_pull_refresh");
            isFirstRefreshDone = true;
        }
    }

    @Override
    public void initChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40842, new Class[0], Void.TYPE);
            return;
        }
        // The adapter is also registered as a lifecycle monitor here and as the recycler listener
        // below, so it receives both fragment lifecycle and row-recycling callbacks.
        mAdapter = new VisitorListAdapter(mContext, mRootView, this);
        registerLifeCycleMonitor(mAdapter);

        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.visitor_header, null);
        mHeaderLayout = (LinearLayout) mHeaderView.findViewById(R.id.layout_header);
        mVisitTotalCountTxt = (TextView) mHeaderView.findViewById(R.id.txt_visit_total_count);
        mVisitRecentCountTxt = (TextView) mHeaderView.findViewById(R.id.txt_visit_recent_count);
        // The header and footer are added before setAdapter, which older ListView versions require
        // for addHeaderView.
        mListView.addHeaderView(mHeaderView);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.visitor_footer, null);
        mVisitorFooterLayout = mFooterView.findViewById(R.id.layout_visitor_footer);
        mVisitDeviceCountTxt = (TextView) mFooterView.findViewById(R.id.txt_visitor_anonymous_count);
        mVisitorFooterDivider = mFooterView.findViewById(R.id.v_divider);
        mListView.addFooterView(mFooterView);

        // With one header and one footer, the ListView holds the adapter's rows plus two extra
        // rows, which the click and scroll listeners below must allow for.
        mListView.setAdapter(mAdapter);
        mListView.setRecyclerListener(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40853, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40853, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }

                // The event is logged on every tap, including taps that then find no user and
                // return early.
                onEvent("enter_visitors_profile");

                // ListView positions include header rows, so with one header, tapping the first
                // visitor gives position 1, which maps to adapter item 0.
                position -= mListView.getHeaderViewsCount();
                SpipeUser user = (SpipeUser) mAdapter.getItem(position);
                // Returns without navigating for any row, such as a header or footer, for which
                // the adapter returns no user.
                if (user == null) {
                    return;
                }
                // The last two strings tag where the profile was opened from.
                gotoProfile(user.mUserId, user.mScreenName,
                        user.mAvatarUrl, "mine_visitors_list", "mine_tab");
            }
        });

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 40854, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 40854, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }

                // A pull is ignored while the manager is already loading, so a second request
                // never starts on top of a running one.
                if (mListManager == null || mListManager.isLoading()) {
                    return;
                }
                // Flags this refresh as started by the user's pull for the base class before the
                // request starts.
                mIsPullRefresh = true;
                onEvent("refresh");
                mListManager.pullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40855, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40855, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }

                if (mListManager == null) {
                    return;
                }

                // Fires when the last row, footer included, comes into view. For example, with 12
                // rows in total (1 header, 10 visitors, 1 footer), a first visible row of 4 and 8
                // visible rows gives 4 + 8 = 12, so the next page loads. mIsLoading stops the many
                // onScroll calls that follow from each starting another load.
                if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && !mIsLoading && mListManager.hasMore()) {
                    // is last item
                    mIsLoading = true;
                    onEvent("load_more");
                    mListManager.loadMore();
                    // The progress bar appears only when a load-more actually starts.
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLoadingStatusChanged(boolean loading, boolean isPullDown, int error) {
        if (PatchProxy.isSupport(new Object[]{loading ? (byte) 1 : (byte) 0, isPullDown ? (byte) 1 : (byte) 0, new Integer(error)}, this, changeQuickRedirect, false, 40843, new Class[]{boolean.class, boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loading ? (byte) 1 : (byte) 0, isPullDown ? (byte) 1 : (byte) 0, new Integer(error)}, this, changeQuickRedirect, false, 40843, new Class[]{boolean.class, boolean.class, int.class}, Void.TYPE);
            return;
        }
        // The base class handles the status first; the counts below are rewritten only once
        // loading has finished and the views still exist.
        super.onLoadingStatusChanged(loading, isPullDown, error);
        if (loading) {
            return;
        }

        if (!isViewValid()) {
            return;
        }

        // These views stay null until initChild runs, so each update is guarded.
        if (mVisitTotalCountTxt != null) {
            mVisitTotalCountTxt.setText(getString(R.string.visit_total_count, mListManager.getVisitTotalCount()));
        }
        if (mVisitRecentCountTxt != null) {
            mVisitRecentCountTxt.setText(getString(R.string.visit_recent_count, mListManager.getVisitRecentCount()));
        }
        if (mVisitDeviceCountTxt != null) {
            // The anonymous device count appears only when it is positive and no more pages
            // remain, so it shows below the complete list; otherwise both it and the divider are
            // GONE.
            if (mListManager.getVisitDeviceCount() > 0 && !mListManager.hasMore()) {
                mVisitDeviceCountTxt.setVisibility(View.VISIBLE);
                mVisitorFooterDivider.setVisibility(View.VISIBLE);
                mVisitDeviceCountTxt.setText(getString(R.string.visitors_anonymous_count, mListManager.getVisitDeviceCount()));
            } else {
                mVisitDeviceCountTxt.setVisibility(View.GONE);
                mVisitorFooterDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 40844, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 40844, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mAppData.isNightModeToggled();
        // Error code 1 swaps in the visitors hint only when all three counts are zero or less.
        // Code 2 shows the no-network image. Any other code leaves the base error page as it is.
        // In both handled cases the retry button is hidden.
        switch (error) {
            case 1:
                if (mListManager.getVisitTotalCount() <= 0 &&
                        mListManager.getVisitRecentCount() <= 0 &&
                        mListManager.getVisitDeviceCount() <= 0) {
                    mErrorTip.setImageResource(R.drawable.not_login_loading);
                    mErrorTipTxt.setText(R.string.mine_tab_visitors_error_tips);
                    mErrorTipTxt.setTextColor(getResources().getColor(R.color.ssxinzi3));
                    mErrorTipTxt.setVisibility(View.VISIBLE);
                    mErrorButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                mErrorTip.setImageResource(R.drawable.social_error_tip_no_network);
                mErrorButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40845, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40845, new Class[0], Boolean.TYPE);
        }
        // Reports false when there is no manager yet.
        return mListManager != null && mListManager.isPullRefreshing();
    }

    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40846, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40846, new Class[0], Boolean.TYPE);
        }
        // Reports false when there is no manager yet.
        return mListManager != null && mListManager.isLoading();
    }

    @Override
    public int getListCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40847, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40847, new Class[0], Integer.TYPE);
        }
        // Reports a count of 0 when there is no manager yet.
        return mListManager != null ? mListManager.getList().size() : 0;
    }

    @Override
    public void tryRefreshOnAccountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40848, new Class[0], Void.TYPE);
            return;
        }

        // Skips the refresh while a load is running, just as the pull-down listener does.
        if (mListManager != null && !mListManager.isLoading()) {
            mListManager.pullRefresh();
        }
    }

    @Override
    public boolean canShowErrorPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40849, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40849, new Class[0], Boolean.TYPE);
        }
        // The error page is allowed only with no manager or with all three counts at zero or
        // below; any positive count, such as a total of 5 with a recent count of 0, keeps the
        // normal page.
        return mListManager == null || (mListManager.getVisitDeviceCount() <= 0 &&
                mListManager.getVisitRecentCount() <= 0 &&
                mListManager.getVisitTotalCount() <= 0);
    }

    @Override
    public void onDayNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40850, new Class[0], Void.TYPE);
            return;
        }

        // Skips recoloring when the views are not valid, because every line below touches view
        // fields.
        if (!isViewValid()) {
            return;
        }

        super.onDayNightModeChanged();
        Resources res = getResources();
        mNormalPage.setBackgroundColor(res.getColor(R.color.ssxinmian3));

        // The error page uses a different background color from the normal page.
        mErrorPage.setBackgroundColor(res.getColor(R.color.activity_bg_color));

        mRefreshView.getLoadingLayoutProxy().setTextColor(res.getColor(R.color.pull_list_head_text));
        mRefreshView.getLoadingLayoutProxy().setLoadingDrawable(res.getDrawable(R.drawable.default_ptr_flip));
        mRefreshView.getLoadingLayoutProxy().setProgressDrawable(res.getDrawable(R.drawable.ptr_progress));

        // Rebinding every row lets the visible items pick up the new mode's colors.
        mAdapter.notifyDataSetChanged();

        // These five views come from initChild and are used without null checks, so this part
        // relies on initChild having run.
        mHeaderLayout.setBackgroundColor(res.getColor(R.color.ssxinmian3));
        mVisitTotalCountTxt.setTextColor(res.getColor(R.color.ssxinzi2));
        mVisitRecentCountTxt.setTextColor(res.getColor(R.color.ssxinzi2));
        mVisitorFooterLayout.setBackgroundColor(res.getColor(R.color.ssxinmian4));
        mVisitDeviceCountTxt.setTextColor(res.getColor(R.color.ssxinzi1));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40851, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        if (mListManager != null) {
            // After unregistering, the manager no longer calls back into this destroyed fragment;
            // the null check covers a fragment whose manager was never created.
            mListManager.unregisterClient(this);
        }
    }

    @Override
    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 40852, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false,
                    40852, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Every event from this screen is logged under the "mine_visitor" category, with the label
        // telling them apart.
        MobClickCombiner.onEvent(mContext, "mine_visitor", label);
    }
}
