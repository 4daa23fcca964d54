/*
 * Shows a paged list of the accounts a given user follows, together with aggregate entrance rows,
 * inside the shared social list screen. initListManager reads the user id and source from the
 * arguments, builds a NewConcernUserListManager for that id and registers this fragment as its
 * client. initChild then wires the footer, the SocialNewConcernAdapter, row clicks, pull-down
 * refresh and scroll-to-end paging to that manager. Loads start from onResume, pull-down,
 * onTabRefresh or the footer. The overridden callbacks onLoadingStatusChanged and refreshAdapter
 * pass the manager's state and its two lists into the adapter. mListManager is dereferenced
 * without null checks in several paths, so initListManager must run before them.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.ui.ListFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.user.social.manager.NewConcernUserListManager;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.common.helper.AggregateEntranceVisitEvent;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.mine.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONObject;

public class SocialNewConcernFragment extends SocialListFragment implements SpipeUserMgr.ISpipeUserClient {
    /**
     * Static redirect read by the PatchProxy guards of this class and of its anonymous listeners,
     * which resolve the unqualified name to this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only in initListManager; onResume, onScroll, getListCount and onTabRefresh use it
     * without a null check.
     */
    protected NewConcernUserListManager mListManager;

    protected SocialNewConcernAdapter mAdapter;
    /**
     * Wraps the footer content view; the adapter receives it, and its loadMore is routed back to
     * onLoadMoreClick.
     */
    protected ResultFooter mFooter;

    protected TextView mFootLoading;
    protected TextView mLoadMore;
    /**
     * Id of the user whose followings are listed; stays 0 when there are no arguments, which
     * counts as the viewer's own list only when logged out.
     */
    private long mUserId;

    /**
     * Makes the followings_pull_refresh event fire on the first onResume only, not on later
     * resumes.
     */
    private boolean isFirstRefreshDone = false;
    /**
     * Source value from the arguments; it is passed to the adapter and sent with each
     * followings_list event.
     */
    private int mSource;
    /**
     * Same view as the base error page, kept so onDayNightModeChanged can give it the theme
     * background.
     */
    private View mSocialFollowingErrorPageLayout;

    /**
     * Subscribes to SpipeUserMgr once the activity exists, so that ISpipeUserClient callbacks such
     * as onUserActionDone reach this fragment; onDestroy removes the subscription.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When a patch is registered for this method, isSupport returns true and accessDispatch
        // runs the patch in place of the body, which is then skipped; most methods below start
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40732, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40732, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (null != activity) {
            SpipeUserMgr.getInstance(activity).addWeakClient(this);
        }
    }

    @Override
    public void initListManager(BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{baseAppData}, this, changeQuickRedirect, false, 40733, new Class[]{BaseAppData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAppData}, this, changeQuickRedirect, false, 40733, new Class[]{BaseAppData.class}, Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();

        // Reset before reading the bundle, so a missing bundle leaves the id at 0 rather than an
        // earlier value.
        mUserId = 0;
        if (null != bundle) {
            mUserId = bundle.getLong("bundle_user_id", 0);
            mSource = bundle.getInt("source", 0);
        }
        // This is the only place the manager is created, and it is tied to the id read just above.
        mListManager = new NewConcernUserListManager(mContext, mUserId);

        // 判断是否是本人
        if (SpipeData.instance().isLogin()) {
            // When logged in, the list is the viewer's own only if a nonzero id matches the
            // session: with a session id of 42, mUserId 42 gives true, while mUserId 0 or 7 gives
            // false.
            mIsSelf = (mUserId != 0) && (mUserId == SpipeData.instance().getUserId());
        } else {
            // When logged out, only the default id 0 is treated as the viewer's own list.
            mIsSelf = (mUserId == 0);
        }
        mNeedLogin = false;
        // Registers for the manager's callbacks; onDestroy unregisters, and it checks for null
        // there because this call may never have run.
        mListManager.registerClient(this);
        mUseAnim = true;
    }

    @Override
    public int getLayout() {
        return R.layout.social_concern_fragment;
    }

    @Override
    public void initChild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40734, new Class[0], Void.TYPE);
            return;
        }
        // footer
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.new_concern_list_footer, mListView, false);
        mFootLoading = (TextView) (footer.findViewById(R.id.ss_text));
        mLoadMore = (TextView) (footer.findViewById(R.id.ss_more));
        View footerView = footer.findViewById(R.id.ss_footer_content);
        mFooter = new ResultFooter(footerView);
        // Added with null data and as non-selectable, so the footer row does not trigger the item
        // click listener; it stays hidden until shown.
        mListView.addFooterView(footer, null, false);
        mFooter.hide();

        // The adapter receives the footer, the root view, this fragment, mIsSelf and mSource, so
        // initListManager must already have set those flags.
        mAdapter = new SocialNewConcernAdapter(mContext, mRootView, mFooter, this, mIsSelf,
                mSource);
        mSocialFollowingErrorPageLayout = mErrorPage;
        // The error page gets a transparent background and ignores taps itself; only mErrorButton
        // keeps a listener.
        mErrorPage.setBackgroundColor(0);
        mErrorPage.setOnClickListener(null);
        mErrorPage.setClickable(false);
        registerLifeCycleMonitor(mAdapter);
        mListView.setAdapter(mAdapter);
        mListView.setRecyclerListener(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40753, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 40753, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }
                onEvent("enter_followings_profile");
                // Click positions include header rows, so they are shifted into adapter indexes:
                // with 1 header, a click at position 3 reads adapter item 2.
                int headerCount = mListView.getHeaderViewsCount();
                // Only users and aggregate entrances are acted on; any other item gets only the
                // enter_followings_profile event logged above.
                Object item = mAdapter.getItem(position - headerCount);
                if (item instanceof NewConcernUserListManager.ConcernSpipeUser) {
                    NewConcernUserListManager.ConcernSpipeUser user = (NewConcernUserListManager.ConcernSpipeUser) item;
                    String enterFrom;
                    // The enter-from label tells the profile screen whether the click came from
                    // the viewer's own list or from another user's list.
                    if (mIsSelf) {
                        enterFrom = "mine_followings_list";
                    } else {
                        enterFrom = "other_following_list";
                    }
                    onUserEvent("item_click", user);
                    // 进入他人主页
                    if (mIsSelf) {
                        // For the viewer's own list, the base gotoProfile receives the name and
                        // avatar from the row. For other lists, ProfileManager receives the
                        // owner's id as a string, built with "" + mUserId.
                        gotoProfile(user.mUserId, user.infoModel.getName(), user.infoModel.getAvatarUrl(), enterFrom, "mine_tab");
                    } else {
                        ProfileManager.getInstance().goToProfileActivity(mContext, user.mUserId, enterFrom, "",
                                "" + mUserId, null, "mine_tab");
                    }
                } else if (item instanceof NewConcernUserListManager.AggregateEntrance) {
                    NewConcernUserListManager.AggregateEntrance entrance = (NewConcernUserListManager.AggregateEntrance) item;
                    // Posts a visit event carrying the entrance type on the message bus, then logs
                    // the click and opens the entrance url.
                    BusProvider.post(AggregateEntranceVisitEvent.from(entrance.type));
                    onUserEvent("item_click", entrance);
                    AppUtil.startAdsAppActivity(getContext(), entrance.url);
                }
            }
        });

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 40754, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 40754, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }
                // The pull flag is set even when a load is already running; in that case no new
                // request or refresh event is sent.
                mIsPullRefresh = true;
                if (mListManager.isLoading()) {
                    return;
                }
                onEvent("refresh");
                mListManager.pullRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });

        mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40755, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40755, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The button only logs an event; no navigation is started from here.
                onEvent("enter_add_friends");
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40756, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 40756, new Class[]{AbsListView.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // The list end counts as reached when the last visible row is the last item:
                // firstVisibleItem 10 plus visibleItemCount 5 equals totalItemCount 15. An empty
                // list, where totalItemCount is 0, never triggers paging.
                if (totalItemCount > 0
                        && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // mIsLoading stops repeated requests while the list keeps scrolling at the
                    // end. getListCount() != 0 keeps paging from starting before any first page
                    // has loaded.
                    if (!mIsLoading
                            && mListManager.hasMore()
                            && getListCount() != 0) {
                        onEvent("load_more");
                        mIsLoading = true;
                        mListManager.loadMore();
                        // Shows the progress bar for the page that has just been requested.
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40735, new Class[0], Void.TYPE);
            return;
        }
        // With a network, the manager decides whether a refresh is due. Offline, the no-network
        // error code 2 is shown only when nothing is loaded; rows that are already loaded stay
        // visible.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            mListManager.tryPullRefresh();
        } else if (getListCount() == 0) {
            onLoadingStatusChanged(false, false, 2);
            onError(2);
        }
        // The base onResume runs after the refresh decision, so a load may already be running when
        // it executes.
        super.onResume();
        if (!isFirstRefreshDone) {
            onEvent("followings_pull_refresh");
            isFirstRefreshDone = true;
        }
    }

    @Override
    public void onDayNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40736, new Class[0], Void.TYPE);
            return;
        }
        // Skips recoloring once the views are gone, because the fields below would point at views
        // that are no longer in use.
        if (!isViewValid()) {
            return;
        }
        super.onDayNightModeChanged();

        Resources resources = getResources();
        mRootView.setBackgroundColor(resources.getColor(R.color.activity_bg_color));
        mRefreshView.getLoadingLayoutProxy().setTextColor(resources.getColor(R.color.pull_list_head_text));
        mRefreshView.getLoadingLayoutProxy().setLoadingDrawable(resources.getDrawable(R.drawable.default_ptr_flip));
        mRefreshView.getLoadingLayoutProxy().setProgressDrawable(resources.getDrawable(R.drawable.ptr_progress));

        // notify for night mode
        mAdapter.notifyDataSetChanged();

        // Gives the error page, which initChild made transparent, the theme background, and
        // restyles its button and the footer loading text.
        mSocialFollowingErrorPageLayout.setBackgroundColor(resources.getColor(R.color.activity_bg_color));
        mErrorButton.setBackgroundDrawable(resources.getDrawable(R.drawable.social_error_button_bg_selector));
        mErrorButton.setTextColor(resources.getColor(R.color.ssxinzi6));

        mFootLoading.setTextColor(resources.getColor(R.color.list_foot_loading));
    }

    @Override
    public void onError(int errorType) {
        if (PatchProxy.isSupport(new Object[]{errorType}, this, changeQuickRedirect, false, 40737, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorType}, this, changeQuickRedirect, false, 40737, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only codes 1 and 2 restyle the error page; any other code leaves it as the base class
        // set it.
        switch (errorType) {
            // The login tip text depends on whether this is the viewer's own list; the button gets
            // its text and background but stays GONE.
            case 1: {
                //未登录错误
                mErrorTip.setImageResource(R.drawable.not_login_loading);
                mErrorTipTxt.setText(mIsSelf ? R.string.mine_tab_followings_error_tips : R.string.other_tab_followings_error_tips);
                mErrorTipTxt.setTextColor(getResources().getColor(R.color.ssxinzi3));
                mErrorTipTxt.setVisibility(View.VISIBLE);
                mErrorButton.setText(R.string.mine_tab_followings_add_follow);
                mErrorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.social_error_button_bg_selector));
                mErrorButton.setVisibility(View.GONE);
                break;
            }
            // Code 2, also raised by onResume when offline with an empty list, shows only the
            // no-network image and hides both the text and the button.
            case 2: {
                mErrorTip.setImageResource(R.drawable.social_error_tip_no_network);
                mErrorButton.setVisibility(View.GONE);
                mErrorTipTxt.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void changeToErrorPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40738, new Class[0], Void.TYPE);
            return;
        }
        super.changeToErrorPage();
        // After the base switch, mNormalPage is made visible again, so the normal page stays shown
        // while the error page is displayed.
        mNormalPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 40739, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 40739, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Each single-label event is logged under the followings category; the two-argument
        // overload below lets the caller choose the category.
        MobClickCombiner.onEvent(mContext, "followings", label);
    }

    private void onUserEvent(String label, NewConcernUserListManager.ConcernSpipeUser user) {
        if (PatchProxy.isSupport(new Object[]{label, user}, this, changeQuickRedirect, false, 40740, new Class[]{String.class, NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, user}, this, changeQuickRedirect, false, 40740, new Class[]{String.class, NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE);
            return;
        }
        // A null user logs nothing.
        if (user == null) return;
        JSONObject extJson = new JSONObject();
        // If a put fails, the exception is dropped and the event is still sent with the fields
        // added up to that point.
        try {
            extJson.put("user_id", user.mUserId);
            extJson.put("media_id", user.mMediaId);
            extJson.put("tips_count", user.infoModel.getUpdateCountTips());
        } catch (Exception e) {}
        // Item events go to the followings_list category with mSource, a 0 value and the user's
        // ids and tip count as extra JSON.
        MobClickCombiner.onEvent(mContext, "followings_list", label, mSource, 0L, extJson);
    }

    private void onUserEvent(String label, NewConcernUserListManager.AggregateEntrance entrance) {
        if (PatchProxy.isSupport(new Object[]{label, entrance}, this, changeQuickRedirect, false, 40741, new Class[]{String.class, NewConcernUserListManager.AggregateEntrance.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, entrance}, this, changeQuickRedirect, false, 40741, new Class[]{String.class, NewConcernUserListManager.AggregateEntrance.class}, Void.TYPE);
            return;
        }
        // Entrance events carry the entrance type and tips instead of user ids; a null entrance
        // logs nothing.
        if (entrance == null) return;
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("type", entrance.type);
            extJson.put("tips", entrance.tips);
        } catch (Exception e) {}
        MobClickCombiner.onEvent(mContext, "followings_list", label, mSource, 0L, extJson);
    }

    @Override
    public void refreshAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40742, new Class[0], Void.TYPE);
            return;
        }
        // Rebuilds the adapter from the manager's current entrances and users together on each
        // call, so both lists are always passed as a pair.
        mAdapter.refreshData(mListManager.getAggregateEntrances(), mListManager.getList());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40743, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (null != mListManager) {
            mListManager.unregisterClient(this);
        }
        FragmentActivity activity = getActivity();
        if (null != activity) {
            SpipeUserMgr.getInstance(activity).removeWeakClient(this);
        }
    }

    @Override
    public boolean isPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40744, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40744, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reports false before initListManager has created the manager; the same applies to
        // isLoading below.
        return mListManager != null ? mListManager.isPullRefreshing() : false;
    }

    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40745, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40745, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mListManager != null ? mListManager.isLoading() : false;
    }

    @Override
    public int getListCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40746, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40746, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts both kinds of rows: 20 users plus 2 entrances gives 22. A list holding only
        // entrances therefore counts as non-empty in the onScroll and onResume checks.
        return mListManager.getList().size() + mListManager.getAggregateEntrances().size();
    }

    /**
     * Refresh started from code, for a tab event: it scrolls to the top, shows the refreshing
     * header and the progress bar, and starts the same pullRefresh as a pull-down, without logging
     * the refresh event.
     */
    public void onTabRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40747, new Class[0], Void.TYPE);
            return;
        }
        mIsPullRefresh = true;
        // As with a pull-down, the pull flag is set first, and the call returns without a request
        // while a load is running.
        if (mListManager.isLoading()) {
            return;
        }
        mRefreshView.setRefreshingWithoutListener();
        mListView.setSelection(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mListManager.pullRefresh();
    }

    @Override
    public void tryRefreshOnAccountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40748, new Class[0], Void.TYPE);
            return;
        }
        // Refreshes only when the manager exists and is idle; otherwise the call does nothing.
        if ((mListManager != null) && !mListManager.isLoading()) {
            mListManager.pullRefresh();
        }
    }

    @Override
    public void onUserLoaded(int action, BaseUser user) {

    }

    /**
     * Logs a label under a category chosen by the caller, unlike the single-label onEvent, which
     * always uses followings.
     */
    public void onEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 40749, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 40749, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mContext, tag, label);
    }

    @Override
    public void onLoadingStatusChanged(boolean sucess, boolean more, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sucess ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 40750, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sucess ? (byte) 1 : (byte) 0), new Byte(more ? (byte) 1 : (byte) 0), new Integer(errorCode)}, this, changeQuickRedirect, false, 40750, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLoadingStatusChanged(sucess, more, errorCode);
        // After the base handling, the manager's hasMore flag is copied into the adapter, so the
        // adapter knows whether more pages remain.
        mAdapter.setHasMore(mListManager.hasMore());
    }

    public void onLoadMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40751, new Class[0], Void.TYPE);
        } else {
            // Reached from ResultFooter.loadMore. It requests the next page directly, without the
            // load_more event, the mIsLoading flag and the progress bar used by scroll paging.
            mListManager.loadMore();
        }
    }

    @Override
    public void onUserActionDone(int action, int platformFlag, BaseUser userInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(platformFlag), userInfo}, this, changeQuickRedirect, false, 40752, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(platformFlag), userInfo}, this, changeQuickRedirect, false, 40752, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }
        // Follow actions can arrive after the views are gone; they are ignored then.
        if (!isViewValid()) {
            return;
        }
        if (mAdapter != null) {
            // Hands the list view and the changed user to the adapter, so the action button shown
            // for that user can be updated.
            mAdapter.refreshActionButton(mListView, userInfo);
        }
    }

    /**
     * ListFooter built in initChild around the footer content view; its load-more action is routed
     * to the enclosing fragment's onLoadMoreClick.
     */
    public class ResultFooter extends ListFooter {
        public ResultFooter(View footerView) {
            super(footerView);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40757, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40757, new Class[0], Void.TYPE);
            } else {
                onLoadMoreClick();
            }
        }
    }

}
