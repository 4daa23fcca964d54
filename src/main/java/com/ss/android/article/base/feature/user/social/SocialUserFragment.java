/*
 * Shows a paged list of SpipeUser entries held by mListManager through mAdapter, on top of the
 * pull-to-refresh list, error page and progress bar inherited from SocialListFragment.
 * onActivityCreated registers with SpipeUserMgr as a weak client and onDestroy removes it. While
 * registered, finished user actions redraw only that user's action button. Data arrives three
 * ways: a refresh attempt on each onResume, a load of the next page when the last row scrolls into
 * view, and explicit refreshes from onTabRefresh or tryRefreshOnAccountList. Nothing here assigns
 * mAdapter or mListManager, so they must be set before those paths run.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.mine.R;

public abstract class SocialUserFragment extends SocialListFragment implements SpipeUserMgr.ISpipeUserClient {
    /**
     * Consulted by every PatchProxy.isSupport check in this class; the anonymous scroll listener
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the manager's list in refreshAdapter; only onUserActionDone null-checks it.
     */
    protected SocialUserBaseAdapter mAdapter;
    /**
     * Several methods null-check this field, but refreshAdapter, onResume, getListCount,
     * onTabRefresh and the scroll listener dereference it directly.
     */
    protected ListManager<SpipeUser> mListManager;
    protected long mUserId = 0;

    @Override
    public void refreshAdapter() {
        // When PatchProxy.isSupport reports a redirect for this method's id, the call goes to
        // PatchProxy.accessDispatch and the body is skipped; the same guard opens every method
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40776, new Class[0], Void.TYPE);
            return;
        }
        // Pushes the manager's current list into the adapter in one call.
        this.mAdapter.refreshData(this.mListManager.getList());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40777, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40777, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Registration needs an attached activity; without one the fragment gets no user-action
        // callbacks.
        if (activity != null) {
            SpipeUserMgr.getInstance(activity).addWeakClient(this);
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40778, new Class[0], Void.TYPE);
            return;
        }
        // Each resume asks the manager for a refresh, and ListManager decides whether one actually
        // starts.
        this.mListManager.tryPullRefresh();
        super.onResume();
    }

    @Override
    public void onDayNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40779, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            super.onDayNightModeChanged();
            Resources resources = getResources();
            this.mRootView.setBackgroundColor(resources.getColor(R.color.activity_bg_color));
            this.mErrorPage.setBackgroundColor(resources.getColor(R.color.activity_bg_color));
            this.mRefreshView.getLoadingLayoutProxy().setTextColor(resources.getColor(R.color.pull_list_head_text));
            this.mRefreshView.getLoadingLayoutProxy().setLoadingDrawable(resources.getDrawable(R.drawable.default_ptr_flip));
            this.mRefreshView.getLoadingLayoutProxy().setProgressDrawable(resources.getDrawable(R.drawable.ptr_progress));
            // Rebinds visible rows so they pick up the new mode's resources too.
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40780, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        ListManager<SpipeUser> listManager = this.mListManager;
        if (listManager != null) {
            // The null check lets teardown finish when no manager was ever assigned.
            listManager.unregisterClient(this);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // If the activity is already gone here, the weak registration is not removed by this
            // call.
            SpipeUserMgr.getInstance(activity).removeWeakClient(this);
        }
    }

    @Override
    public boolean isPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40781, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40781, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ListManager<SpipeUser> listManager = this.mListManager;
        // Reports false when there is no manager.
        return listManager != null && listManager.isPullRefreshing();
    }

    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40782, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40782, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ListManager<SpipeUser> listManager = this.mListManager;
        return listManager != null && listManager.isLoading();
    }

    @Override
    public int getListCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40783, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40783, new Class[0], Integer.TYPE)).intValue();
        }
        // No null check, unlike the two queries above.
        return this.mListManager.getList().size();
    }

    @Override
    public void initChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40784, new Class[0], Void.TYPE);
        } else {
            // The scroll listener is the only path here that starts loading later pages.
            this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Scroll state changes are ignored; paging depends only on positions.
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Otherwise a page loads only if the list is non-empty and its last row is
                    // visible, e.g. first 12 + visible 8 == total 20. It also needs no load
                    // flagged in mIsLoading and the manager reporting more pages.
                    if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40789, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40789, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !SocialUserFragment.this.mIsLoading && SocialUserFragment.this.mListManager.hasMore()) {
                        // Reached the end of the list: load the next page
                        SocialUserFragment.this.mIsLoading = true;
                        // mIsLoading is set before this call, so further onScroll callbacks during
                        // the fetch fail the check and request nothing more.
                        SocialUserFragment.this.mListManager.loadMore();
                        // 0 is View.VISIBLE, so the progress bar shows while the page loads.
                        SocialUserFragment.this.mProgressBar.setVisibility(0);
                    }
                }
            });
        }
    }

    public void onTabRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40785, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set even when the refresh below is skipped.
        this.mIsPullRefresh = true;
        // A load already in progress suppresses a second request, so fetches never overlap.
        if (!this.mListManager.isLoading()) {
            this.mRefreshView.setRefreshingWithoutListener();
            // Jumps to the top so the refresh header and the first rows are in view.
            this.mListView.setSelection(0);
            this.mProgressBar.setVisibility(0);
            this.mListManager.pullRefresh();
        }
    }

    @Override
    public void tryRefreshOnAccountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40786, new Class[0], Void.TYPE);
            return;
        }
        ListManager<SpipeUser> listManager = this.mListManager;
        // A quiet refresh with no header, scroll or progress-bar changes, unlike onTabRefresh.
        if (listManager != null && !listManager.isLoading()) {
            this.mListManager.pullRefresh();
        }
    }

    @Override
    public void onUserActionDone(int i, int i2, BaseUser baseUser) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), baseUser}, this, changeQuickRedirect, false, 40787, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), baseUser}, this, changeQuickRedirect, false, 40787, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
        } else if (isViewValid() && (baseUser instanceof SpipeUser)) {
            SocialUserBaseAdapter socialUserBaseAdapter = this.mAdapter;
            if (socialUserBaseAdapter != null) {
                // Updates just that user's action button in the list view instead of rebinding the
                // whole adapter.
                socialUserBaseAdapter.refreshActionButton(this.mListView, baseUser);
            }
        }
    }

    @Override
    public void onUserLoaded(int i, BaseUser baseUser) {
    }

    public void onEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 40788, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 40788, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Forwards the tag and label to MobClickCombiner with the fragment's mContext.
        MobClickCombiner.onEvent(this.mContext, tag, label);
    }
}
