/*
 * Shows a user's followers on top of SocialUserFragment, either for the signed-in user or for
 * another user. initListManager picks a follower list manager from the bundle_user_id argument and
 * decides whether the page belongs to the signed-in user. initChild then builds the adapter, a
 * footer for the anonymous-follower count, and the click, pull-down and scroll listeners that
 * drive that manager. onLoadingStatusChanged and onError fill in the footer text or the error
 * page, and setUserId can later swap managers for a different user. User actions are logged as
 * events under the followers category.
 */
package com.ss.android.article.base.feature.user.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;

public class SocialFanFragment extends SocialUserFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Makes sure the followers_pull_refresh event is logged only on the first onResume of this
     * instance.
     */
    private boolean isFirstRefreshDone = false;
    /**
     * Footer views, inflated in initChild; the methods that use them expect initChild to have run
     * first.
     */
    private TextView mFollowersDeviceCountTxt;
    private View mFollowersFooterDivider;
    private View mFollowersFooterLayout;
    private View mFooterView;

    public void initListManager(BaseAppData baseAppData) {
        long userId;
        if (PatchProxy.isSupport(new Object[]{baseAppData}, this, changeQuickRedirect, false, 40681, new Class[]{BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAppData}, this, changeQuickRedirect, false, 40681, new Class[]{BaseAppData.class}, Void.TYPE);
            return;
        }
        // A missing argument bundle and a missing key both give 0. That selects the manager
        // without a user id and leaves mUserId untouched.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("bundle_user_id", 0);
        } else {
            userId = 0;
        }
        if (userId == 0) {
            this.mListManager = baseAppData.getFollowerListManager(this.mContext);
        } else {
            this.mUserId = userId;
            this.mListManager = baseAppData.getFollowerListManager(this.mContext, userId);
        }
        // The page counts as the signed-in user's own only when a session exists and its user id
        // equals the requested one.
        boolean isSelf = false;
        if (this.mSpipeData != null && this.mSpipeData.isLogin() && this.mSpipeData.getUserId() == userId) {
            isSelf = true;
        }
        this.mIsSelf = isSelf;
        // setUserId later unregisters from this manager before registering with a new one.
        this.mListManager.registerClient(this);
        this.mUseAnim = true;
    }

    public void initChild() {
        boolean isSelf;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40682, new Class[0], Void.TYPE);
            return;
        }
        if (this.mIsSelf) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // The source tag passed to the adapter is myfan on one's own list and fan on someone
        // else's.
        String source = "myfan";
        if (!isSelf) {
            source = "fan";
        }
        this.mAdapter = new SocialUserBaseAdapter(this.mContext, 2, this.mRootView, this, source);
        registerLifeCycleMonitor(this.mAdapter);
        this.mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.followers_footer, null);
        this.mFollowersFooterLayout = this.mFooterView.findViewById(R.id.layout_followers_footer);
        this.mFollowersDeviceCountTxt = (TextView) this.mFooterView.findViewById(R.id.txt_followers_anonymous_count);
        this.mFollowersFooterDivider = this.mFooterView.findViewById(R.id.v_divider);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to show.
        this.mListView.addFooterView(this.mFooterView);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setRecyclerListener(this.mAdapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40690, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40690, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                SocialFanFragment.this.onEvent("enter_followers_profile");
                // ListView positions count header rows, so the header count is subtracted to get
                // the adapter index; a null item does nothing.
                SpipeUser spipeUser = (SpipeUser) SocialFanFragment.this.mAdapter.getItem(position - SocialFanFragment.this.mListView.getHeaderViewsCount());
                if (spipeUser != null) {
                    String source = "other_fan_list";
                    if (SocialFanFragment.this.mIsSelf) {
                        source = "mine_followers_list";
                    }
                    // On one's own list the profile opens through gotoProfile; on another user's
                    // list it goes through ProfileManager, with this page's user id passed as
                    // text.
                    if (SocialFanFragment.this.mIsSelf) {
                        SocialFanFragment.this.gotoProfile(spipeUser.mUserId, spipeUser.mScreenName, spipeUser.mAvatarUrl, source, "mine_tab");
                    } else {
                        ProfileManager.getInstance().goToProfileActivity(SocialFanFragment.this.mContext, spipeUser.mUserId, source, "", SocialFanFragment.this.mUserId + "", null, "mine_tab");
                    }
                }
            }
        });
        this.mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 40691, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 40691, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }
                // The pull flag is set even while a load is running, but a new refresh starts only
                // when the manager is idle.
                SocialFanFragment.this.mIsPullRefresh = true;
                if (!SocialFanFragment.this.mListManager.isLoading()) {
                    SocialFanFragment.this.onEvent("refresh");
                    SocialFanFragment.this.mListManager.pullRefresh();
                }
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }
        });
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40692, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40692, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !SocialFanFragment.this.mIsLoading && SocialFanFragment.this.mListManager.hasMore()) {
                    SocialFanFragment.this.onEvent("load_more");
                    SocialFanFragment.this.mIsLoading = true;
                    SocialFanFragment.this.mListManager.loadMore();
                    // 0 is View.VISIBLE, which shows the progress bar while the next page loads.
                    SocialFanFragment.this.mProgressBar.setVisibility(0);
                }
            }

            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
        });
    }

    public void onError(int errorType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, false, 40683, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, false, 40683, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mAppData.isNightModeToggled();
        // Type 1 shows the empty-list tip only when there are no anonymous followers, since
        // otherwise onLoadingStatusChanged can show the count in the footer. Type 2 shows the
        // no-network image. Both hide the error button, 8 being View.GONE.
        if (errorType == 1) {
            if (this.mListManager.getAnonymousFollowersCount() <= 0) {
                this.mErrorTip.setImageResource(R.drawable.not_login_loading);
                this.mErrorTipTxt.setText(this.mIsSelf ? R.string.mine_tab_followers_error_tips : R.string.other_tab_followers_error_tips);
                this.mErrorTipTxt.setTextColor(getResources().getColor(R.color.ssxinzi3));
                this.mErrorTipTxt.setVisibility(0);
                this.mErrorButton.setVisibility(8);
            }
        } else if (errorType == 2) {
            this.mErrorTip.setImageResource(R.drawable.social_error_tip_no_network);
            this.mErrorButton.setVisibility(8);
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40684, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40684, new Class[0], Void.TYPE);
            return;
        }
        this.mNormalPage.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        super.onResume();
        // Logs followers_pull_refresh just once per fragment instance, on the first resume.
        if (!this.isFirstRefreshDone) {
            onEvent("followers_pull_refresh");
            this.isFirstRefreshDone = true;
        }
    }

    public void onDayNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40685, new Class[0], Void.TYPE);
            return;
        }
        // Reapplies this page's colours after the parent's update. The footer fields must already
        // be inflated, so this relies on initChild having run.
        super.onDayNightModeChanged();
        this.mNormalPage.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        this.mFollowersFooterLayout.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
        this.mFollowersDeviceCountTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
    }

    public boolean canShowErrorPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40686, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40686, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mListManager == null || this.mListManager.getAnonymousFollowersCount() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public void onLoadingStatusChanged(boolean loading, boolean refresh, int status) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Byte(refresh ? (byte) 1 : (byte) 0), new Integer(status)}, this, changeQuickRedirect, false, 40687, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Byte(refresh ? (byte) 1 : (byte) 0), new Integer(status)}, this, changeQuickRedirect, false, 40687, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLoadingStatusChanged(loading, refresh, status);
        // The base class handles the call first; the footer is updated only once loading stops and
        // the view still exists.
        if (!loading && isViewValid() && this.mFollowersDeviceCountTxt != null) {
            // The anonymous count is hidden when it is zero or less, and also while more pages
            // remain, so it appears only under the final page.
            if (this.mListManager.getAnonymousFollowersCount() <= 0 || this.mListManager.hasMore()) {
                this.mFollowersDeviceCountTxt.setVisibility(8);
                this.mFollowersFooterDivider.setVisibility(8);
                return;
            }
            this.mFollowersDeviceCountTxt.setVisibility(0);
            int dividerVisibility = 8;
            // The divider is shown only when the list has rows.
            if (getListCount() != 0) {
                dividerVisibility = 0;
            }
            this.mFollowersFooterDivider.setVisibility(dividerVisibility);
            // Picks one of four strings from whether the list is empty and whether the page is
            // one's own. Empty and own gives followers_anonymous_count_when_followers_empty, and
            // empty on another user's page adds _other. A non-empty list gives
            // followers_anonymous_count, or its _other form for another user. For example, an
            // empty list on another user's page with 3 anonymous followers fills the empty _other
            // string with 3.
            int textResId = R.string.followers_anonymous_count_when_followers_empty;
            if (getListCount() == 0) {
                if (!this.mIsSelf) {
                    textResId = R.string.followers_anonymous_count_when_followers_empty_other;
                }
            } else if (this.mIsSelf) {
                textResId = R.string.followers_anonymous_count;
            } else {
                textResId = R.string.followers_anonymous_count_other;
            }
            this.mFollowersDeviceCountTxt.setText(getString(textResId, Integer.valueOf(this.mListManager.getAnonymousFollowersCount())));
        }
    }

    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 40688, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 40688, new Class[]{String.class}, Void.TYPE);
        } else {
            // Every event from this fragment goes under the followers category, with the given
            // label.
            MobClickCombiner.onEvent(this.mContext, "followers", label);
        }
    }

    public void setUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 40689, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 40689, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.mUserId != userId) {
            this.mUserId = userId;
            if (this.mListManager != null) {
                // Unregisters from the old manager before the swap. An id of 0 or below selects
                // the manager without a user id, in line with how initListManager treats 0.
                this.mListManager.unregisterClient(this);
                if (userId <= 0) {
                    this.mListManager = this.mAppData.getFollowerListManager(this.mContext);
                } else {
                    this.mListManager = this.mAppData.getFollowerListManager(this.mContext, userId);
                }
            }
            // Ownership is worked out again against the new id, then the fragment registers with
            // whichever manager is now current.
            boolean isSelf = false;
            if (this.mSpipeData != null && this.mSpipeData.isLogin() && this.mSpipeData.getUserId() == userId) {
                isSelf = true;
            }
            this.mIsSelf = isSelf;
            this.mListManager.registerClient(this);
        }
    }
}
